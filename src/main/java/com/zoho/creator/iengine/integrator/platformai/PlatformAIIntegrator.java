/*
 * Base for the platform AI integrators: it holds the request's PlatformAIInfo and adds the
 * identity headers that subclasses send before each call.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public abstract class PlatformAIIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<R> {

	private static final String SERVICE = "service";
	private static final String SERVICE_ORG_ID = "service_org_id";
	private static final String ZUID = "zuid";
	protected static final String PORTAL_ID = "portal_id";
	private static final Integer CREATION_SERVICE_ID = 40;
	protected PlatformAIInfo platformAIInfo;
	
	public PlatformAIIntegrator(PlatformAIInfo platformAIInfo) {
		this.platformAIInfo = platformAIInfo;
	}
	
	protected void setServiceHeaders() {
		// Internal API calls carry only portal_id. For another call with org 5, zuid 9 and portal
		// 3, the headers are service 40, service_org_id 5, zuid 9 and portal_id 3.
		if (!platformAIInfo.IsInternalAPI()) {
			setAdditionalHeader(SERVICE, CREATION_SERVICE_ID.toString());
			setAdditionalHeader(SERVICE_ORG_ID, platformAIInfo.getServiceOrgId().toString());
		}
	}
	
	protected void setAccountHeaders() {
		if (!platformAIInfo.IsInternalAPI()) {
			setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
		}
		setAdditionalHeader(PORTAL_ID, platformAIInfo.getPortalId().toString());
	}

}
