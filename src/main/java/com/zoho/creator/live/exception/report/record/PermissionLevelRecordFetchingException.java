/*
 * Record-fetch error raised at permission level, always shown with TEMPLATE_TYPE_4 and always
 * asking for a mail.
 */
package com.zoho.creator.live.exception.report.record;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.ReportException;

public class PermissionLevelRecordFetchingException extends ReportException {
	
	public PermissionLevelRecordFetchingException(String appLinkName, String formLinkName, String ownerName, String reportName) {
		super(appLinkName, formLinkName, ownerName);
		this.reportName = reportName;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4;
	}
	
	@Override
	public String[] getErrorMessageArgs() {
		return new String[] {reportName};
	}
	
	@Override
	public boolean sendMail() {
		return true;
	}
}
