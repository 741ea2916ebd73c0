/*
 * Checked SignupException subtype; its three constructors forward a message, a cause, or both
 * unchanged.
 */
package com.zoho.creator.signup.exception;

public class ISCTicketException extends SignupException{
	
	
	public ISCTicketException(String string, Exception e) {
		super(string, e);
	}

	public ISCTicketException(Exception e) {
		super(e);
	}

	public ISCTicketException(String msg) {
		super(msg);
	}
}
