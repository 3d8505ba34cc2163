/*
 * Banner entry with an id, type, image address, delete flag and link, each with a getter and a
 * setter. The no-argument constructor leaves every field null; the full one sets all five. The
 * class is Serializable, so an entry can be passed as a whole.
 */
package com.qw.commonutilslib.bean;

import java.io.Serializable;

/**
 * 轮播图；greenDAO 实体（表 BANNER_ITEM_BEAN，见 BannerItemBeanDao），也作为 UserDetailInfoBean 的 JSON 列表保存。
 */
public class BannerItemBean extends BaseModel implements Serializable {
    /**
     * A boxed Long, so an entry without an id holds null rather than 0.
     */
    private Long id;
    private String bannerType;
    private String bannerUrl;
    private String delFlag;
    private String bannerHref;

    public BannerItemBean() {
    }

    /**
     * Arguments follow the field order: id, bannerType, bannerUrl, delFlag, bannerHref; swapping
     * the string arguments compiles but stores them in the wrong fields.
     */
    public BannerItemBean(Long id, String bannerType, String bannerUrl, String delFlag, String bannerHref) {
        this.id = id;
        this.bannerType = bannerType;
        this.bannerUrl = bannerUrl;
        this.delFlag = delFlag;
        this.bannerHref = bannerHref;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getBannerHref() {
        return bannerHref;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }
}
