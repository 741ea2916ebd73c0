/*
 * Base REST integrator for platform AI calls, holding the PlatformAIInfo that subclasses read
 * their identifiers from. Its two helpers copy those identifiers into request headers. Subclasses
 * call one or both helpers before connectAndExecute, so the headers are in place when the request
 * goes out.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public abstract class PlatformAIIntegrator <R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<R> {

    private static final String SERVICE = "service";
    private static final String SERVICE_ORG_ID = "service_org_id";
    private static final String ZUID = "zuid";
    protected static final String PORTAL_ID = "portal_id";
    /**
     * Sent as the "service" header on every request that calls setServiceHeaders.
     */
    private static final Integer CREATION_SERVICE_ID = 40;

    protected PlatformAIInfo platformAIInfo;

    public PlatformAIIntegrator(PlatformAIInfo platformAIInfo) {
        this.platformAIInfo = platformAIInfo;
    }

    /**
     * Requires getServiceOrgId() to be non-null, since toString() is called on it directly.
     */
    protected void setServiceHeaders() {
        setAdditionalHeader(SERVICE,CREATION_SERVICE_ID.toString());
        setAdditionalHeader(SERVICE_ORG_ID, platformAIInfo.getServiceOrgId().toString());
    }

    /**
     * Requires both getZuid() and getPortalId() to be non-null for the same reason.
     */
    protected void setAccountHeaders() {
        setAdditionalHeader(ZUID, platformAIInfo.getZuid().toString());
        setAdditionalHeader(PORTAL_ID, platformAIInfo.getPortalId().toString());
    }

}
