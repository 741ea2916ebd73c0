/*
 * Shared defaults for the platform AI endpoint enums: all resolve against one base URL, are not
 * public and report isISCApi true unless overridden.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface PlatformAIAPI extends InternalIntegratorResource {
    /**
     * Read once when the interface is initialized, so later changes to the domain's service URL
     * are not seen.
     */
    String BASE_URL = CEDomain.PLATFORMAI_INTERNAL_DOMAIN.getServiceUrl();

    default String getBaseUrl() {
        return BASE_URL;
    }

    default boolean isPublic() {
        return false;
    }

    default boolean isISCApi() {
        return true;
    }
}
