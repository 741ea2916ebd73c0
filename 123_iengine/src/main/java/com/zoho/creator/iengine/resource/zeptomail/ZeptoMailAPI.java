/*
 * Supplies the internal mail domain's service URL as the base URL for the mail endpoint enums and
 * makes them non-public by default.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZeptoMailAPI extends InternalIntegratorResource {
	public static String BASE_URL = CEDomain.ZEPTOMAIL_INTERNAL_DOMAIN.getServiceUrl();
	public default String getBaseUrl() {
		return BASE_URL;
	}
	public default boolean isPublic() {
		return false;
	}
}
