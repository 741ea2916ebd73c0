/*
 * Lists the column-level Analytics operations as verb and path pairs; GET_COLUMN_DET and
 * GET_COLUMN_DEPENDANTS use GET and the rest POST, and the base URL is the ZohoAnalyticsAPI
 * default.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum FieldAPI implements ZohoAnalyticsAPI{
	ADD_COLUMN(HttpMethod.POST, ""),
	CHANGE_FORMAT(HttpMethod.POST, ""),
	GET_COLUMN_DET(HttpMethod.GET, ""),
	RENAME_COLUMN(HttpMethod.POST, ""),
	DELETE_COLUMN(HttpMethod.POST, ""),
	GET_COLUMN_DEPENDANTS(HttpMethod.GET, ""),
	;
	public String path;
	public HttpMethod method;
	private FieldAPI(HttpMethod method, String path) {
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
	/**
	 * Returns false for every constant, whether it reads with GET or writes with POST.
	 */
	@Override
	public boolean isPublic() {
		return false;
	}
}
