package com.zoho.creator.iengine.exception.directory;

/**
 * Raised when a directory service call fails in a way that may pass on retry; keeps the HTTP
 * status code the service answered with.
 */
public class TransientRuntimeException extends RuntimeException {

	private final int statusCode;

	public TransientRuntimeException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
