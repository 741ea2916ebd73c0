/*
 * Checked exception for cache failures, carrying one of several cache error codes. Constructors
 * use the code's template as the message, optionally with an info map, a wrapped cause or
 * arguments for getMessage. When a cause is wrapped, getExceptionMessage adds details taken from
 * that cause to the text.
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
            this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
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
	
	public CacheException(InternalErrorCode errorCode, Exception ex) {
		// An Exception argument matches this overload before the varargs one is tried, so a single
		// exception is chained and summarised rather than passed to getMessage as an argument.
		super(errorCode, getExceptionMessage(errorCode, ex), ex);
	}
	
	public CacheException(InternalErrorCode errorCode, Object... args) {
        super(errorCode, errorCode.getMessage(args));
    }
	
	private static String getExceptionMessage(InternalErrorCode errorCode, Exception ex) {
		final String msg;
		if (ex instanceof com.adventnet.cache.exception.CacheException) {
			com.adventnet.cache.exception.CacheException cacheException =
					(com.adventnet.cache.exception.CacheException) ex;
			// The library's cache exception is cast to read its own code and message. Example:
			// template "T", code "C" and message "M" give "T: C: M".
			msg = errorCode.messageTemplate + ": " + cacheException.getErrorCode()+ ": " + cacheException.getErrorMsg();
		} else {
			// A null ex fails instanceof and lands here, where ex.getMessage() throws
			// NullPointerException.
			msg = errorCode.messageTemplate + ": " + ex.getMessage();
		}
		return msg;
	}
}
