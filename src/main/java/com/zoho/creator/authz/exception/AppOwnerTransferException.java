/*
 * Authorization exception for failures in transferring app ownership. Every constructor passes the
 * error code up with a message taken from that code, plus an optional error-info map and cause.
 * The varargs forms build the message with getMessage(args) from AuthErrorCode. The nested enum
 * reads each constant's numeric code and message from AuthErrorCodeConfig when the enum class is
 * initialized.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class AppOwnerTransferException extends AuthorizationException {
    // @formatter:off
    public AppOwnerTransferException(InternalErrorCode errorCode) {                                                 super(errorCode, errorCode.getMessage());           }
    public AppOwnerTransferException(InternalErrorCode errorCode, Throwable cause) {                                super(errorCode, errorCode.getMessage(), cause);    }
    public AppOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {                 super(errorCode, errorCode.getMessage(), errorInfo);}
    public AppOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {super(errorCode, errorCode.getMessage(), errorInfo, cause);}

    /**
     * A call with only an error code binds to the fixed-arity constructor, because Java prefers
     * fixed-arity overloads. The varargs forms are chosen only when extra arguments follow.
     */
    public AppOwnerTransferException(InternalErrorCode errorCode, Object... args) {                                                 super(errorCode, errorCode.getMessage(args));           }
    public AppOwnerTransferException(InternalErrorCode errorCode, Throwable cause, Object... args) {                                super(errorCode, errorCode.getMessage(args), cause);    }
    public AppOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {                 super(errorCode, errorCode.getMessage(args), errorInfo);}
    public AppOwnerTransferException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {super(errorCode, errorCode.getMessage(args), errorInfo, cause);}
    // @formatter:on

    public enum InternalErrorCode implements AuthErrorCode {
        APP_OWNERSHIP_TRANSFER_PRE_VALIDATION_FAILURE,
        APP_OWNERSHIP_TRANSFER_FAILURE,
        ;

        private final int    code;
        private final String message;

        // Code and message are looked up by the enclosing exception's simple name.
        InternalErrorCode() {
            // Here the enclosing class name resolves to "AppOwnerTransferException". The lookup
            // runs once per constant while the enum class loads. If it returned null, the getCode
            // call would throw and the enum class would fail to initialize.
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
