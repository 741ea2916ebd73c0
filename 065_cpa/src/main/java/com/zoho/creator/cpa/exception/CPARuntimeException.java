/*
 * Unchecked error that carries an ErrorCode and an optional map of error details, defaulting to
 * CPA_RUNTIME_EXCEPTION when no code is given. Unlike CPAException, it stores the plain message
 * and adds the code only when getMessage is read, so getLocalizedMessage and toString show the
 * prefixed form too.
 */
package com.zoho.creator.cpa.exception;

import java.util.HashMap;
import java.util.Map;

public class CPARuntimeException extends RuntimeException {
	
    private ErrorCode errorCode;
    /**
     * Starts as an empty map, so getErrorInfo is non-null unless the map-taking constructor is
     * handed null.
     */
    private Map<String, Object> errorInfo = new HashMap<>();

    public CPARuntimeException(String message) {
		this(InternalErrorCode.CPA_RUNTIME_EXCEPTION, message);
	}
    
    public CPARuntimeException(ErrorCode errorCode, String message) {
    	super(message);
        this.errorCode = errorCode;
    }
   
    public CPARuntimeException(Throwable cause) {
    	// Reuses the cause's message, so a cause with a null message gives
    	// "<CPA_RUNTIME_EXCEPTION> null".
    	super(cause.getMessage(), cause);
    	this.errorCode = InternalErrorCode.CPA_RUNTIME_EXCEPTION;
    }
    
    public CPARuntimeException(String message, Throwable cause) {
        this(InternalErrorCode.CPA_RUNTIME_EXCEPTION, message, cause);
    }
    
    public CPARuntimeException(ErrorCode errorCode, String message, Throwable cause) {
    	super(message, cause);
        this.errorCode = errorCode;
    }
    
    public CPARuntimeException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
    	super(message);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

	public ErrorCode getErrorCode() {
		return errorCode;
	}
	
	@Override
	public String getMessage() {
		// For example, code DATA_PROCESS_RUNTIME_EXCEPTION and message "bad row" give
		// "<DATA_PROCESS_RUNTIME_EXCEPTION> bad row".
		return "<" + errorCode.getCode() + "> " + super.getMessage();
	}
	
	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}
	
	public static enum InternalErrorCode implements ErrorCode {
		CPA_RUNTIME_EXCEPTION,
		DATA_PROCESS_RUNTIME_EXCEPTION,
		UNSUPPORTED_EXPRESSION_EXCEPTION;
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

}
