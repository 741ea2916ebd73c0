/*
 * Describes the directory app account endpoints, each filled by one org argument.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AppAccountAPI implements ZohoDirectoryAPI{
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts"),
	/**
	 * Uses the same path as FETCH, so only the verb, POST or GET, tells the two requests apart.
	 */
	CREATE(HttpMethod.POST, "/api/v1/orgs/%1$s/appaccounts"),
	;
	
	public String path;
	public HttpMethod method;
	private AppAccountAPI(HttpMethod method, String path) {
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
