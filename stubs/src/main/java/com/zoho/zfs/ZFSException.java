// Stand-in for the maker's file store exception, with an error code.
package com.zoho.zfs;

public class ZFSException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Code of a missing file. */
	public static final String FILE_NOT_FOUND = "F618";

	private final String errorCode;

	public ZFSException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ZFSException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
