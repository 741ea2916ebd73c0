/*
 * Checked AuthorizationException for public-user and workspace lookups. The message always comes
 * from the InternalErrorCode's configured text, formatted with any args through String.format. Its
 * eight constructors combine an optional errorInfo map, cause and args, and the enum constants
 * load code and message from AuthErrorCodeConfig under the "PublicUserException" key.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.util.AuthErrorCodeConfig;

import java.util.Map;

public class PublicUserException extends AuthorizationException {

    /**
     * With only a code, this overload wins over the varargs ones, and the configured message skips
     * formatting.
     */
    public PublicUserException(InternalErrorCode errorCode) {
        super(errorCode, errorCode.getMessage());
    }

    public PublicUserException(InternalErrorCode errorCode, Throwable cause) {
        super(errorCode, errorCode.getMessage(), cause);
    }

    public PublicUserException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
        super(errorCode, errorCode.getMessage(), errorInfo);
    }

    public PublicUserException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {
        super(errorCode, errorCode.getMessage(), errorInfo, cause);
    }

    /**
     * Args go to String.format, e.g. a message "user %d missing" with args (7) becomes "user 7
     * missing".
     */
    public PublicUserException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

    public PublicUserException(InternalErrorCode errorCode, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), cause);
    }

    public PublicUserException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo);
    }

    public PublicUserException(InternalErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause, Object... args) {
        super(errorCode, errorCode.getMessage(args), errorInfo, cause);
    }

    public enum InternalErrorCode implements AuthErrorCode {

        WORKSPACE_DOES_NOT_EXIST,

        WORKSPACE_IS_NOT_RESERVED,

        WORKSPACE_IS_NOT_CREATOR_TYPE,

        WORKSPACE_IS_NOT_SERVICE_ORG_MODEL,

        WORKSPACE_IS_ORG_MIGRATED,

        USER_DOES_NOT_EXIST,

        OWN_WORKSPACE_EXIST_FOR_USER,

        DEFAULT_WORKSPACE_DOES_NOT_EXIST_FOR_USER

        ;

        private final int code;

        private final String message;

        InternalErrorCode() {
            // Looks up ("PublicUserException", constant name) at enum initialization, so every
            // constant here needs a matching definition.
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
