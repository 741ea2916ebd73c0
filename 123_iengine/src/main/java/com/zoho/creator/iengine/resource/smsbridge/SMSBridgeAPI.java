/*
 * Supplies the base URL, read once from the phone bridge domain, to the SMS endpoint enums such as
 * PortalSMSAPI.
 */
package com.zoho.creator.iengine.resource.smsbridge;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface SMSBridgeAPI extends InternalIntegratorResource {
	public static String BASE_URL= CEDomain.PHONEBRIDGEDOMAIN.getServiceUrl();
	public default String getBaseUrl() {
		return BASE_URL;
	}
}
