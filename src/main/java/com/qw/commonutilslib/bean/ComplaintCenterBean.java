/*
 * Event carrying one boolean status for picking images in the complaint centre; false until set.
 */
package com.qw.commonutilslib.bean;

/**
 * 投诉中心选图事件
 */
public class ComplaintCenterBean extends BaseModel {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
