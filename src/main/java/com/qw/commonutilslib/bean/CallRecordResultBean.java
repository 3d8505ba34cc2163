/*
 * Read-only call history row: peer nickname, avatar, age, date, duration, remark, call type and
 * call direction.
 */
package com.qw.commonutilslib.bean;

/**
 * 通话记录
 */
public class CallRecordResultBean extends BaseModel {
    private String nickName;
    private String avatar;
    private String age;
    private String callDate;
    private String callDuration;
    private String remark;
    /**
     * Compared as text, "0" or "1", not as a number.
     */
    private String callType;//0：视频，1：语音
    /**
     * Reads false, an outgoing call, when the field is absent.
     */
    private boolean callIn;//是否呼入

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public String getRemark() {
        return remark;
    }

    public String getCallType() {
        return callType;
    }

    public boolean isCallIn() {
        return callIn;
    }
}
