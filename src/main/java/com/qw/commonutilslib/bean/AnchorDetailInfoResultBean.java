/*
 * Holds an anchor's profile as returned for the detail view: identity, online status, prices,
 * contact data, album, evaluations, gift log, greetings and intimacy data. Almost everything is
 * raw strings and ints behind plain getters and setters. A few methods derive answers from that
 * raw state. String flags become booleans, and getDisplayName picks the remark over the nickname.
 * The intimacy and gift-threshold checks parse the stored strings as numbers. getIntimateValue and
 * getIntimateThreshold write their defaults back into the fields when read, so what
 * isIntimateEnough and giftThresholdEnough see depends on whether those getters ran first.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.utils.StringUtils;

import java.util.List;

/**
 * 主播详情信息返回bean
 */

public class AnchorDetailInfoResultBean extends BaseModel {
    /**
     * Several yes/no flags in this class arrive as strings and count as true only when exactly
     * "1". See isAlreadyCall, isWxVisible and canSeeGifts.
     */
    private String sex;
    private String level;
    private int wealthValueGrade;
    /**
     * Primitive boolean, so it reads false until setBlack is called.
     */
    private boolean isBlack;
    private String userNumber;
    private int age;
    private String height;
    private String emotionDesc;
    private String careerDesc;
    private int currencyNumber;
    private int attentionNumber;
    private int userId;
    private int isAttention;
    private String userOnlineStatus;
    private int comboGiftLogNumber;
    private String imAccount;
    private String avatar;
    private String nickName;
    /**
     * Raw text behind isAlreadyCall; its getter is private, so outside code can read it only as
     * that boolean.
     */
    private String alreadyCall;
    private String signature;
    private String city;
    private String tagDesc;
    private String phonenumber;
    private String wechat;
    /**
     * Raw text behind isWxVisible; getWechatVisible still hands back the unconverted string.
     */
    private String wechatVisible;
    /**
     * Kept as text; nothing in this class parses it as a number.
     */
    private String wechatPriceNumber;
    private String wealthValue;
    /**
     * When non-empty, getDisplayName shows this instead of nickName.
     */
    private String anchorRemark;
    //亲密度的数值
    private String intimateValue;
    //亲密度的阈值
    private int intimateThreshold;
    private String firstChargeLb;
    /**
     * Numeric text compared with intimateValue in giftThresholdEnough; NumberUtils checks its form
     * before it is parsed there.
     */
    private String giftThreshold;
    private String seeGift;
    /**
     * comboGiftLogNumber is a separate int that is set on its own, not derived from this list's
     * size.
     */
    private List<GiftBean> comboGiftLogList;
    private List<String> albumList;
    private List<String> evaluationList;
    private List<String> greets;
    /**
     * Returned raw; unlike alreadyCall and seeGift, no boolean helper converts it.
     */
    private String canFreeCall;
    private String freeCallTime;
    private String videoUnitPriceNumber;
    private String videoUnitPriceDesc;
    private String voiceUnitPriceNumber;
    private String voiceUnitPriceDesc;
    /**
     * Both vipType and starLevel default to 0 when the response omits them.
     */
    private int vipType;
    private int starLevel;

    public List<String> getGreets() {
        return greets;
    }

    public void setGreets(List<String> greets) {
        this.greets = greets;
    }

    private String getAlreadyCall() {
        return alreadyCall;
    }

    public void setAlreadyCall(String alreadyCall) {
        this.alreadyCall = alreadyCall;
    }

