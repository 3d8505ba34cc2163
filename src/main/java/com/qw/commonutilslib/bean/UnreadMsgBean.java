/*
 * Pairs text with a count for two kinds of notice, system messages and on-line reminders. Both
 * counts are longs that start at 0, and both texts start null.
 */
package com.qw.commonutilslib.bean;

public class UnreadMsgBean extends BaseModel{

    /**
     * systemInfo : asdsda
     * systemCount : 0
     * onLineCount : 0
     * onLineInfo : agfdgsdf
     */

    private String systemInfo;//系统消息
    /**
     * Count that goes with systemInfo. A long, so it is 0 rather than null when never set.
     */
    private long systemCount;
    /**
     * Count that goes with onLineInfo. Like systemCount, it defaults to 0.
     */
    private long onLineCount;
    private String onLineInfo;//上线提醒

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public long getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(long systemCount) {
        this.systemCount = systemCount;
    }

    public long getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(long onLineCount) {
        this.onLineCount = onLineCount;
    }

    public String getOnLineInfo() {
        return onLineInfo;
    }

    public void setOnLineInfo(String onLineInfo) {
        this.onLineInfo = onLineInfo;
    }
}
