/*
 * Defines Projects REST endpoints under integrationProjectsUrl. All of them are GET and
 * non-public, and all are marked as not an internal service; this is the only enum here that
 * overrides isInternalService.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains all the path details for Zoho Projects service. 
*
*/
public enum ZohoProjectsAPI implements InternalIntegratorResource{
	
	FETCH_ALL_PORTALS(HttpMethod.GET,"/restapi/portals/"),
	/**
	 * This constant and the next two share one template, as do the last three, so the path alone
	 * cannot tell them apart and callers must go by the constant.
	 */
	FETCH_ALL_PROJECTS(HttpMethod.GET,"/restapi/portal/%1$s/projects/"),
	FETCH_ONE_PROJECTS(HttpMethod.GET,"/restapi/portal/%1$s/projects/"),
	SEARCH_PROJECTS(HttpMethod.GET,"/restapi/portal/%1$s/projects/"),
	/**
	 * Takes three positional arguments: with "a", "b" and "c" it formats to
	 * /restapi/portal/a/projects/b/c/.
	 */
	FETCH_ALL(HttpMethod.GET,"/restapi/portal/%1$s/projects/%2$s/%3$s/"),
	FETCH_ONE(HttpMethod.GET,"/restapi/portal/%1$s/projects/%2$s/%3$s/"),
	SEARCH(HttpMethod.GET,"/restapi/portal/%1$s/projects/%2$s/%3$s/");
	
	public String path;
	public HttpMethod method;
	
	ZohoProjectsAPI(HttpMethod method,String path){
		this.method=method;
		this.path=path;
	}

	@Override
	public String getPath() {
		return path;
	}

	public static final String BASE_URL=IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationProjectsUrl");
	
	@Override
	public String getBaseUrl() {
		return BASE_URL;
	}
	
	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public boolean isInternalService() {
		return false;
	}

}
