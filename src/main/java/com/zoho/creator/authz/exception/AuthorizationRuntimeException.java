/*
 * Unchecked counterpart of AuthorizationException, with the same "<CODE> message [errorInfo]"
 * format. Constructors without an AuthErrorCode fall back to
 * InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION, and the others use the code they are given.
 * errorInfo is set only by constructors that take a map and is null otherwise. The single enum
 * constant reads its code and message from AuthErrorCodeConfig when the enum is first initialized.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;
import java.util.Objects;

public class AuthorizationRuntimeException extends RuntimeException {

    private final AuthErrorCode errorCode;

    private Map<String, Object> errorInfo;

    /**
     * Both the message prefix and getErrorCode use the default constant, so this gives
     * "<AUTHORIZATION_RUNTIME_EXCEPTION> text".
     */
    public AuthorizationRuntimeException(String exceptionMessage) {
        super(buildExceptionMessage(InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION, exceptionMessage, null));
        this.errorCode = InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION;
    }

    public AuthorizationRuntimeException(String exceptionMessage, Throwable cause) {
        super(buildExceptionMessage(InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION, exceptionMessage, null), cause);
        this.errorCode = InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION;
    }

    public AuthorizationRuntimeException(String exceptionMessage, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION, exceptionMessage, errorInfo));
        this.errorCode = InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION;
        this.errorInfo = errorInfo;
    }

    public AuthorizationRuntimeException(String exceptionMessage, Map<String, Object> errorInfo, Throwable cause) {
        super(buildExceptionMessage(InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION, exceptionMessage, errorInfo), cause);
        this.errorCode = InternalErrorCode.AUTHORIZATION_RUNTIME_EXCEPTION;
        this.errorInfo = errorInfo;
    }

    /**
     * Unlike the subclassed checked exceptions, this takes free text as the message instead of the
     * code's configured message.
     */
    public AuthorizationRuntimeException(AuthErrorCode errorCode, String exceptionMessage) {
        super(buildExceptionMessage(errorCode, exceptionMessage, null));
        this.errorCode = errorCode;
    }

    public AuthorizationRuntimeException(AuthErrorCode errorCode, String exceptionMessage, Throwable cause) {
        super(buildExceptionMessage(errorCode, exceptionMessage, null), cause);
        this.errorCode = errorCode;
    }

    public AuthorizationRuntimeException(AuthErrorCode errorCode, String exceptionMessage, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(errorCode, exceptionMessage, errorInfo));
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public AuthorizationRuntimeException(AuthErrorCode errorCode, String exceptionMessage, Map<String, Object> errorInfo, Throwable cause) {
        super(buildExceptionMessage(errorCode, exceptionMessage, errorInfo), cause);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public AuthErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Returns null when the exception was built without a map.
     */
    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    public enum InternalErrorCode implements AuthErrorCode {

        AUTHORIZATION_RUNTIME_EXCEPTION;

        private final int code;

        private final String message;

        InternalErrorCode() {
            // The lookup key is "AuthorizationRuntimeException" plus
            // "AUTHORIZATION_RUNTIME_EXCEPTION", so the config must define that pair for the enum
            // to initialize.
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

    /**
     * Same layout as AuthorizationException: an empty map adds nothing, so text "x" with {} gives
     * "<AUTHORIZATION_RUNTIME_EXCEPTION> x".
     */
    private static String buildExceptionMessage(AuthErrorCode errorCode, String exceptionMessage, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode.getErrorCode()).append(">");
        messageBuilder.append(" ").append(exceptionMessage);
        if (Objects.nonNull(errorInfo) && !errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }

}
