/*
 * Extends BaseGiftBean with a currency name, a currency URL and a gift count kept as a string.
 * ComboGiftLogListBean has the same three fields, but the two classes share no type, so neither
 * can stand in for the other.
 */
package com.qw.commonutilslib.bean;

public class GiftBean extends BaseGiftBean {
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
