/*
 * Wraps cache failures in a checked exception tagged with an ErrorCode whose text starts the
 * message. The constructors build the stored message from that text, plus either a cause's details
 * or an extra detail after ": ". getMessage then prepends the constant name in angle brackets when
 * the message is read. For example, (CACHE_NOT_FOUND, "k1") reads as "<CACHE_NOT_FOUND> Cache not
 * found for given key: k1".
 */
package com.zoho.creator.cpa.exception;

public class CacheException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {

		//CACHE CONSTRUCT
		CACHE_CONSTRUCT_ERROR("Cache could not be constructed for given key/value pair"),
		
		//CACHE FETCH
		CACHE_NOT_FOUND("Cache not found for given key"),
		CACHE_TIMED_OUT("Cache has timed out for given key"),
		CACHE_READ_ERROR("Cache could not be read for given key"),
		
		//CACHE STORE
		CACHE_WRITE_ERROR("Cache could not be stored for given key/value pair"),
		
		// REDIS
		CACHE_REDIS_ERROR("Error occurred while processing Redis Cache");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		/**
		 * Returns the readable text rather than the constant name, so concatenating a code gives
		 * its message; use name() for the identifier.
		 */
		@Override
		public String toString() {
			return message;
		}
	}

	private final ErrorCode errorCode;

	public CacheException(ErrorCode errorCode) {
		super(errorCode.message);
		this.errorCode = errorCode;
	}

	/**
	 * The cause is both chained and summarised into the message text, so its details show even
	 * where only getMessage is logged.
	 */
	public CacheException(ErrorCode errorCode, Exception e) {
		super(getExceptionMessage(errorCode, e), e);
		this.errorCode = errorCode;
	}

	public CacheException(ErrorCode errorCode, String message) {
		super(errorCode.message + ": " + message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return this.errorCode;
	}

	/**
	 * A cause from the cache library's own CacheException contributes its error code as well,
	 * giving "text: code: causeMessage"; any other cause gives "text: causeMessage". The cause's
	 * message is read, so e must not be null.
	 */
	private static String getExceptionMessage(ErrorCode errorCode, Exception e) {
		String message;
		if (e instanceof com.adventnet.cache.exception.CacheException) {
			com.adventnet.cache.exception.CacheException ex = (com.adventnet.cache.exception.CacheException) e;
			message = errorCode.message + ": " + ex.getErrorCode() + ": " + ex.getMessage();
		} else {
			message = errorCode.message + ": " + e.getMessage();
		}
		return message;
	}
	
	/**
	 * The tag is added on every read rather than stored, so super.getMessage keeps the untagged
	 * text; Throwable.toString also goes through this method and shows the tag.
	 */
	@Override
	public String getMessage() {
		
		return "<" + errorCode.name() + "> " + super.getMessage();
	}

}
