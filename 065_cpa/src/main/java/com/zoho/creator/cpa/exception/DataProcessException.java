/*
 * Checked error for data processing, with the plain-message constructors tagging it
 * DATA_PROCESS_EXCEPTION.
 */
package com.zoho.creator.cpa.exception;

public class DataProcessException extends CPAException {
	
	private static final long serialVersionUID = 1L;

	public DataProcessException(String msg) {
		super(InternalErrorCode.DATA_PROCESS_EXCEPTION, msg);
	}
	
	public DataProcessException(String msg, Exception e) {
		super(InternalErrorCode.DATA_PROCESS_EXCEPTION, msg, e);
	}
	
	public DataProcessException(InternalErrorCode errorCode, Object... args) {
		// Formats the code's template with args, so a template "%s is empty" with "name" gives
		// "name is empty".
		super(errorCode, errorCode.getMessage(args));
	}
	
	public static enum InternalErrorCode implements ErrorCode{
		
		/**
		 * Two of these names also exist in DataValidationException and so read the same template.
		 */
		DATA_PROCESS_EXCEPTION, NULL_OR_EMPTY_IS_GIVEN, INVALID_VALUE_IS_GIVEN,
		;
		
		private final String messageTemplate;
		
		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
	
}
