/*
 * Carries a remark text and the anchor user id it belongs to, both as public fields that also have
 * plain getters and setters.
 */
package com.qw.commonutilslib.bean;

public class AddAnchorRemarkRequestBean extends BaseModel {

	public String anchorRemark;
	public long anchorUserId;

	public String getAnchorRemark() {
		return anchorRemark;
	}

	public void setAnchorRemark(String anchorRemark) {
		this.anchorRemark = anchorRemark;
	}

	public long getAnchorUserId() {
		return anchorUserId;
	}

	public void setAnchorUserId(long anchorUserId) {
		this.anchorUserId = anchorUserId;
	}
}
