/*
 * Gives implementing endpoints one shared internal base URL and marks them non-public by default.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCloudAPI extends InternalIntegratorResource {
    /**
     * Resolved once when the interface is initialized, so every implementor shares it.
     */
    public static final String BASE_URL = CEDomain.ZOHOCLOUD_INTERNAL_DOMAIN.getServiceUrl();

    default String getBaseUrl() {
        return BASE_URL;
    }

    default boolean isPublic() {
        return false;
    }
}
