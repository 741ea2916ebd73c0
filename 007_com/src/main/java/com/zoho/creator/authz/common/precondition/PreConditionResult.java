/*
 * Represents the outcome of an authorization precondition: either the shared SUCCESS result or a
 * failed one carrying an AuthErrorCode that explains why the action is blocked. The nested
 * InternalErrorCode enum supplies those codes. Each constant looks up its numeric code and message
 * text from AuthErrorCodeConfig when the enum is first initialized, so every code and message
 * stays fixed for the life of the class.
 */
package com.zoho.creator.authz.common.precondition;

import com.zoho.creator.authz.exception.AuthErrorCode;
import com.zoho.creator.authz.util.AuthErrorCodeConfig;

public interface PreConditionResult {
    PreConditionResult SUCCESS = new PreConditionResultImpl(true);

    /**
     * Each call allocates a new result whose precondition is not met, while success always reuses
     * the single SUCCESS instance.
     */
    static PreConditionResult failed(AuthErrorCode authErrorCode) {
        return new PreConditionResultImpl(false, authErrorCode);
    }

    boolean isPreConditionMet();
    AuthErrorCode getErrorCode();

    enum InternalErrorCode implements AuthErrorCode {
        SERVICE_ORG_DOES_NOT_EXIST, CREATOR_BUNDLE_DOES_NOT_EXIST,
        WORKSPACE_NOT_YET_RESERVED, STRATUS_DATA_DELETION_NOT_YET_COMPLETED, MAIL_NOTIFICATION_NOT_REQUIRED_FOR_IAM_CLOSED,
        ACCOUNT_IS_EITHER_UNVERIFIED_OR_NOT_CURRENTLY_ACTIVE, DATASPACE_NOT_RESERVED,
        WORKSPACE_NOT_MARKED_AS_INACTIVE, ZEPTO_MAIL_INTEGRATION_PRE_CHECK, ZEPTO_MAIL_NOT_INTEGRATED,
        SIGMA_INTEGRATION_PRE_CHECK, SIGMA_NOT_INTEGRATED,
        ZOHO_CHECKOUT_INTEGRATION_PRE_CHECK, ZOHO_CHECKOUT_NOT_INTEGRATED,
        ANALYTICS_ORG_EXIST_PRE_CHECK, ANALYTICS_NOT_EXISTING,
        CLIENT_PORTAL_DOES_NOT_EXIST, GROUPS_DOES_NOT_EXIST, CONFIRMED_USERS_DOES_NOT_EXIST, PENDING_USERS_DOES_NOT_EXIST, INVALID_CONTEXT,
        LQ_PROJECT_NOT_EXIST,
        APPTICS_INTEGRATION_PRE_CHECK, APPTICS_NOT_INTEGRATED;

        private static final String PRE_ERROR_MESSAGE = "Requested action cannot be executed as ";
        private final int code;
        private final String message;

        InternalErrorCode() {
            // getClass() is InternalErrorCode for these body-less constants, so the lookup key is
            // the enclosing type's simple name, PreConditionResult, plus this constant's
            // getErrorCode().
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(),getErrorCode());
            this.code = errorCodeDefinition.getCode();
            this.message = PRE_ERROR_MESSAGE + errorCodeDefinition.getMessage();
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
