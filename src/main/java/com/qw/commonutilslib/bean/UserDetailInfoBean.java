/*
 * Holds the full profile and account state of a user. It travels as a Parcelable by turning the
 * whole object into one Gson JSON string in writeToParcel and parsing that string back in CREATOR,
 * so every field, lists and arrays included, crosses without per-field parcel code. Many flags are
 * Strings, and helpers such as isMan, isVip and canCheckCombo compare them against exact codes,
 * while the plain getters and setters expose the raw values.
 */
package com.qw.commonutilslib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 用户详情：服务器返回的用户信息，同时是 greenDAO 实体（表 USER_DETAIL_INFO_BEAN，见 UserDetailInfoBeanDao）。
 * Field order is the DAO's property order; the full constructor takes them in that order.
 */
public class UserDetailInfoBean extends BaseModel implements Parcelable {
    /**
     * Field names double as JSON keys in writeToParcel, so renaming a field also renames its key
     * in that JSON.
     */
    private long userId;
    private String loginName;
    private String userName;
    private String nickName;
    private String email;
    private String phonenumber;
    private String sex;
    private String avatar;
    private String userNumber;
    private String level;
    private String theTerm;
    /**
     * currencyNumber and wealthValue are longs and read 0 when unset.
     */
    private long currencyNumber;
    private long wealthValue;
    private int age;
    private String province;
    private String city;
    private String currentCity;
    private String height;
    private String emotion;
    private String career;
    private String tag;
    private String signature;
    /**
     * These booleans use getIsX and setIsX accessors, and Gson writes them under keys such as
     * isPhone.
     */
    private boolean isPhone;
    private boolean isWx;
    private boolean isQq;
    private boolean isUnion;
    /**
     * isRealname is a String unlike the boolean fields around it, so getIsRealname returns raw
     * text.
     */
    private String isRealname;
    /**
     * isAnchor has two readers, getIsAnchor and isIsAnchor, which return the same field.
     */
    private boolean isAnchor;
    private boolean isPopup;
    private String imAccount;
    private String imPassword;
    /**
     * Each Desc field stands beside a code field (emotion, career, tag, theTerm,
     * userOnlineStatus); nothing here derives one from the other, so callers set both.
     */
    private String emotionDesc;
    private String careerDesc;
    private String tagDesc;
    private boolean admin;
    /**
     * ingotNumber is the only float field, so it holds about seven significant digits and large or
     * fine values round.
     */
    private float ingotNumber;
    private String theTermDesc;
    private int visitorsNumber;
    private int fanNumber;
    private int attentionNumber;
    private String userOnlineStatus;
    private String userOnlineStatusDesc;
    private String voiceTag;
    private int voiceLength;
    private String superiorId;
    private String groupId;
    private String paymentType;
    /**
     * canCheckCombo is both a String field and the name of a boolean method.
     */
    private String canCheckCombo;
    private String wechat;
    private String wechatVisible;
    private long secretaryId;
    private String auditAvatar;
    private String auditNickName;
    private String auditSignature;
    private int refreshTime;
    private String showCurrencyNumber;
    /**
     * The banner lists and intimateNotice are stored as given, so the getters return the same
     * objects and changes through them show in this bean.
     */
    private List<BannerItemBean> homeBanner;
    private List<BannerItemBean> mineBanner;
    private String[] intimateNotice;
    /**
     * vipType is separate from level, and isVip does not read it.
     */
    private int vipType;
    private String registerReward;
    private String messageAlert;
    private String wechatPriceNumber;
    private String videoStatus;
    private String helloStatus;
    private String vipPriorityReply;
    /**
     * vipPriorityCount stays text; nothing here parses it into a count.
     */
    private String vipPriorityCount;
    private String complainNotice;
    private String firstChargeLb;

    /**
     * Leaves object fields null, numbers 0 and booleans false; Gson's fromJson in CREATOR uses
     * this constructor before filling fields from the JSON.
     */
    public UserDetailInfoBean() {
    }

