/*
 * Organisation-level platform AI calls. The factory gives a new instance per call because the
 * constructor is private. createOrganisation sends only the service headers. updateOrgOwner also
 * adds the portal id and a caller-supplied body, then executes the matching PlatformAIOrgAPI
 * constant.
 */
package com.zoho.creator.iengine.integrator.platformai;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.platformai.PlatformAIInfo;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.platformai.PlatformAIOrgAPI;

public class PlatformAIOrgIntegrator extends PlatformAIIntegrator<PlatformAIOrgAPI> {

    public static PlatformAIOrgIntegrator getInstance(PlatformAIInfo platformAIInfo) {
        return new PlatformAIOrgIntegrator(platformAIInfo);
    }

    private PlatformAIOrgIntegrator(PlatformAIInfo platformAIInfo) {
        super(platformAIInfo);
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    public IntegResponseInfo createOrganisation() throws Exception {
        setServiceHeaders();
        return connectAndExecute(PlatformAIOrgAPI.CREATE_ORG, PlatformAIOrgAPI.CREATE_ORG.get());
    }

    /**
     * Adds only the portal id header rather than calling setAccountHeaders, so no zuid header is
     * sent. data is passed through unchanged as the request body.
     */
    public IntegResponseInfo updateOrgOwner(String data) throws Exception {
        setServiceHeaders();
        setAdditionalHeader(PORTAL_ID,platformAIInfo.getPortalId().toString());
        setRequestBody(data);
        return connectAndExecute(PlatformAIOrgAPI.UPDATE_OWNER, PlatformAIOrgAPI.UPDATE_OWNER.get());
    }

}
