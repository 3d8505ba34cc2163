/*
 * Holds one frame address of a gift animation, read through getUrl.
 */
package com.qw.commonutilslib.bean;

/**
 * 礼物动画帧
 */
public class GiftImgBean extends BaseModel {
    /**
     * Nothing in the class assigns url, so only reflection can fill it; otherwise getUrl returns
     * null.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
