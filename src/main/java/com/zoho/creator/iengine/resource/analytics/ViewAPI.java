/*
 * Lists the report endpoints of the analytics service, with %1$s the workspace id and %2$s the
 * view id.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ViewAPI implements ZohoAnalyticsAPI {
	SAVE_ANALYSIS(HttpMethod.POST,"/restapi/v2/internal/workspaces/%1$s/views/report"),
	/**
	 * COPY_REPORT and COPY_REPORTS have the same method and path, so any difference between
	 * copying one report and many lies with the caller.
	 */
	COPY_REPORT(HttpMethod.POST,"/restapi/v2/workspaces/%1$s/views/copy"),
	COPY_REPORTS(HttpMethod.POST,"/restapi/v2/workspaces/%1$s/views/copy"),
	SAVEAS_NEWREPORT(HttpMethod.POST,"/restapi/v2/workspaces/%1$s/views/%2$s/saveas"),
	EXPORT_DATA(HttpMethod.GET,"/restapi/v2/workspaces/%1$s/views/%2$s/data")

	;
	public String path;
	public HttpMethod method; 
	ViewAPI(HttpMethod method, String path){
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
	@Override
	public boolean isPublic() {
		return false;
	}

	

}
