/*
 * Cache failure exception built on CPAException, identified by InternalErrorCode constants. Each
 * constant's message template is looked up by its name in ErrorCodeUtil.ERROR_MESSAGES_MAP when
 * the enum is initialised. The constructors pass the code with a text: the bare template, the
 * template with an error info map, the template joined to cause details, or the template formatted
 * with arguments.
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
		CACHE_REDIS_ERROR,
		CACHE_DELETE_ERROR,
		;

		private final String messageTemplate;

		/**
		 * The lookup runs once per constant, when the enum class initialises, so later changes to
		 * the map do not reach the stored template.
		 */
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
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
	 * The cause is chained and also summarised into the text by getExceptionMessage.
	 */
	public CacheException(InternalErrorCode errorCode, Exception e) {
		super(errorCode, getExceptionMessage(errorCode, e), e);
	}

	/**
	 * For a single extra argument, a Map or an Exception goes to the more specific constructors
	 * above; anything else is formatted into the template.
	 */
	public CacheException(InternalErrorCode errorCode, Object... args) {
		super(errorCode, errorCode.getMessage(args));
	}

	/**
	 * A cache library CacheException contributes its error code and getErrorMsg, giving "template:
	 * code: msg"; any other cause gives "template: causeMessage".
	 */
	private static String getExceptionMessage(InternalErrorCode errorCode, Exception e) {
		String message;
		if (e instanceof com.adventnet.cache.exception.CacheException) {
			com.adventnet.cache.exception.CacheException ex = (com.adventnet.cache.exception.CacheException) e;
			message = errorCode.messageTemplate + ": " + ex.getErrorCode() + ": " + ex.getErrorMsg();
		} else {
			message = errorCode.messageTemplate + ": " + e.getMessage();
		}
		return message;
	}
}
