/*
 * Gives Flow enums FLOW_API_BASE_URL as their base URL and marks them as ISC calls.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoFlowAPI extends InternalIntegratorResource {
    
    public static final String FLOW_API_BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("api.flow.internal.domain");
    /**
     * getBaseUrl does not return this value, so an implementer has to reference it directly.
     */
    public static final String FLOW_BASE_URL = IEClientFactory.getInstance().getClientProperties().getServiceUrl("flow.internal.domain");

    @Override
    public default String getBaseUrl() {
        return FLOW_API_BASE_URL;
    }
    
    /**
     * None of the enums here override this, so each of them reports true.
     */
    @Override
    public default boolean isISCApi() {
        return true;
    }
}
