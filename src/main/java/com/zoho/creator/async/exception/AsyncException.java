/*
 * Checked exception that carries an error code and an optional detail map, and writes both into
 * its message text. All four constructors build that text through one static helper before storing
 * the code, so the message always starts with the code that getErrorCode returns.
 */
package com.zoho.creator.async.exception;

import java.util.Map;

public class AsyncException extends Exception {
    private final AsyncErrorCode errorCode;
    /**
     * Stays null when a constructor without a map is used, so getErrorInfo can return null.
     */
    private Map<String, Object> errorInfo;

    public AsyncException(AsyncErrorCode errorCode, String message) {
        super(buildExceptionMessage(errorCode, message, null));
        this.errorCode = errorCode;
    }

    public AsyncException(AsyncErrorCode errorCode, String message, Throwable throwable) {
        super(buildExceptionMessage(errorCode, message, null), throwable);
        this.errorCode = errorCode;
    }

    public AsyncException(AsyncErrorCode queueErrorCode, String message, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(queueErrorCode, message, errorInfo));
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    public AsyncException(AsyncErrorCode queueErrorCode, String message, Map<String, Object> errorInfo,
                                       Throwable throwable) {
        super(buildExceptionMessage(queueErrorCode, message, errorInfo), throwable);
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Produces text such as <ENQUEUE_FAILED> Enqueue failed {formId=7}. A null or empty map adds
     * nothing, and a null code or message is printed as the word null.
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

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Any enum can implement this without extra code, because enums already supply name(). getCode
     * returns that name unless it is overridden.
     */
    public interface AsyncErrorCode {
        String name();

        default String getCode() {
            return this.name();
        }
    }
}
