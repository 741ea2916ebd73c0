/*
 * Describes the directory endpoints on an invitation's activate subresource. PUT and DELETE both
 * target the same two-argument path.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum InvitationActivateAPI implements ZohoDirectoryAPI {
	/**
	 * %1$s takes the org and %2$s the invitation id.
	 */
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/invitations/%2$s/activate"),
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/invitations/%2$s/activate"),
	;

	public String path;
	public HttpMethod method;
	private InvitationActivateAPI(HttpMethod method, String path) {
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
