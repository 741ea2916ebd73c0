// Stand-in for the maker's API-filter error: an exception carrying an error code.
package com.adventnet.zohoapi.filter;

public class ZohoAPIException extends Exception {

	private final String errorCode;

	public ZohoAPIException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public ZohoAPIException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
