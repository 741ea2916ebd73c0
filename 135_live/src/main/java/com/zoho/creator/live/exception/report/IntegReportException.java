/*
 * Report error that carries its report name and a caller-supplied description. It picks a page
 * template from the public and ajax state, supplies no description arguments and never asks for a
 * mail.
 */
package com.zoho.creator.live.exception.report;

import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.ReportException;

public class IntegReportException extends ReportException {

	protected String customErrorDescription;
	public IntegReportException(String appLinkName, String formLinkName, String ownerName, String reportName, String customErrorDescription) {
		super(appLinkName, formLinkName, ownerName);
		this.reportName = reportName;
		this.customErrorDescription = customErrorDescription;
	}
	
	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		// Only a public, non-ajax request gets TEMPLATE_TYPE_2; public ajax and non-public
		// requests both get TEMPLATE_TYPE_4.
		return isPublic() ? (isAjaxRequest() ? ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4 : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_2) : ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_4;
	}
	
	@Override
	public String[] getErrorDescriptionArgs() {
		return null;
	}
	
	@Override
	public boolean sendMail() {
		return false;
	}

	public String getCustomErrorDescription() {
		return customErrorDescription;
	}
}
