/*
 * Checked exception for record cursor errors, each tied to one cursor error code. Constructors
 * build the message from the code's template, from the template plus extra details, or from
 * getMessage(args), and some overloads also chain a cause.
 */
package com.zoho.creator.cpa.exception;

public class CursorException extends CPAException {

    public enum InternalErrorCode implements ErrorCode {
    	ENCRYPT_AGENT_EXCEPTION,
    	INVALID_RECORD_CURSOR,
    	RECORD_CURSOR_EXPIRED,
    	INVALID_BATCH_NUMBER,
    	INVALID_ACCESS_TOKEN,
    	REQUEST_DATA_SIZE_EXCEEDED,
    	INVALID_BATCH_SIZE,
    	RANGE_NOT_SUPPORTED,
    	LIVE_REPORT_LIMIT_NOT_SUPPORTED,
    	INVALID_CURSOR_CONTEXT;
        private final String messageTemplate;
        private InternalErrorCode() {
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
        }
        @Override
        public String getMessageTemplate() {
            return messageTemplate;
        }
    }
    

	public CursorException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.messageTemplate);
	}
	
	public CursorException(InternalErrorCode errorCode, String details) {
		// Example: template "T" with details "id=4" gives "T, id=4". A single String picks this
		// overload over the varargs one, so it is appended rather than formatted.
		super(errorCode, errorCode.messageTemplate+", "+details);
	}
	
	public CursorException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }

	public CursorException(InternalErrorCode errorCode, Exception ex) {
		// The message is the bare template; the cause is chained but not described in the text.
		super(errorCode, errorCode.messageTemplate, ex);
	}

	public CursorException(InternalErrorCode errorCode, Exception ex, Object... args) {
        // This overload is more specific than the plain varargs one, so an exception in second
        // position is always chained and only the remaining arguments reach getMessage.
        super(errorCode, errorCode.getMessage(args), ex);
    }
}
