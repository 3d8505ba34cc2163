/*
 * Read-only result of a video verification: a status, the video URL and a frame image.
 */
package com.qw.commonutilslib.bean;

/**
 * 视频认证结果
 */
public class VideoAuthResultBean extends BaseModel {
    private String status;
    private String authUrl;
    private String frameImg;

    public String getStatus() {
        return status;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }
}
