/*
 * Request for an SMS verification code carrying only the phone number, marked as a
 * BaseRequestBean.
 */
package com.qw.commonutilslib.bean;

/**
 * 获取短信验证码请求参数
 */
public class GetSMSRequestBean extends BaseModel implements BaseRequestBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
