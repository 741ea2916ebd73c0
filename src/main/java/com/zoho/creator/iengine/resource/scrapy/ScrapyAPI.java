/*
 * Shared defaults for the Scrapy endpoint enums: the base URL is read once from CEDomain, and
 * every endpoint is ISC, not ticket based and not public, leaving path and method to implementers.
 */
package com.zoho.creator.iengine.resource.scrapy;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ScrapyAPI extends InternalIntegratorResource {
    
    String BASE_URL = CEDomain.SCRAPY_INTERNAL_DOMAIN.getServiceUrl();

	@Override
	default String getBaseUrl() {
		return BASE_URL;
	}
    
	default boolean isISCApi() {
		return true;
	}

	@Override
	default boolean isTicketBasedApi() {
		return false;
	}

	@Override
	default boolean isPublic() {
		return false;
	}

}
