/*
 * Checked abort exception for split jobs that can carry an error-info map. When a map is given,
 * the message is rebuilt with a fixed tag and the map appended, and getErrorInfo returns the same
 * map instance that was passed in.
 */
package com.zoho.creator.dmo.splitjob.exception;

import java.util.Map;

public class SplitJobAbortException extends SplitJobException {
    private Map<String, Object> errorInfo;
    private static final String ERROR_CODE = "SplitJobAbortException";

    public SplitJobAbortException(String message) {
        super(message);
    }

    public SplitJobAbortException(String message, Map<String, Object> errorInfo) {
        super(constructErrorMessage(message, errorInfo));
        this.errorInfo = errorInfo;
    }

    public SplitJobAbortException(String message, Throwable cause) {
        super(message, cause);
    }

    public SplitJobAbortException(String message, Map<String, Object> errorInfo, Throwable cause) {
        super(constructErrorMessage(message, errorInfo), cause);
        this.errorInfo = errorInfo;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    /**
     * Example: "disk full" with {app=a1} becomes "<SplitJobAbortException> disk full {app=a1}"; a
     * null or empty map leaves only the tag and the message.
     */
    private static String constructErrorMessage(String message, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(ERROR_CODE).append(">");
        messageBuilder.append(" ").append(message);
        if (errorInfo != null && !errorInfo.isEmpty()) {
          messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
}