    /**
     * Assigns each field from the parameter in the same position, so parameter order must stay in
     * step with the field order; neighbouring parameters of the same type, such as the runs of
     * Strings, would swap without a compile error.
     */
    public UserDetailInfoBean(long userId, String loginName, String userName, String nickName, String email,
            String phonenumber, String sex, String avatar, String userNumber, String level, String theTerm,
            long currencyNumber, long wealthValue, int age, String province, String city, String currentCity,
            String height, String emotion, String career, String tag, String signature, boolean isPhone,
            boolean isWx, boolean isQq, boolean isUnion, String isRealname, boolean isAnchor, boolean isPopup,
            String imAccount, String imPassword, String emotionDesc, String careerDesc, String tagDesc,
            boolean admin, float ingotNumber, String theTermDesc, int visitorsNumber, int fanNumber,
            int attentionNumber, String userOnlineStatus, String userOnlineStatusDesc, String voiceTag,
            int voiceLength, String superiorId, String groupId, String paymentType, String canCheckCombo,
            String wechat, String wechatVisible, long secretaryId, String auditAvatar, String auditNickName,
            String auditSignature, int refreshTime, String showCurrencyNumber, List<BannerItemBean> homeBanner,
            List<BannerItemBean> mineBanner, String[] intimateNotice, int vipType, String registerReward,
            String messageAlert, String wechatPriceNumber, String videoStatus, String helloStatus,
            String vipPriorityReply, String vipPriorityCount, String complainNotice, String firstChargeLb) {
        this.userId = userId;
        this.loginName = loginName;
        this.userName = userName;
        this.nickName = nickName;
        this.email = email;
        this.phonenumber = phonenumber;
        this.sex = sex;
        this.avatar = avatar;
        this.userNumber = userNumber;
        this.level = level;
        this.theTerm = theTerm;
        this.currencyNumber = currencyNumber;
        this.wealthValue = wealthValue;
        this.age = age;
        this.province = province;
        this.city = city;
        this.currentCity = currentCity;
        this.height = height;
        this.emotion = emotion;
        this.career = career;
        this.tag = tag;
        this.signature = signature;
        this.isPhone = isPhone;
        this.isWx = isWx;
        this.isQq = isQq;
        this.isUnion = isUnion;
        this.isRealname = isRealname;
        this.isAnchor = isAnchor;
        this.isPopup = isPopup;
        this.imAccount = imAccount;
        this.imPassword = imPassword;
        this.emotionDesc = emotionDesc;
        this.careerDesc = careerDesc;
        this.tagDesc = tagDesc;
        this.admin = admin;
        this.ingotNumber = ingotNumber;
        this.theTermDesc = theTermDesc;
        this.visitorsNumber = visitorsNumber;
        this.fanNumber = fanNumber;
        this.attentionNumber = attentionNumber;
        this.userOnlineStatus = userOnlineStatus;
        this.userOnlineStatusDesc = userOnlineStatusDesc;
        this.voiceTag = voiceTag;
        this.voiceLength = voiceLength;
        this.superiorId = superiorId;
        this.groupId = groupId;
        this.paymentType = paymentType;
        this.canCheckCombo = canCheckCombo;
        this.wechat = wechat;
        this.wechatVisible = wechatVisible;
        this.secretaryId = secretaryId;
        this.auditAvatar = auditAvatar;
        this.auditNickName = auditNickName;
        this.auditSignature = auditSignature;
        this.refreshTime = refreshTime;
        this.showCurrencyNumber = showCurrencyNumber;
        this.homeBanner = homeBanner;
        this.mineBanner = mineBanner;
        this.intimateNotice = intimateNotice;
        this.vipType = vipType;
        this.registerReward = registerReward;
        this.messageAlert = messageAlert;
        this.wechatPriceNumber = wechatPriceNumber;
        this.videoStatus = videoStatus;
        this.helloStatus = helloStatus;
        this.vipPriorityReply = vipPriorityReply;
        this.vipPriorityCount = vipPriorityCount;
        this.complainNotice = complainNotice;
        this.firstChargeLb = firstChargeLb;
    }

