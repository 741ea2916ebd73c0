/*
 * Checked base exception that carries an AuthErrorCode and an optional errorInfo map. Every
 * constructor prefixes its message with the code's name. errorInfo stays null for constructors
 * that take no map, and the map passed in is stored by reference.
 */
package com.zoho.creator.authz.exception;

import java.util.Map;
import java.util.Objects;

public class AuthorizationException extends Exception {

    private final AuthErrorCode errorCode;

    private Map<String, Object> errorInfo;

    public AuthorizationException(AuthErrorCode errorCode, String exceptionMessage) {
        super(buildExceptionMessage(errorCode, exceptionMessage, null));
        this.errorCode = errorCode;
    }

    public AuthorizationException(AuthErrorCode errorCode, String exceptionMessage, Throwable cause) {
        super(buildExceptionMessage(errorCode, exceptionMessage, null), cause);
        this.errorCode = errorCode;
    }

    public AuthorizationException(AuthErrorCode errorCode, String exceptionMessage, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(errorCode, exceptionMessage, errorInfo));
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public AuthorizationException(AuthErrorCode errorCode, String exceptionMessage, Map<String, Object> errorInfo, Throwable cause) {
        super(buildExceptionMessage(errorCode, exceptionMessage, errorInfo), cause);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public AuthErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Builds "<CODE> text" and appends " " plus the map only when errorInfo is non-null and
     * non-empty. For example, WORKSPACE_DOES_NOT_EXIST with text "missing" and {id=5} gives
     * "<WORKSPACE_DOES_NOT_EXIST> missing {id=5}", while a null or empty map gives
     * "<WORKSPACE_DOES_NOT_EXIST> missing".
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
