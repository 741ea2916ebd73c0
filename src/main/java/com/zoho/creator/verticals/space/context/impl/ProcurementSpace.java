/*
 * Context for the procurement vertical. It supplies the procurement space creation and mapping
 * signup services, PlatformService.PROCUREMENT, the platform-edition plan number and a
 * notification mail ID to the chain commands.
 */
package com.zoho.creator.verticals.space.context.impl;

import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ZohoServiceSpaceContext;

public class ProcurementSpace extends ZohoServiceSpaceContext
{
    /**
     * Each call returns a new context, so separate runs never share a spaceInfo.
     */
    public static ProcurementSpace getInstance()
    {
        return new ProcurementSpace();
    }

    public Service getReserveSpaceService()
    {
        return Service.CREATOR_SOLUTIONS_PROCUREMENT_SPACE_CREATION;
    }

    public Service getAssociateSpaceService()
    {
        return Service.CREATOR_SOLUTIONS_PROCUREMENT_SPACE_MAPPING;
    }

    public PlatformService getPlatformService()
    {
        return PlatformService.PROCUREMENT;
    }

    public int getPlanNo()
    {
        return CreatorPlan.PLATFORM_EDITION.getPlanNo();
    }
    
    public String getNotificationMailId(){
    	return ServiceConstants.ZCP_TEAM_EMAILID;
    }
}
