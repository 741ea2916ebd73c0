/*
 * Maps Recruit record operations to internal JSON endpoints under integrationRecruitUrl. Each
 * template takes one positional argument, and every constant is non-public.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
* This enum contains all the path details for Zoho Recruit service. 
*
*/
public enum ZohoRecruitAPI implements InternalIntegratorResource{

	CREATE(HttpMethod.POST,"/recruit/internal/json/%1$s/addRecords"),
	/**
	 * Uses POST rather than PUT, and unlike ZohoCRMAPI's UPDATE, its template holds no record
	 * identifier.
	 */
	UPDATE(HttpMethod.POST,"/recruit/internal/json/%1$s/updateRecords"),
	FETCH_ALL(HttpMethod.GET,"/recruit/internal/json/%1$s/getRecords"),
	FETCH_ONE(HttpMethod.GET, "/recruit/internal/json/%1$s/getRecordById"),
	SEARCH(HttpMethod.GET, "/recruit/internal/json/%1$s/searchRecords");
	
	public String path;
	public HttpMethod method;
	
	ZohoRecruitAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	/**
	 * Declared after the constants but never read by the constructor, so creating the enum
	 * constants does not depend on it being set.
	 */
	public static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationRecruitUrl");
	
	@Override
	public String getPath() {
		return path;
	}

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
