/*
 * Models the outcome of a precondition check as met or not met; a failed result always carries an
 * AuthErrorCode. SUCCESS is a single shared instance, and failed() builds a new
 * PreConditionResultImpl for each failure. The nested enum lists the internal failure reasons, and
 * each constant reads its numeric code and message text from AuthErrorCodeConfig when the enum is
 * initialized.
 */
package com.zoho.creator.authz.common.precondition;

import com.zoho.creator.authz.exception.AuthErrorCode;
import com.zoho.creator.authz.util.AuthErrorCodeConfig;

public interface PreConditionResult {
    /**
     * This is one shared instance with a null error code. Callers should read getErrorCode only
     * after isPreConditionMet returns false.
     */
    PreConditionResult SUCCESS = new PreConditionResultImpl(true);

    /**
     * A null errorCode makes PreConditionResultImpl's validation throw a NullPointerException.
     */
    static PreConditionResult failed(AuthErrorCode errorCode) {
        return new PreConditionResultImpl(false, errorCode);
    }

    boolean isPreConditionMet();

    AuthErrorCode getErrorCode();

    enum InternalErrorCode implements AuthErrorCode {

        SERVICE_ORG_DOES_NOT_EXIST,
        CREATOR_BUNDLE_DOES_NOT_EXIST,
        WORKSPACE_NOT_YET_RESERVED,
        STRATUS_DATA_DELETION_NOT_YET_COMPLETED,
        ACCOUNT_IS_EITHER_UNVERIFIED_OR_NOT_CURRENTLY_ACTIVE,
        DATASPACE_NOT_RESERVED,
        WORKSPACE_NOT_MARKED_AS_INACTIVE,
        ZEPTO_MAIL_INTEGRATION_PRE_CHECK,
        ZEPTO_MAIL_NOT_INTEGRATED,
        SIGMA_INTEGRATION_PRE_CHECK,
        SIGMA_NOT_INTEGRATED,
        ZOHO_CHECKOUT_INTEGRATION_PRE_CHECK,
        ZOHO_CHECKOUT_NOT_INTEGRATED,
        ANALYTICS_ORG_EXIST_PRE_CHECK,
        ANALYTICS_NOT_EXISTING,
        CLIENT_PORTAL_DOES_NOT_EXIST,
        GROUPS_DOES_NOT_EXIST,
        CONFIRMED_USERS_DOES_NOT_EXIST,
        PENDING_USERS_DOES_NOT_EXIST,
        INVALID_CONTEXT,
        LQ_PROJECT_NOT_EXIST,
        APPTICS_INTEGRATION_PRE_CHECK,
        APPTICS_NOT_INTEGRATED,
        MAIL_NOTIFICATION_NOT_REQUIRED_FOR_IAM_CLOSED;

        private static final String PRE_ERROR_MESSAGE = "Requested action cannot be executed as ";

        private final int code;
        private final String message;

        /**
         * This runs once per constant during enum initialization. The lookup is keyed by the
         * simple name of the enclosing interface, "PreConditionResult", together with this
         * constant's getErrorCode(), so an exception from the lookup fails initialization of the
         * whole enum.
         */
        InternalErrorCode() {
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(), getErrorCode());
            code = errorCodeDefinition.getCode();
            // The configured text is appended to PRE_ERROR_MESSAGE. A definition message "X"
            // becomes "Requested action cannot be executed as X".
            message = PRE_ERROR_MESSAGE + errorCodeDefinition.getMessage();
        }

        @Override
        public int getCode()
        {
            return code;
        }

        @Override
        public String getMessage()
        {
            return message;
        }
    }
}
