/*
 * Organization endpoints for the platform AI service, each constant carrying its own method, path
 * and isTicketBasedApi flag, while base URL and visibility come from PlatformAIAPI.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PlatformAIOrgAPI implements PlatformAIAPI {
	/**
	 * All four constants pass true for isTicketBasedApi, and CREATE_ORG and DELETE_ORG share one
	 * path, told apart only by method.
	 */
	CREATE_ORG(HttpMethod.POST, "/v2/organization", true),
	UPDATE_OWNER(HttpMethod.PATCH, "/v2/organization/owner", true),
	DELETE_ORG(HttpMethod.DELETE, "/v2/organization", true),
	DELETE_USER(HttpMethod.DELETE, "/v2/organization/user", true);
	
	private String path;
	private HttpMethod method;
	private boolean isTicketBasedApi;
	
	private PlatformAIOrgAPI(HttpMethod method, String path, boolean isTicketBasedApi){
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
	}

	@Override
	public String getPath() {
		return path;
	}
	
	public HttpMethod getMethod() {
		return method;
	}
	
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}
}
