/*
 * Checked error for conversation handling, raised only with one of its two comment or post codes,
 * whose templates are looked up by constant name in the shared message map.
 */
package com.zoho.creator.cpa.exception;

public class ConversationException extends CPAException {

	private static final long serialVersionUID = 1L;

	public enum InternalErrorCode implements ErrorCode {
		COMMENT_PROCESS_EXCEPTION,
		POST_PROCESS_EXCEPTION;

		private final String messageTemplate;

		private InternalErrorCode() {
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}

	public ConversationException(InternalErrorCode errorCode, String message) {
		super(errorCode, message);
	}
}
