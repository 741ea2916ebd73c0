/*
 * Checked error for Deluge processing, with entity, entity-set or general codes and always a
 * cause. Its codes override toString and getCode to return the constant name.
 */
package com.zoho.creator.cpa.exception;

public class DelugeProcessException extends CPAException {

	public DelugeProcessException(String message, Throwable e) {
		super(InternalErrorCode.DELUGE_PROCESS_EXCEPTION, message, e);
	}
	
	public DelugeProcessException(InternalErrorCode errorCode, String message, Throwable e) {
		super(errorCode, message, e);
	}
	
	public enum InternalErrorCode implements ErrorCode {
		ENTITY_EXCEPTION,
		ENTITY_SET_EXCEPTION,
		DELUGE_PROCESS_EXCEPTION,
		;
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String toString() {
			return name();
		}
		
		@Override
		public String getCode() {
			return name();
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
