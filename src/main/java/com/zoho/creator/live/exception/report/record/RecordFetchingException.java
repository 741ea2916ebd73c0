/*
 * Report error for a failed record fetch, built with the report name. It picks a page template
 * from the public and ajax state and always asks for a mail.
 */
package com.zoho.creator.live.exception.report.record;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.ReportException;

public class RecordFetchingException extends ReportException {
	
	public RecordFetchingException(String appLinkName, String formLinkName, String ownerName, String reportName) {
		super(appLinkName, formLinkName, ownerName);
		this.reportName = reportName;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		// Only a public, non-ajax request gets TEMPLATE_TYPE_2; every other case gets
		// TEMPLATE_TYPE_4.
		return isPublic() ? (isAjaxRequest() ? ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4 : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2) : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		// The report name set in the constructor is the single description argument.
		return new String[] {reportName};
	}
	
	@Override
	public boolean sendMail() {
		return true;
	}
}
