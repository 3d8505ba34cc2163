/*
 * Holds an anchor authentication result: a nested record of the authentication application, plus
 * completion markers for the user info, phone, video and real-name checks and an album count. User
 * info and phone are booleans, while video and real-name are strings. UserAnchorAuthVoBean is a
 * static nested holder whose only logic is its review check.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class AnchorAuthenticationResultBean extends BaseModel{
	private UserAnchorAuthVoBean userAnchorAuthVo;
	/**
	 * 主播认证是否完善用户信息
	 */
	private boolean isUserInfo;
	/**
	 * 是否完成视频认证
	 */
	private String isUserVideoAuth;
	/**
	 * 主播认证是否完善手机信息
	 */
	private boolean isPhone;
	/**
	 * A plain count with no range check; it defaults to 0 when never set.
	 */
	private int userAlbumAuthCount;
	/**
	 * Despite the is-prefixed getter isIsRealname, this field and its getter are String, not
	 * boolean.
	 */
	private String isRealname;

	public UserAnchorAuthVoBean getUserAnchorAuthVo() {
		return userAnchorAuthVo;
	}

	public void setUserAnchorAuthVo(UserAnchorAuthVoBean userAnchorAuthVo) {
		this.userAnchorAuthVo = userAnchorAuthVo;
	}

	public boolean isIsUserInfo() {
		return isUserInfo;
	}

	public void setIsUserInfo(boolean isUserInfo) {
		this.isUserInfo = isUserInfo;
	}

	public String getIsUserVideoAuth() {
		return isUserVideoAuth;
	}

	public void setIsUserVideoAuth(String isUserVideoAuth) {
		this.isUserVideoAuth = isUserVideoAuth;
	}

	public boolean isIsPhone() {
		return isPhone;
	}

	public void setIsPhone(boolean isPhone) {
		this.isPhone = isPhone;
	}

	public int getUserAlbumAuthCount() {
		return userAlbumAuthCount;
	}

	public void setUserAlbumAuthCount(int userAlbumAuthCount) {
		this.userAlbumAuthCount = userAlbumAuthCount;
	}

	public String isIsRealname() {
		return isRealname;
	}

	public void setIsRealname(String realname) {
		isRealname = realname;
	}

	public static class UserAnchorAuthVoBean {

		private int id;
		private int userId;
		private String status;
		private int unionId;
		private String remark;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getUnionId() {
			return unionId;
		}

		public void setUnionId(int unionId) {
			this.unionId = unionId;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * 是否处于主播审核中（status 为 "1"）
		 */
		public boolean isAnchorAudit(){
			// TextUtils.equals returns false for a null status, so an unset status counts as not
			// under review.
			return TextUtils.equals("1", status);
		}
	}
}
