/*
 * Shared contract for the cloud API enums, so every implementer reports itself as not public and
 * uses one base URL.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCloudAPI extends InternalIntegratorResource {
	/**
	 * Read once, when the interface is initialized, from the integrationCloudUrl client property.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationCloudUrl");
	
	@Override
	default boolean isPublic() {
		return false;
	}
	
	@Override
	default String getBaseUrl() {
		return BASE_URL;
	}
}
