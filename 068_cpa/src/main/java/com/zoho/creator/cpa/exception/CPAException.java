/*
 * Base checked exception that every exception here extends. Each constructor stores an ErrorCode
 * and hands Exception a text built by buildExceptionMessage, so getMessage() always begins with
 * the code in angle brackets. Subclasses define nested InternalErrorCode enums whose templates
 * come from ErrorCodeUtil.ERROR_MESSAGES_MAP. The optional errorInfo map carries structured
 * details, shown both in the message text and through getErrorInfo().
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class CPAException extends Exception {
    
    private final ErrorCode errorCode;
    /**
     * Not final because only the map-taking constructors assign it; after the other two it stays
     * null, so getErrorInfo() may return null.
     */
    private Map<String, Object> errorInfo;

    public CPAException(ErrorCode errorCode, String message) {
        super(buildExceptionMessage(errorCode, message, null));
        this.errorCode = errorCode;
    }
    
    public CPAException(ErrorCode errorCode, String message, Throwable cause) {
        super(buildExceptionMessage(errorCode, message, null), cause);
        this.errorCode = errorCode;
    }
    
    public CPAException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(errorCode, message, errorInfo));
        this.errorCode = errorCode;
        // The caller's map reference is kept as is. The message text was already rendered from it,
        // so later edits to the map show in getErrorInfo() but not in getMessage().
        this.errorInfo = errorInfo;
    }
    
    public CPAException(ErrorCode errorCode, String message, Map<String, Object> errorInfo, Throwable cause) {
        super(buildExceptionMessage(errorCode, message, errorInfo), cause );
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }
    
    public enum InternalErrorCode implements ErrorCode {
        CPA_EXCEPTION;
        private final String messageTemplate;
        private InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }
        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
    
    /**
     * Runs as a super argument, before any field is set. Example: code "X", message "Bad id", info
     * {id=5} gives "<X> Bad id {id=5}". A null message appends "null", and a null errorCode throws
     * NullPointerException here.
     */
    private static String buildExceptionMessage(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
        final StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode.getCode()).append(">");
        messageBuilder.append(" ").append(message);
        // Null and empty maps are treated alike and add no trailing text.
        if (errorInfo != null && ! errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
    
}
