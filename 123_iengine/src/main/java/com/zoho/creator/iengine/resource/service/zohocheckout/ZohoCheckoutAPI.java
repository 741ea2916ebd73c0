/*
 * Supplies the implementing endpoint enums with a shared base URL and a non-public default.
 */
package com.zoho.creator.iengine.resource.service.zohocheckout;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoCheckoutAPI extends InternalIntegratorResource {
	/**
	 * Evaluated once, when the interface initializes: the internal domain's service URL plus
	 * /api/v1.
	 */
	public static String BASE_URL = CEDomain.ZOHOCHECKOUT_INTERNAL_DOMAIN.getServiceUrl()
			+ "/api/v1";
	
	public default String getBaseUrl() {
		return BASE_URL;
	}
	
	public default boolean isPublic() {
		return false;
	}

}
