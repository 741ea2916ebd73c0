/*
 * Signals that an app does not exist. Unlike its parent, the error description carries only the
 * app link name, so no login user is taken.
 */
package com.zoho.creator.live.exception.app;

import com.zoho.creator.live.exception.general.AppException;

public class AppNotFoundException extends AppException {
	private static final long serialVersionUID = 3520048468276826004L;

	public AppNotFoundException( String appLinkName, String sharedByUserName) {
		super( appLinkName, sharedByUserName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {appLinkName};
	}
}
