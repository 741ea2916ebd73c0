/*
 * Base exception for WEL errors, carrying an error code (default EC100) that ErrorCodes maps to a
 * description, and a line number that stays -1 until set.
 */
package com.adventnet.appcreator.wel.exception;

import com.adventnet.appcreator.wel.util.ErrorCodes;

public class WelException extends Exception {
	public String errorCode = "EC100";
	public Integer lineNumber = -1;
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return ErrorCodes.getErrorDescription(this.errorCode);
	}
	
	public WelException(String message) {
		super(message);
	}
	
	public WelException(String message, String errorCode) {
		super(message);
		this.setErrorCode(errorCode);
	}

	public Integer getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}
	
	
}
