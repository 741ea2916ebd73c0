/*
 * Lists the table and view endpoints of the analytics service, with %1$s the workspace id and %2$s
 * the view id filled positionally. CREATE_TABLE and GET_VIEWS need only the workspace.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum TableAPI implements ZohoAnalyticsAPI {
	CREATE_TABLE(HttpMethod.POST,"/restapi/v2/workspaces/%1$s/data"),
	GET_VIEWS(HttpMethod.GET ,"/restapi/v2/workspaces/%1$s/views"),
	RENAME_TBL_OR_VIEW(HttpMethod.PUT ,"/restapi/v2/workspaces/%1$s/views/%2$s"),
	DELETE_TBL_OR_VIEW(HttpMethod.DELETE ,"/restapi/v2/workspaces/%1$s/views/%2$s"),
	/**
	 * UPDATE_TABLE posts to the view's data path, while ADD_ROW, UPDATE_ROW and DELETE_ROW share
	 * the rows path and are told apart by method alone.
	 */
	UPDATE_TABLE(HttpMethod.POST ,"/restapi/v2/workspaces/%1$s/views/%2$s/data"),
	ADD_ROW(HttpMethod.POST ,"/restapi/v2/workspaces/%1$s/views/%2$s/rows"),
	UPDATE_ROW(HttpMethod.PUT ,"/restapi/v2/workspaces/%1$s/views/%2$s/rows"),
	DELETE_ROW(HttpMethod.DELETE ,"/restapi/v2/workspaces/%1$s/views/%2$s/rows"),
	/**
	 * GET_EDITOR_URL goes through the internal path prefix, unlike GET_EMBED_URL, yet both report
	 * false from isPublic.
	 */
	GET_EDITOR_URL(HttpMethod.GET ,"/restapi/v2/internal/workspaces/%1$s/views/%2$s/publish/editlink"),
	GET_EMBED_URL(HttpMethod.GET ,"/restapi/v2/workspaces/%1$s/views/%2$s/publish/embed"),
	GET_AGGREGATE_FORMULA(HttpMethod.GET ,"/restapi/v2/workspaces/%1$s/views/%2$s/aggformulas"),
	COPY_FORMULA(HttpMethod.POST ,"/restapi/v2/workspaces/%1$s/views/%2$s/formulas/copy")

	;
	public String path;
	public HttpMethod method; 
	TableAPI(HttpMethod method, String path){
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
