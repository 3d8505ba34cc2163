/*
 * Request to bind an Alipay account: a record id, the holder's name, phone and account code, and
 * an SMS code. The three account fields also have getters, while id and code are write-only.
 */
package com.qw.commonutilslib.bean;

/**
 * 绑定支付宝请求参数
 */
public class BindAlipayRequestBean extends BaseModel {
    /**
     * A String here, unlike the long ids in the other request beans.
     */
    private String id;
    private String alipayName;
    private String alipayPhone;
    private String alipayCode;
    private String code;//短信验证码

    public void setId(String id) {
        this.id = id;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public String getAlipayPhone() {
        return alipayPhone;
    }

    public void setAlipayPhone(String alipayPhone) {
        this.alipayPhone = alipayPhone;
    }

    public String getAlipayCode() {
        return alipayCode;
    }

    public void setAlipayCode(String alipayCode) {
        this.alipayCode = alipayCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