    /**
     * Parcelable requires this static field under exactly this name; the framework looks it up to
     * rebuild beans.
     */
    public static final Creator<UserDetailInfoBean> CREATOR = new Creator<UserDetailInfoBean>() {
        // Reads back the one string at the parcel's current position; a null string makes Gson
        // return null, and malformed text makes it throw.
        @Override
        public UserDetailInfoBean createFromParcel(Parcel in) {
            // Written by writeToParcel as the bean's JSON
            return new Gson().fromJson(in.readString(), UserDetailInfoBean.class);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        @Override
        public UserDetailInfoBean[] newArray(int size) {
            return new UserDetailInfoBean[size];
        }
    };

    /**
     * 0 because only a string is written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes any fields Gson finds, inherited ones included, as a single string and ignores flags.
     * For example, a bean with userId 7 and nickName "a" writes JSON with "userId":7 and
     * "nickName":"a", while null fields are left out and come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Returns the same isAnchor value as getIsAnchor.
     */
    public boolean isIsAnchor() {
        return isAnchor;
    }

    //1-男  0女
    public boolean isMan() {
        // Exact match on "1"; null or any other code gives false, so an unset sex reads as not
        // male.
        return TextUtils.equals("1", sex);
    }

    //level 2：VIP
    public boolean isVip() {
        // Reads level, not vipType; any value other than exactly "2", null included, gives false.
        return TextUtils.equals("2", level);
    }

    //VIP会话优先
    public boolean isVipReplyPriority() {
        // True only for "1"; setVipReplyPriority and setVipPriorityReply both write this field.
        return TextUtils.equals("1", vipPriorityReply);
    }

    public void setVipReplyPriority(String vipPriorityReply) {
        this.vipPriorityReply = vipPriorityReply;
    }

    public boolean canCheckCombo() {
        // Returns true only when the canCheckCombo field is exactly "1"; getCanCheckCombo gives
        // the raw text.
        return TextUtils.equals("1", canCheckCombo);
    }

    //新用户注册奖励
    public boolean canReceivedReward() {
        // True only for the exact text "1" in registerReward; null gives false.
        return TextUtils.equals("1", registerReward);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Only "1" makes isMan true afterwards.
     */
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

    public String getLevel() {
        return level;
    }

    /**
     * Setting level to or away from "2" flips what isVip returns.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getTheTerm() {
        return theTerm;
    }

    public void setTheTerm(String theTerm) {
        this.theTerm = theTerm;
    }

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    /**
     * Does not update showCurrencyNumber; the two values are kept apart.
     */
    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(long wealthValue) {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean getIsWx() {
        return isWx;
    }

    public void setIsWx(boolean isWx) {
        this.isWx = isWx;
    }

    public boolean getIsQq() {
        return isQq;
    }

    public void setIsQq(boolean isQq) {
        this.isQq = isQq;
    }

    public boolean getIsUnion() {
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

    public boolean getIsAnchor() {
        return isAnchor;
    }

    /**
     * Also changes what isIsAnchor returns.
     */
    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public boolean getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(boolean isPopup) {
        this.isPopup = isPopup;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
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

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public boolean getAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public float getIngotNumber() {
        return ingotNumber;
    }

    /**
     * Stores the float as given; no rounding is applied here.
     */
    public void setIngotNumber(float ingotNumber) {
        this.ingotNumber = ingotNumber;
    }

    public String getTheTermDesc() {
        return theTermDesc;
    }

    public void setTheTermDesc(String theTermDesc) {
        this.theTermDesc = theTermDesc;
    }

    public int getVisitorsNumber() {
        return visitorsNumber;
    }

    public void setVisitorsNumber(int visitorsNumber) {
        this.visitorsNumber = visitorsNumber;
    }

    public int getFanNumber() {
        return fanNumber;
    }

    public void setFanNumber(int fanNumber) {
        this.fanNumber = fanNumber;
    }

    public int getAttentionNumber() {
        return attentionNumber;
    }

    public void setAttentionNumber(int attentionNumber) {
        this.attentionNumber = attentionNumber;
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

    public String getVoiceTag() {
        return voiceTag;
    }

    public void setVoiceTag(String voiceTag) {
        this.voiceTag = voiceTag;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getSuperiorId() {
        return superiorId;
    }

    public void setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCanCheckCombo() {
        return canCheckCombo;
    }

    /**
     * Pass "1" to make canCheckCombo() return true.
     */
    public void setCanCheckCombo(String canCheckCombo) {
        this.canCheckCombo = canCheckCombo;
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

    public long getSecretaryId() {
        return secretaryId;
    }

    public void setSecretaryId(long secretaryId) {
        this.secretaryId = secretaryId;
    }

    public String getAuditAvatar() {
        return auditAvatar;
    }

    public void setAuditAvatar(String auditAvatar) {
        this.auditAvatar = auditAvatar;
    }

    public String getAuditNickName() {
        return auditNickName;
    }

    public void setAuditNickName(String auditNickName) {
        this.auditNickName = auditNickName;
    }

    public String getAuditSignature() {
        return auditSignature;
    }

    public void setAuditSignature(String auditSignature) {
        this.auditSignature = auditSignature;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getShowCurrencyNumber() {
        return showCurrencyNumber;
    }

    /**
     * Does not update currencyNumber; neither setter changes the other.
     */
    public void setShowCurrencyNumber(String showCurrencyNumber) {
        this.showCurrencyNumber = showCurrencyNumber;
    }

    public List<BannerItemBean> getHomeBanner() {
        return homeBanner;
    }

    public void setHomeBanner(List<BannerItemBean> homeBanner) {
        this.homeBanner = homeBanner;
    }

    public List<BannerItemBean> getMineBanner() {
        return mineBanner;
    }

    public void setMineBanner(List<BannerItemBean> mineBanner) {
        this.mineBanner = mineBanner;
    }

    public String[] getIntimateNotice() {
        return intimateNotice;
    }

    /**
     * Keeps the caller's array itself, so later writes into that array show in this bean.
     */
    public void setIntimateNotice(String[] intimateNotice) {
        this.intimateNotice = intimateNotice;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * Does not change isVip, which reads level.
     */
    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getRegisterReward() {
        return registerReward;
    }

    /**
     * Pass "1" to make canReceivedReward return true.
     */
    public void setRegisterReward(String registerReward) {
        this.registerReward = registerReward;
    }

    public String getMessageAlert() {
        return messageAlert;
    }

    public void setMessageAlert(String messageAlert) {
        this.messageAlert = messageAlert;
    }

    public String getWechatPriceNumber() {
        return wechatPriceNumber;
    }

    public void setWechatPriceNumber(String wechatPriceNumber) {
        this.wechatPriceNumber = wechatPriceNumber;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getHelloStatus() {
        return helloStatus;
    }

    public void setHelloStatus(String helloStatus) {
        this.helloStatus = helloStatus;
    }

    public String getVipPriorityReply() {
        return vipPriorityReply;
    }

    /**
     * Same effect as setVipReplyPriority, since both write vipPriorityReply.
     */
    public void setVipPriorityReply(String vipPriorityReply) {
        this.vipPriorityReply = vipPriorityReply;
    }

    public String getVipPriorityCount() {
        return vipPriorityCount;
    }

    public void setVipPriorityCount(String vipPriorityCount) {
        this.vipPriorityCount = vipPriorityCount;
    }

    public String getComplainNotice() {
        return complainNotice;
    }

    public void setComplainNotice(String complainNotice) {
        this.complainNotice = complainNotice;
    }

    public String getFirstChargeLb() {
        return firstChargeLb;
    }

    public void setFirstChargeLb(String firstChargeLb) {
        this.firstChargeLb = firstChargeLb;
    }
}
