/*
 * Applies a service org member's role and activity status by passing the workspace id, the IAM
 * user id, the role code and the status's numeric value to SpaceUtil.
 */
package com.zoho.creator.authz.internal.integrator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.integrator.CreatorIAMIntegrator;

public class CreatorIAMIntegratorImpl extends CreatorIAMIntegrator {

	@Override
	public void updateServiceOrgMemberRole(long workspaceId, long zohoUserId, int role, User.ActivityStatus activityStatus) {
		SpaceUtil.addOrUpdateServiceOrgMember(workspaceId, zohoUserId, role, activityStatus.getValue());
	}

}
