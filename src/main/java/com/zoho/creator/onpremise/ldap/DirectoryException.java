/*
 * Checked exception that carries one ErrorCode. Its message is the code's constant name, while the
 * code itself holds a dotted message key. Several codes share the same general key, so callers
 * that need the exact cause must compare codes, not keys.
 */
package com.zoho.creator.onpremise.ldap;

public class DirectoryException extends Exception {

    private final ErrorCode errorCode;

    /**
     * Package-private, so only classes in this package can name these constants.
     */
    enum ErrorCode {
        AUTHENTICATION_ERROR("zc.accountsetup.builder.ldap.dc.error.authentication"),
        CONNECTION_FAILED("zc.accountsetup.builder.ldap.dc.error.connectionissue"),
        ERROR_CREATING_SUBORG("zc.accountsetup.builder.ldap.generalerror"),
        ERROR_GENERATING_OAUTH_CLIENT("zc.accountsetup.builder.ldap.generalerror"),
        ERROR_CREATING_SCHEDULER("zc.accountsetup.builder.ldap.generalerror"),
        USER_MAIL_ALREADY_PRESENT("zc.accountsetup.builder.ldap.dc.uniquebinduser"),
        MAIL_NOT_FOUND("zc.accountsetup.builder.ldap.dc.error.bindusermissing"),
        CANNOT_CONNECT_TO_SERVER_VIA_SSL("zc.accountsetup.builder.ldap.dc.error.sslissue"),
        ORG_NAME_ALREADY_PRESENT("zc.accountsetup.builder.ldap.dc.uniquedomainname"),
        ERROR_UPDATING_GROUP("zc.accountsetup.builder.ldap.generalerror"),
        ERROR_DELETING_THE_GROUP("zc.accountsetup.builder.ldap.generalerror"),
        SOMETHING_WENT_WRONG_WITH_LDAP("zc.accountsetup.builder.ldap.generalerror"),
        ERROR_IMPORTING_CERTIFICATE("zc.accountsetup.builder.ldap.dc.error.sslissue"),
        INVALID_BASE_DOMAIN("zc.accountsetup.builder.ldap.group.error.nobasedomain"),
        ADD_USER_EXCEPTION("zc.accountsetup.builder.ldap.generalerror"),
        ERROR_IN_CONFIGURING_SCHEDULER("zc.accountsetup.builder.ldap.generalerror"),
        INVALID_FILTER("zc.accountsetup.builder.ldap.group.error.invalidcriteria");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }

    public DirectoryException(ErrorCode errorCode) {
        // The exception message is the constant name, e.g. "INVALID_FILTER", not the message key.
        super(errorCode.toString());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
