/*
 * Carries a report error as an exception whose codes, message and description come from a
 * ReportErrorCode constant. The message and description are localized for each request from the
 * constant's strings. The template and page overrides fix how the error is shown: template type 1
 * on a full page.
 */
package com.zoho.creator.live.exception.report;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.general.CreatorLiveException;

public class ReportLiveException extends CreatorLiveException {

    private final ReportErrorCode reportErrorCode;

    public ReportLiveException(ReportErrorCode reportErrorCode) {
        super(reportErrorCode.getErrorMessage());
        this.reportErrorCode=reportErrorCode;
    }

    /**
     * Formats message into the constant's message pattern for the superclass message. getMessage
     * below ignores that text and returns the localized constant message instead.
     */
    public ReportLiveException(ReportErrorCode reportErrorCode , String message) {
        super(ZohoCreatorUtil.getFormattedString(new Object[] {message},reportErrorCode.getErrorMessage()));
        this.reportErrorCode=reportErrorCode;
    }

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
    public String getMessage(){
        // Resolves the stored message through the current request on each call, so the text
        // follows that request rather than the value passed to super.
        return AppCreatorUtil.getMessage(getCurrentRequest(),this.reportErrorCode.getErrorMessage());
    }

    public String getErrorDescription(){
        return AppCreatorUtil.getMessage(getCurrentRequest(),this.reportErrorCode.getErrorDescription());
    }

    /**
     * Each constant pairs a status code and a numeric error code with a message and a description,
     * both later passed to AppCreatorUtil.getMessage.
     */
    public enum ReportErrorCode{

        USERSFIELD_SEARCH_LIMIT_EXCEEDED(417,1551,"Userfield Search was not applied.","zc.live.report.search.usersfield.removed.errormsg"),
        EXPORT_RECORD_LIMIT_EXCEEDED(417, 1552, "Export failed.", "zc.live.report.export.limitexceeded.errormsg"),
        RECORD_TEMPLATE_NOT_CONFIGURED(412,1553, "zc.live.report.export.record.error.title","zc.live.report.export.record.error.desc");

        private int errorCode;
        private String errorMessage;
        private int statusCode;
        private String errorDescription;

        ReportErrorCode(int statusCode, int errorCode , String errorMessage , String errorDescription){
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDescription=errorDescription;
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
