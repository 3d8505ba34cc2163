/*
 * Profile item of the anchor detail list, holding age, height, emotion and career. getItemType
 * answers ITEM_TYPE_DATA, the type constant that tells this item apart from the other
 * IAnchorDetailItemBaseBean items.
 */
package com.qw.commonutilslib.bean;

/**
 * 主播详情：资料
 */
public class AnchorDataBean extends BaseModel implements IAnchorDetailItemBaseBean {
    /**
     * Age and height are kept as text, so no number check or unit is applied here.
     */
    private String age;
    private String height;
    private String emotion;
    private String career;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    @Override
    public int getItemType() {
        return ITEM_TYPE_DATA;
    }
}
