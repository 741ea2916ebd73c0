package com.zoho.creator.dmo.exception;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Custom exception class for handling BRIC-related errors.
 * This exception encapsulates error details such as an error code, a message,
 * and an optional map of additional error information.
 * Extends the base Exception class.
 */
public class BRICException extends Exception {

    private final BRICErrorCode errorCode;
    private final Map<String, Object> errorInfo;

    public BRICException(BRICErrorCode errorCode) {
        this(errorCode, null, null);
    }

    public BRICException(BRICErrorCode errorCode, Map<String, Object> errorInfo) {
        this(errorCode, errorInfo, null);
    }

    public BRICException(BRICErrorCode errorCode, Throwable cause) {
        this(errorCode, null, cause);
    }

    public BRICException(BRICErrorCode errorCode, Map<String, Object> errorInfo, Throwable cause) {
        // super must come first, so the message is built by a static method before any field is
        // set. A null error code throws NullPointerException there.
        super(buildExceptionMessage(errorCode, errorInfo), cause); // must be the first statement
        this.errorCode = errorCode;
        // The map is copied, so later changes to the caller's map are not seen. It is never null,
        // keeps insertion order and cannot be modified.
        this.errorInfo = Collections.unmodifiableMap(
            (errorInfo != null) ? new LinkedHashMap<>(errorInfo) : new LinkedHashMap<>()
        );
    }

    public BRICErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Builds a single, consistent exception message from the error code and error info.
     */
    private static String buildExceptionMessage(BRICErrorCode errorCode, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append('[').append(errorCode.getCode()).append("] ").append(errorCode.getMessage());
        if (errorInfo != null && !errorInfo.isEmpty()) {
            // Appended only when there is info, for example "[4039] One-time backup already exist
            // for this scope | Error Info: {scope=app}".
            messageBuilder.append(" | Error Info: ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
}
