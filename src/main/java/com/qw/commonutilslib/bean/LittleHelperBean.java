/*
 * Holds one system or helper message with its type, date, content, remark, an operating user id
 * and a greeted flag. isAlreadyCall and showBottomView turn the string codes into booleans for
 * display, and setAlreadyCall lets callers update the flag locally.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

/**
 * 系统消息/消息助手
 */
public class LittleHelperBean extends BaseModel {
    private String newsType;
    private String newsDate;
    private String newsContent;
    private String remark;
    private long operateUserId;
    private String alreadyCall;//1：已打过招呼

    public String getNewsType() {
        return newsType;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getRemark() {
        return remark;
    }

    public long getOperateUserId() {
        return operateUserId;
    }

    /**
     * Takes the raw code, so passing "1" makes isAlreadyCall true and anything else makes it
     * false.
     */
    public void setAlreadyCall(String alreadyCall) {
        this.alreadyCall = alreadyCall;
    }

    /**
     * TextUtils.equals tolerates null, so an unset flag gives false instead of throwing.
     */
    public boolean isAlreadyCall() {
        return TextUtils.equals("1", alreadyCall);
    }

    /**
     * Types 4, 5, 7, 8 and 10 carry an action tip under the message.
     */
    public boolean showBottomView() {
        // Each check is an exact string match, so "04" or " 4" does not qualify, and a null
        // newsType gives false.
        return TextUtils.equals("4", newsType) || TextUtils.equals("5", newsType) || TextUtils.equals("7", newsType)
                || TextUtils.equals("8", newsType) || TextUtils.equals("10", newsType);
    }
}
