/*
 * Supplies the payroll settings for a client space: the service records that drive space creation
 * and mapping, the payroll platform service, the platform-edition plan number, and the team
 * address used for notifications.
 */
package com.zoho.creator.verticals.space.context.impl;

import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.verticals.constants.PlatformService;
import com.zoho.creator.verticals.space.context.ZohoServiceSpaceContext;

public class PayrollSpace extends ZohoServiceSpaceContext{
	/**
	 * Returns a new instance on every call; nothing is cached or shared between callers.
	 */
	public static PayrollSpace getInstance() {
		return new PayrollSpace();
	}
	
	@Override
	public Service getReserveSpaceService() {
		return Service.CREATOR_SOLUTIONS_PAYROLL_SPACE_CREATION;
	}

	@Override
	public Service getAssociateSpaceService() {
		return Service.CREATOR_SOLUTIONS_PAYROLL_SPACE_MAPPING;
	}

	@Override
	public PlatformService getPlatformService() {
		return PlatformService.PAYROLL;
	}

	@Override
	public int getPlanNo() {
		return CreatorPlan.PLATFORM_EDITION.getPlanNo();
	}
	@Override
	public String getNotificationMailId() {
		return ServiceConstants.ZCP_TEAM_EMAILID;
	}
}
