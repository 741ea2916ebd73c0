/*
 * Chooses a trial-plan strategy from the service's platform service and runs it on the same
 * context. NON_ZOHO, PAYROLL and PROCUREMENT always get AssociatePlatformPlan. BOOKINGS gets
 * AssociateStorePlan in PRODUCTION and AssociatePlatformPlan for any other service type. The
 * command returns false so the chain continues.
 */
package com.zoho.creator.verticals.space.signup;

import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.creator.verticals.space.plan.AssociatePlatformPlan;
import com.zoho.creator.verticals.space.plan.AssociateStorePlan;
import com.zoho.creator.verticals.space.plan.EnableTrialPlan;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AssociatePlan implements Command {
	/**
	 * Stored as a field, so the instance keeps the context of its last execute.
	 */
	ClientSpaceContext spaceContext;

	public AssociatePlan() {
	}

	public boolean execute(Context dataSpaceContext) throws Exception {
		spaceContext = (ClientSpaceContext) dataSpaceContext;
		DataSpaceInfo dataSpaceInfo = spaceContext.getSpaceInfo();
		EnableTrialPlan plan = getPlan(dataSpaceInfo);
		plan.enableTrialPlan(dataSpaceContext);
		
		return false;
	}

	private EnableTrialPlan getPlan(DataSpaceInfo dataSpaceInfo) throws Exception{
		switch(dataSpaceInfo.getZCService().getPlatformService()) {
			// NON_ZOHO and PAYROLL fall through to the PROCUREMENT case.
			case NON_ZOHO :
			case PAYROLL : 	
			case PROCUREMENT : return new AssociatePlatformPlan(); 
			case BOOKINGS  :{
				if(dataSpaceInfo.getServiceType().equals(ServiceCreatorUtils.ServiceType.PRODUCTION))
					return new AssociateStorePlan();
				else
					return new AssociatePlatformPlan();
			}
		}
		// Any platform service not listed in the switch gets null.
		return null;		
	}

}
