/*
 * Gives every checkout enum one shared base URL and a default of not public.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCheckoutAPI extends InternalIntegratorResource {
    
    /**
     * Built once, when the interface is initialized, from the integrationCheckoutUrl property with
     * /api/v1 appended.
     */
    public static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationCheckoutUrl")+"/api/v1";

    @Override
    public default String getBaseUrl() {
        return BASE_URL;
    }
    
    @Override
    public default boolean isPublic() {
        return false;
    }    
}
