// Stand-in for the maker's request-security layer: a request refused by a security check.
package com.adventnet.iam.security;

import java.util.ArrayList;

public class IAMSecurityException extends RuntimeException {
	public static final String INVALID_PARAMETER = "INVALID_PARAMETER";
	public static final String UNAUTHORISED = "UNAUTHORISED";

	/** Reasons a request is refused while the server is read-only. */
	public enum ROErrorCode {
		WRITE_OPERATION_NOT_ALLOWED
	}

	private final String errorCode;
	private ErrorInfo errorInfo;
	private final ArrayList<ErrorInfo> errors = new ArrayList<>();
	private String parameterName;
	private String embedParameterName;
	private String uri;
	private UploadFileRule uploadFileRule;

	public IAMSecurityException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	public IAMSecurityException(String errorCode, ParameterRule rule) {
		this(errorCode);
		this.errorInfo = new ErrorInfo(rule);
		this.errors.add(errorInfo);
		if (rule != null) {
			this.parameterName = rule.getParamName();
		}
	}

	public IAMSecurityException(String errorCode, String uri, String parameterName, UploadFileRule uploadFileRule) {
		this(errorCode);
		this.uri = uri;
		this.parameterName = parameterName;
		this.uploadFileRule = uploadFileRule;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public ArrayList<ErrorInfo> getErrorsList() {
		return errors;
	}

	public IAMSecurityException addError(ErrorInfo info) {
		errors.add(info);
		if (errorInfo == null) {
			errorInfo = info;
		}
		return this;
	}

	public ParameterRule getParameterRule() {
		return errorInfo == null ? null : errorInfo.getParameterRule();
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getEmbedParameterName() {
		return embedParameterName;
	}

	public void setEmbedParameterName(String embedParameterName) {
		this.embedParameterName = embedParameterName;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public UploadFileRule getUploadFileRule() {
		return uploadFileRule;
	}

	public static class ErrorInfo {
		private final ParameterRule parameterRule;
		private final String fieldName;

		public ErrorInfo(ParameterRule parameterRule) {
			this(parameterRule, parameterRule == null ? null : parameterRule.getParamName());
		}

		public ErrorInfo(ParameterRule parameterRule, String fieldName) {
			this.parameterRule = parameterRule;
			this.fieldName = fieldName;
		}

		public ParameterRule getParameterRule() {
			return parameterRule;
		}

		public String getFieldName() {
			return fieldName;
		}
	}
}
