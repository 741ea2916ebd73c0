/*
 * Checked AuthorizationException for org owner transfers. Its message always comes from the
 * InternalErrorCode's configured text. The eight constructors combine an optional errorInfo map,
 * an optional cause and optional format args, and args are applied through
 * AuthErrorCode.getMessage(Object...), which runs String.format. Each enum constant loads its
 * numeric code and message from AuthErrorCodeConfig when the enum is initialized.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class OrgOwnerTransferException extends AuthorizationException {

    /**
     * A call with only the code resolves to this overload, not the varargs one, so the configured
     * message is used as-is without String.format.
     */
    public OrgOwnerTransferException(InternalErrorCode errorCode) {
        super(errorCode, errorCode.getMessage());
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode, errorCode.getMessage(), cause);
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessage(), errorInfo);
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {
        super(errorCode, errorCode.getMessage(), errorInfo, cause);
    }

    /**
     * Args fill the configured message's format specifiers, e.g. a message "owner %s" with args
     * ("42") becomes "owner 42".
     */
    public OrgOwnerTransferException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), cause);
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    public OrgOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo, cause);
    }

    public enum InternalErrorCode implements AuthErrorCode {

        ORG_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE,

        ORG_OWNERSHIP_TRANSFER_FAILURE,

        PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL,

        PROPOSED_ORG_OWNER_DOES_NOT_HAVE_SETUP_PERMISSION,

        PROPOSED_ORG_OWNER_DOES_NOT_HAVE_ALL_PERMISSIONS

        ;

        private final int code;

        private final String message;

        InternalErrorCode() {
            // The lookup key is the enclosing class's simple name "OrgOwnerTransferException" plus
            // the constant's name(), since getErrorCode returns name(). name() is already set when
            // this body runs.
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(), getErrorCode());

            this.code = errorCodeDefinition.getCode();
            this.message = errorCodeDefinition.getMessage();
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

    }

}
