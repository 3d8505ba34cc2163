/*
 * Holds five price values for different message kinds: video unit, voice, text, image and voice
 * message. All are public strings, also exposed through accessors, and none is parsed or checked
 * here.
 */
package com.qw.commonutilslib.bean;

public class VideoPriceBean extends BaseModel {
    /**
     * A string like the other prices, null until set, so callers must parse it before doing any
     * arithmetic.
     */
    public String videoUnitPriceNumber; //粉币兑人民币条
    public String voicePriceNumber; //音频价格
    public String textNumber;       //文本价格
    public String imgNumber;        //图片价格
    public String voicemessageNumber; //语音留言价格

    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public String getVoicePriceNumber() {
        return voicePriceNumber;
    }

    public void setVoicePriceNumber(String voicePriceNumber) {
        this.voicePriceNumber = voicePriceNumber;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public void setTextNumber(String textNumber) {
        this.textNumber = textNumber;
    }

    public String getImgNumber() {
        return imgNumber;
    }

    public void setImgNumber(String imgNumber) {
        this.imgNumber = imgNumber;
    }

    public String getVoicemessageNumber() {
        return voicemessageNumber;
    }

    public void setVoicemessageNumber(String voicemessageNumber) {
        this.voicemessageNumber = voicemessageNumber;
    }
}
