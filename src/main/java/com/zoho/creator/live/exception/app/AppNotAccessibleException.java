/*
 * Signals that an app cannot be accessed, reusing both AppException constructors and marking the
 * error with the "fa-ban" image class.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.exception.general.AppException;

public class AppNotAccessibleException extends AppException{
	public AppNotAccessibleException(String appLinkName, String sharedByUsername) {
		super(appLinkName, sharedByUsername);
	}
	
	public AppNotAccessibleException ( String appLinkName, String sharedByUsername, String loginUsername) {
		super(appLinkName, sharedByUsername, loginUsername);
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// The login user comes first, then the app link name. With the two-argument constructor
		// the login user is null.
		return new String[] {loginUserName, appLinkName};
	}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
}
