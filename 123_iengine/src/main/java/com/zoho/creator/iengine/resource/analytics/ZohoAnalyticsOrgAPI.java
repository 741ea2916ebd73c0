/*
 * Lists the organisation endpoints of the analytics service, each pairing an HTTP method with a
 * path and a ticket flag. CREATE_ORG, FETCH_ORG and DELETE_ORG share one path, so only the method
 * tells them apart.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZohoAnalyticsOrgAPI implements ZohoAnalyticsAPI {
	CREATE_ORG(HttpMethod.POST,"/restapi/v2/orgs",true),
	UPDATE_ADMIN(HttpMethod.PUT,"/restapi/v2/orgs/owner",false),
	FETCH_ORG(HttpMethod.GET,"/restapi/v2/orgs",true),
	DELETE_ORG(HttpMethod.DELETE,"/restapi/v2/orgs",false);
	
	public String path;
	public HttpMethod method;
	/**
	 * This field is a boxed Boolean, but every constant passes a literal, so the unboxing in
	 * isTicketBasedApi() never meets null.
	 */
	public Boolean isTicketBasedApi;
	ZohoAnalyticsOrgAPI(HttpMethod method, String path,Boolean isTicketBasedApi){
		this.method=method;
		this.path=path;
		this.isTicketBasedApi= isTicketBasedApi;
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
