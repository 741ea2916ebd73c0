/*
 * Sets the base URL and the ISC flag shared by the flow endpoint enums.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public interface ZohoFlowAPI extends InternalIntegratorResource {
	public static final String FLOW_API_BASE_URL = CEDomain.FLOWAPIDOMAIN.getServiceUrl();
	
	/**
	 * getBaseUrl returns FLOW_API_BASE_URL, not this value, so endpoints never resolve against it
	 * through that method.
	 */
	public static final String FLOW_BASE_URL = CEDomain.FLOWDOMAIN.getServiceUrl();

	
	public default String getBaseUrl() {
		return FLOW_API_BASE_URL;
	}
	
	@Override
	public default boolean isISCApi() {
		return true;
	}
	
}
