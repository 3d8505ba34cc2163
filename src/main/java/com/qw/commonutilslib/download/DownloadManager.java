/*
 * Keeps one shared registry of DownloadTask objects keyed by URL. download registers a task for a
 * URL and target path without starting it. startTasks and pauseTasks later act on registered tasks
 * when given those same URLs as tags. The manager also remembers the target path of the most
 * recent download call.
 */
package com.qw.commonutilslib.download;

import android.os.Environment;
import android.text.TextUtils;

import com.qw.commonutilslib.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Keyed by URL, so registering the same URL again replaces the earlier task.
     */
    private Map<String, DownloadTask> tasks = new HashMap<>();
    private String filePath;

    /**
     * 启动多个下载任务
     */
    public void startTasks(String... tags) {
        for (int i = 0; i < tags.length; i++) {
            // Tags with no registered task are skipped without error.
            if (tasks.containsKey(tags[i])) {
                tasks.get(tags[i]).start();
            }
        }
    }

    public String getFileName(String url) {
        // Takes everything after the last slash, e.g. host/dir/app.apk gives app.apk; a string
        // with no slash comes back whole, because lastIndexOf gives -1 and the substring starts at
        // 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 暂停多个下载任务
     */
    public void pauseTasks(String... tags) {
        for (int i = 0; i < tags.length; i++) {
            if (tasks.containsKey(tags[i])) {
                tasks.get(tags[i]).pause();
            }
        }
    }

    /**
     * 下载
     */
    public void download(String url, DownloadListener listener) {
        download(url, null, null, listener);
    }

    /**
     * 下载
     */
    public void download(String url, String dirPath, String fileName, DownloadListener listener) {
        if (TextUtils.isEmpty(dirPath)) {
            // The default directory ends with a slash; a caller-supplied dirPath needs one as
            // well, because filePath is built by plain concatenation.
            dirPath = Objects.requireNonNull(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + "/APK_Download/";
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileName(url);
        }
        // Overwritten on every call, so getFilePath reflects only the latest registered download.
        filePath = dirPath + fileName;

        // 添加新的下载任务
        tasks.put(url, new DownloadTask(new DownloadRequest(url, dirPath, fileName), listener));
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    public String getFilePath() {
        return filePath;
    }
}
