/*
 * SignupException subtype whose constructors hand a message, a cause, or both to SignupException.
 */
package com.zoho.creator.signup.exception;

public class OrgNotFoundException extends SignupException {

	public OrgNotFoundException(String string, Exception e) {
		super(string, e);
	}

	public OrgNotFoundException(Exception e) {
		super(e);
	}

	public OrgNotFoundException(String msg) {
		super(msg);
	}
}
