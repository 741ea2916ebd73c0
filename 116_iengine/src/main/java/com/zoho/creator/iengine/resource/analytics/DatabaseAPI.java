/*
 * Lists the database-level Analytics operations as fixed verb and path pairs, all sent as POST;
 * the base URL comes from the ZohoAnalyticsAPI default and isPublic is false for each constant.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum DatabaseAPI implements ZohoAnalyticsAPI {
	CREATE_DATABASE(HttpMethod.POST, ""),
	RENAME_DATABASE(HttpMethod.POST, ""),
	COPY_DATABASE(HttpMethod.POST, ""),
	DELETE_DATABASE(HttpMethod.POST, ""),
	;
	
	public String path;
	public HttpMethod method;
	/**
	 * Takes its arguments as (method, path), the same order each constant above passes them in.
	 */
	private DatabaseAPI(HttpMethod method, String path) {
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
	@Override
	public boolean isPublic() {
		return false;
	}
}
