/*
 * Checked SignupException subtype; each constructor forwards its message, cause, or both to
 * SignupException.
 */
package com.zoho.creator.signup.exception;

public class ZohoCRMPushException extends SignupException {
	
	public ZohoCRMPushException(String string, Exception e) {
		super(string, e);
	}

	public ZohoCRMPushException(Exception e) {
		super(e);
	}

	public ZohoCRMPushException(String msg) {
		super(msg);
	}
}
