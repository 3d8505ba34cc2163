/*
 * Holds a bound payment account: an id plus name, phone and code strings, where the three strings
 * can be changed and the id cannot.
 */
package com.qw.commonutilslib.bean;

/**
 * 已绑定的支付宝
 */
public class QueryAlipayResultBean extends BaseModel {
    /**
     * id has no setter, so only reflection can write it; otherwise it stays 0.
     */
    private long id;
    private String alipayName;
    private String alipayPhone;
    private String alipayCode;

    public long getId() {
        return id;
    }

    public String getAlipayName() {
        return alipayName;
    }

    /**
     * The setters change only this local copy; nothing here sends the change anywhere.
     */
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
}
