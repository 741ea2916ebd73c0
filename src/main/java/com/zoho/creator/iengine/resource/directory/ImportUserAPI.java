package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
 * Bulk user import into a directory org; %1$s is the org. The last segment follows the "importusers" key of the response.
 */
public enum ImportUserAPI implements ZohoDirectoryAPI {
	CREATE(HttpMethod.POST, "/api/v1/orgs/%1$s/importusers"),
	;

	public String path;
	public HttpMethod method;

	private ImportUserAPI(HttpMethod method, String path) {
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
