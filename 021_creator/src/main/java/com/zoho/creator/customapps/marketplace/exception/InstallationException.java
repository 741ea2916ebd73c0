/*
 * An unchecked exception that carries an ErrorCode, whose message template becomes the exception
 * message. The two-argument constructor passes the value and the template to
 * ZohoCreatorUtil.getFormattedString to fill the {0} placeholder. The install action shows
 * getMessage directly to the user.
 */
package com.zoho.creator.customapps.marketplace.exception;

import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class InstallationException extends RuntimeException{
    private final ErrorCode errorCode;

    public enum ErrorCode {
        APP_ALREADY_INSTALLED(501,"This application {0} is already installed in your account under the Solutions tab."),
        SUBSCRIPTION_EXPIRED(502,"To install this application, complete the Marketplace app subscription."),
        NOT_PERMITTED(503,"You cannot install the application {0}. For further assistance, contact your super admin."),
        NOT_A_C6_ACCOUNT(504,"The app you're trying to install isn't compatible with the current version (Creator 5). To install the app, upgrade to the latest version (Creator 6)."),
        APP_NAME_ALREADY_IN_USE(505,"This application name {0} is already in use. Rename the existing application in your account and retry.");


        final int code;
        final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
        public String getMessage () {
            return this.message;
        }
    }
    /**
     * Uses the template as it is, so any {0} in it stays in the message text.
     */
    public InstallationException(ErrorCode errorCode){
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }

    /**
     * For example, APP_ALREADY_INSTALLED with value "CRM" gives a message starting "This
     * application CRM is already installed".
     */
    public InstallationException(ErrorCode errorCode,String value) {
        super(ZohoCreatorUtil.getFormattedString(new Object[]{value}, errorCode.getMessage()));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode () {
        return this.errorCode;
    }
}
