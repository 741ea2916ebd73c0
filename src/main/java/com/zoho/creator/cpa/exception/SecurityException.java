/*
 * Checked exception for security checks, tied to a single ErrorCode whose text forms the base
 * message. getMessage puts the constant name in angle brackets before the text, for example
 * "<ACCESS_TOKEN_MISMATCH> ", and any detail follows after a colon.
 */
package com.zoho.creator.cpa.exception;

public class SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {
			
		ACCESS_TOKEN_MISMATCH("The provided AccessToken didn't not match existing AccessToken");
		
		String message;
			
		private ErrorCode(String message) {
			this.message = message;
		}
		
		/**
		 * Returns the text, not the constant name.
		 */
		public String toString() {
			return this.message;
		}
	};
	
	private final ErrorCode errorCode;
	
	public SecurityException(ErrorCode errorCode) {
		super(errorCode.message);
		this.errorCode = errorCode;
	}
		
	public SecurityException(ErrorCode errorCode, String message) {
		super(errorCode.message + ": "+message);
		this.errorCode = errorCode;
	}
	
	public ErrorCode getErrorCode() {
		return this.errorCode;
	}
	
	@Override
	public String getMessage() {
		return "<" + this.errorCode.name() + "> " + super.getMessage();
	}
}
