/*
 * An unchecked exception whose message is always the chosen ErrorCode's fixed text, so callers can
 * branch on getErrorCode instead of parsing the message string.
 */
package com.zoho.creator.cassandra.registryaccess.exception;

/**
 * Raised by the registry access layer; carries the reason as an ErrorCode.
 */
public class RegistryAccessException extends RuntimeException {

	public enum ErrorCode {
		METHOD_NOT_SUPPORTED("Method not supported"),
		INVALID_DATE_CRITERIA("Invalid date criteria");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private final ErrorCode errorCode;

	public RegistryAccessException(ErrorCode errorCode) {
		// A null errorCode throws NullPointerException here, before the field is assigned.
		super(errorCode.getMessage());
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
