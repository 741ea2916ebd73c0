/*
 * Unchecked counterpart of AccountDeletionException. It carries its own, shorter enum of error
 * codes and builds its message from that code in the same way. The overloads map the code,
 * optional errorInfo, cause and args onto AuthorizationRuntimeException. The enum resolves each
 * constant's code and message from AuthErrorCodeConfig when the class is initialized.
 */
package com.zoho.creator.authz.accountdeletion.exception;

import com.zoho.creator.authz.exception.AuthErrorCode;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class AccountDeletionIgnoreRuntimeException extends AuthorizationRuntimeException {

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode) {
        super(errorCode, errorCode.getMessage());
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode, errorCode.getMessage(), cause);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessage(), errorInfo);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {
        super(errorCode, errorCode.getMessage(), errorInfo, cause);
    }

    /**
     * Fixed-arity overloads win over this one, so a single Throwable or Map argument selects the
     * forms above that use the plain message.
     */
    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), cause);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo, cause);
    }

    /**
     * Several constant names also appear in AccountDeletionException's enum. They are still
     * separate values, looked up under a different class-name key, so their codes and messages can
     * differ.
     */
    public enum InternalErrorCode implements AuthErrorCode {
        ACCOUNT_DATA_DELETION_EXCEPTION(),
        ZFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION(),
        DFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION(),
        SIGMA_SERVICE_DATA_DELETION_EXCEPTION(),
        CREATOR_BUNDLE_SERVICE_INVALID_API_RESPONSE_EXCEPTION(),
        CREATOR_BUNDLE_NOT_AVAILABLE_FOR_CREATOR_6_EXCEPTION(),
        ZEPTO_MAIL_DELETION_EXCEPTION(),
        ZOHO_CHECKOUT_DELETION_EXCEPTION(),
        APPTICS_SERVICE_DATA_DELETION_EXCEPTION(),
        ;

        private final int code;
        private final String message;

        InternalErrorCode() {
            // The lookup key here is "AccountDeletionIgnoreRuntimeException", the simple name of
            // the enclosing class, paired with the constant's error code.
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig.getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(), getErrorCode());
            code = errorCodeDefinition.getCode();
            message = errorCodeDefinition.getMessage();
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
