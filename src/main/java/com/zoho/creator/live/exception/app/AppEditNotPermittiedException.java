/*
 * Signals that editing an app is not allowed, passing the app link name and sharing user, and
 * optionally the login user, straight to AppException.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.exception.general.AppException;

public class AppEditNotPermittiedException extends AppException{
	public AppEditNotPermittiedException(String appLinkName, String sharedByUsername) {
		super(appLinkName, sharedByUsername);
	}
	
	public AppEditNotPermittiedException ( String appLinkName, String sharedByUsername, String loginUsername) {
		super(appLinkName, sharedByUsername, loginUsername);
	}
}
