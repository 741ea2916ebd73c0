package com.zoho.creator.cpa.ddl.exception;

import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Unchecked counterpart of DDLException that uses the same "<code> message" format. It can also
 * wrap a checked DDLException while keeping that exception's code.
 */
public class DDLRuntimeException extends RuntimeException {

    private ErrorCode errorCode;
    private Map<String, Object> errorInfo = new HashMap<>();

    public enum InternalErrorCode implements ErrorCode {
        DDL_RUNTIME_EXCEPTION;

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

    public DDLRuntimeException(ErrorCode errorCode, String errorMessage) {
        super(buildExceptionMessage(errorCode, errorMessage, null));
        this.errorCode = errorCode;
    }

    public DDLRuntimeException(ErrorCode errorCode, Throwable e) {
        super(buildExceptionMessage(errorCode, e.getMessage(), null), e);
        this.errorCode = errorCode;
    }
    public DDLRuntimeException(DDLException e) {
        // Reuses the DDLException message as is, since it already carries the "<code>" prefix, and
        // copies the code. A DDLException argument picks this constructor over the Exception one
        // because its parameter type is more specific.
        super(e.getMessage(), e);
        this.errorCode = e.getErrorCode();
    }
    
    public DDLRuntimeException(Exception e) {
        // Any other exception is wrapped under DDL_RUNTIME_EXCEPTION, and its message gets that
        // prefix.
        super(buildExceptionMessage(InternalErrorCode.DDL_RUNTIME_EXCEPTION, e.getMessage(), null), e);
        this.errorCode = InternalErrorCode.DDL_RUNTIME_EXCEPTION;
    }
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Every call in this class passes null for the map, so the result is only the code prefix and
     * the message.
     */
    private static String buildExceptionMessage(ErrorCode errorCode, String errorMessage, Map<String, Object> errorInfo) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode.getCode()).append(">");
        messageBuilder.append(" ").append(errorMessage);
        if (errorInfo != null && !errorInfo.isEmpty()) {
            messageBuilder.append(" ").append(errorInfo);
        }
        return messageBuilder.toString();
    }
}
