/*
 * Holds app-info response strings and picks the server base address from them. getHostIP returns
 * url_true when status is exactly "0". Otherwise it falls back to the fixed address from
 * getReleaseIp. The other fields are stored and returned unchanged.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

/**
 * 软件信息bean
 */

public class AppInfoBean extends BaseModel {
    private String status;
    private String otherVersionStatus;
    private String url_true;
    private String url_down;
    private String channel;
    private String appVersion;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOtherVersionStatus() {
        return otherVersionStatus;
    }

    public void setOtherVersionStatus(String otherVersionStatus) {
        this.otherVersionStatus = otherVersionStatus;
    }

    public String getUrl_true() {
        return url_true;
    }

    public void setUrl_true(String url_true) {
        this.url_true = url_true;
    }

    public String getUrl_down() {
        return url_down;
    }

    public void setUrl_down(String url_down) {
        this.url_down = url_down;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * TextUtils.equals treats a null status as unequal to "0", so a missing status also selects
     * the fixed address. Any other value, such as "1", does the same.
     */
    public String getHostIP() {
        if (TextUtils.equals("0", status)) {
            return url_true;
        } else {
            return getReleaseIp();
        }
    }

    /**
     * Returns a constant; no field of this bean affects it.
     */
    public String getReleaseIp() {
        return "http://app-server.example:8011/";
    }
}
