/*
 * Holds one account-conflict flag, which starts as true until a setter changes it.
 */
package com.qw.commonutilslib.bean;

public class AccountSqueezeOutBean extends BaseModel {

	private boolean isAccountConflict=true;

	public boolean isAccountConflict() {
		return isAccountConflict;
	}

	public void setAccountConflict(boolean accountConflict) {
		isAccountConflict = accountConflict;
	}
}
