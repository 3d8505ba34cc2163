/*
 * Request body with a seeGift string and a user id, both set-only.
 */
package com.qw.commonutilslib.bean;

/**
 * 礼物展示开关请求参数
 */
public class SeeGiftRequestBean extends BaseModel {
    private String seeGift;
    private long userId;

    public void setSeeGift(String seeGift) {
        this.seeGift = seeGift;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
