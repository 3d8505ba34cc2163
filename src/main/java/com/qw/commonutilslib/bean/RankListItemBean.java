/*
 * One ranking list entry with user id, nickname, avatar and meili, all read-only.
 */
package com.qw.commonutilslib.bean;

/**
 * 排行榜列表项
 */
public class RankListItemBean extends BaseModel {
    private long userId;
    private String nickName;
    private String avatar;
    /**
     * meili stays a String; nothing in this class parses it into a number.
     */
    private String meili;//魅力值

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMeili() {
        return meili;
    }
}
