/*
 * Checked exception for cursor and batch paging failures. Each constructor builds the message from
 * its code's template, either as is, with extra text appended, or formatted from arguments, and
 * may attach a cause.
 */
package com.zoho.creator.cpa.exception;

public class CursorException extends CPAException {
	
  public static enum InternalErrorCode implements ErrorCode {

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

    InternalErrorCode() {
        messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
    }

    @Override
    public String getMessageTemplate() {
        return messageTemplate;
    }
}

  public CursorException (InternalErrorCode code) {
    super(code, code.messageTemplate);
  }
  /**
   * A String second argument selects this overload ahead of the varargs one. So template T with
   * "expired" gives "T, expired", and a missing template gives "null, expired".
   */
  public CursorException (InternalErrorCode code, String additionalErr) {
    super(code, code.messageTemplate+", "+additionalErr);
  }
  public CursorException(InternalErrorCode code, Object ...args) {
	  super(code, code.getMessage(args));
  }
  public CursorException(InternalErrorCode code, Exception e) {
    super(code, code.messageTemplate, e);
  }
  public CursorException(InternalErrorCode code, Exception e, Object ...args) {
	  super(code, code.getMessage(args), e);
  }
}
