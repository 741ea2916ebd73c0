/*
 * Exception for deletion failures with the same constructor set as AccountDeletionException, but
 * built on AuthorizationRuntimeException and with its own, shorter InternalErrorCode enum.
 * Messages come from the error code, either stored or formatted with the given arguments. Each
 * constant loads its code number and message from AuthErrorCodeConfig when the enum initializes.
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
     * As in AccountDeletionException, a lone Throwable or Map argument binds to the fixed-arity
     * constructors above, not to these varargs ones.
     */
    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), cause);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo,
                                                 Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    public AccountDeletionIgnoreRuntimeException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause,
                                                 Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo, cause);
    }

    public enum InternalErrorCode implements AuthErrorCode {
        ACCOUNT_DATA_DELETION_EXCEPTION,
        ZFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION,
        DFS_SERVICE_FILES_NOT_AVAILABLE_EXCEPTION,
        SIGMA_SERVICE_DATA_DELETION_EXCEPTION,
        CREATOR_BUNDLE_SERVICE_INVALID_API_RESPONSE_EXCEPTION,
        CREATOR_BUNDLE_NOT_AVAILABLE_FOR_CREATOR_6_EXCEPTION,
        ZEPTO_MAIL_DELETION_EXCEPTION,
        ZOHO_CHECKOUT_DELETION_EXCEPTION,
        /**
         * Several names repeat constants of AccountDeletionException.InternalErrorCode; they are
         * distinct constants, and their definitions are looked up under this class's simple name.
         */
        APPTICS_SERVICE_DATA_DELETION_EXCEPTION();

        private final int code;
        private final String message;

        /**
         * The lookup key is AccountDeletionIgnoreRuntimeException plus the constant's getErrorCode
         * value. An exception thrown here fails initialization of the whole enum, so each constant
         * must have a definition the lookup can resolve.
         */
        InternalErrorCode() {
            AuthErrorCodeConfig.ErrorCodeDefinition errorCodeDefinition = AuthErrorCodeConfig
                    .getErrorCodeDefinition(getClass().getEnclosingClass().getSimpleName(),
                            getErrorCode());
            this.code = errorCodeDefinition.getCode();
            this.message = errorCodeDefinition.getMessage();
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
