/*
 * Rejects a request when adding new users would push the org past its plan's user limit. The
 * new-user count is fixed at construction. It is either given directly, or derived from a list of
 * emails minus those already belonging to active existing users. execute compares current usage
 * plus that count with the plan maximum and throws USER_LIMIT_REACHED when it is exceeded.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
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
		// Get existing users
		Long existingUserCount = myUsersProcessor.getActiveExistingUsersCount(emailIds);
		// For example, 5 emails of which 2 are already active users gives 3 new users.
		newUsersCount = (int) (emailIds.length - existingUserCount);
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	public BundleUserCountCheck(Long bundleOrgId, int newUsersCount) {
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
		this.newUsersCount = newUsersCount;
	}

	public boolean execute(Context context) throws Exception {
			
		Long allowedUsersCount = orgUserPlanHandler.getOrgUsersMaxLimit();
		Long activeUserCount = orgUserPlanHandler.getOrgUsersCurrentUsage();
		// Reaching the limit exactly is allowed. With a limit of 10 and usage of 8, 2 new users
		// gives 10 and passes, while 3 gives 11 and throws.
		if (activeUserCount + newUsersCount > allowedUsersCount) {
			throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED ,"User limit exceeded");
		}
		// Returning false lets the chain continue to the next command.
		return false;
	}
}
