/*
 * Wraps encryption and decryption failures with a caller-given message and cause; the constructor
 * accepts any ErrorCode, not only this class's nested enum, whose templates are looked up by
 * constant name.
 */
package com.zoho.creator.cpa.exception;

public class DataEncryptionException extends CPAException {

	public DataEncryptionException(ErrorCode errorCode, String message, Exception ex) {
		super(errorCode, message, ex);
	}

	public enum InternalErrorCode implements ErrorCode {
		DECRYPT_EXCEPTION,
		ENCRYPT_EXCEPTION;

		private final String messageTemplate;

		private InternalErrorCode() {
			this.messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(name());
		}

		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
}
