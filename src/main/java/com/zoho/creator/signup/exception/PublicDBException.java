/*
 * Checked SignupException subtype; constructors forward a message, a cause, or both to the parent.
 */
package com.zoho.creator.signup.exception;

public class PublicDBException extends SignupException{

	public PublicDBException(String string, Exception e) {
		super(string, e);
	}

	public PublicDBException(Exception e) {
		super(e);
	}

	public PublicDBException(String msg) {
		super(msg);
	}
}
