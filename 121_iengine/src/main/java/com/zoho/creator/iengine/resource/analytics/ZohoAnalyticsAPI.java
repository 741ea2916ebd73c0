/*
 * Gives analytics resources a shared base URL: a constant, read once when the interface is
 * initialized from the client properties entry "reportsUrl", is returned by a default getBaseUrl
 * that implementers may override.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoAnalyticsAPI extends InternalIntegratorResource {

    String ANALYTICS_BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");

    default String getBaseUrl() {
        return ANALYTICS_BASE_URL;
    }
}
