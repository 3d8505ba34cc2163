/*
 * Read-only upload result with the uploaded file's url and a videoImg string.
 */
package com.qw.commonutilslib.bean;

/**
 * 上传结果
 */
public class UploadResultBean extends BaseModel {
    private String url;
    private String videoImg;

    public String getUrl() {
        return url;
    }

    public String getVideoImg() {
        return videoImg;
    }
}
