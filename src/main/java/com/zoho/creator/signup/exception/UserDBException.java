/*
 * Checked SignupException subtype; constructors forward a message, a cause, or both unchanged.
 */
package com.zoho.creator.signup.exception;

public class UserDBException extends SignupException{
	
	public UserDBException(String string, Exception e) {
		super(string, e);
	}

	public UserDBException(Exception e) {
		super(e);
	}

	public UserDBException(String msg) {
		super(msg);
	}
}