    /**
     * Null or empty text returns false before the comparison. After that, only "1" gives true, so
     * "0", "true" or " 1" all read as false.
     */
    public boolean isAlreadyCall() {
        if (StringUtils.isEmptyOrNull(alreadyCall)) {
            return false;
        }
        if (TextUtils.equals("1", alreadyCall)) {
            return true;
        } else {
            return false;
        }
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    /**
     * An int, not a boolean; no conversion to a yes/no answer happens here.
     */
    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getWealthValueGrade() {
        return wealthValueGrade;
    }

    public void setWealthValueGrade(int wealthValueGrade) {
        this.wealthValueGrade = wealthValueGrade;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getAttentionNumber() {
        return attentionNumber;
    }

    public void setAttentionNumber(int attentionNumber) {
        this.attentionNumber = attentionNumber;
    }


    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public String getVideoUnitPriceDesc() {
        return videoUnitPriceDesc;
    }

    public void setVideoUnitPriceDesc(String videoUnitPriceDesc) {
        this.videoUnitPriceDesc = videoUnitPriceDesc;
    }

    public String getVoiceUnitPriceNumber() {
        return voiceUnitPriceNumber;
    }

    public void setVoiceUnitPriceNumber(String voiceUnitPriceNumber) {
        this.voiceUnitPriceNumber = voiceUnitPriceNumber;
    }

    public String getVoiceUnitPriceDesc() {
        return voiceUnitPriceDesc;
    }

    public void setVoiceUnitPriceDesc(String voiceUnitPriceDesc) {
        this.voiceUnitPriceDesc = voiceUnitPriceDesc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEmotionDesc() {
        return emotionDesc;
    }

    public void setEmotionDesc(String emotionDesc) {
        this.emotionDesc = emotionDesc;
    }

    public String getCareerDesc() {
        return careerDesc;
    }

    public void setCareerDesc(String careerDesc) {
        this.careerDesc = careerDesc;
    }

    public int getComboGiftLogNumber() {
        return comboGiftLogNumber;
    }

    public void setComboGiftLogNumber(int comboGiftLogNumber) {
        this.comboGiftLogNumber = comboGiftLogNumber;
    }


    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public List<String> getAlbumList() {
        return albumList;
    }


    public void setAlbumList(List<String> albumList) {
        this.albumList = albumList;
    }

    public List<String> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<String> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public List<GiftBean> getComboGiftLogList() {
        return comboGiftLogList;
    }

    public void setComboGiftLogList(List<GiftBean> comboGiftLogList) {
        this.comboGiftLogList = comboGiftLogList;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechatVisible() {
        return wechatVisible;
    }

    public void setWechatVisible(String wechatVisible) {
        this.wechatVisible = wechatVisible;
    }

    /**
     * TextUtils.equals treats null as unequal to "1", so a missing field gives false without a
     * separate empty check.
     */
    public boolean isWxVisible() {
        return TextUtils.equals("1", wechatVisible);
    }

    public String getWechatPriceNumber() {
        return wechatPriceNumber;
    }

    public void setWechatPriceNumber(String wechatPriceNumber) {
        this.wechatPriceNumber = wechatPriceNumber;
    }

    public String getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(String wealthValue) {
        this.wealthValue = wealthValue;
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so an empty remark falls back to nickName. For
     * example, remark "" with nickName "Lily" gives "Lily". The result is null when nickName is
     * unset as well.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(anchorRemark)) {
            return nickName;
        } else {
            return anchorRemark;
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Replaces null or empty text with "0" in the field itself, not just in the return value.
     * After one call, isIntimateEnough and giftThresholdEnough also see "0".
     */
    public String getIntimateValue() {
        if (TextUtils.isEmpty(intimateValue)) {
            intimateValue = "0";
        }
        return intimateValue;
    }

    public void setIntimateValue(String intimateValue) {
        this.intimateValue = intimateValue;
    }

    /**
     * A 0 threshold, which is also the unset default of this int, is overwritten with 300 and
     * kept. A threshold of 0 can therefore never be read back through this getter.
     */
    public int getIntimateThreshold() {
        if (intimateThreshold == 0) {
            intimateThreshold = 300;
        }
        return intimateThreshold;
    }

    public void setIntimateThreshold(int intimateThreshold) {
        this.intimateThreshold = intimateThreshold;
    }

    /**
     * 亲密度是否已达到阈值
     *
     * @return true：已达到；false：未达到
     */
    public boolean isIntimateEnough() {
        // Reads both fields directly, not through the getters, so the 300 default applies here
        // only after getIntimateThreshold has run. Both numeric branches parse with
        // Double.parseDouble and compare the same way; text that neither NumberUtils check accepts
        // gives false. Example: "350" against 300 compares 350.0 >= 300 and returns true; "299.5"
        // returns false.
        if (NumberUtils.isInteger(intimateValue)) {
            return Double.parseDouble(intimateValue) >= intimateThreshold;
        } else if (NumberUtils.isDecimal(intimateValue)) {
            return Double.parseDouble(intimateValue) >= intimateThreshold;
        } else {
            return false;
        }
    }

    public String getGiftThreshold() {
        return giftThreshold;
    }

    public void setGiftThreshold(String giftThreshold) {
        this.giftThreshold = giftThreshold;
    }

    /**
     * Compares intimateValue with giftThreshold as numbers and returns false when neither
     * NumberUtils check passes. Example: if NumberUtils.isInteger accepts giftThreshold "300" and
     * intimateValue is "350", the first branch compares 350.0 >= 300 and returns true.
     */
    public boolean giftThresholdEnough() {
        if (NumberUtils.isInteger(giftThreshold)) {
            return Double.parseDouble(intimateValue) >= Integer.parseInt(giftThreshold);
        } else if (NumberUtils.isDecimal(intimateValue)) {
            return Double.parseDouble(intimateValue) >= Double.parseDouble(giftThreshold);
        } else {
            return false;
        }
    }

    public String getSeeGift() {
        return seeGift;
    }

    public void setSeeGift(String seeGift) {
        this.seeGift = seeGift;
    }

    public boolean canSeeGifts() {
        return StringUtils.contentEquals("1", seeGift);
    }

    public String getFirstChargeLb() {
        return firstChargeLb;
    }

    public void setFirstChargeLb(String firstChargeLb) {
        this.firstChargeLb = firstChargeLb;
    }

    public String getCanFreeCall() {
        return canFreeCall;
    }

    public void setCanFreeCall(String canFreeCall) {
        this.canFreeCall = canFreeCall;
    }

    public String getFreeCallTime() {
        return freeCallTime;
    }

    public void setFreeCallTime(String freeCallTime) {
        this.freeCallTime = freeCallTime;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }
}
