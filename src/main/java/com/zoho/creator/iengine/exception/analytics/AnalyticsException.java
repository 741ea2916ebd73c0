/*
 * Turns an analytics error response into a checked exception: summary becomes the exception
 * message, and a nested data object supplies errorMessage and errorCode; without data the code
 * stays 0 and the message stays null.
 */
package com.zoho.creator.iengine.exception.analytics;

import org.json.JSONObject;

public class AnalyticsException extends Exception {
	private static final String SUMMARY = "summary";
	private static final String DATA = "data";
	private static final String MESSAGE = "errorMessage";
	private static final String CODE = "errorCode";
	
	private String message;
	private int code;
	
	public AnalyticsException(JSONObject responseObj) {
		super(responseObj.optString(SUMMARY));
		if(responseObj.has(DATA)) {
			JSONObject dataObj = responseObj.getJSONObject(DATA);
			this.message = dataObj.optString(MESSAGE);
			this.code = dataObj.optInt(CODE);;
		}
	}
	
	public int getErrorCode() {
		return code;
	}
	
	public String getErrorMessage() {
		return message;
	}

}
