/*
 * Single-method operation that adds an org user with a confirmed flag, or throws UserException.
 */
package com.zoho.creator.authz.account.org.user.operation;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.exception.UserException;

public interface AddOrgUserOperation {

	void execute(OrgUser orgUser, boolean confirmed) throws UserException;

}
