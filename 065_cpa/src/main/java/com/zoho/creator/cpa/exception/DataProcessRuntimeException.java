/*
 * Unchecked data-processing error that always uses the DATA_PROCESS_RUNTIME_EXCEPTION code from
 * CPARuntimeException.
 */
package com.zoho.creator.cpa.exception;

public class DataProcessRuntimeException extends CPARuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public DataProcessRuntimeException(String message) {
		super(InternalErrorCode.DATA_PROCESS_RUNTIME_EXCEPTION, message);
    }
	
	public DataProcessRuntimeException(String message, Throwable cause) {
		super(InternalErrorCode.DATA_PROCESS_RUNTIME_EXCEPTION, message, cause);
	}
	
}
