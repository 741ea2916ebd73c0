/*
 * Carries a failure from the user operations, optionally tagged with an ErrorCode and a map of
 * details that callers read back through the getters. The constructors taking an ErrorCode build
 * the message from the code, the text and any details; the other constructors leave code and map
 * null.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;

import java.util.Map;

public class UserException extends Exception {
    private ErrorCode errorCode;
    private Map<String, Object> errorInfo;

    public UserException(String message) {
        super(message);
    }

    public UserException(Throwable e) {
        super(e);
    }

    public UserException(String s, Throwable e) {
        super(s, e);
    }

    public UserException(ErrorCode errorCode, String message, Throwable e) {
        super(buildExceptionMessage(errorCode, message, null), e);
        this.errorCode = errorCode;
    }

    public UserException(ErrorCode errorCode, String message) {
        super(buildExceptionMessage(errorCode, message, null));
        this.errorCode = errorCode;
    }

    public UserException(ErrorCode errorCode, String message,
                         Map<String, Object> errorInfo) {
        super(buildExceptionMessage(errorCode, message, errorInfo));
        this.errorCode = errorCode;
        // The map is kept by reference, so later caller changes show through getErrorInfo but not
        // in the message already built.
        this.errorInfo = errorInfo;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * A null code still prints as "<null>" since StringBuilder appends null as text; a null or
     * empty map adds nothing, e.g. "limit reached" with {count=5} becomes "<CODE> limit reached "
     * followed by the map's toString text.
     */
    private static String buildExceptionMessage(ErrorCode errorCode, String message,
                                                Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode).append(">");
        messageBuilder.append(" ").append(message);

        if (errorInfo != null && !errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
}
