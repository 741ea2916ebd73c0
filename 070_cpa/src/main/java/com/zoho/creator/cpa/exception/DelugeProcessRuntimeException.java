/*
 * Unchecked exception for failures to create an instance. It carries a cause and its own
 * single-constant code, whose code and string form are both the constant's name.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class DelugeProcessRuntimeException extends CPARuntimeException {

	public enum InternalErrorCode implements ErrorCode {
		UNABLE_TO_CREATE_INSTANCE;

		private final String messageTemplate;

		private InternalErrorCode(){
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}

		@Override
		public String toString() {
			return this.name();
		}

		@Override
		public String getCode() {
			// Returning the name makes CPARuntimeException prefix the message with
			// <UNABLE_TO_CREATE_INSTANCE>.
			return this.name();
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public DelugeProcessRuntimeException(Throwable cause, InternalErrorCode errorCode, Object ...args) {
		super(cause, errorCode, args);
	}

	public DelugeProcessRuntimeException(Throwable cause, InternalErrorCode errorCode, Map<String, Object> errorInfo, Object ...args) {
		super(cause, errorCode, errorInfo, args);
	}
	
}
