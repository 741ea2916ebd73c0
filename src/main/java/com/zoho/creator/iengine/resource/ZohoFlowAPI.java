/*
 * Gives flow resources an ISC default and a base URL from api.flow.internal.domain.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;

/**
* This interface makes all the api for flow based 
*
*/
public interface ZohoFlowAPI extends InternalIntegratorResource {
	
	public static final String FLOW_API_BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("api.flow.internal.domain");
	/**
	 * Read through getServiceUrl rather than getHttpsServiceUrl, and not returned by getBaseUrl.
	 */
	public static final String FLOW_BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("flow.internal.domain");

	@Override
	default String getBaseUrl() {
		return FLOW_API_BASE_URL;
	}

	@Override
	default public boolean isISCApi() {
		return true;
	}
}
