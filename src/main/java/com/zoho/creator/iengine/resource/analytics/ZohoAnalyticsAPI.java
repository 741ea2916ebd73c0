/*
 * Shared parent of the analytics enums; it gives them a base URL looked up once from the client
 * properties.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoAnalyticsAPI extends InternalIntegratorResource {
	/**
	 * As an interface field this is implicitly static final, so it is set once, when the interface
	 * is initialised.
	 */
	String ANALYTICS_BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");

	@Override
	default String getBaseUrl() {
		return ANALYTICS_BASE_URL;
	}
}
