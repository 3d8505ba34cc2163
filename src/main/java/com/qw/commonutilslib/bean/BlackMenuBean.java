/*
 * Read-only blacklist entry: user id, nickname, avatar, sex as text and age as a number.
 */
package com.qw.commonutilslib.bean;

/**
 * 黑名单列表项
 */
public class BlackMenuBean extends BaseModel {
    private long id;
    private String nickName;
    private String avatar;
    private String sex;
    /**
     * An int, so it reads 0 when never set.
     */
    private int age;

    public long getId() {
        return id;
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

    public int getAge() {
        return age;
    }
}
