/*
 * Defines the flow services endpoints as method and path-template pairs, taking the flow API base
 * URL and the ISC flag from ZohoFlowAPI.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains all the path details for Services. 
*
*/
public enum ServicesAPI implements ZohoFlowAPI{
	FETCH_ALL(HttpMethod.GET,"/api/services"),
	FETCH_ONE(HttpMethod.GET,"/api/services/%1$s"),
	FETCH_ACTIONS(HttpMethod.GET,"/api/services/%1$s/actions"),
	/**
	 * Has no placeholder and no /api prefix, yet its base URL is still FLOW_API_BASE_URL from
	 * ZohoFlowAPI.
	 */
	FETCH_ALL_RESOURCES(HttpMethod.GET,"/flow/resources"),
	GET_SERVICES_AUTHENTICATION_FIELDS(HttpMethod.GET,"/api/services/%1$s/getAuthenticationExtraFields");
	
	public String path;
	public boolean isTicketBasedApi;
	public HttpMethod method;
	
	/**
	 * Unlike in ServiceActionAPI, this two-argument constructor defaults to ticket-based, and all
	 * five constants use it.
	 */
	ServicesAPI(HttpMethod method,String path){
		this.method=method;
		this.path=path;
		this.isTicketBasedApi=true;
	}
	
	ServicesAPI(HttpMethod method,String path,boolean isTicketBasedApi){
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
