/*
 * Supplies a fixed internal base URL, built from the configured checkout service address plus
 * "/api/v1", and marks implementing resources as not public.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCheckoutAPI extends InternalIntegratorResource{
	/**
	 * Looked up once, when the interface is first initialized, so every later call returns the
	 * same string.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("checkout.books.internal.domain")+"/api/v1";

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
