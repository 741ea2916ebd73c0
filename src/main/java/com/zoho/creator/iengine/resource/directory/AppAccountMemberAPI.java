/*
 * Describes the directory endpoints for members of an app account. Collection-level requests take
 * two arguments and member-level requests take three.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AppAccountMemberAPI implements ZohoDirectoryAPI {

	CREATE(HttpMethod.POST, "/api/v1/orgs/%1$s/appaccounts/%2$s/members"),
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts/%2$s/members"),
	/**
	 * Needs three arguments: org, app account and member. For example, "o", "a", "m" gives
	 * "/api/v1/orgs/o/appaccounts/a/members/m".
	 */
	DELETE(HttpMethod.DELETE, "/api/v1/orgs/%1$s/appaccounts/%2$s/members/%3$s"),
	UPDATE(HttpMethod.PUT, "/api/v1/orgs/%1$s/appaccounts/%2$s/members/%3$s"),
	FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts/%2$s/members/%3$s"),
	;

	public String path;
	public HttpMethod method;

	private AppAccountMemberAPI(HttpMethod method, String path) {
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
