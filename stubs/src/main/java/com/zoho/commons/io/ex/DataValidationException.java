// Stand-in for the maker's io DataValidationException: a row or value that does not fit its declared type.
package com.zoho.commons.io.ex;

public class DataValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataValidationException(String message) {
		super(message);
	}
}
