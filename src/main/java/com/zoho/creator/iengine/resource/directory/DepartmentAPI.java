package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
 * Departments of an app account; %1$s is the org and %2$s the app account, like the member paths.
 */
public enum DepartmentAPI implements ZohoDirectoryAPI {
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts/%2$s/departments"),
	;

	public String path;
	public HttpMethod method;

	private DepartmentAPI(HttpMethod method, String path) {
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
