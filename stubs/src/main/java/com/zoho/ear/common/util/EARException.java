// Stand-in for the maker's encryption-at-rest exception.
package com.zoho.ear.common.util;

public class EARException extends Exception {

	private static final long serialVersionUID = 1L;

	public EARException(String message) {
		super(message);
	}

	public EARException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
