/*
 * Base checked exception for DDL errors. It stores an ErrorCode and builds every message as the
 * code in angle brackets followed by the text, plus an optional info map. Constructors that take
 * no code fall back to DDL_EXCEPTION.
 */
package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

import java.util.Map;

public class DDLException extends Exception {

    private final ErrorCode errorCode;
    /**
     * Set only by the constructor that takes a map; every other constructor leaves it null.
     */
    private Map<String, Object> errorInfo;

   public enum InternalErrorCode implements ErrorCode {
        DDL_EXCEPTION;

        private final String messageTemplate;

        // enum constructor - cannot be public or protected
        InternalErrorCode() {
           this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
        }
        
        @Override
        public String getMessageTemplate() {
            return this.messageTemplate;
        }
    }
    public DDLException(String errorMessage) {
        // The code passed to buildExceptionMessage and the one stored in the field must be the
        // same constant, or the message prefix and getErrorCode would disagree.
        super(buildExceptionMessage(InternalErrorCode.DDL_EXCEPTION, errorMessage, null));
        this.errorCode = InternalErrorCode.DDL_EXCEPTION;
    }

    public DDLException(ErrorCode errorCode, String errorMessage) {
        super(buildExceptionMessage(errorCode, errorMessage, null));
        this.errorCode = errorCode;
    }

    public DDLException(ErrorCode errorCode, String errorMessage, Throwable cause) {
        // The cause is kept for the stack trace, but its message is not added; only errorMessage
        // appears.
        super(buildExceptionMessage(errorCode, errorMessage, null), cause);
        this.errorCode = errorCode;
    } 

    public DDLException(ErrorCode errorCode, String errorMessage, Map<String, Object> errorInfo) {
        super(buildExceptionMessage(errorCode, errorMessage, errorInfo));
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public DDLException(ErrorCode errorCode, Throwable e) {
        // Takes its text from e's message, so a null e throws NullPointerException before anything
        // is built.
        super(buildExceptionMessage(errorCode, e.getMessage(), null), e);
        this.errorCode = errorCode;
    }
    
    public DDLException(Throwable e) {
        super(buildExceptionMessage(InternalErrorCode.DDL_EXCEPTION, e.getMessage(), null), e);
        this.errorCode = InternalErrorCode.DDL_EXCEPTION;
    }
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    private static String buildExceptionMessage(ErrorCode errorCode, String errorMessage, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        // Example: code "X", message "bad", info {a=1} gives "<X> bad {a=1}"; a null or empty map
        // leaves "<X> bad".
        messageBuilder.append("<").append(errorCode.getCode()).append(">");
        messageBuilder.append(" ").append(errorMessage);
        if (errorInfo != null && !errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
}
