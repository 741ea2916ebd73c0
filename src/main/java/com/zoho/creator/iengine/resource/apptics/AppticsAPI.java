/*
 * Base contract for internal analytics-app endpoints. Implementers supply the method and path, and
 * inherit non-public status and a base URL built once from the internal domain plus /ec/api/v1.
 */
package com.zoho.creator.iengine.resource.apptics;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface AppticsAPI extends InternalIntegratorResource {
    public static String BASE_URL = CEDomain.APPTICS_INTERNAL_DOMAIN.getServiceUrl()+"/ec/api/v1";
    default public String getBaseUrl(){
        return BASE_URL;
    }
    default public boolean isPublic() {
        return false;
    }
}
