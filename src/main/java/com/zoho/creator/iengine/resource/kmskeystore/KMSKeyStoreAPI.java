/*
 * Gives key store resources a shared base URL and a non-public flag by default; the URL is read
 * from CEDomain once, when the interface is initialised.
 */
package com.zoho.creator.iengine.resource.kmskeystore;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface KMSKeyStoreAPI extends InternalIntegratorResource {
	static final String BASE_URL=CEDomain.KEYSTOREDOMAIN.getServiceUrl();
	default String getBaseUrl() {
		return BASE_URL;
	}
	default boolean isPublic() {
		return false;
	}
}
