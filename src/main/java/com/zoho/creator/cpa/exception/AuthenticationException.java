/*
 * Reports an invalid access token, with a message given directly or built from the code's template
 * and arguments.
 */
package com.zoho.creator.cpa.exception;

public class AuthenticationException extends CPAException {

	public enum InternalErrorCode implements ErrorCode {
		INVALID_ACCESS_TOKEN;

		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	/**
	 * A lone String picks this overload and becomes the whole message.
	 */
	public AuthenticationException(InternalErrorCode errorCode, String message) {
		super(errorCode, message);
	}

	public AuthenticationException(InternalErrorCode errorCode, Object... args) {
		this(errorCode, errorCode.getMessage(args));
	}
}
