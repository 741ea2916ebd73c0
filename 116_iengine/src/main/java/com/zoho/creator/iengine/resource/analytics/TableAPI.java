/*
 * Lists the table, view and row Analytics operations, all sent as POST. Each constant stores its
 * verb and path, and the two getters return them. The base URL comes from the ZohoAnalyticsAPI
 * default.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum TableAPI implements ZohoAnalyticsAPI {
	CREATE_TABLE(HttpMethod.POST, ""),
	RENAME_TBL_OR_VIEW(HttpMethod.POST, ""),
	DELETE_TBL_OR_VIEW(HttpMethod.POST, ""),
	UPDATE_TABLE(HttpMethod.POST, ""),
	ADD_ROW(HttpMethod.POST, ""),
	UPDATE_ROW(HttpMethod.POST, ""),
	DELETE_ROW(HttpMethod.POST, ""),
	;
	public String path;
	public HttpMethod method;
	private TableAPI(HttpMethod method, String path) {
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
	 * Returns false for every constant; it is the same for all of them.
	 */
	@Override
	public boolean isPublic() {
		return false;
	}
}
