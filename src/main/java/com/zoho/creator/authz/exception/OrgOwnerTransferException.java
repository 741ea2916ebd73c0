/*
 * Authorization exception for failures in transferring org ownership, from the pre-validation
 * checks to the transfer itself. Every constructor passes the error code up with a message from
 * that code, plus an optional error-info map and cause. The varargs forms fill the message through
 * getMessage(args) from AuthErrorCode. The enum resolves each constant's code and message from
 * AuthErrorCodeConfig when it loads.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class OrgOwnerTransferException extends AuthorizationException {
        // @formatter:off
    public OrgOwnerTransferException(InternalErrorCode errorCode) {                                                 super(errorCode, errorCode.getMessage());           }
    public OrgOwnerTransferException(InternalErrorCode errorCode, Throwable cause) {                                super(errorCode, errorCode.getMessage(), cause);    }
    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {                 super(errorCode, errorCode.getMessage(), errorInfo);}
    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {super(errorCode, errorCode.getMessage(), errorInfo, cause);}

    /**
     * With no extra arguments the fixed-arity constructor above is chosen, because Java picks
     * fixed-arity overloads before varargs ones. Passing arguments selects the formatted-message
     * forms.
     */
    public OrgOwnerTransferException(InternalErrorCode errorCode, Object... args) {                                                 super(errorCode, errorCode.getMessage(args));           }
    public OrgOwnerTransferException(InternalErrorCode errorCode, Throwable cause, Object... args) {                                super(errorCode, errorCode.getMessage(args), cause);    }
    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {                 super(errorCode, errorCode.getMessage(args), errorInfo);}
    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {super(errorCode, errorCode.getMessage(args), errorInfo, cause);}
    // @formatter:on

    public enum InternalErrorCode implements AuthErrorCode {
        ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE,
        ORG_OWNERSHIP_TRANSFER_FAILURE,
        PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL,
        PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION,
        PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS,
        PROPOSED_ORG_OWNER_ALREADY_OWNS_A_DIFFERENT_WORKSPACE,
        SELF_OWNERSHIP_TRANSFER_DENIED,
        ORG_RESTRICTED_USER,
        ;

        private final int    code;
        private final String message;

        // Code and message are looked up by the enclosing exception's simple name.
        InternalErrorCode() {
            // Here the enclosing class name resolves to "OrgOwnerTransferException", so these
            // codes are read under a different key from AppOwnerTransferException's. All eight
            // constants each do one lookup while the enum class initializes, and a null definition
            // would make that initialization fail.
            final AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(), getErrorCode());
            this.code      = errorCodeDefinition.getCode();
            this.message   = errorCodeDefinition.getMessage();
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
