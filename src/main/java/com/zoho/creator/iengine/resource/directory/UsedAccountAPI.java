package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
 * App accounts used by the current user; filters go as request parameters. Follows the "usedappaccounts" response key.
 */
public enum UsedAccountAPI implements ZohoDirectoryAPI {
	FETCH_ALL(HttpMethod.GET, "/api/v1/usedappaccounts"),
	;

	public String path;
	public HttpMethod method;

	private UsedAccountAPI(HttpMethod method, String path) {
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
