/*
 * Checked SignupException subtype whose constructors pass a message, a cause, or both straight to
 * SignupException.
 */
package com.zoho.creator.signup.exception;

public class HandleTrailPlanException extends SignupException{
	
	public HandleTrailPlanException(String string, Exception e) {
		super(string, e);
	}

	public HandleTrailPlanException(Exception e) {
		super(e);
	}

	public HandleTrailPlanException(String msg) {
		super(msg);
	}
}
