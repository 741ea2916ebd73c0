/*
 * Reports database errors, with codes for duplicate values and missing columns or tables. The only
 * constructor hands any ErrorCode, message and error-info map straight to CPAException.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

/**
 * An exception that provides information on a database access error.
 */
public class CPASQLException extends CPAException {

	public enum InternalErrorCode implements ErrorCode {
		DUPLICATE_VALUE,
		COLUMN_NOT_FOUND,
		TABLE_NOT_FOUND;

		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}
		
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
	
	public CPASQLException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		super(errorCode, message, errorInfo);
	}
}
