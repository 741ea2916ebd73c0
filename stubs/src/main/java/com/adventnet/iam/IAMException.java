// Stand-in for the maker's account-service error.
package com.adventnet.iam;

public class IAMException extends Exception {
	public enum IAMErrorCode {
		GENERAL_ERROR, USER_NOT_FOUND, ORG_NOT_FOUND, GROUP_NOT_FOUND, INVALID_INPUT, NOT_SUPPORTED, ALREADY_EXISTS, UNAUTHORIZED,
		AA128, AA129, AS101, CP112, CP116, MFA103, PH105, TPL010, U131, Z101, Z102, Z112, Z223;

		public String getErrorCode() {
			return name();
		}
	}

	private final IAMErrorCode errorCode;

	public IAMException(String message) {
		this(IAMErrorCode.GENERAL_ERROR, message);
	}

	public IAMException(IAMErrorCode errorCode) {
		this(errorCode, errorCode.name());
	}

	public IAMException(IAMErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public IAMException(String code, String message, String detail) {
		super(message + (detail == null ? "" : ": " + detail));
		IAMErrorCode ec;
		try {
			ec = IAMErrorCode.valueOf(code);
		} catch (Exception e) {
			ec = IAMErrorCode.GENERAL_ERROR;
		}
		this.errorCode = ec;
	}

	public IAMException(Throwable cause) {
		super(cause);
		this.errorCode = IAMErrorCode.GENERAL_ERROR;
	}

	/** The error code text (for example "Z102"). */
	public String getErrorCode() {
		return errorCode.getErrorCode();
	}

	public IAMErrorCode getIAMErrorCode() {
		return errorCode;
	}

	public IAMErrorCode getErrorCodeObj() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
