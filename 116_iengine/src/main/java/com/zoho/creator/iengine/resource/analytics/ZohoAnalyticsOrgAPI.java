/*
 * Describes the Analytics org endpoints. CREATE_ORG and FETCH_ORG share one path and differ only
 * by verb, POST or GET.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZohoAnalyticsOrgAPI implements ZohoAnalyticsAPI {

	CREATE_ORG(HttpMethod.POST, "/restapi/internal/v1/org"),
	FETCH_ORG(HttpMethod.GET, "/restapi/internal/v1/org"),
	;  
	
	public HttpMethod method;
	public String path; 
	/**
	 * Both constants use the two-argument constructor, which leaves this field at the boolean
	 * default false, so isTicketBasedApi() returns false for each of them.
	 */
	public boolean isTicketBasedApi;
	
	private ZohoAnalyticsOrgAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}
	
	/**
	 * Lets a constant set the isTicketBasedApi flag explicitly; the value passed is what
	 * isTicketBasedApi() later returns.
	 */
	private ZohoAnalyticsOrgAPI(HttpMethod method, String path, boolean isTicketBasedApi) {
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
	}
	
	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}
	
	@Override
	public String getPath() {
		return path;
	}
	@Override
	public HttpMethod getMethod() {
		return method;
	}
}
