/*
 * Describes the directory invitation endpoints. The collection paths take only the org, and
 * single-invitation paths also take an invitation id as %2$s.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum InvitationAPI implements ZohoDirectoryAPI {
	CREATE(HttpMethod.POST, "/api/v1/orgs/%1$s/invitations"),
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/invitations/%2$s"),
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/invitations"),
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/invitations/%2$s"),
	/**
	 * Has the same verb and path as FETCH, so the request it describes is identical; only the
	 * constant differs.
	 */
	FETCH_MULTI(HttpMethod.GET, "/api/v1/orgs/%1$s/invitations/%2$s"),
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/invitations/%2$s"),
	;

	public String path;
	public HttpMethod method;
	private InvitationAPI(HttpMethod method, String path) {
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
