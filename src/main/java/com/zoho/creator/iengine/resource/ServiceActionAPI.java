/*
 * Defines the flow service-action endpoints, each constant pairing an HTTP method with a path
 * template. The base URL and the ISC flag come from ZohoFlowAPI's defaults.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ServiceActionAPI implements ZohoFlowAPI {
	/**
	 * Takes two positional arguments: the first fills %1$s and the second fills %2$s.
	 */
	FETCH_ACTION_FIELDS(HttpMethod.GET,"/api/services/%1$s/actions/%2$s/fields"),
	GET_ACTION_CONFIG(HttpMethod.GET,"/api/action/config/%1$s"),
	EXECUTE_ACTION(HttpMethod.POST,"/api/action/execution/%1$s/execute");
	
	public String path;
	public boolean isTicketBasedApi;
	public HttpMethod method;
	
	/**
	 * Every constant uses this constructor, so none of these endpoints is ticket-based.
	 */
	ServiceActionAPI(HttpMethod method,String path){
		this.method=method;
		this.path=path;
		this.isTicketBasedApi=false;
	}
	
	ServiceActionAPI(HttpMethod method,String path,boolean isTicketBasedApi){
		this.method=method;
		this.path=path;
		this.isTicketBasedApi=isTicketBasedApi;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}
}
