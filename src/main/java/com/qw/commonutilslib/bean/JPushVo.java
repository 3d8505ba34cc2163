/*
 * Holds the content of a push message: message text, push type, an avatar and nickname, a body and
 * a gift id. Only message has a setter; the other fields are read-only.
 */
package com.qw.commonutilslib.bean;

/**
 * 极光推送内容
 */
public class JPushVo extends BaseModel {
    private String message;
    /**
     * pushType is a String, so callers compare it as text, not as a number.
     */
    private String pushType;
    private String avatar;
    private String nickName;
    private String content;
    /**
     * giftId is a long and reads 0 when it was never filled.
     */
    private long giftId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPushType() {
        return pushType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public long getGiftId() {
        return giftId;
    }
}
