/*
 * Space-specific user hook for which adding a user to an org does nothing.
 */
package com.zoho.creator.authz.internal.workspace;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.SpaceSpecificUserFnBeanOperation;

public class PlatformSpaceSpecificOperation implements SpaceSpecificUserFnBeanOperation {

	public void onUserAdditionToOrg(Long userId, OrgUser orgUser) {
	}

}
