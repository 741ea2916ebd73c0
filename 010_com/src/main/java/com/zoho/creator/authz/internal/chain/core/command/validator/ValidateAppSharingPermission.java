/*
 * Removes from each new user's app privileges every application that the login user is not an
 * administrator or developer of, and collects those application ids. The login email is resolved
 * to a user id, and that id fetches the set of applications where the user holds either role. Each
 * OrgUser's privilege map is then pruned against that set. Unless told to skip the error, any
 * removed application makes the command throw USER_NOT_AUTHORIZED_TO_SHARE_APP, listing the ids.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateAppSharingPermission implements Command {

	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final String loginUserEmailId;
	private final Set<OrgUser> newUsersToBeAdded;
	/**
	 * When true, unauthorised applications are still removed from the users' privileges, but no
	 * exception is raised and the chain goes on.
	 */
	private final boolean skipPermissionError;

	public ValidateAppSharingPermission(String loginUserEmailId, Set<OrgUser> orgUserList, boolean skipPermissionError) {
		this.loginUserEmailId = loginUserEmailId;
		this.newUsersToBeAdded = orgUserList;
		this.skipPermissionError = skipPermissionError;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);

		Set<Long> applicationsAsAdminOrDeveloper = appUserHelper.getApplicationsAsAdminOrDeveloper(loginUserId);

		Set<Long> appsWithoutPermissions = new HashSet<Long>();

		// Drop apps the login user cannot share from each user's privileges, remembering them
		for (OrgUser orgUser : newUsersToBeAdded) {

			if (orgUser.getCreatorAppPrivileges() == null) {
				continue;
			}

			// The keys are copied first so the loop can remove entries from the privilege map
			// without iterating over the same map it is changing.
			Set<Long> temporaryAppIds = new HashSet<Long>(orgUser.getCreatorAppPrivileges().keySet());
			for (Long applicationId : temporaryAppIds) {
				if (!applicationsAsAdminOrDeveloper.contains(applicationId)) {
					appsWithoutPermissions.add(applicationId);
					orgUser.getCreatorAppPrivileges().remove(applicationId);
				}
			}
		}

		// Example: users asking for apps 10 and 20 when the login user only administers 10 leave
		// {20} here, so the error info carries APPS_WITHOUT_PERMISSION = {20}. The set gathers ids
		// across all users, so an app refused for several users is listed once.
		if (!skipPermissionError && !appsWithoutPermissions.isEmpty()) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("APPS_WITHOUT_PERMISSION", appsWithoutPermissions);
			throw new UserException(OrgUserErrorCode.USER_NOT_AUTHORIZED_TO_SHARE_APP,
					" Login user is not authorized to share these apps.", errorInfo);
		}

		// Returning false tells the commons-chain Chain to continue with the next command.
		return false;
	}
}
