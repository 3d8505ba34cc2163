/*
 * Read-only record of an invited user, giving its number, nickname and registration date, all as
 * strings without setters.
 */
package com.qw.commonutilslib.bean;

/**
 * 邀请的用户
 */
public class InviteUserBean extends BaseModel {
    private String userNumber;
    private String nickName;
    /**
     * The date stays a String, so no parsing or format check happens here.
     */
    private String registeredDate;

    public String getUserNumber() {
        return userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }
}
