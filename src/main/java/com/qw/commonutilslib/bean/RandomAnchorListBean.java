/*
 * Describes one anchor entry: ids, nickname, avatar, wealth value, IM account, a selection flag
 * and an optional remark. getDisplayName chooses between the remark and the nickname. The
 * selection flag starts true, so a new entry counts as selected until setSelected(false) is
 * called.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class RandomAnchorListBean extends BaseModel{

    /**
     * userId : 1698923721870948400
     * nickName : 404
     * userExpansionId : 22002165
     * wealthValue : 0
     * imAccount : 22002165
     */

    private long userId;
    private String nickName;
    private String avatar;
    private long userExpansionId;
    private long wealthValue;
    private long imAccount;

    //用于下一步选择 是否选中了
    private boolean isSelected=true;

    //聊天显示的备注（优先使用备注，无备注使用昵称）
    private String anchorRemark;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserExpansionId() {
        return userExpansionId;
    }

    public void setUserExpansionId(long userExpansionId) {
        this.userExpansionId = userExpansionId;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public long getImAccount() {
        return imAccount;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    /**
     * The remark wins whenever it has any content. A null or "" remark returns nickName, and a
     * remark of "Bob" returns "Bob". If both are unset, the result is nickName as it stands,
     * possibly null.
     */
    public String getDisplayName(){
        if(TextUtils.isEmpty(anchorRemark)){
            return nickName;
        } else {
            return anchorRemark;
        }
    }
}
