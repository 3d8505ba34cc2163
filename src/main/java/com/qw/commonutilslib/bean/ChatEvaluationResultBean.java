/*
 * Stores a list of online user entries plus a message string. The outer class and its nested entry
 * type only hold what their setters receive, with no checks, defaults or derived values.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class ChatEvaluationResultBean extends BaseModel {
    /**
     * Nothing initialises this list, so it stays null until setOnlineAnchor is called. Callers
     * that iterate it need a null check first.
     */
    private List<OnlineAnchorBean> onlineAnchor;
    /**
     * Message text kept beside the list. The getter returns it exactly as stored, with no fallback
     * when it is null or empty.
     */
    private String nobodyMsg;

    public List<OnlineAnchorBean> getOnlineAnchor() {
        return onlineAnchor;
    }

    public void setOnlineAnchor(List<OnlineAnchorBean> onlineAnchor) {
        this.onlineAnchor = onlineAnchor;
    }

    public String getNobodyMsg() {
        return nobodyMsg;
    }

    public void setNobodyMsg(String nobodyMsg) {
        this.nobodyMsg = nobodyMsg;
    }

    /**
     * Static nested type, so an entry can be created without any ChatEvaluationResultBean
     * instance. Each entry is a flat record of one user's fields.
     */
    public static class OnlineAnchorBean {
        private int userId;
        private String userOnlineStatus;
        private String nickName;
        private String avatar;
        private int userExpansionId;
        private int wealthValue;
        private String signature;
        private String imAccount;
        /**
         * Typed as Object, so a value of any type can be stored here. Callers must check its
         * runtime type before casting it.
         */
        private Object wealthValueGrade;
        private String userOnlineStatusDesc;
        /**
         * String form of an id, held in its own field. Nothing keeps it in step with the int
         * userId above, so setting one leaves the other unchanged.
         */
        private String userIdStr;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserOnlineStatus() {
            return userOnlineStatus;
        }

        public void setUserOnlineStatus(String userOnlineStatus) {
            this.userOnlineStatus = userOnlineStatus;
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

        public int getUserExpansionId() {
            return userExpansionId;
        }

        public void setUserExpansionId(int userExpansionId) {
            this.userExpansionId = userExpansionId;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getImAccount() {
            return imAccount;
        }

        public void setImAccount(String imAccount) {
            this.imAccount = imAccount;
        }

        public Object getWealthValueGrade() {
            return wealthValueGrade;
        }

        public void setWealthValueGrade(Object wealthValueGrade) {
            this.wealthValueGrade = wealthValueGrade;
        }

        public String getUserOnlineStatusDesc() {
            return userOnlineStatusDesc;
        }

        public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
            this.userOnlineStatusDesc = userOnlineStatusDesc;
        }

        public String getUserIdStr() {
            return userIdStr;
        }

        public void setUserIdStr(String userIdStr) {
            this.userIdStr = userIdStr;
        }
    }
}
