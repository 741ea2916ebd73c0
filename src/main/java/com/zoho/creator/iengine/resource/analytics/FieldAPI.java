/*
 * Lists the column endpoints of the analytics service. Placeholders are positional, with %1$s the
 * workspace, %2$s the view and %3$s the column, so callers must pass arguments in that order.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum FieldAPI implements ZohoAnalyticsAPI {
	ADD_COLUMN(HttpMethod.POST,"/restapi/v2/workspaces/%1$s/views/%2$s/columns"),
	CHANGE_FORMAT(HttpMethod.PUT,"/restapi/v2/workspaces/%1$s/views/%2$s/columns/%3$s/format"),
	/**
	 * Here %1$s fills the view segment, so the single argument is a view id, not a workspace id as
	 * in the other constants.
	 */
	GET_COLUMN_DET(HttpMethod.GET,"/restapi/v2/views/%1$s"),
	/**
	 * RENAME_COLUMN and DELETE_COLUMN share a path; only PUT versus DELETE selects the operation.
	 */
	RENAME_COLUMN(HttpMethod.PUT,"/restapi/v2/workspaces/%1$s/views/%2$s/columns/%3$s"),
	DELETE_COLUMN(HttpMethod.DELETE,"/restapi/v2/workspaces/%1$s/views/%2$s/columns/%3$s"),
	GET_COLUMN_DEPENDANTS(HttpMethod.GET,"/restapi/v2/workspaces/%1$s/views/%2$s/columns/%3$s/dependents")
	;
	public String path;
	public HttpMethod method;
	FieldAPI(HttpMethod method, String path){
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
