/*
 * Describes the directory subscription endpoints as verb and path templates; the remaining flags
 * and the base URL come from ZohoDirectoryAPI.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum SubscriptionAPI implements ZohoDirectoryAPI {
	FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/subscriptions"),
	/**
	 * Needs two positional arguments: %1$s fills the orgs segment and %2$s the appaccounts
	 * segment.
	 */
	USAGE_STATS(HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts/%2$s/appproperties/usagestats"),
	;

	public String path;
	public HttpMethod method;
	private SubscriptionAPI(HttpMethod method, String path) {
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
