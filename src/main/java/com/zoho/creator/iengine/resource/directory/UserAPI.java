/*
 * Describes the directory endpoints for a single org user. Every path needs both an org and a user
 * argument.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum UserAPI implements ZohoDirectoryAPI {
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/users/%2$s"),
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/users/%2$s"),
	/**
	 * Has the same verb and path as FETCH, so the two produce identical requests once formatted.
	 */
	FETCH_MULTI(HttpMethod.GET, "/api/v1/orgs/%1$s/users/%2$s"),
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/users/%2$s"),
	;

	public String path;
	public HttpMethod method;
	private UserAPI(HttpMethod method, String path) {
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
