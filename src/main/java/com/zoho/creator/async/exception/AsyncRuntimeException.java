/*
 * Unchecked counterpart of AsyncException that has the same constructors and the same message
 * format. Its nested AsyncErrorCode is a separate type from the checked exception's, so a code
 * enum must implement the interface that matches the exception it is passed to.
 */
package com.zoho.creator.async.exception;

import java.util.Map;

public class AsyncRuntimeException extends RuntimeException {
    private final AsyncErrorCode errorCode;
    /**
     * Null unless a map-taking constructor is used. No accessor exposes it, so the map shows up
     * only in the message text.
     */
    private Map<String, Object> errorInfo;

    public AsyncRuntimeException(AsyncErrorCode errorCode, String message) {
        super(buildExceptionMessage(errorCode, message, null));
        this.errorCode = errorCode;
    }

    public AsyncRuntimeException(AsyncErrorCode errorCode, String message, Throwable throwable) {
        super(buildExceptionMessage(errorCode, message, null), throwable);
        this.errorCode = errorCode;
    }

    public AsyncRuntimeException(AsyncErrorCode queueErrorCode, String message, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(queueErrorCode, message, errorInfo));
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    public AsyncRuntimeException(AsyncErrorCode queueErrorCode, String message, Map<String, Object> errorInfo,
                                 Throwable throwable) {
        super(buildExceptionMessage(queueErrorCode, message, errorInfo), throwable);
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Turns code C, message m and map {a=1} into <C> m {a=1}. The map part is left out when the
     * map is null or empty.
     */
    private static String buildExceptionMessage(AsyncErrorCode errorCode, String message,
                                                Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode).append(">");
        messageBuilder.append(" ").append(message);
        if (errorInfo != null && !errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }

    public AsyncErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Enums satisfy name() on their own, so the constants of an enum can serve as codes directly.
     */
    public interface AsyncErrorCode {
        String name();

        default String getCode() {
            return this.name();
        }
    }
}
