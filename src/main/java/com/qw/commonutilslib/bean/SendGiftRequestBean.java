/*
 * Carries a gift-sending request: the anchor's user id, the gift id and the number of gifts. All
 * three are plain numbers that default to 0 until set.
 */
package com.qw.commonutilslib.bean;

public class SendGiftRequestBean extends BaseModel {

    /**
     * anchorUserId : 1695580866062831400
     * giftId : 1
     * giftNumber : 1
     */

    private long anchorUserId;//主播用户id
    private long giftId;
    /**
     * An int. Nothing here rejects zero or negative counts.
     */
    private int giftNumber;//礼物数量

    public long getAnchorUserId() {
        return anchorUserId;
    }

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }
}
