/*
 * A gift carried inside a chat message: its id, currency name, URL and number, plus gift count and
 * type. Each field has a getter and setter, and toString turns the whole object into JSON.
 */
package com.qw.commonutilslib.bean;

import com.google.gson.Gson;

/**
 * 聊天消息中的礼物
 */
public class VChatGiftBean extends BaseModel {
    private long id;
    private String currencyName;
    private String currencyUrl;
    /**
     * An int, so 0 when unset; giftCount, by contrast, is kept as a string.
     */
    private int currencyNumber;
    private String giftCount;
    private String giftType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public void setCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    /**
     * JSON of the gift, set as a message attribute.
     */
    @Override
    public String toString() {
        // Gson writes every non-transient field, inherited ones included, and by default omits
        // null strings. Setting only id 5 and currencyName "x" gives
        // {"id":5,"currencyName":"x","currencyNumber":0}. A new Gson is built on each call.
        return new Gson().toJson(this);
    }
}
