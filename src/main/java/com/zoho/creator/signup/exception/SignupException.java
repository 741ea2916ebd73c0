/*
 * Base checked exception for the signup subtypes; constructors forward a message, a cause, or both
 * to Exception.
 */
package com.zoho.creator.signup.exception;

public class SignupException extends Exception{
	
	public SignupException(String string, Exception e) {
		super(string, e);
	}

	public SignupException(Exception e) {
		super(e);
	}

	public SignupException(String msg) {
		super(msg);
	}
}
