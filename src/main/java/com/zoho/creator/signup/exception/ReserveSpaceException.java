/*
 * Extends Exception directly, not SignupException, so a handler that catches only SignupException
 * will not catch it.
 */
package com.zoho.creator.signup.exception;

public class ReserveSpaceException extends Exception{

	public ReserveSpaceException(String string, Exception e) {
		super(string, e);
	}

	public ReserveSpaceException(Exception e) {
		super(e);
	}

	public ReserveSpaceException(String msg) {
		super(msg);
	}
}
