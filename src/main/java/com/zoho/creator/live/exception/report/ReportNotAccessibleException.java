/*
 * Report error for a report the user cannot reach, shown with the "fa-ban" icon, describing both
 * the user and the report link.
 */
package com.zoho.creator.live.exception.report;

import com.zoho.creator.live.exception.general.ReportException;

public class ReportNotAccessibleException extends ReportException {

	public ReportNotAccessibleException(String appLinkName, String formLinkName, String ownerName) {
		super(appLinkName, formLinkName, ownerName);
	}
	
	public ReportNotAccessibleException(String appLinkName, String formLinkName, String ownerName, String loginUserName) {
		super(appLinkName, formLinkName, ownerName, loginUserName);
	}

	@Override
	public String[] getErrorDescriptionArgs() {
		// Ordered user name then report link name; only the four-argument constructor hands a user
		// name upward.
		return new String[] {loginUserName, reportLinkName};
	}

	@Override
	public String getImageClass() {
		return "fa-ban";
	}
}
