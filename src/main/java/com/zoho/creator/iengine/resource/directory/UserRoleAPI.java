/*
 * Describes the directory endpoints on a user's role subresource. PUT and DELETE share one path,
 * and both need the org and user arguments.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum UserRoleAPI implements ZohoDirectoryAPI {
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/users/%2$s/role"),
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/users/%2$s/role"),
	;

	public String path;
	public HttpMethod method;
	private UserRoleAPI(HttpMethod method, String path) {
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
