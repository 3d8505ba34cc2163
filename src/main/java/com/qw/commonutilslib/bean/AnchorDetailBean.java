/*
 * Holds the profile of one anchor (identity, online status, wealth, distance, media URLs, voice
 * clip and star level) and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move the same fields in the same order, and that order is all that
 * keeps them in step. imAccount, fDistance and the three voice fields are not written, so they
 * come back as defaults after unparcelling. CREATOR rebuilds instances through the protected
 * constructor, and showVideo() is the only derived value.
 */
package com.qw.commonutilslib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.qw.commonutilslib.utils.StringUtils;

/**
 * 类描述：主播详情
 */
public class AnchorDetailBean extends BaseModel implements Parcelable, BaseBean {
    /**
     * Parcelled as a long; it is the first value written and read.
     */
    private long userId;//主播用户id
    private String userOnlineStatus;//用户在线状态
    private String nickName;//昵称
    private String avatar;//主播头像
    private long userExpansionId;//用户拓展id
    private long wealthValue;//用户财富值
    private long wealthValueGrade;//财富值等级(id)
    private String signature;// 个性签名
    private String userOnlineStatusDesc;// 在线状态描述
    /**
     * Not written to or read from the Parcel, so it is null after an instance crosses a Parcel.
     */
    private String imAccount;
    /**
     * Parcelled with writeInt and readInt, unlike most neighbouring fields, which are strings.
     */
    private int status;
    private String age;
    private String sex;
    private String distance;
    private String distanceKM;
    /**
     * A float form kept beside the string distance fields; it is not parcelled, so it reads 0
     * after unparcelling.
     */
    private float fDistance;
    /**
     * videoUrl/imgUrl and video_url/img_url are independent fields, each with its own accessors
     * and Parcel slot; setting one never updates the other.
     */
    private String videoUrl;
    private String imgUrl;
    private String video_url;
    private String img_url;
    private String videoUnitPriceNumber;
    private String tag;
    private String tagDesc;
    /**
     * Width and height are held as strings, so numeric use needs parsing first.
     */
    private String width;
    private String height;
    /**
     * Raw flag string; showVideo() turns it into a boolean.
     */
    private String showVideo;
    private int starLevel;

    /**
     * Reads must mirror writeToParcel one for one, because a Parcel stores values without names:
     * swapping two readString calls silently exchanges fields, and reading a long where a string
     * was written shifts every later field.
     */
    protected AnchorDetailBean(Parcel in) {
        userId = in.readLong();
        userOnlineStatus = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        // userExpansionId, wealthValue and wealthValueGrade are read as three longs in a row,
        // matching the three writeLong calls.
        userExpansionId = in.readLong();
        wealthValue = in.readLong();
        wealthValueGrade = in.readLong();
        signature = in.readString();
        userOnlineStatusDesc = in.readString();
        // status is an int read in the middle of the strings; its slot must match writeInt(status)
        // in writeToParcel.
        status = in.readInt();
        age = in.readString();
        sex = in.readString();
        distance = in.readString();
        distanceKM = in.readString();
        videoUrl = in.readString();
        imgUrl = in.readString();
        video_url = in.readString();
        img_url = in.readString();
        videoUnitPriceNumber = in.readString();
        tag = in.readString();
        tagDesc = in.readString();
        width = in.readString();
        height = in.readString();
        showVideo = in.readString();
        // starLevel is the last value in the Parcel; a new field must be appended at the same spot
        // here and in writeToParcel.
        starLevel = in.readInt();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserExpansionId() {
        return userExpansionId;
    }

    public void setUserExpansionId(long userExpansionId) {
        this.userExpansionId = userExpansionId;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public long getWealthValueGrade() {
        return wealthValueGrade;
    }

    public void setWealthValueGrade(long wealthValueGrade) {
        this.wealthValueGrade = wealthValueGrade;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserOnlineStatusDesc() {
        return userOnlineStatusDesc;
    }

    public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
        this.userOnlineStatusDesc = userOnlineStatusDesc;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceKM() {
        return distanceKM;
    }

    public void setDistanceKM(String distanceKM) {
        this.distanceKM = distanceKM;
    }

    public float getfDistance() {
        return fDistance;
    }

    public void setfDistance(float fDistance) {
        this.fDistance = fDistance;
    }

    /**
     * The voice fields are declared here but left out of the Parcel, so they reset to null and 0
     * after unparcelling.
     */
    private String voiceUrl;//声音
    private String voiceTag;//声音标签
    private int voiceLength;//声音时长，单位s秒

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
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


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getShowVideo() {
        return showVideo;
    }

    public void setShowVideo(String showVideo) {
        this.showVideo = showVideo;
    }

    /**
     * True when the raw showVideo string equals "1" as judged by StringUtils.contentEquals.
     */
    public boolean showVideo() {
        return StringUtils.contentEquals("1", showVideo);
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Android's Parcelable machinery uses this public static field to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<AnchorDetailBean> CREATOR = new Creator<AnchorDetailBean>() {
        @Override
        public AnchorDetailBean createFromParcel(Parcel in) {
            return new AnchorDetailBean(in);
        }

        @Override
        public AnchorDetailBean[] newArray(int size) {
            return new AnchorDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is unused; each write below must line up with the read at the same
        // position in the Parcel constructor.
        dest.writeLong(userId);
        dest.writeString(userOnlineStatus);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeLong(userExpansionId);
        dest.writeLong(wealthValue);
        dest.writeLong(wealthValueGrade);
        dest.writeString(signature);
        dest.writeString(userOnlineStatusDesc);
        dest.writeInt(status);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(distance);
        dest.writeString(distanceKM);
        dest.writeString(videoUrl);
        dest.writeString(imgUrl);
        dest.writeString(video_url);
        dest.writeString(img_url);
        dest.writeString(videoUnitPriceNumber);
        dest.writeString(tag);
        dest.writeString(tagDesc);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(showVideo);
        // Must stay the final write so it lines up with readInt(starLevel) at the end of the
        // constructor.
        dest.writeInt(starLevel);
    }
}
