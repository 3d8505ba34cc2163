/*
 * Read-only record of a real-name verification: its id, two image URLs and a status string.
 */
package com.qw.commonutilslib.bean;

/**
 * 实名认证信息
 */
public class UserRealNameResultBean extends BaseModel {
    private long id;
    private String positiveUrl;
    private String antiUrl;
    private String status;

    public long getId() {
        return id;
    }

    public String getPositiveUrl() {
        return positiveUrl;
    }

    public String getAntiUrl() {
        return antiUrl;
    }

    public String getStatus() {
        return status;
    }
}
