/*
 * Read-only entry of a followed user: id, nickname, avatar, sex, signature and age.
 */
package com.qw.commonutilslib.bean;

/**
 * 我的关注列表项
 */
public class MyAttentionItemBean extends BaseModel {
    private long attentionUserId;
    private String nickName;
    private String avatar;
    /**
     * sex is kept as a String, so any check on it compares text.
     */
    private String sex;
    private String signature;
    /**
     * age is an int and reads 0 when it was never filled.
     */
    private int age;

    public long getAttentionUserId() {
        return attentionUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getAge() {
        return age;
    }
}
