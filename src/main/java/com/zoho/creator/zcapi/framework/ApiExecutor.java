package com.zoho.creator.zcapi.framework;

import org.json.JSONObject;

public abstract class ApiExecutor extends ApiActionBean{
	
	/**
	 * Picks the handler from the HTTP method and writes its result as the response body.
	 */
	@Override
	public String execute() throws Exception {
		JSONObject  resObj = null;
		ApiRequestParser apiRequestProcessor = new ApiRequestParser(request);
		if("POST".equals(getMethod())) {
			resObj = add(apiRequestProcessor);
		}else if("PATCH".equals(this.getMethod()) || "PUT".equals(getMethod())){
			resObj = update(apiRequestProcessor);
		}else if("DELETE".equals(this.getMethod())){
			resObj = delete(apiRequestProcessor);
		}else if("OPTIONS".equals(this.getMethod())){
			resObj = options(apiRequestProcessor);
		}else if("HEAD".equals(this.getMethod())){
			resObj = head(apiRequestProcessor);
		}else{
			// GET and any method not listed above fall through to get().
			resObj = get(apiRequestProcessor);
		}
		writeToStream(resObj);
		// The body is already written, so no Struts result is rendered.
		return null;
	}
	
	public abstract JSONObject add(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject update(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject delete(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject get(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject  options(ApiRequestParser apiRequestProcessor)throws Exception;
	
	public abstract JSONObject  head(ApiRequestParser apiRequestProcessor)throws Exception;
}
