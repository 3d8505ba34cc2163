/*
 * Holds one public int, isPopup, that starts at 0. isPopup() returns that int, not a boolean.
 */
package com.qw.commonutilslib.bean;

public class ModifyTodayStarRequestBean extends BaseModel {

    /**
     * isPopup : 0
     */

    public int isPopup;

    public int isPopup() {
        return isPopup;
    }

    public void setPopup(int popup) {
        isPopup = popup;
    }
}
