/*
 * Lists the organization and membership endpoints of the integration cloud service, adding two
 * per-constant flags that the overridden isTicketBasedApi and isISCApi methods return.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZCloudOrgAPI implements ZohoCloudAPI {	
	/**
	 * This is the only constant with both flags true, and its path has no %1$s specifier, so it
	 * needs no format argument.
	 */
	CREATE_ORG(HttpMethod.POST,"/api/v2/reserveOrg", true, true),
	ADD_MEMBER(HttpMethod.POST,"/%1$s/api/v2/addMember"),
	REMOVE_MEMBER(HttpMethod.POST,"/%1$s/api/v2/removeMember"),
	;
	
	public String path;
	public HttpMethod method;
	public boolean isTicketBasedApi;
	private boolean isISCApi;
	
	/**
	 * isISCApi keeps its default of false, so ADD_MEMBER and REMOVE_MEMBER report false for both
	 * flags.
	 */
	ZCloudOrgAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = false;
	}
	
	ZCloudOrgAPI(HttpMethod method, String path, boolean isTicketBasedApi, boolean isISCApi) {
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
		this.isISCApi = isISCApi;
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
	public boolean isISCApi() { return isISCApi; }
	
	@Override
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}
}
