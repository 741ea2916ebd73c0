/*
 * Wraps SQL failures in a CPAException that carries a code, a message and a detail map; each
 * code's message template is looked up by its constant name.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class CPASQLException extends CPAException {

	public CPASQLException(ErrorCode errorCode, String exMsg, Map<String, Object> errorInfo){
		super(errorCode, exMsg, errorInfo);
	}

	public static enum InternalErrorCode implements ErrorCode {

		DUPLICATE_VALUE,

		TABLE_NOT_FOUND,

		COLUMN_NOT_FOUND;

		private final String messageTemplate;

		InternalErrorCode() {
			// Null when the message map has no entry for this name.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
