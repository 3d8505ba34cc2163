/*
 * Invitation reward row: the invitee's nickname and user number, the earnings type as display
 * text, and money and earnings as text. Everything is read-only and nothing is formatted here.
 */
package com.qw.commonutilslib.bean;

/**
 * 邀请奖励明细
 */
public class AwardDetailBean extends BaseModel {
    private String nickName;
    private String userNumber;
    private String earningsTypeStr;
    private String money;
    private String earnings;

    public String getNickName() {
        return nickName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getEarningsTypeStr() {
        return earningsTypeStr;
    }

    public String getMoney() {
        return money;
    }

    public String getEarnings() {
        return earnings;
    }
}
