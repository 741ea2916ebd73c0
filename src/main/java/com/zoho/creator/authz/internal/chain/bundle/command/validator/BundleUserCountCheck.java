/*
 * Stops the chain when adding a number of new users would go over the org's user allowance. On a
 * free plan it compares current usage plus the new count against the plan's maximum. Otherwise it
 * asks the bundle org integrator whether that many licences are available. Either failure throws
 * UserException with USER_LIMIT_REACHED, which aborts the chain.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleUserCountCheck implements Command {
	
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final int newUsersCount;
	
	public BundleUserCountCheck(Long bundleOrgId, String[] emailIds) throws UserException {
		Long existingUserCount = myUsersProcessor.getActiveExistingUsersCount(emailIds);
		// New users are the emails that are not already active. For example, 5 emails with 2
		// already active gives 3.
		this.newUsersCount =  (int) (emailIds.length - existingUserCount);
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}
	
	public BundleUserCountCheck(Long bundleOrgId, int newUsersCount) {
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.newUsersCount = newUsersCount;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		if(orgUserPlanHandler.isFreePlan()) {
			
			Long allowedUsersCount = orgUserPlanHandler.getOrgUsersMaxLimit();
			Long activeUserCount = orgUserPlanHandler.getOrgUsersCurrentUsage();
			
			// The test is strictly greater, so reaching the limit exactly is allowed. With a
			// maximum of 10 and usage of 7, 3 new users pass but 4 fail.
			if( (activeUserCount + newUsersCount) > allowedUsersCount) {
				throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED, "User limit exceeded");
			}
		}
		
		else if( ! bundleOrgIntegrator.isUserLicenceAvailable(newUsersCount)) {
			throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED, "User limit exceeded");
		}
		
		// Reached only when the check passes; false lets the chain continue.
		return false;
	}

}
