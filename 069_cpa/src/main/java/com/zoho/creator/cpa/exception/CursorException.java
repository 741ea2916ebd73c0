/*
 * Checked exception for cursor failures, carrying an ErrorCode whose text is the base message.
 * With extra detail the message becomes "text, detail". getMessage prefixes "<NAME> ", so
 * (INVALID_BATCH_SIZE, "0") reads as "<INVALID_BATCH_SIZE> Invalid Batch size was given, 0".
 */
package com.zoho.creator.cpa.exception;

/**
* Thrown when a record cursor cannot be encrypted/decrypted, is invalid or expired,
* or when a cursor request is not valid.
* */
public class CursorException extends Exception {

	public enum ErrorCode {
		EAR_EXCEPTION("Unable to encrypt/decrypt record cursor"),
		INVALID_RECORD_CURSOR("Invalid Record Cursor was given"),
		RECORD_CURSOR_EXPIRED("Record Cursor was Expired"),
		INVALID_BATCH_NUMBER("Invalid batch number was given"),
		INVALID_ACCESS_TOKEN("Invalid access token was given"),
		REQUEST_DATA_SIZE_EXCEEDED("Request date size was exceeded"),
		INVALID_BATCH_SIZE("Invalid Batch size was given"),
		RANGE_NOT_SUPPORTED("Range should not be set for Cursor RecordSet"),
		LIVE_REPORT_LIMIT_MISSING("Limit should be given for Live Report Cursor RecordSet");
		
		
		private final String message;
		
		ErrorCode(String message) {
			this.message = message;
		}
		
		/**
		 * Returns the readable text, not the constant name; name() is what getMessage uses for the
		 * tag.
		 */
		@Override
		public String toString() {
			return message;
		}
	}
	
	private final ErrorCode errorCode;

	public CursorException(ErrorCode errorCode) {
		super(errorCode.message);
		this.errorCode = errorCode;
	}

	public CursorException(ErrorCode errorCode, String message) {
		super(errorCode.message + ", " + message);
		this.errorCode = errorCode;
	}

	/**
	 * Only the code's text becomes the message; the cause's own message is reachable only through
	 * getCause.
	 */
	public CursorException(ErrorCode errorCode, Exception e) {
		super(errorCode.message, e);
		this.errorCode = errorCode;
	}
	
	public ErrorCode getErrorCode() {
		return this.errorCode;
	}
	
	@Override
	public String getMessage() {
		return "<" + errorCode.name() + "> " + super.getMessage();
	}
}
