/*
 * Shared defaults for the platform AI endpoint enums: a base URL read once from CEDomain, never
 * public, and not ISC unless an implementing enum overrides isISCApi.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface PlatformAIAPI extends InternalIntegratorResource {
	
	String BASE_URL = CEDomain.PLATFORMAI_INTERNAL_DOMAIN.getServiceUrl();

	@Override
	default public String getBaseUrl(){
		return BASE_URL;
	}

	@Override
	default public boolean isPublic() {
		return false;
	}

	public default boolean isISCApi() {
		return false;
	}
}
