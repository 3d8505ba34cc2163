/*
 * Carries one online status string, exposed both as a public field and through plain accessors.
 */
package com.qw.commonutilslib.bean;

public class AnchorOnlineStatusBean extends BaseModel {
    public String userOnlineStatus;

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

}
