package com.zoho.creator.functionbean.exception;

/**
 * Raised by the application variable function bean; carries an error code when the failure is a
 * known limit or type problem.
 */
public class VariableFnBeanException extends Exception {

	public enum ErrorCode {
		VARIABLE_SIZE_LIMIT_EXCEEDED,
		VARIABLE_UPDATE_LIMIT_EXCEEDED,
		NO_SUCH_DATA_TYPE
	}

	private ErrorCode errorCode;

	public VariableFnBeanException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public VariableFnBeanException(Exception cause) {
		super(cause);
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
