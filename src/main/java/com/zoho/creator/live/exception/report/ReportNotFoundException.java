/*
 * Report error whose description takes only the report link name, keeping the parent's template,
 * icon and mail behaviour.
 */
package com.zoho.creator.live.exception.report;

import com.zoho.creator.live.exception.general.ReportException;

public class ReportNotFoundException extends ReportException {
	
	public ReportNotFoundException(String appLinkName, String formLinkName, String ownerName) {
		super(appLinkName, formLinkName, ownerName);
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return new String[] {reportLinkName};
	}
}
