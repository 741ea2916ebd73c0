/*
 * Gives every implementing resource one shared HTTPS base URL taken from client properties, and
 * reports such resources as not public.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZeptoMailAPI extends InternalIntegratorResource
{
	/**
	 * Set once when the interface is initialized, so later property changes are not seen.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationTransmailUrl");
	
	@Override
	default String getBaseUrl()
	{
		return BASE_URL;
	}
	
	@Override
	default boolean isPublic()
	{
		return false;
	}
}
