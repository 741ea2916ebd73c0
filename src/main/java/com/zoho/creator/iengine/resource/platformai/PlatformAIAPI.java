/*
 * Supplies platform AI resources with defaults: a base URL read once from CEDomain at interface
 * initialisation, non-public access, and ticket-based calls unless an implementer overrides them.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface PlatformAIAPI extends InternalIntegratorResource {
	static final String BASE_URL=CEDomain.PLATFORMAI_INTERNAL_DOMAIN.getServiceUrl();
	default String getBaseUrl() {
		return BASE_URL;
	}
	default boolean isPublic() {
		return false;
	}
	default boolean isTicketBasedApi() {
		return true;
	}
}
