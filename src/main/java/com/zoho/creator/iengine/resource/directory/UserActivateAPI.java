/*
 * Describes the directory endpoints on a user's activate subresource. PUT and DELETE share the
 * path, which is filled with the org and then the user.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum UserActivateAPI implements ZohoDirectoryAPI {
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/users/%2$s/activate"),
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/users/%2$s/activate"),
	;

	public String path;
	public HttpMethod method;
	private UserActivateAPI(HttpMethod method, String path) {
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
