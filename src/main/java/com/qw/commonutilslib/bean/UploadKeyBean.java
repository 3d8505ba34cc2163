/*
 * Pairs a local file path with the key it got after upload; both are fixed at construction, and
 * only the key can be read.
 */
package com.qw.commonutilslib.bean;

/**
 * 已上传的图片：本地路径与上传后的地址
 */
public class UploadKeyBean extends BaseModel {
    private String path;
    private String key;

    public UploadKeyBean(String path, String key) {
        this.path = path;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
