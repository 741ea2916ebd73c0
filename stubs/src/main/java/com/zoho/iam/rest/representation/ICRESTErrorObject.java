// Stand-in for the maker's REST framework: one error entry of a response.
package com.zoho.iam.rest.representation;

import org.json.JSONObject;

public class ICRESTErrorObject {
	private final String errorCode;
	private final Object errorMessage;

	public ICRESTErrorObject(String errorCode, Object errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/** An error entry for the code, with the code's name as its message. */
	public ICRESTErrorObject(com.zoho.iam.rest.exception.ICRESTErrorCode errorCode) {
		this(errorCode.getErrorCode(), errorCode.name());
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object getErrorMessage() {
		return errorMessage;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("code", errorCode);
		json.put("message", errorMessage == null ? JSONObject.NULL : errorMessage);
		return json;
	}
}
