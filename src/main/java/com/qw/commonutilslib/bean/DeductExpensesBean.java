/*
 * Carries the values for one deduction: a target user id, a deduction type, and call and gift
 * details. Numeric-looking values such as callDurationSecond and number are kept as text, so
 * nothing here parses or range-checks them. Every method only reads or writes a field. Which
 * fields matter for a given deductType is decided by the code that fills and uses the object.
 */
package com.qw.commonutilslib.bean;

public class DeductExpensesBean extends BaseModel {

    private String callDate;
    /**
     * Long id that defaults to 0 when never set, so an unset value cannot be told apart from a
     * stored 0.
     */
    private long beUserId;
    private int deductType;
    private String callType;
    private String callDurationSecond;
    /**
     * Kept as text, so a value such as "1.5" stays exactly as given, with no rounding or parsing
     * here.
     */
    private String number;   //需要扣除的余额
    private String randomOrder;    //通话随机订单
    private String content;
    /**
     * Unlike the text fields above, the gift id is a long and the two counts below are ints,
     * defaulting to 0 when unset.
     */
    private long giftId;          //礼物id
    private int giftNumber;       //礼物数量
    private int minuteNumber;     //按分钟数量
    private String serverVideoId;
    /**
     * fromBack and shoutType are plain strings; no fixed set of values is enforced for them here.
     */
    private String fromBack;
    private String shoutType;

    public String getShoutType() {
        return shoutType;
    }

    public void setShoutType(String shoutType) {
        this.shoutType = shoutType;
    }

    public String getFromBack() {
        return fromBack;
    }

    public void setFromBack(String fromBack) {
        this.fromBack = fromBack;
    }

    public String getServerVideoId() {
        return serverVideoId;
    }

    public void setServerVideoId(String serverVideoId) {
        this.serverVideoId = serverVideoId;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public int getMinuteNumber() {
        return minuteNumber;
    }

    public void setMinuteNumber(int minuteNumber) {
        this.minuteNumber = minuteNumber;
    }

    public int getDeductType() {
        return deductType;
    }

    public void setDeductType(int deductType) {
        this.deductType = deductType;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallDurationSecond() {
        return callDurationSecond;
    }

    public void setCallDurationSecond(String callDurationSecond) {
        this.callDurationSecond = callDurationSecond;
    }

    public long getBeUserId() {
        return beUserId;
    }

    public void setBeUserId(long beUserId) {
        this.beUserId = beUserId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRandomOrder() {
        return randomOrder;
    }

    public void setRandomOrder(String randomOrder) {
        this.randomOrder = randomOrder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }
}
