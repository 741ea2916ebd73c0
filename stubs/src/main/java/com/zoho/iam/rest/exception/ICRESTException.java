// Stand-in for the maker's REST framework: the error a handler throws (code, HTTP status, custom data).
package com.zoho.iam.rest.exception;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ICRESTException extends Exception {
	private ICRESTErrorCode errorCode;
	private String customErrorCode;
	private String customErrorMessage;
	private final Map<String, Object> customData = new LinkedHashMap<>();

	public ICRESTException(ICRESTErrorCode errorCode) {
		super(errorCode == null ? null : errorCode.name());
		this.errorCode = errorCode == null ? ICRESTErrorCode.GENERAL_ERROR : errorCode;
	}

	public ICRESTException(ICRESTErrorCode errorCode, Throwable cause) {
		super(errorCode == null ? null : errorCode.name(), cause);
		this.errorCode = errorCode == null ? ICRESTErrorCode.GENERAL_ERROR : errorCode;
	}

	public ICRESTException(ICRESTErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode == null ? ICRESTErrorCode.GENERAL_ERROR : errorCode;
		this.customErrorMessage = message;
	}

	public ICRESTErrorCode getErrorCode() {
		return errorCode;
	}

	public ICRESTException setErrorCode(ICRESTErrorCode errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public ICRESTException setCustomErrorCode(String code) {
		this.customErrorCode = code;
		return this;
	}

	public String getCustomErrorCode() {
		return customErrorCode;
	}

	public ICRESTException setCustomErrorMessage(String message) {
		this.customErrorMessage = message;
		return this;
	}

	public String getCustomErrorMessage() {
		return customErrorMessage;
	}

	public ICRESTException addCustomData(String key, Object value) {
		customData.put(key, value);
		return this;
	}

	public ICRESTException addCustomAttribute(String key, Object value) {
		return addCustomData(key, value);
	}

	public Map<String, Object> getCustomData() {
		return customData;
	}

	public int getHttpStatus() {
		return errorCode.getHttpStatus();
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("code", customErrorCode != null ? customErrorCode : errorCode.name());
		json.put("message", customErrorMessage != null ? customErrorMessage : errorCode.name());
		for (Map.Entry<String, Object> e : customData.entrySet()) {
			json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		return json;
	}
}
