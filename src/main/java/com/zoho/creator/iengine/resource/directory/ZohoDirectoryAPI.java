/*
 * Shared parent of the directory enums. It supplies the base URL and fixes isISCApi and
 * isTicketBasedApi to true and isPublic to false, so those enums only implement getPath and
 * getMethod.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoDirectoryAPI extends InternalIntegratorResource {
	/**
	 * Set once, when the interface is initialised, from the HTTPS service URL stored under the
	 * integrationZohoAdminOneUrl key.
	 */
	String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("integrationZohoAdminOneUrl");

	@Override
	default String getBaseUrl() {
		return BASE_URL;
	}

	@Override
	default boolean isISCApi() {
		return true;
	}

	@Override
	default boolean isTicketBasedApi(){
		return true;
	}

	@Override
	default boolean isPublic() {
		return false;
	}
}
