/*
 * Defines an unchecked exception for installation failures that carries one of a fixed set of
 * error codes, each pairing a numeric code with a message template. The chosen code's message
 * becomes the exception message, either unchanged or passed with one value through a formatting
 * helper, and callers read the code back through getErrorCode.
 */
package com.zoho.creator.customapps.marketplace.exception;

import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class InstallationException extends RuntimeException {
    private final ErrorCode errorCode;
    public InstallationException(final ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }
    /**
     * Wraps the single value in a one-element array with the template, which suits the codes whose
     * message holds a {0} placeholder, such as APP_ALREADY_INSTALLED.
     */
    public InstallationException(final ErrorCode errorCode, final String value) {
        super(ZohoCreatorUtil.getFormattedString(new Object[]{value}, errorCode.getMessage()));
        this.errorCode = errorCode;
    }
    public enum ErrorCode {
        APP_ALREADY_INSTALLED(501, "This application {0} is already installed in your account under the Solutions tab."),
        SUBSCRIPTION_EXPIRED(502, "To install this application, complete the Marketplace app subscription."),
        NOT_PERMITTED(503,"You cannot install the application {0}. For further assistance, contact your super admin."),
        NOT_A_C6_ACCOUNT(504, "The app you're trying to install isn't compatible with the current version (Creator 5). To install the app, upgrade to the latest version (Creator 6)."),
        APP_NAME_ALREADY_IN_USE(505, "This application name {0} is already in use. Rename the existing application in your account and retry."),
        UNDER_REVIEW_VERSION_NOT_ALLOWED(506, "Installing the under review version of this application is restricted to Zoho test users only.");

        /**
         * Codes run from 501 to 506 in declaration order.
         */
        final int code;
        final String message;

		ErrorCode(final int code, final String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The stored code is never null, because both constructors call getMessage on it before
     * storing it.
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
