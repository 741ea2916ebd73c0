/*
 * Unchecked exception for query failures that can carry an error code and a map of extra details,
 * which the code-aware constructors fold into the message text. The other constructors leave both
 * the code and the map null.
 */
package com.zoho.creator.zlquery.exception;

import java.util.Map;

public class CreatorZLQueryException extends RuntimeException {

	/**
	 * Error codes are named constants. getCode defaults to name(), which any enum implementing
	 * this interface supplies by itself.
	 */
	public interface ErrorCode {
		default String getCode() {
			return this.name();
		}

		String name();
	}

	private ErrorCode errorCode;
	private Map<String, Object> errorInfo;

	public CreatorZLQueryException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public CreatorZLQueryException(String message) {
		super(message);
	}

	public CreatorZLQueryException(Throwable throwable) {
		super(throwable);
	}

	public CreatorZLQueryException(ErrorCode errorCode,
			String message, Map<String, Object> errorInfo) {
		super(buildExceptionMessage(errorCode,message, errorInfo));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public CreatorZLQueryException(ErrorCode errorCode,
			String message, Map<String, Object> errorInfo, Throwable throwable) {
		super(buildExceptionMessage(errorCode, message, errorInfo), throwable);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}

	/**
	 * Gives "<code> message details", with the details only for a non-null, non-empty map; e.g.
	 * INVALID_OPERATOR, "bad" and {Operator=~} give "<INVALID_OPERATOR> bad {Operator=~}". The
	 * code text comes from the errorCode's toString.
	 */
	private static String buildExceptionMessage(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("<").append(errorCode).append(">");
		messageBuilder.append(" ").append(message);
		if(errorInfo != null && !errorInfo.isEmpty()) {
			messageBuilder.append(" ").append(errorInfo);
		}
		return messageBuilder.toString();
	}
}
