/*
 * Represents a component error that is always marked user-specific on construction. It supplies a
 * role code, the login user name as the message argument and the "fa-ban" icon class.
 */
package com.zoho.creator.live.exception.component;

import com.zoho.creator.live.exception.general.ComponentException;

public class ComponentBlockageException extends ComponentException {

	public ComponentBlockageException(String appLinkName,String componentLinkName,String sharedByUserName) {
		super(appLinkName, componentLinkName, sharedByUserName);
		super.setUserSpecific(true);
	}
	
	/**
	 * Returns 2 when the variables exist and report a super admin, and 4 otherwise, including when
	 * getVariables() is null.
	 */
	public Integer getUserRole() {
		if(getVariables() != null &&  getVariables().isSuperAdmin()) {
			return Integer.parseInt("2");
		}
		return Integer.parseInt("4");
	}

	public ComponentBlockageException(String appLinkName, String componentLinkName, String sharedByUserName,String loginUserName) {
		super(appLinkName, componentLinkName, sharedByUserName, loginUserName);
		super.setUserSpecific(true);
	}

	public String[] getErrorDescriptionArgs() {
		return new String[]{loginUserName};
	}
	
	public String getImageClass() {
		return "fa-ban";
	}
}
