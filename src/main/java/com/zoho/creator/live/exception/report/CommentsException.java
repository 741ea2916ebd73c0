/*
 * Report error shown with the "fa-ban" icon, whose description names the logged-in user and the
 * report link.
 */
package com.zoho.creator.live.exception.report;

import com.zoho.creator.live.exception.general.ReportException;

public class CommentsException extends ReportException {
	
	public CommentsException(String appLinkName, String formLinkName, String ownerName) {
		super(appLinkName, formLinkName, ownerName);
	}
	
	public CommentsException(String appLinkName, String formLinkName, String ownerName, String loginUserName) {
		super(appLinkName, formLinkName, ownerName, loginUserName);
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		// Arguments are ordered user name then report link name; only the four-argument
		// constructor passes a user name to the parent.
		return new String[] {loginUserName, reportLinkName};
	}
	
	@Override
	public String getImageClass() {
		return "fa-ban";
	}
}
