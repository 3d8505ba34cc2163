/*
 * Read-only gift: its id, currency name and image address, unit price, type, tag and the images of
 * its animation frames.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 礼物
 */
public class GiftComboItemBean extends BaseGiftBean {
    private long id;
    private String currencyName;
    private String currencyUrl;
    /**
     * A long count of currency per gift, so totals for many gifts do not need fractions.
     */
    private long currencyNumber;//单价（聊币）
    private String giftType;
    private String giftTag;
    /**
     * Returned as held: null when no frames were provided, and not copied.
     */
    private List<GiftImgBean> giftImgList;//动画帧

    public long getId() {
        return id;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getGiftTag() {
        return giftTag;
    }

    public List<GiftImgBean> getGiftImgList() {
        return giftImgList;
    }
}
