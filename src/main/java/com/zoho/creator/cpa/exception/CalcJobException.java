/*
 * Reports failures of calc jobs, from execution errors to missing inputs, forms or fields and
 * oversized additional info. Every constructor takes one of this class's own codes and either uses
 * the code's template as the message or formats it with args.
 */
package com.zoho.creator.cpa.exception;

public class CalcJobException extends CPAException {
	
	private static final long serialVersionUID = 1L;
	
	public enum InternalErrorCode implements ErrorCode {
		CALC_JOB_EXECUTION_EXCEPTION,
		CALC_JOB_INPUT_NOT_FOUND,
		FORM_NOT_FOUND,
		CALC_FIELD_NOT_FOUND,
		OPERAND_FIELD_NOT_FOUND,
		ADDITIONAL_INFO_SIZE_EXCEEDED;
		
		private final String messageTemplate;

		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}
		
		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public CalcJobException(InternalErrorCode errorCode) {
		super(errorCode, errorCode.getMessageTemplate());
	}

	public CalcJobException(InternalErrorCode errorCode, Exception ex) {
		// Reuses the unformatted template as the message and delegates to the constructor that
		// takes a cause.
		this(errorCode, errorCode.getMessageTemplate(), ex);
	}

	public CalcJobException(InternalErrorCode errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

	public CalcJobException(InternalErrorCode errorCode, Object...args) {
		super(errorCode, errorCode.getMessage(args));
	}
	
}
