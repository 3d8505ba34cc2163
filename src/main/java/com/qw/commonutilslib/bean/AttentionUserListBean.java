/*
 * Follower list entry built on MinePageBaseBean. It holds the user id, nickname, signature, avatar
 * and age, all read-only, plus the follow flag.
 */
package com.qw.commonutilslib.bean;

/**
 * 我的粉丝列表项
 */
public class AttentionUserListBean extends MinePageBaseBean {
    private long userId;
    private String nickName;
    private String signature;
    private String avatar;
    private int age;
    /**
     * Reads false when never set.
     */
    private boolean isAttention;//是否已关注

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * The only setter in this class, so the follow state is the one field that can change here.
     */
    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }
}
