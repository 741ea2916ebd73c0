/*
 * Checked exception for field computation job failures. The message is the code's template, used
 * alone or formatted from arguments, or a caller-given message paired with a cause.
 */
package com.zoho.creator.cpa.exception;

public class FieldComputationJobException extends CPAException {

	private static final long serialVersionUID = 1L;		//NO I18N
	
	/**
	 * A single Exception argument matches this constructor before the varargs one, so it becomes
	 * the cause rather than a template argument.
	 */
	public FieldComputationJobException(InternalErrorCode errorCode, Exception ex) {
		this(errorCode, errorCode.getMessageTemplate(), ex);
	}

	public FieldComputationJobException(InternalErrorCode errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

	public FieldComputationJobException(InternalErrorCode errorCode, Object...args) {
		super(errorCode, errorCode.getMessage(args));
	}

	public static enum InternalErrorCode implements ErrorCode {
		FIELD_COMPUTATION_JOB_EXCEPTION,
		
		/**
		 * <b>Message Arguments : [formName, formId, fieldName, fieldId, fieldFcJobId]</b>
		 */
		FIELD_COMPUTATION_JOB_INPUT_NOT_FOUND,
		/**
		 * <b>Message Arguments : [formName, formId, fieldName, fieldId, fieldFcJobId]</b>
		 */
		ADDITIONAL_INFO_SIZE_EXCEEDED;
		
		private final String messageTemplate;

		InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
