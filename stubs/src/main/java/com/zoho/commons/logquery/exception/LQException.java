// Stand-in for the maker's log query exception.
package com.zoho.commons.logquery.exception;

public class LQException extends Exception {

	private static final long serialVersionUID = 1L;

	public LQException(String message) {
		super(message);
	}

	public LQException(Throwable cause) {
		super(cause);
	}

	public LQException(String message, Throwable cause) {
		super(message, cause);
	}
}
