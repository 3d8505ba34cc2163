/*
 * Collects the parameters of a login request through setters, then bindRelationship fills the
 * inviter, group and sharer fields from values kept by UserSessionManager. Call setOpenId before
 * bindRelationship, because whether openId is empty decides which of two stored sets of inviter
 * and sharer values is copied. groupId comes from a single stored value on both paths. Only openId
 * can be read back from this class.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import com.qw.commonutilslib.UserSessionManager;

/**
 * 登录请求参数
 */
public class LoginRequestBean extends BaseModel implements BaseRequestBean {
    private String username;
    private String code;
    private String uuid;
    private String type;//0：微信 2：手机号 4：一键登录
    private String openId;
    private String nickname;
    private String avatar;
    private String umengToken;
    private String channel;
    private String superiorId;//邀请人
    private String groupId;
    private String shareUserId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Fills the inviter, group and sharer kept from the install parameters.
     */
    public void bindRelationship() {
        // Reads the session at call time, so later changes in the session do not reach an already
        // bound request.
        UserSessionManager session = UserSessionManager.getInstance();
        // A non-empty openId selects the Wx values; null or "" selects the plain ones.
        boolean wx = !TextUtils.isEmpty(openId);
        // For example, openId "abc" takes getInstallSuperiorIdWx, while a null openId takes
        // getInstallSuperiorId.
        superiorId = wx ? session.getInstallSuperiorIdWx() : session.getInstallSuperiorId();
        groupId = session.getInstallGroupId();
        // The sharer follows the same openId choice as the inviter, so both always come from the
        // same set.
        shareUserId = wx ? session.getInstallShareUserIdWx() : session.getInstallShareUserId();
    }
}
