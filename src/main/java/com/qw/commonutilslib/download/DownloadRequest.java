/*
 * Immutable description of one download that DownloadTask reads. The target file is
 * dirPath/fileName, the directory is created if missing, and the file's existing length becomes
 * the resume offset.
 */
package com.qw.commonutilslib.download;

/**
 * What to download and where to put it.
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }
}
