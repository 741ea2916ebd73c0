/*
 * Context for the payroll vertical. It supplies the payroll space creation and mapping signup
 * services, PlatformService.PAYROLL, the platform-edition plan number and a notification mail ID
 * to the chain commands.
 */
package com.zoho.creator.verticals.space.context.impl;

import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ZohoServiceSpaceContext;

public class PayrollSpace extends ZohoServiceSpaceContext
{
    /**
     * Each call returns a new context, so separate runs never share a spaceInfo.
     */
    public static PayrollSpace getInstance()
    {
        return new PayrollSpace();
    }
    
    public Service getReserveSpaceService()
    {
        return Service.CREATOR_SOLUTIONS_PAYROLL_SPACE_CREATION;
    }
    
    public Service getAssociateSpaceService()
    {
        return Service.CREATOR_SOLUTIONS_PAYROLL_SPACE_MAPPING;
    }
    
    public PlatformService getPlatformService()
    {
        return PlatformService.PAYROLL;
    }
    
    public int getPlanNo()
    {
        return CreatorPlan.PLATFORM_EDITION.getPlanNo();
    }
    
    public String getNotificationMailId(){
    	return ServiceConstants.BOOKINGS_EM_EMAILID;
    }
}
