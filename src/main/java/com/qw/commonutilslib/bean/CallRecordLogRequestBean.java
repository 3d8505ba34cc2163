/*
 * Request body for logging a call. It carries the call type, the success flag, the other party's
 * id, the duration in seconds and as text, the call date and a coin-charge marker. Fields are
 * public and also have plain accessors. Each setter stores its value alone, so callDuration is not
 * recomputed when callDurationSecond changes.
 */
package com.qw.commonutilslib.bean;

/**
 * 添加通话记录的请求参数bean
 */

public class CallRecordLogRequestBean extends BaseModel {
    //呼叫类型 0：视频，1：语音
    public String callType;
    //是否呼叫成功 1：成功，0：失败
    public String isCall;
    //通话服务器返回来的userId
    public long beUserId;
    //通话从接通到挂断的总秒数
    public long callDurationSecond;
    //呼叫日期 Long类型字符串
    public String callDate;
    //呼叫时长 根据callDurationSecond计算出来的通话时长，格式化为xx:yy
    public String callDuration;
    //关注是否消费金币 1： 是
    public Long number;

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
     * Boxed Long, so it returns null when unset, unlike the primitive long number in
     * CallRecordRequestBean, which defaults to 0.
     */
    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }
}
