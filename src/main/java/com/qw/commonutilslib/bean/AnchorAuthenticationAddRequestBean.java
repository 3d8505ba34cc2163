/*
 * Carries one union number string, kept private behind a plain getter and setter.
 */
package com.qw.commonutilslib.bean;

public class AnchorAuthenticationAddRequestBean extends BaseModel{

	private String unionNumber;

	public String getUnionNumber() {
		return unionNumber;
	}

	public void setUnionNumber(String unionNumber) {
		this.unionNumber = unionNumber;
	}
}
