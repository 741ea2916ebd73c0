/*
 * Signals an EAR failure under a single error code; one constructor takes only a message, the
 * other any code of this enum plus a message and a cause.
 */
package com.zoho.creator.cpa.exception;

public class EARException extends CPAException {

	private static final long serialVersionUID = 1L;

	public EARException(String message) {
		super(InternalErrorCode.EAR_EXCEPTION, message);
	}

	public EARException(InternalErrorCode errorCode, String message, Exception ex) {
		super(errorCode, message, ex);
	}

	public enum InternalErrorCode implements ErrorCode {
		EAR_EXCEPTION;

		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
