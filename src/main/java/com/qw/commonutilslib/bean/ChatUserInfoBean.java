/*
 * Holds one chat user's profile, account flags and chat values, with a few derived checks added to
 * plain getters and setters. IsAttention and isWxVisible turn stored flags into booleans, and
 * getDisplayName picks a remark over the nickname. The intimacy methods compare a text value with
 * an int or text threshold, using NumberUtils to test the text before parsing it. getIntimateValue
 * and getIntimateThreshold write a default back into their own field when it is empty or zero, so
 * calling them changes what later reads of those fields see.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import com.qw.commonutilslib.NumberUtils;

public class ChatUserInfoBean extends BaseModel {
    private long userId;
    private String nickName;
    private String sex;
    private String avatar;
    /**
     * Kept as a string of its own; it is not derived from the long userId.
     */
    private String userNumber;
    /**
     * Raw int flag. IsAttention treats only 1 as true, so 0, 2 or -1 all read as false.
     */
    private int isAttention;
    private String level;
    /**
     * Typed as Object, so any value can be held here. theTermDesc is a separate string and is not
     * built from it.
     */
    private Object theTerm;
    private String theTermDesc;
    private int currencyNumber;
    /**
     * Text here, while OnlineAnchorBean in ChatEvaluationResultBean keeps wealthValue as an int.
     * Moving a value between them needs parsing.
     */
    private String wealthValue;
    private int age;
    private String province;
    private String city;
    private String currentCity;
    private String height;
    private String emotion;
    private String career;
    private String signature;
    private String userOnlineStatus;
    private String userOnlineStatusDesc;

    private boolean admin;
    private boolean isBlack;
    private float ingotNumber;

    private boolean isPhone;
    private boolean isWx;
    private boolean isQq;
    private boolean isUnion;
    /**
     * Held as a String, unlike the boolean flags declared beside it.
     */
    private String isRealname;
    private boolean isAnchor;

    private String imAccount;
    private String emotionDesc;
    private Object careerDesc;
    /**
     * The accessors for this field are getGetGrade and setGetGrade, formed from the field name as
     * it stands.
     */
    private int getGrade;
    private String wechat;
    private String wechatVisible;
    private String anchorRemark;
    private float charismaValue;
    private String systemNotice;
    private String wechatPriceNumber;

    private int vipType;
    private String intimateValue;   //会话亲密度
    /**
     * Zero means unset here. getIntimateThreshold swaps 0 for 300 and stores it, but
     * isIntimateEnough reads this field directly, so the 300 only applies there after the getter
     * has run once.
     */
    private int intimateThreshold;
    private String giftThreshold;
    private String firstChargeLb;
    private String canFreeCall;     //是否免费通话
    private String freeCallTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Boolean view of the isAttention int. For example, 1 gives true and 0 gives false, while
     * getIsAttention still returns the raw int.
     */
    public boolean IsAttention() {
        return isAttention == 1;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Object getTheTerm() {
        return theTerm;
    }

    public void setTheTerm(Object theTerm) {
        this.theTerm = theTerm;
    }

    public String getTheTermDesc() {
        return theTermDesc;
    }

    public void setTheTermDesc(String theTermDesc) {
        this.theTermDesc = theTermDesc;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(String wealthValue) {
        this.wealthValue = wealthValue;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The accessors for the boolean flags use an isIs prefix built from the field names.
     */
    public boolean isIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean isIsWx() {
        return isWx;
    }

    public void setIsWx(boolean isWx) {
        this.isWx = isWx;
    }

    public boolean isIsQq() {
        return isQq;
    }

    public void setIsQq(boolean isQq) {
        this.isQq = isQq;
    }

    public boolean isIsUnion() {
        return isUnion;
    }

    public void setIsUnion(boolean isUnion) {
        this.isUnion = isUnion;
    }

    public String getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public boolean isIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getEmotionDesc() {
        return emotionDesc;
    }

    public void setEmotionDesc(String emotionDesc) {
        this.emotionDesc = emotionDesc;
    }

    public Object getCareerDesc() {
        return careerDesc;
    }

    public void setCareerDesc(Object careerDesc) {
        this.careerDesc = careerDesc;
    }

    public float getIngotNumber() {
        return ingotNumber;
    }

    public void setIngotNumber(float ingotNumber) {
        this.ingotNumber = ingotNumber;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public String getUserOnlineStatusDesc() {
        return userOnlineStatusDesc;
    }

    public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
        this.userOnlineStatusDesc = userOnlineStatusDesc;
    }

    public int getGetGrade() {
        return getGrade;
    }

    public void setGetGrade(int getGrade) {
        this.getGrade = getGrade;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * True only when sex is exactly "0"; "1" or "" give false. sex must be set before this call,
     * because equals is invoked on the field itself.
     */
    public boolean isMale() {
        return sex.equals("0");
    }

    /**
     * The getter for the isBlack field is named isBlack, and its setter is setBlack.
     */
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
     * TextUtils.equals accepts null, so a null wechatVisible returns false instead of throwing.
     * Only the exact string "1" returns true.
     */
    public boolean isWxVisible() {
        return TextUtils.equals("1", wechatVisible);
    }

    public float getCharismaValue() {
        return charismaValue;
    }

    public void setCharismaValue(float charismaValue) {
        this.charismaValue = charismaValue;
    }

    public String getWechatPriceNumber() {
        return wechatPriceNumber;
    }

    public void setWechatPriceNumber(String wechatPriceNumber) {
        this.wechatPriceNumber = wechatPriceNumber;
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    /**
     * Returns anchorRemark when it has text, and nickName when the remark is null or empty. For
     * example, remark "" with nickname "Ann" gives "Ann". The result is null if both are unset.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(anchorRemark)) {
            return nickName;
        } else {
            return anchorRemark;
        }
    }

    public String getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(String systemNotice) {
        this.systemNotice = systemNotice;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * A null or empty value is overwritten with "0" in the field itself before it is returned.
     * Later direct reads of intimateValue, as in giftThresholdEnough, then also see "0".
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
     * 0 is replaced by 300 and stored; any other value, negative ones included, is returned as is.
     * Setting 0 again restores the unset state until the next call.
     */
    public int getIntimateThreshold() {
        if(intimateThreshold==0){
            intimateThreshold = 300;
        }

        return intimateThreshold;
    }

    public void setIntimateThreshold(int intimateThreshold) {
        this.intimateThreshold = intimateThreshold;
    }

    /**
     * Parses intimateValue once NumberUtils accepts it as an integer or a decimal, then compares
     * it with the raw intimateThreshold field. For example, an accepted "350" against 300 gives
     * 350.0 >= 300, which is true.
     */
    public boolean isIntimateEnough() {
        if (NumberUtils.isInteger(intimateValue)) {
            return Double.parseDouble(intimateValue) >= intimateThreshold;
        }
        // Reached only when the integer test fails. Both branches parse with Double.parseDouble,
        // so this branch widens which text is accepted without changing the comparison.
        if (NumberUtils.isDecimal(intimateValue)) {
            return Double.parseDouble(intimateValue) >= intimateThreshold;

        }
        // Any text that neither NumberUtils check accepts counts as not enough.
        return false;
    }

    public String getGiftThreshold() {
        return giftThreshold;
    }

    public void setGiftThreshold(String giftThreshold) {
        this.giftThreshold = giftThreshold;
    }

    /**
     * Compares intimateValue with giftThreshold, both held as text. The first branch tests only
     * giftThreshold and then parses intimateValue, so intimateValue must already hold a parsable
     * number, for example the "0" getIntimateValue stores. With intimateValue "120" and
     * giftThreshold "100", that branch evaluates 120.0 >= 100 and returns true.
     */
    public boolean giftThresholdEnough() {
        if (NumberUtils.isInteger(giftThreshold)) {
            return Double.parseDouble(intimateValue) >= Integer.parseInt(giftThreshold);
        }
        // Used for a threshold the integer test rejects. Here both values must pass the decimal
        // check before either one is parsed.
        if (NumberUtils.isDecimal(intimateValue) && NumberUtils.isDecimal(giftThreshold)) {
            return Double.parseDouble(intimateValue) >= Double.parseDouble(giftThreshold);
        }
        // A threshold that fails both tests, or a decimal threshold paired with an intimateValue
        // that fails the decimal check, gives false.
        return false;
    }

    public String getFirstChargeLb() {
        return firstChargeLb;
    }

    public void setFirstChargeLb(String firstChargeLb) {
        this.firstChargeLb = firstChargeLb;
    }

    /**
     * These accessor names differ from the field name canFreeCall, but they read and write that
     * same field.
     */
    public String getCallFreeCall() {
        return canFreeCall;
    }

    public void setCallFreeCall(String callFreeCall) {
        this.canFreeCall = callFreeCall;
    }

    public String getFreeCallTime() {
        return freeCallTime;
    }

    public void setFreeCallTime(String freeCallTime) {
        this.freeCallTime = freeCallTime;
    }
}
