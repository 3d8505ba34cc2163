/*
 * Carries a single anchor user id as a public field with a plain getter and setter.
 */
package com.qw.commonutilslib.bean;

public class AddWechatVisibleRequestBean extends BaseModel {

	public long anchorUserId;

	public long getAnchorUserId() {
		return anchorUserId;
	}

	public void setAnchorUserId(long anchorUserId) {
		this.anchorUserId = anchorUserId;
	}
}
