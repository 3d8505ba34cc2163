/*
 * Holds the profile fields a user submits for editing. They are filled through setters and all are
 * strings except voiceLength; age is the only field that can also be read back.
 */
package com.qw.commonutilslib.bean;

/**
 * 修改个人资料请求参数
 */
public class UserInfoRequestBean extends BaseModel {
    private String avatar;
    private String nickName;
    private String sex;
    /**
     * Kept as a string, not a number; getAge is the one getter of the class.
     */
    private String age;
    private String province;
    private String city;
    private String height;
    private String emotion;
    private String career;
    private String tag;
    private String wechat;
    private String signature;
    private String voiceTag;
    /**
     * An int, so an unset length is 0 rather than null like the string fields.
     */
    private int voiceLength;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setVoiceTag(String voiceTag) {
        this.voiceTag = voiceTag;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }
}
