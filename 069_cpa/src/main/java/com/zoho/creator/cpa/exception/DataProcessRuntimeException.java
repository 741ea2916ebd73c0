/*
 * Unchecked wrapper for data processing failures, with message-only, cause-only and
 * message-plus-cause constructors.
 */
package com.zoho.creator.cpa.exception;

public class DataProcessRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataProcessRuntimeException(String msg) {
		super(msg);
	}
	
	public DataProcessRuntimeException(Throwable cause) {
		super(cause);
	}
	
	public DataProcessRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Same as (msg, cause) with the arguments in the other order; it only delegates.
	 */
	public DataProcessRuntimeException(Throwable cause, String msg) {
		this(msg, cause);
	}
}
