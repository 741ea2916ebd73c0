/*
 * Base checked error that fixes its message at construction as "<CODE> message", followed by the
 * detail map when one is non-empty. Subclasses pass a code and message, and optionally details and
 * a cause; getErrorCode and getErrorInfo return what was passed.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class CPAException extends Exception {
	
	private final ErrorCode errorCode;
	/**
	 * Stays null for the two constructors that take no map.
	 */
	private Map<String, Object> errorInfo;
	
	public CPAException(ErrorCode errorCode, String message) {
		super(buildExceptionMessage(errorCode, message, null));
		this.errorCode = errorCode;
	}
	
	public CPAException(ErrorCode errorCode, String message, Throwable cause) {
		super(buildExceptionMessage(errorCode, message, null), cause);
		this.errorCode = errorCode;
	}
	
	public CPAException(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		super(buildExceptionMessage(errorCode, message, errorInfo));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}
	
	public CPAException(ErrorCode errorCode, String message, Map<String, Object> errorInfo, Throwable cause) {
		super(buildExceptionMessage(errorCode, message, errorInfo), cause);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
	
	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}

	private static String buildExceptionMessage(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("<").append(errorCode.getCode()).append(">");
		messageBuilder.append(" ").append(message);
		// An empty or null map adds nothing; otherwise the map's toString is appended, giving, for
		// example, "<DATA_VALIDATION_EXCEPTION> bad {fieldId=5}".
		if (errorInfo != null && !errorInfo.isEmpty()) {
			messageBuilder.append(" ").append(errorInfo);
		}
		return messageBuilder.toString();
	}
	
}
