package com.zoho.creator.deluge.error;

/** Failure of a script integration call, identified by its error code. */
public class IntegrationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public IntegrationException(int errorCode) {
		super("Integration error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
