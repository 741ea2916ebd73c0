/*
 * Defines Analytics endpoints under the reportsUrl service URL; every constant reports itself as
 * an ISC, ticket-based API that is non-public by default.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains all the path details for Zoho Analytics service. 
*
*/
public enum ZohoAnalyticsAPI implements InternalIntegratorResource{

	FETCH_ALL_WORKSPACES(HttpMethod.GET,"/restapi/internal/v1/workspace"),
	ANALYTICS_POST(HttpMethod.POST,"/integapi");
	
	public String path;
	/**
	 * This field is public and non-final, so isPublic returns whatever value it holds for each
	 * constant, starting at false.
	 */
	public boolean isPublic=false;
	public HttpMethod method;
	
	ZohoAnalyticsAPI(HttpMethod method,String path){
		this.method=method;
		this.path=path;
	}

	@Override
	public String getPath() {
		return path;
	}
	
	/**
	 * Read once when the enum class initializes, so a later change to client properties is not
	 * seen, and a failure here makes the enum fail to load.
	 */
	public static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");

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
		return isPublic;
	}
	
	@Override
	public boolean isISCApi() {
		return true;
	}
	
	@Override
	public boolean isTicketBasedApi() {
		return true;
	}

}
