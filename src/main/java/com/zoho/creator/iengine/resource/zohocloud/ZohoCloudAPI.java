/*
 * Serves the configured cloud service address as the base URL for every implementer that keeps the
 * default, and flags the resource as not public.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCloudAPI extends InternalIntegratorResource{
	/**
	 * Resolved once at interface initialization, so later changes to client properties are not
	 * picked up.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("cloud-creator.cloud.internal.domain");

	@Override
	public default String getBaseUrl()
	{
		return BASE_URL;
	}
	@Override
	public default boolean isPublic() {
		return false;
	}
}
