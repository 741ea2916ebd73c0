/*
 * Gives every implementing resource one shared base URL looked up in client properties under a
 * fixed key.
 */
package com.zoho.creator.iengine.resource.smsbridge;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface SMSBridgeAPI extends InternalIntegratorResource
{
	/**
	 * Set once when the interface is initialized, as every interface constant is.
	 */
	static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("phonebridge.internal.domain");

	@Override
	default String getBaseUrl()
	{
		return BASE_URL;
	}
}
