/*
 * Blocks a user from an application that its developer has blocked, showing maintainers the expiry
 * date, a backup page link and the developer's email, and showing other users only the app name.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.AppException;
import com.zoho.creator.live.util.LiveUtil;

public class DeveloperBlockedAppException extends AppException {
	
	/**
	 * Read once during construction from getVariables(); both getUserRole and
	 * getErrorDescriptionArgs branch on this value.
	 */
	private boolean isAdmin = this.getVariables().isAppMaintainer();
	private String expiredDate = "";
	private String developerEmail = "";

	/**
	 * Leaves expiredDate and developerEmail empty, so an admin message built from this constructor
	 * gets empty strings for those arguments.
	 */
	public DeveloperBlockedAppException(String appLinkName, String sharedByUsername, String loginUsername) {
		super(appLinkName, sharedByUsername, loginUsername);
		super.setUserSpecific(true);
	}
	
	public DeveloperBlockedAppException(String appLinkName, String sharedByUsername, String loginUsername, String date, String email) {
		super(appLinkName, sharedByUsername, loginUsername);
		super.setUserSpecific(true);
		expiredDate = date;
		developerEmail = email;
	}
	
	@Override
	public Integer getUserRole() {
		try {
			if(isAdmin) {
				return Integer.parseInt("2");
			}
			return Integer.parseInt("4");
		}
		catch (Exception e) {
			return 0;
		}
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		if (isAdmin) {
			// Argument order is app link name, expiry date, backup URL under the scope's admin
			// dashboard, then developer email; the message templates depend on this order.
			return new String[] {appLinkName, expiredDate, LiveUtil.getServerPrefix(getCurrentRequest()) + "/userhome/" + this.getVariables().getScope().getScopeName() + "/admindashboard#/operations/backup", developerEmail};	// NO I18N
		}
		else {
			return new String[] {appLinkName};
		}
	}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_NOESCAPE;
	}
	
}
