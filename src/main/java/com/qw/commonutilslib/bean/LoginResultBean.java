/*
 * Carries a login result: token, sex, user details, new-user and secretary flags, a complaint
 * notice, VIP reply settings and notice strings. Three accessors change shared session state as a
 * side effect. getVipPriorityCount writes UserSessionManager.lastCallTime. setIntimateNotice and
 * setShowCurrencyNumber forward their values to the UserSessionManager instance. Setting or even
 * reading these members therefore changes session data outside this bean.
 */
package com.qw.commonutilslib.bean;

import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.StringUtils;

/**
 * 登录接口实体类
 */

public class LoginResultBean extends BaseModel {

    private boolean hasSuperiorId;
    private boolean isNew;//用户第一次登陆true（用户注册后）
    private String token;
    private String sex;//1-男  0女
    private UserDetailInfoBean userVo;

    private boolean isSecretary = false;// 是否存在秘书
    private long secretaryId;// 秘书ID

    //投诉Notice
    private String complainNotice;

    //VIP优先回复功能
    private String vipPriorityReply = "1";
    //VIP优先展示数量
    private String vipPriorityCount = "0";

    public boolean isHasSuperiorId() {
        return hasSuperiorId;
    }

    public void setHasSuperiorId(boolean hasSuperiorId) {
        this.hasSuperiorId = hasSuperiorId;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public UserDetailInfoBean getUserVo() {
        return userVo;
    }

    public void setUserVo(UserDetailInfoBean userVo) {
        this.userVo = userVo;
    }

    public boolean isSecretary() {
        return isSecretary;
    }

    public void setSecretary(boolean secretary) {
        isSecretary = secretary;
    }

    public long getSecretaryId() {
        return secretaryId;
    }

    public void setSecretaryId(long secretaryId) {
        this.secretaryId = secretaryId;
    }

    public String getComplainNotice() {
        return complainNotice;
    }

    public void setComplainNotice(String complainNotice) {
        this.complainNotice = complainNotice;
    }

    public String getVipPriorityReply() {
        return vipPriorityReply;
    }

    public void setVipPriorityReply(String vipPriorityReply) {
        this.vipPriorityReply = vipPriorityReply;
    }

    public String getVipPriorityCount() {
        // Reading this value has a side effect. When NumberUtils.isDigits accepts the string, it
        // is parsed and stored in the static UserSessionManager.lastCallTime. For example, "30"
        // stores 30 on every call. Otherwise lastCallTime is left unchanged.
        if (NumberUtils.isDigits(vipPriorityCount)) {
            UserSessionManager.lastCallTime = Integer.parseInt(vipPriorityCount);
        }
        return vipPriorityCount;
    }

    public void setVipPriorityCount(String vipPriorityCount) {
        this.vipPriorityCount = vipPriorityCount;
    }

    /**
     * VIP会话优先
     */
    public boolean isVipReplyPriority() {
        // Only the exact content "1" gives true. A null or any other string gives false.
        return StringUtils.contentEquals("1", vipPriorityReply);
    }

    //会话超频提示 语
    private String[] intimateNotice;

    public String[] getIntimateNotice() {
        return intimateNotice;
    }

    public void setIntimateNotice(String[] intimateNotice) {
        this.intimateNotice = intimateNotice;
        // Each call also hands the array to the session manager, so setting this field updates
        // session state too.
        UserSessionManager.getInstance().setIntimateNotices(intimateNotice);
    }

    private String showCurrencyNumber;

    public String getShowCurrencyNumber() {
        return showCurrencyNumber;
    }

    public void setShowCurrencyNumber(String showCurrencyNumber) {
        // The session manager receives the value before the field is assigned, so both end up
        // holding the same string.
        UserSessionManager.getInstance().setShowCurrencyNumber(showCurrencyNumber);
        this.showCurrencyNumber = showCurrencyNumber;
    }
}
