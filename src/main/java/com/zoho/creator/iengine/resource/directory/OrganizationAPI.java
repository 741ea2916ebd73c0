package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum OrganizationAPI implements ZohoDirectoryAPI {
	UPDATE_LOCATION(HttpMethod.PUT, "/api/v1/orgs/%1$s/locations/%2$s"),
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s"),
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s"),
	/**
	 * This is the only directory path without a placeholder, so it needs no format arguments. The
	 * others take the org first.
	 */
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs"),
	/**
	 * Hands the org (and the apps listed in the request body) to a new owner.
	 */
	UPDATE_OWNER(HttpMethod.PUT, "/api/v1/orgs/%1$s/owner"),
	;
	
	public String path;
	public HttpMethod method;
	private OrganizationAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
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
