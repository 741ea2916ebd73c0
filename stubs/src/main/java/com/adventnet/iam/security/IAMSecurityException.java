// Stand-in for the maker's request-security layer: a request refused by a security check.
package com.adventnet.iam.security;

public class IAMSecurityException extends RuntimeException {
	public static final String INVALID_PARAMETER = "INVALID_PARAMETER";
	public static final String UNAUTHORISED = "UNAUTHORISED";

	private final String errorCode;
	private ErrorInfo errorInfo;

	public IAMSecurityException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public IAMSecurityException(String errorCode, ParameterRule rule) {
		this(errorCode);
		this.errorInfo = new ErrorInfo(rule);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public static class ErrorInfo {
		private final ParameterRule parameterRule;

		public ErrorInfo(ParameterRule parameterRule) {
			this.parameterRule = parameterRule;
		}

		public ParameterRule getParameterRule() {
			return parameterRule;
		}
	}
}
