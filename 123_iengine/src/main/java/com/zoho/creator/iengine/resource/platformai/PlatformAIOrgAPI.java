/*
 * Lists the organisation endpoints of the platform AI service. Both constants share one path and
 * differ only in POST versus PATCH; base URL, visibility and ticket flag come from the
 * PlatformAIAPI defaults.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PlatformAIOrgAPI implements PlatformAIAPI {
	CREATE_ORG(HttpMethod.POST, "/v1/organization"),
	UPDATE_OWNER(HttpMethod.PATCH, "/v1/organization"),
	;
	private String path;
	private HttpMethod method;
	PlatformAIOrgAPI(HttpMethod method, String path){
		this.method=method;
		this.path=path;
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
