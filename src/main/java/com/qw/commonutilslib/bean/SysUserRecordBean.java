/*
 * Holds two settings as strings, a register award count and a daily message alert switch.
 */
package com.qw.commonutilslib.bean;

public class SysUserRecordBean extends BaseModel {

    /**
     * registerAward : 60
     * messageAlert : 0
     */

    private String registerAward;//注册奖励条数
    /**
     * Kept as a string. Callers compare it as text, since nothing here parses it to a number.
     */
    private String messageAlert;//每日进线弹窗开关 0关闭，1打开

    public String getRegisterAward() {
        return registerAward;
    }

    public void setRegisterAward(String registerAward) {
        this.registerAward = registerAward;
    }

    public String getMessageAlert() {
        return messageAlert;
    }

    public void setMessageAlert(String messageAlert) {
        this.messageAlert = messageAlert;
    }
}
