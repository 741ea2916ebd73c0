// Stand-in for the maker's sign-in service client exception (unchecked), with an error code.
package com.zoho.resource;

public class ResourceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public ResourceException(String message) {
		this(null, message);
	}

	public ResourceException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ResourceException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = null;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
