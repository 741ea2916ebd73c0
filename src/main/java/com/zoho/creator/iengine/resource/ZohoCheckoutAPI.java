/*
 * Gives Checkout resources a non-public default and a base URL built from integrationCheckoutUrl
 * plus /api/v1, so their paths start after that prefix.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;

public interface ZohoCheckoutAPI extends InternalIntegratorResource {

	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationCheckoutUrl")+"/api/v1";
	
	@Override
	default public String getBaseUrl() {
		return BASE_URL;
	}
	
	@Override
	default public boolean isPublic() {
		return false;
	}
	

}
