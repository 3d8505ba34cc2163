/*
 * Carries app version details returned by the server, such as version name, apk and market
 * download addresses, share address, description and start picture. All fields are stored and
 * returned unchanged through plain getters and setters; no comparison or parsing happens here.
 * Apart from the int id, every field is a String, so any flag test or version check is left to the
 * caller.
 */
package com.qw.commonutilslib.bean;

/**
 * app版本信息数据返回bean
 */

public class AppVersionResultBean extends BaseModel {
    private int id;
    private String appVersion;
    private String appName;
    //apk的下载地址
    private String appUrl;
    //应用市场的下载地址
    private String downloadUrl;
    private String share_url;
    private String appDescription;
    /**
     * Kept as raw text; unlike the "1" flags in AnchorDetailInfoResultBean, no boolean helper
     * exists for it.
     */
    private String isReplace;
    /**
     * Stored as text, so ordering two versions needs parsing outside this class.
     */
    private String minVersion;
    private String copyright;
    private String startPic;
    private String appInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getStartPic() {
        return startPic;
    }

    public void setStartPic(String startPic) {
        this.startPic = startPic;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }
}
