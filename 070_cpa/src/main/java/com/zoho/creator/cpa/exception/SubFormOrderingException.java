/*
 * Carries subform-ordering errors. The four message-based constructors all use
 * SUBFORM_ORDERING_EXCEPTION, with an optional cause and error-info map. Only the last constructor
 * accepts another code, and it renders that code's template with args.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class SubFormOrderingException extends CPAException {

	public SubFormOrderingException(String message) {
		super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message);
	}
	
	public SubFormOrderingException(String message, Throwable cause) {
		super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, cause);
	}

	public SubFormOrderingException(String message, Map<String, Object> errorInfo) {
		super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, errorInfo);
	}
	
	public SubFormOrderingException(String message, Map<String, Object> errorInfo, Throwable cause) {
		super(InternalErrorCode.SUBFORM_ORDERING_EXCEPTION, message, errorInfo, cause);
	}
	
	public SubFormOrderingException(InternalErrorCode errorCode, Object...args) {
		super(errorCode, errorCode.getMessage(args));
	}

	public enum InternalErrorCode implements ErrorCode {
		SUBFORM_ORDERING_EXCEPTION,
		GIVEN_FIELD_NOT_ALLOWED, 
		DUPLICATE_VALUE_GIVEN;

		private final String messageTemplate;

		private InternalErrorCode() {
			// The template comes from the shared properties map by constant name, and is null when
			// the key is absent.
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

}
