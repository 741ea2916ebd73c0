/*
 * Gives implementing resources an internal base URL, taken as is from the configured service
 * address, and reports them as not public.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZeptoMailAPI extends InternalIntegratorResource{
	/**
	 * Looked up once at interface initialization, and unlike the checkout resource, no version
	 * path is appended.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("internal1-transmail.internal.domain");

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
