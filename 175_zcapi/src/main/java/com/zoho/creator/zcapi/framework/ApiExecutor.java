/*
 * Base for API actions that maps the HTTP method to one of five abstract handlers: POST to add,
 * PATCH or PUT to update, DELETE to delete, OPTIONS to options, and anything else to get. Each
 * handler receives the same parsed request, and the JSON it returns is written to the response.
 */
package com.zoho.creator.zcapi.framework;

import org.json.JSONObject;

public abstract class ApiExecutor extends ApiActionBean{

	@Override
	public String execute() throws Exception {
		JSONObject resObj =null;
		// The body is parsed before dispatch, so a parse error aborts every method.
		ApiRequestParser apiRequestProcessor = new ApiRequestParser(request);
		if("POST".equals(getMethod()))
		{
			resObj= add(apiRequestProcessor);
		}
		else if("PATCH".equals(getMethod()) || "PUT".equals(getMethod()))
		{
			resObj= update(apiRequestProcessor);
		}
		else if("DELETE".equals(getMethod()))
		{
			resObj= delete(apiRequestProcessor);
		}else if("OPTIONS".equals(getMethod()))
		{
			resObj= options(apiRequestProcessor);
		}
		else
		{
			resObj= get(apiRequestProcessor);
		}
		writeToStream(resObj);
		
		// writeToStream has already closed the output stream, so no result name is returned
		return null;
	}
	
	public abstract JSONObject add(ApiRequestParser apirp) throws Exception;
	
	public abstract JSONObject update(ApiRequestParser apirp) throws Exception;
	
	public abstract JSONObject delete(ApiRequestParser apirp) throws Exception;
	
	public abstract JSONObject get(ApiRequestParser apirp) throws Exception;
	
	public abstract JSONObject options(ApiRequestParser apirp) throws Exception;

}
