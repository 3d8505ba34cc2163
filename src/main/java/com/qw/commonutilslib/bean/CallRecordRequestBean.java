/*
 * Request body sent with call details: the anchor's user id, call type and success flag,
 * durations, date, and match data such as the random order and the guaType and fromBack markers.
 * Every field is private with a plain getter and setter. Each setter stores its value alone, so
 * the caller must keep callDuration and callDurationSecond consistent. Yes/no markers are plain
 * strings using the letter or digit conventions noted on each field, and nothing here validates
 * them.
 */
package com.qw.commonutilslib.bean;

/**
 * 主播接通视频时候的请求参数
 */

public class CallRecordRequestBean extends BaseModel {
    //主播用户id
    private long beUserId;
    /**
     * Free text with no format enforced by this class.
     */
    private String remark;
    //视频流水随机生成
    private String serverVideoId;
    //匹配成功在的随机数order
    private String randomOrder;
    //是否是赶集(Y,N)
    private String guaType;
    //voc:语音通话
    private String shoutType;
    //来源：普通点击=Y；匹配成功=N
    private String fromBack;
    //呼叫时长 根据callDurationSecond计算出来的通话时长，格式化为xx:yy
    private String callDuration;
    //呼叫日期 Long类型字符串
    private String callDate;
    //通话从接通到挂断的总秒数
    private long callDurationSecond;
    //呼叫类型 0：视频，1：语音
    private String callType;
    //是否呼叫成功 1：成功，0：失败
    private String isCall;
    //关注是否消费金币 1： 是
    private long number;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getIsCall() {
        return isCall;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    /**
     * Reads 0 until set, because the field is a primitive long.
     */
    public long getBeUserId() {
        return beUserId;
    }

    public void setBeUserId(long beUserId) {
        this.beUserId = beUserId;
    }

    public long getCallDurationSecond() {
        return callDurationSecond;
    }

    public void setCallDurationSecond(long callDurationSecond) {
        this.callDurationSecond = callDurationSecond;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    /**
     * Primitive long, so an unset value reads as 0 rather than null and cannot be told apart from
     * an explicit 0.
     */
    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Only "voc" has a stated meaning; any other string is stored as given.
     */
    public String getShoutType() {
        return shoutType;
    }

    public void setShoutType(String shoutType) {
        this.shoutType = shoutType;
    }

    public String getRandomOrder() {
        return randomOrder;
    }

    public void setRandomOrder(String randomOrder) {
        this.randomOrder = randomOrder;
    }

    /**
     * Its setter is at the end of the class, away from this getter.
     */
    public String getServerVideoId() {
        return serverVideoId;
    }

    public String getFromBack() {
        return fromBack;
    }

    public void setFromBack(String fromBack) {
        this.fromBack = fromBack;
    }

    public String getGuaType() {
        return guaType;
    }

    public void setGuaType(String guaType) {
        this.guaType = guaType;
    }

    public void setServerVideoId(String serverVideoId) {
        this.serverVideoId = serverVideoId;
    }
}
