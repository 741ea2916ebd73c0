/*
 * Checked error with the single EAR_EXCEPTION code, built from a message alone.
 */
package com.zoho.creator.cpa.exception;

public class EARException extends CPAException {
	
	private static final long serialVersionUID = 1L;

	public EARException(String message) {
		super(InternalErrorCode.EAR_EXCEPTION, message);
	}

	public static enum InternalErrorCode implements ErrorCode {
    	EAR_EXCEPTION,;
    	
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
