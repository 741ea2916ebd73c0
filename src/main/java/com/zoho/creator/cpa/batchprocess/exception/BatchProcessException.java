/*
 * Carries an ErrorCode and message for batch-process failures through the CPAException base. The
 * constructors take a literal message, format one from the code's template, or reuse the raw
 * template and keep a cause.
 */
package com.zoho.creator.cpa.batchprocess.exception;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;

public class BatchProcessException extends CPAException {
	public BatchProcessException(ErrorCode errorCode, String message) {
		super(errorCode, message);
	}
	public BatchProcessException(ErrorCode errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}
	/**
	 * A call with one String after the code picks the (ErrorCode, String) constructor, not this
	 * one, because Java prefers non-varargs overloads.
	 */
	public BatchProcessException(ErrorCode errorCode, Object ... args) {
		this(errorCode, errorCode.getMessage(args));
	}
	public BatchProcessException(ErrorCode errorCode, Exception ex) {
		this(errorCode, errorCode.getMessageTemplate(), ex);
	}
	
	public static enum InternalErrorCode implements ErrorCode {
		BATCH_PROCESS_EXCEPTION,
		INVALID_LOCATOR,
		INVALID_LOCATOR_ACCESS,
		INVALID_CACHE_POOL_ID,
		INVALID_CACHE_POOL_ID_ACCESS;
		/**
		 * Each constant loads its template once at enum initialisation, looked up by its own name
		 * in ErrorCodeUtil.ERROR_MESSAGES_MAP.
		 */
		private final String messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
