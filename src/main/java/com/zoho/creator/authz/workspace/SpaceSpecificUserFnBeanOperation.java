/*
 * Single-method hook taking an org id and the user added to it.
 */
package com.zoho.creator.authz.workspace;

import com.zoho.creator.authz.user.OrgUser;

public interface SpaceSpecificUserFnBeanOperation {
	public void onUserAdditionToOrg(Long orgId, OrgUser newUser);
}
