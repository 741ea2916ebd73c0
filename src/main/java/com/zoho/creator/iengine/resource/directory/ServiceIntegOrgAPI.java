package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
 * Creates a directory org for a service signup; the path has no placeholder and follows the "serviceintegorgs" request key.
 */
public enum ServiceIntegOrgAPI implements ZohoDirectoryAPI {
	CREATE(HttpMethod.POST, "/api/v1/serviceintegorgs"),
	;

	public String path;
	public HttpMethod method;

	private ServiceIntegOrgAPI(HttpMethod method, String path) {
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
