/*
 * Unchecked exception always tagged DATA_PROCESS_RUNTIME_EXCEPTION from CPARuntimeException's
 * codes; callers supply only message arguments and, optionally, a cause.
 */
package com.zoho.creator.cpa.exception;

public class DataProcessRuntimeException extends CPARuntimeException {

	private static final long serialVersionUID = 1L;

	public DataProcessRuntimeException (Object ...args) {
		super(InternalErrorCode.DATA_PROCESS_RUNTIME_EXCEPTION, args);
	}
	
	public DataProcessRuntimeException(Throwable cause, Object ...args) {
		super(cause, InternalErrorCode.DATA_PROCESS_RUNTIME_EXCEPTION, args);
	}
}
