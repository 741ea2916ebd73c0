/*
 * Cursor failure exception built on CPAException, identified by InternalErrorCode constants whose
 * templates come from ErrorCodeUtil.ERROR_MESSAGES_MAP by constant name. The constructors pass the
 * bare template, the template with appended detail, the template formatted with arguments, or the
 * template with a chained cause.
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
		LIVE_REPORT_LIMIT_MISSING,
		INVALID_CURSOR_CONTEXT,
		LIVE_REPORT_LIMIT_NOT_SUPPORTED,
		;

		private final String messageTemplate;

		InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public CursorException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.messageTemplate);
	}
	
	/**
	 * A single String argument resolves here rather than to the varargs form, so it is appended
	 * after ", " instead of being formatted into the template.
	 */
	public CursorException(InternalErrorCode errorCode, String message) {
		super(errorCode, errorCode.messageTemplate + ", " + message);
	}

	public CursorException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}

	/**
	 * The cause's message is not copied into the text; it is reachable only through getCause.
	 */
	public CursorException(InternalErrorCode errorCode, Exception e) {
		super(errorCode, errorCode.messageTemplate, e);
	}
}
