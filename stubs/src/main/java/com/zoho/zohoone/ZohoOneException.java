package com.zoho.zohoone;

// Stand-in for the suite org service's error type (the service is not available here).
public class ZohoOneException extends Exception {

	public enum ErrorCode {
		UNKNOWN_ERROR,
		UNSUPPORTED_OPERATION,
		MORE_THAN_ALLOWED_MEMBERS,
		CONFLICT_MEMBER,
		INVALID_REQUST_DATA,
		INVALID_DOMAIN
	}

	private final ErrorCode errorCode;
	private String errorMessage;

	public ZohoOneException(ErrorCode errorCode) {
		super(errorCode.name());
		this.errorCode = errorCode;
	}

	public ZohoOneException(ErrorCode errorCode, Throwable cause) {
		super(errorCode.name(), cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public ZohoOneException setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String getMessage() {
		return errorMessage != null ? errorCode.name() + ": " + errorMessage : errorCode.name();
	}

	static ZohoOneException notAvailable() {
		return new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("suite org service is not available");
	}
}
