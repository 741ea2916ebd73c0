/*
 * Unchecked base exception that keeps an error code and an optional error-info map alongside the
 * standard message and cause. Code-based constructors build the message as "<code> text {info}"
 * through buildExceptionMessage. The plain message and cause constructors default the code to
 * CPA_RUNTIME_EXCEPTION and leave error info null.
 */
package com.zoho.creator.cpa.exception;

import java.util.Map;

public class CPARuntimeException extends RuntimeException {

	private final ErrorCode errorCode;
	private final Map<String, Object> errorInfo;
	
	public enum InternalErrorCode implements ErrorCode {
		CPA_RUNTIME_EXCEPTION,
		DATA_PROCESS_RUNTIME_EXCEPTION,
		UNSUPPORTED_EXPRESSION_EXCEPTION,
		UNABLE_TO_CREATE_INSTANCE,
		UNSUPPORTED_VALUE_GIVEN;

		private final String messageTemplate;

		private InternalErrorCode(){
			messageTemplate = ErrorCodeUtil.ERROR_MESSAGES_MAP.get(this.name());
		}

		@Override
		public String getMessageTemplate() {
			return messageTemplate;
		}
	}
	
	public CPARuntimeException(String message) {
		super(message);
		this.errorCode = InternalErrorCode.CPA_RUNTIME_EXCEPTION;
		this.errorInfo = null;
	}

	public CPARuntimeException(Throwable cause) {
		super(cause);
		this.errorCode = InternalErrorCode.CPA_RUNTIME_EXCEPTION;
		this.errorInfo = null;
	}

	public CPARuntimeException(ErrorCode errorCode, Object ...args) {
		// Because args is already an array, this call binds to the three-parameter constructor, so
		// errorInfo is null and no map suffix is appended.
		this(errorCode, null, args);
	}

	public CPARuntimeException(ErrorCode errorCode, Map<String, Object> errorInfo, Object ...args) {
		super(buildExceptionMessage(errorCode, errorCode.getMessage(args), errorInfo));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}
	
	public CPARuntimeException(Throwable cause, ErrorCode errorCode, Object ...args) {
		this(cause, errorCode, null, args);
	}

	public CPARuntimeException(Throwable cause, ErrorCode errorCode, Map<String, Object> errorInfo, Object ...args) {
		super(buildExceptionMessage(errorCode, errorCode.getMessage(args), errorInfo), cause);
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
	 * With getCode() returning C, message "failed" and info {row=3}, the result is "<C> failed
	 * {row=3}"; a null or empty map adds nothing after the message.
	 */
	private static String buildExceptionMessage(ErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("<").append(errorCode.getCode()).append(">");
		messageBuilder.append(" ").append(message);
		if (errorInfo != null && !errorInfo.isEmpty()) {
			messageBuilder.append(" ").append(errorInfo);
		}
		return messageBuilder.toString();
	}

}
