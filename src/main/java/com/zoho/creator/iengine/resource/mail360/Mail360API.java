/*
 * Gives Mail360 endpoint enums their base URL: the Mail360 internal service URL, read once, with
 * "/api/m360internal" appended.
 */
package com.zoho.creator.iengine.resource.mail360;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface Mail360API extends InternalIntegratorResource {

	String MAIL360_BASE_URL = CEDomain.MAIL360_INTERNAL_DOMAIN.getServiceUrl();

	default public String getBaseUrl() {
		return MAIL360_BASE_URL+"/api/m360internal";
	}
	
}
