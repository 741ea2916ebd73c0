/*
 * Mutable result of an integration call, carrying a status, a message, the response body as text,
 * a numeric status code and a JSON object of log details; ServiceDetailsInfo.processExceptionLog
 * fills one for failed validations.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.handler.ResponseHandler;

import org.json.JSONObject;

public class IntegResponseInfo implements ResponseHandler {
	
	private ResponseStatus responseStatus;
	
	private String message;
	
	private JSONObject logDetails;
	
	private String responseData;
	
	private int statusCode;
	
	/**
	 * Leaves every field unset: references are null, and the status code is 0 until setStatusCode
	 * is called.
	 */
	public IntegResponseInfo() {
		
	}
	
	public IntegResponseInfo(ResponseStatus respStatus, String data) {
		
		this.responseStatus = respStatus;
		this.responseData = data;
	}
	
	/**
	 * Delegates to the two-argument constructor first, then adds the message.
	 */
	public IntegResponseInfo(ResponseStatus respStatus, String data, String message) {
		
		this(respStatus, data);
		this.message = message;
	}
	
	public void setData(String data) {
		
		this.responseData = data;
	}	

	public String getData() {
		
		return this.responseData;
	}
	
	@Override
	public void setResponseStatus(ResponseStatus responseStatus) {

		this.responseStatus = responseStatus;
	}

	@Override
	public ResponseStatus getResponseStatus() {

		return this.responseStatus;
	}

	@Override
	public void setMessage(String message) {

		this.message = message;
	}

	@Override
	public String getMessage() {

		return this.message;
	}

	@Override
	public void setStatusCode(int statusCode) {

		this.statusCode = statusCode;
	}

	@Override
	public int getStatusCode() {

		return this.statusCode;
	}
	
	public void setLogInfo(JSONObject logDetails) {
		
		this.logDetails = logDetails;
	}
	
	public JSONObject getLogInfo() {
		
		return this.logDetails;
	}
}
