/*
 * Maps CRM v2 operations to method and path templates under the integrationCRMUrl service URL, all
 * of them non-public.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains includes all the path details for ZohoCRM service. 
*
*/
public enum ZohoCRMAPI implements InternalIntegratorResource{
	
	CREATE(HttpMethod.POST,"/crm/v2/%1$s"),
	/**
	 * Takes two positional arguments; for example, FETCH_ONE's template with "a" and "7" formats
	 * to /crm/v2/a/7.
	 */
	UPDATE(HttpMethod.PUT,"/crm/v2/%1$s/%2$s"),
	FETCH_ALL(HttpMethod.GET,"/crm/v2/%1$s"),
	FETCH_ONE(HttpMethod.GET,"/crm/v2/%1$s/%2$s"),
	SEARCH(HttpMethod.GET,"/crm/v2/%1$s/search");
	
	public String path;
	public HttpMethod method;
	
	ZohoCRMAPI(HttpMethod method,String path){
		this.method=method;
		this.path=path;
	}

	@Override
	public String getPath() {
		return path;
	}

	/**
	 * Resolved once at class initialization from the factory singleton's client properties and
	 * shared by every constant.
	 */
	public static final String BASE_URL=IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationCRMUrl");
	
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
}
