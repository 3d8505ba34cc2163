/*
 * Carries the parameters a WeChat Pay request needs (app id, partner id, prepay id, package,
 * nonce, timestamp, signature) together with three recharge values: rechargeType, firstCharge and
 * price. Every field has a getter and a setter, so the object can be read from a response or built
 * in code.
 */
package com.qw.commonutilslib.bean;

/**
 * 微信支付参数
 */
public class WxPayparamsBean extends BaseModel {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Named packageValue because package is a reserved word in Java and cannot be a field name.
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    /**
     * The signature covers the other payment fields, so it must be left as given; changing any of
     * those fields makes it stale.
     */
    private String sign;
    private int rechargeType;
    private int firstCharge;
    /**
     * A float, so amounts such as 0.1 are held only approximately.
     */
    private float price;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public int getFirstCharge() {
        return firstCharge;
    }

    public void setFirstCharge(int firstCharge) {
        this.firstCharge = firstCharge;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
