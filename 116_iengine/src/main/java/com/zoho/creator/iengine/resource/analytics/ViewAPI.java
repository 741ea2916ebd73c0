/*
 * Lists the report and view Analytics operations, all sent as POST. Each constant's verb and path
 * are returned by the getters, and the base URL is inherited from ZohoAnalyticsAPI.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ViewAPI implements ZohoAnalyticsAPI {
	SAVE_ANALYSIS(HttpMethod.POST, ""),
	COPY_REPORT(HttpMethod.POST, ""),
	COPY_REPORTS(HttpMethod.POST, ""),
	EXPORT_DATA(HttpMethod.POST, ""),
	;
	public String path;
	public HttpMethod method;
	private ViewAPI(HttpMethod method, String path) {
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
	 * Returns false for all four constants.
	 */
	@Override
	public boolean isPublic() {
		return false;
	}
}
