/*
 * Holds four result values: a VIP time string, a currency count as a long, and free call time and
 * text strings. Nothing is derived; each getter returns what its setter stored.
 */
package com.qw.commonutilslib.bean;

public class EditUserInfoResultBean extends BaseModel {
    private String vipTime;
    private long currencyNumber;
    private String freeCallTime;
    private String freeCallText;

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getFreeCallTime() {
        return freeCallTime;
    }

    public void setFreeCallTime(String freeCallTime) {
        this.freeCallTime = freeCallTime;
    }

    public String getFreeCallText() {
        return freeCallText;
    }

    public void setFreeCallText(String freeCallText) {
        this.freeCallText = freeCallText;
    }
}
