/*
 * Specializes DevZoneException for private-share errors, inheriting its custom data and
 * attributes. Its constructor accepts only a PrivateShareErrorCode, so getErrorCode on this
 * exception returns the PrivateShareErrorCode constant it was built with. PrivateShareErrorCode
 * follows the same layout as DevZoneErrorCode, with ZCDZ-PS string codes grouped by a letter for
 * client, application or version checks.
 */
package com.zoho.creator.devzone.exception;

import com.zoho.iam.rest.exception.ICRESTErrorCode;

public class PrivateShareException extends DevZoneException {
    /**
     * The message passed up is the constant name, for example CLIENT_NOT_FOUND, since the enum
     * does not override toString.
     */
    public PrivateShareException(PrivateShareErrorCode errorCode) {
        super(errorCode);
    }

    public enum PrivateShareErrorCode implements ErrorCode {

        /**
         * Client error code [C100 - C199]
         */
        CLIENT_ALREADY_EXISTS(409, "ZCDZ-PS-C100", ICRESTErrorCode.RESOURCE_ALREADY_EXISTS),
        CLIENT_NOT_FOUND(404, "ZCDZ-PS-C101", ICRESTErrorCode.RESOURCE_NOT_FOUND),
        CLIENT_INVITE_NOT_FOUND(404, "ZCDZ-PS-C102", ICRESTErrorCode.RESOURCE_NOT_FOUND),
        CLIENT_HAS_NO_SPACE(400, "ZCDZ-PS-C103"),
        CLIENT_HAS_ACTIVE_APPLICATION(400, "ZCDZ-PS-C104"),
        CLIENT_HAS_INSTALLED_APPLICATIONS(400, "ZCDZ-PS-C105"),
        CLIENT_NOT_IN_C6(400, "ZCDZ-PS-C106"),
        CLIENT_ALREADY_ACTIVE(400, "ZCDZ-PS-C107"),
        CLIENT_NOT_ACCEPT_THE_INVITE(400, "ZCDZ-PS-C108"),
        CLIENT_EMAIL_NOT_VERIFIED(400, "ZCDZ-PS-C109"),
        CLIENT_NOT_ASSOCIATED_TO_APPLICATION(400, "ZCDZ-PS-A100"),
        CLIENT_NOT_ACTIVE(400, "ZCDZ-PS-A101"),
        CLIENT_NOT_INVITED_TO_THIS_APPLICATION_VERSION(400, "ZCDZ-PS-A102"),
        APPLICATION_IN_DEPRECATED_VERSION_ONLY_MANDATORY_UPDATE_ALLOWED(400, "ZCDZ-PS-A103"),
        APPLICATION_IN_ACTIVE_VERSION_ONLY_NORMAL_UPDATE_ALLOWED(400, "ZCDZ-PS-A104"),
        APPLICATION_HAVE_INSTALLED_CLIENTS(400, "ZCDZ-PS-A105"),

        /**
         * Version error code [V100 - V199]
         */
        CLIENT_ALREADY_INVITED_TO_VERSION(409, "ZCDZ-PS-V100", ICRESTErrorCode.RESOURCE_ALREADY_EXISTS),
        EXISTING_MANDATORY_DEPLOYMENT_REQUEST_EXISTS(400, "ZCDZ-PS-V101"),
        VERSION_UNDER_REVIEW(400, "ZCDZ-PS-V102"),
        PUBLISH_CHANGES_TO_STAGE(400, "ZCDZ-PS-V103"),
        CLIENT_ALREADY_IN_SAME_OR_NEWER_VERSION(400, "ZCDZ-PS-V104"),
        ALREADY_SENT_NEWER_VERSION_INVITE_TO_CLIENT(409, "ZCDZ-PS-V105", ICRESTErrorCode.RESOURCE_ALREADY_EXISTS),
        ;

        private final int statusCode;
        private final String errorCode;
        private final ICRESTErrorCode icrestErrorCode;

        /**
         * Defaulting here keeps each two-argument entry paired with INVALID_REQUEST_DATA; for
         * example CLIENT_HAS_NO_SPACE gives 400, ZCDZ-PS-C103 and INVALID_REQUEST_DATA.
         */
        PrivateShareErrorCode(int statusCode, String errorCode) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.icrestErrorCode = ICRESTErrorCode.INVALID_REQUEST_DATA;
        }

        PrivateShareErrorCode(int statusCode, String errorCode, ICRESTErrorCode icrestErrorCode) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.icrestErrorCode = icrestErrorCode;
        }

        @Override
        public int getStatusCode() {
            return statusCode;

        }

        @Override
        public String getErrorCode() {
            return errorCode;
        }

        @Override
        public ICRESTErrorCode getICRESTErrorCode() {
            return icrestErrorCode;
        }
    }
}
