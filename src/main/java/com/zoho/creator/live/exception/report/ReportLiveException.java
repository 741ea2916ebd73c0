/*
 * Report exception that carries a ReportErrorCode holding a status code, an error code, a message
 * text and a description text. Callers throw it with a code and an optional parameter; getMessage
 * and getErrorDescription resolve the code's texts through AppCreatorUtil.getMessage with the
 * current request. It always renders with template type 1 on a full page.
 */
package com.zoho.creator.live.exception.report;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.CreatorLiveException;

public class ReportLiveException extends CreatorLiveException {

	/**
	 * A null code throws NullPointerException in either constructor, because getErrorMessage()
	 * runs in the super call before this field is set.
	 */
	private final ReportErrorCode reportErrorCode;
	/**
	 * Stays null with the one-argument constructor, and getMessage then passes null as the
	 * argument array.
	 */
	private final String paramName;
	public ReportLiveException(final ReportErrorCode reportErrorCode) {
		super(reportErrorCode.getErrorMessage());
		this.reportErrorCode = reportErrorCode;
		this.paramName = null;
	}

	public ReportLiveException(final ReportErrorCode reportErrorCode, final String paramName) {
		// The formatted text goes to the superclass; getMessage() resolves the code message and
		// fills its {0} with paramName.
		super(ZohoCreatorUtil.getFormattedString(new Object[]{paramName}, reportErrorCode.getErrorMessage()));
		this.reportErrorCode = reportErrorCode;
		this.paramName = paramName;
	}

	/**
	 * Get the {@link ReportErrorCode} object from this exception.
	 * 
	 * @return {@link ReportErrorCode}
	 */
	public ReportErrorCode getReportErrorCode() {
		return reportErrorCode;
	}

	@Override
	public ErrorUtil.ErrorTemplate getErrorTemplate() {
		return ErrorUtil.ErrorTemplate.TEMPLATE_TYPE_1;
	}

	@Override
	public ErrorUtil.ErrorPage getErrorPage() {
		return ErrorUtil.ErrorPage.FULL_PAGE;
	}

	@Override
	public String getMessage() {
		// For example, paramName "Email" passes the array {"Email"}, and a null paramName passes
		// no arguments at all.
		return AppCreatorUtil.getMessage(getCurrentRequest(),reportErrorCode.getErrorMessage(), paramName == null ? null : new String[]{paramName});
	}

	public String getErrorDescription() {
		// No argument array is passed here, so description texts never receive paramName.
		return AppCreatorUtil.getMessage(getCurrentRequest(),reportErrorCode.getErrorDescription());
	}



	/**
	 * Each entry lists its HTTP status first and its error code second;
	 * USERSFIELD_SEARCH_LIMIT_EXCEEDED has status 417 and error code 1551.
	 */
	public enum ReportErrorCode {
		USERSFIELD_SEARCH_LIMIT_EXCEEDED(417, 1551, "Userfield Search was not applied.", "zc.live.report.search.usersfield.removed.errormsg"), //No i18n
		EXPORT_RECORD_LIMIT_EXCEEDED(417, 1552, "Export failed.", "zc.live.report.export.limitexceeded.errormsg"), //No i18n
		RECORD_TEMPLATE_NOT_CONFIGURED(412, 1553, "zc.live.report.export.record.error.title", "zc.live.report.export.record.error.desc"), //No i18n
		RECORD_SUMMARY_NOT_ACCESSIBLE(412, 1554, "zc.live.reports.recordcomments.recordisinaccessable", "zc.common.report.criteria.filter.error"); //No i18n
		private int errorCode, statusCode;
		private String errorMessage, errorDescription;

		/**
		 * Parameter order is status code, then error code, the reverse of the field declaration,
		 * so keep new entries in this order.
		 */
		ReportErrorCode(int statusCode, int errorCode, String errorMessage, final String errorDescription){
			this.statusCode = statusCode;
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			this.errorDescription = errorDescription;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getErrorDescription() {
			return errorDescription;
		}
	}
}
