/*
 * Gives App Studio endpoint enums a shared base URL, read once, and marks them not public unless
 * an implementation overrides isPublic.
 */
package com.zoho.creator.iengine.resource.appstudio;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface AppStudioAPI extends InternalIntegratorResource {
    String BASE_URL = CEDomain.ZOHO_APPSTUDIO_INTERNAL_DOMAIN.getServiceUrl();

    default public String getBaseUrl() {
        return BASE_URL;
    }
    default boolean isPublic() {
        return false;
    }
}
