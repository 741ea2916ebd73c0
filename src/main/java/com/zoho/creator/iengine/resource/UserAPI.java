/*
 * Lists the user-management endpoints on the flow API base URL from ZohoFlowAPI; none of the paths
 * takes a format argument.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains all the path details for User service. 
*
*/
public enum UserAPI implements ZohoFlowAPI {
	ADD_USER(HttpMethod.POST,"/api/users/add") ,
	REMOVE_USER(HttpMethod.DELETE,"/api/users"),
	CHANGE_ROLE(HttpMethod.PUT,"/api/users/role");
	
	public String path;
	public HttpMethod method;
	
	/**
	 * Stores only the method and path, so ticket-based behaviour is left to the inherited
	 * interface default.
	 */
	UserAPI(HttpMethod method,String path){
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
