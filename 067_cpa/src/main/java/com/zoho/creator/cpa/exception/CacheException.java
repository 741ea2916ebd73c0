/*
 * Wraps cache failures in a CPAException tagged with a nested enum code, whose message template is
 * read by constant name from ErrorCodeUtil.ERROR_MESSAGES_MAP when the enum initializes. Each
 * constructor starts from that template and can add an info map, formatted arguments or a cause's
 * details.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class CacheException extends CPAException {

	private static final long serialVersionUID = 1L;

	public enum InternalErrorCode implements ErrorCode {
		CACHE_CONSTRUCT_ERROR,
		CACHE_NOT_FOUND,
		CACHE_TIMED_OUT,
		CACHE_READ_ERROR,
		CACHE_WRITE_ERROR,
		CACHE_DELETE_ERROR,
		CACHE_REDIS_ERROR;

		private final String messageTemplate;

		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public CacheException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.messageTemplate);
	}

	public CacheException(InternalErrorCode errorCode, Map<String, Object> errorInfo) {
		super(errorCode, errorCode.messageTemplate, errorInfo);
	}

	/**
	 * A single Exception argument selects this constructor rather than the varargs one, so it
	 * becomes the cause.
	 */
	public CacheException(InternalErrorCode errorCode, Exception e) {
		super(errorCode, getExceptionMessage(errorCode, e), e);
	}

	public CacheException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}

	private static String getExceptionMessage(InternalErrorCode errorCodeParent, Exception e) {
		String message;

		// The qualified name is needed because this class has the same simple name; template T,
		// code C and message M give "T: C: M".
		if(e instanceof com.adventnet.cache.exception.CacheException) {
			com.adventnet.cache.exception.CacheException exception = (com.adventnet.cache.exception.CacheException)e;

			message = errorCodeParent.messageTemplate + ": " + exception.getErrorCode() + ": " + exception.getErrorMsg();
		} else {
			message = errorCodeParent.messageTemplate + ": " + e.getMessage();
		}
		return message;
	}
}
