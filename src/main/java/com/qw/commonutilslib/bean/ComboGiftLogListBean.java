/*
 * Stores a currency name, a currency URL and a gift count for one log entry, all as strings kept
 * exactly as set. giftNumber is text, so any arithmetic on it needs parsing first.
 */
package com.qw.commonutilslib.bean;

public class ComboGiftLogListBean extends BaseModel {
    private String currencyName;
    private String giftNumber;
    private String currencyUrl;

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public void setCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
    }
}
