/*
 * Holds the result of an SMS code request: a verify code and a uuid, both read-only.
 */
package com.qw.commonutilslib.bean;

/**
 * 短信验证码结果
 */
public class SMSResultBean extends BaseModel {
    private String verifyCode;
    private String uuid;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getUuid() {
        return uuid;
    }
}
