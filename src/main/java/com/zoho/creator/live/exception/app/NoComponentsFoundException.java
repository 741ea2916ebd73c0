/*
 * Signals that an app shows no components to the login user. Its description args, the login user
 * then the app link name, match AppException's default.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.exception.general.AppException;

public class NoComponentsFoundException extends AppException {
	public NoComponentsFoundException( String appLinkName, String sharedByUsername, String loginUsername) {
		super(appLinkName, sharedByUsername, loginUsername);
	}
	
	@Override
	public String[] getErrorDescriptionArgs(){
		return new String[] {loginUserName, appLinkName};
	}
}
