/*
 * Lists the workspace endpoints of the analytics service; %1$s takes the workspace id as the first
 * format argument. Only GET_WORKSPACE_DETAILS_PUBLIC uses the three-argument constructor, and
 * every other constant keeps isISCApi false.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum DatabaseAPI implements ZohoAnalyticsAPI {
	CREATE_DATABASE(HttpMethod.POST,"/restapi/v2/workspaces"),
	/**
	 * Rename, copy, details and delete share one path and differ only by HTTP method.
	 */
	RENAME_DATABASE(HttpMethod.PUT,"/restapi/v2/workspaces/%1$s"),
	COPY_DATABASE(HttpMethod.POST,"/restapi/v2/workspaces/%1$s"),
	GET_WORKSPACE_DETAILS(HttpMethod.GET,"/restapi/v2/workspaces/%1$s"),
	/**
	 * The trailing true sets isISCApi, not visibility; isPublic() still returns false for this
	 * constant.
	 */
	GET_WORKSPACE_DETAILS_PUBLIC(HttpMethod.GET, "/restapi/v2/internal/embedinteg/workspaces/%1$s",true),
	GET_WORKSPACE_SECRETKEY(HttpMethod.GET,"/restapi/v2/workspaces/%1$s/secretkey"),
	DELETE_DATABASE(HttpMethod.DELETE,"/restapi/v2/workspaces/%1$s")

	;
	public String path;
	public HttpMethod method; 
	private boolean isISCApi=false;
	DatabaseAPI(HttpMethod method, String path){
		this.method=method;
		this.path=path;
	} 
	DatabaseAPI(HttpMethod method, String path,boolean isISCApi){
		this.method=method;
		this.path=path;
		this.isISCApi=isISCApi;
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
	public boolean isISCApi() {
		return isISCApi;
	}

}
