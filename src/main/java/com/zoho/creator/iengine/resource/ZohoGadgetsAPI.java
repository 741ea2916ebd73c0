/*
 * Gives Gadgets resources three defaults: the integrationGadgetsUrl base URL, non-public, and ISC.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.factory.IEClientFactory;

/**
* This interface provides the base url details for Gadgets service. 
*
*/
public interface ZohoGadgetsAPI extends InternalIntegratorResource{
	
	/**
	 * As an interface constant it is implicitly public and is resolved once when the interface
	 * initializes.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationGadgetsUrl");
	
	@Override
	default public String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	default public boolean isPublic() {
		return false;
	}
	
	@Override
	default public boolean isISCApi() {
		return true;
	}
}
