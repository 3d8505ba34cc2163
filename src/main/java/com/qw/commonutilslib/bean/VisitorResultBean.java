/*
 * One visitor entry in a list, built on MinePageBaseBean, with the visitor's id, name, avatar, age
 * and visit time.
 */
package com.qw.commonutilslib.bean;

/**
 * 访客列表项
 */
public class VisitorResultBean extends MinePageBaseBean {
    private long visitorsUserId;
    private String nickName;
    private String avatar;
    /**
     * An int, so 0 when the value is absent.
     */
    private int age;
    private String createTime;

    public long getVisitorsUserId() {
        return visitorsUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public String getCreateTime() {
        return createTime;
    }
}
