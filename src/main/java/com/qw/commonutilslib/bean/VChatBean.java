/*
 * Carries the data used for a video chat: the peer's profile, money and wealth values, a call
 * record id, a level, an anchor type, a gift bean and call-allowance fields. Most fields are
 * public and also have accessors, so callers may read them either way. Three fields are private
 * and reachable only through their accessors.
 */
package com.qw.commonutilslib.bean;

public class VChatBean extends BaseModel {
    public String nickName;
    /**
     * Defaults to "1" until it is set.
     */
    public String platType = "1";
    public String userNumber;
    public String avatar;
    public long userMoney;
    /**
     * The field itself is named getGrade, so its accessors are getGetGrade and setGetGrade.
     */
    public String getGrade;
    public String age;
    public String sex;
    public long wealthValue;
    public String callRecordId;
    public String level;// 用户等级

    /**
     * 1：普通主播、2：AI主播
     */
    public int vipType;
    /**
     * Its accessors keep the lowercase v: getvChatGiftBean and setvChatGiftBean.
     */
    public VChatGiftBean vChatGiftBean;

    /**
     * Private, unlike most fields here, so it is reachable only through getFirstChargeLb and
     * setFirstChargeLb.
     */
    private String firstChargeLb;//是否还有首充礼包（1，是/0，无）
    /**
     * Kept as a string code. Callers must compare the text, because no parsing or range check
     * happens here.
     */
    public String canFreeCall;//是否为新用户 0：只能免费 1：可用RMB余额 2:可用钻石余额通话，
    /**
     * A count held as a string, null until set, so it needs parsing before arithmetic.
     */
    private String freeCallTime;//可用通话次数

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPlatType() {
        return platType;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(long userMoney) {
        this.userMoney = userMoney;
    }

    public String getGetGrade() {
        return getGrade;
    }

    public void setGetGrade(String getGrade) {
        this.getGrade = getGrade;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public VChatGiftBean getvChatGiftBean() {
        return vChatGiftBean;
    }

    public void setvChatGiftBean(VChatGiftBean vChatGiftBean) {
        this.vChatGiftBean = vChatGiftBean;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public String getCallRecordId() {
        return callRecordId;
    }

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getFirstChargeLb() {
        return firstChargeLb;
    }

    public void setFirstChargeLb(String firstChargeLb) {
        this.firstChargeLb = firstChargeLb;
    }

    public String getCanFreeCall() {
        return canFreeCall;
    }

    public void setCanFreeCall(String canFreeCall) {
        this.canFreeCall = canFreeCall;
    }

    public String getFreeCallTime() {
        return freeCallTime;
    }

    public void setFreeCallTime(String freeCallTime) {
        this.freeCallTime = freeCallTime;
    }
}
