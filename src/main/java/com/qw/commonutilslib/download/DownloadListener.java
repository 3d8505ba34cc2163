/*
 * Callbacks a download reports through: start, fractional progress, then success or failure.
 */
package com.qw.commonutilslib.download;

public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载中
     */
    void onProgress(float progress);

    /**
     * 下载成功
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFail();
}
