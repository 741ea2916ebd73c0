/*
 * Raises record cursor errors tagged with a nested enum code whose template comes from
 * ErrorCodeUtil.ERROR_MESSAGES_MAP; constructors can append a raw message, format arguments into
 * the template, or attach a cause.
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
		INVALID_CURSOR_CONTEXT;

		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public CursorException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.messageTemplate);
	}

	/**
	 * One String argument picks this overload, so it is appended after a comma rather than
	 * formatted: template T and "x" give "T, x".
	 */
	public CursorException(InternalErrorCode errorCode, String message) {
		super(errorCode,  errorCode.messageTemplate + ", " + message);
	}

	public CursorException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}

	public CursorException(InternalErrorCode errorCode, Exception e) {
		super(errorCode, errorCode.messageTemplate, e);
	}

	public CursorException(InternalErrorCode errorCode, Exception e, Object... args) {
		super(errorCode, errorCode.getMessage(args), e);
	}
}
