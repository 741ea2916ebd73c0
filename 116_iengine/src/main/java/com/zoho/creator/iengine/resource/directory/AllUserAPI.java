/*
 * Describes the directory endpoints for org-wide users. The paths are positional format templates
 * in which %1$s is the first argument and %2$s the second.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AllUserAPI implements ZohoDirectoryAPI {
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/allusers"),
	/**
	 * For example, String.format(FETCH.path, "o1", "u9") gives "/api/v1/orgs/o1/allusers/u9".
	 */
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/allusers/%2$s"),
	;

	public String path;
	public HttpMethod method;

	private AllUserAPI(HttpMethod method, String path) {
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
