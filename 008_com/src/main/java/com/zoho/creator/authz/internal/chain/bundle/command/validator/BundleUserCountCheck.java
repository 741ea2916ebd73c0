/*
 * Rejects a request that would push the organization past its user allowance, as one command in an
 * Apache Commons Chain. A free plan is checked by arithmetic on the plan handler's maximum and
 * current usage. Any other plan asks the bundle integrator whether licences remain for the new
 * users. Either shortfall throws UserException with USER_LIMIT_REACHED; otherwise execute returns
 * false so the chain goes on.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Class to check whether the bundle user limit would be exceeded by the new users
 */
public class BundleUserCountCheck implements Command {

	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final Integer newUsersCount;

	public BundleUserCountCheck(Long aBundleOrgId, Integer aNewUsersCount) {
		newUsersCount = aNewUsersCount;
		// The integrator is bound to the given bundle organization here, while the plan handler is
		// obtained without that id.
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(aBundleOrgId);
	}

	@Override
	public boolean execute(final Context context) throws Exception {

		if (orgUserPlanHandler.isFreePlan()) {
			Long allowedUsersCount = orgUserPlanHandler.getOrgUsersMaxLimit();
			Long activeUserCount = orgUserPlanHandler.getOrgUsersCurrentUsage();

			// The limit itself is allowed: with a maximum of 10 and 8 active users, 2 new users
			// give 10, which is not above 10 and passes, while 3 new users throw. A null count or
			// usage throws NullPointerException on unboxing.
			if (activeUserCount + newUsersCount > allowedUsersCount) {
				throw new UserException(BundleOrgUserErrorCode.USER_LIMIT_REACHED, "User limit exceeded");
			}
		}
		else {
			if (!bundleOrgIntegrator.isUserLicenceAvailable(newUsersCount)) {
				throw new UserException(BundleOrgUserErrorCode.USER_LIMIT_REACHED, "User limit exceeded");
			}
		}
		return false;
	}
}
