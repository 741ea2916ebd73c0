/*
 * Result of one call made to an integration service: status, message, response data as a string,
 * status code, headers, raw and transformed payloads, log details and a next-page cursor. Every
 * field is set through the setters or constructors and read back unchanged; nothing is checked or
 * derived.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.handler.ResponseHandler;

import java.util.Map;

import org.json.JSONObject;

public class IntegResponseInfo implements ResponseHandler
{
	private ResponseStatus responseStatus;
	private String message;
	private JSONObject logDetails;
	/**
	 * Read and written by getData and setData and by the two data constructors.
	 */
	private String responseData;
	private int statusCode;
	/**
	 * Exposed as getResponseHeaders and setResponseHeaders. The map is stored as given, so later
	 * changes by the caller show here.
	 */
	private Map<String,String> headers;
	private String transformedPayload;
	private String rawResponse;
	private String nextCursorKey;
	
	/** Cursor of the next page for cursor-paginated fetches; null when there is no next page. */
	public String getNextCursorKey()
	{
		return nextCursorKey;
	}

	public void setNextCursorKey(String nextCursorKey)
	{
		this.nextCursorKey = nextCursorKey;
	}

	public Map<String, String> getResponseHeaders()
	{
		return headers;
	}

	public void setResponseHeaders(Map<String, String> headers)
	{
		this.headers = headers;
	}
	
	public String getTransformedPayload()
	{
		return transformedPayload;
	}

	public void setTransformedPayload(String transformedPayload)
	{
		this.transformedPayload = transformedPayload;
	}
	
	public String getRawResponse()
	{
		return rawResponse;
	}

	public void setRawResponse(String rawResponse)
	{
		this.rawResponse = rawResponse;
	}
	

	/**
	 * Leaves every reference field null and statusCode at 0 until set.
	 */
	public IntegResponseInfo()
	{
	}
	
	public IntegResponseInfo(ResponseStatus respStatus,String data)
	{
		this.responseStatus = respStatus;
		responseData = data;
	}
	
	/**
	 * Delegates to the two-argument constructor for status and data, then adds the message.
	 */
	public IntegResponseInfo(ResponseStatus respStatus,String data, String message)
	{
		this(respStatus,data);
		this.message = message;
	}
	
	public void setData(String data){
		responseData = data;
	}
	
	public String getData(){
		return responseData;
	}

	@Override
	public void setResponseStatus(ResponseStatus responseStatus)
	{
		this.responseStatus = responseStatus;
		
	}

	@Override
	public ResponseStatus getResponseStatus()
	{
		return responseStatus;
	}

	@Override
	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public String getMessage()
	{
		return message;
	}
	
	@Override
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}
	
	public void setLogInfo(JSONObject logDetails){
		this.logDetails=logDetails;
	}
	
	public JSONObject getLogInfo(){
		return logDetails;
	}

	
}
