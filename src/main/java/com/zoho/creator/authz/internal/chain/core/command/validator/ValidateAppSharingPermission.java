/*
 * Strips from each new org user every app privilege for an app outside the set the helper returns
 * for the login user, and collects the ids of those apps. Unless told to skip errors, it then
 * throws with those ids. The helper is asked once, and the OrgUser privilege maps are changed in
 * place.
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

public class ValidateAppSharingPermission implements Command
{
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();	
	private final String loginUserEmailId;
	private final Set<OrgUser> newUsersToBeAdded;
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final boolean skipPermissionError;
	
    public ValidateAppSharingPermission(String loginUserEmailId, Set<OrgUser> orgUserList,boolean skipPermissionError)
    {
		this.loginUserEmailId = loginUserEmailId;
		newUsersToBeAdded = orgUserList;
		this.skipPermissionError = skipPermissionError;
	}
	
    @Override
    public boolean execute(Context context) throws Exception
    {
    	Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
    	Set<Long> applicationsAsAdminOrDeveloper = appUserHelper.getApplicationsAsAdministratorOrDeveloper(loginUserId);  	
		Set<Long> appsWithoutPermissions = new HashSet<>();
		
		for(OrgUser orgUser : newUsersToBeAdded)
		{
			// Users with no privilege map are skipped rather than treated as empty.
			if(orgUser.getCreatorAppPrivileges() == null)
			{
				continue;
			}
			// The keys are copied into a new set first, because removing entries from the
			// privilege map while iterating its own key set would throw
			// ConcurrentModificationException.
			Set<Long> temporaryAppIds = new HashSet<>(orgUser.getCreatorAppPrivileges().keySet());
			for(Long applicationId : temporaryAppIds)
			{
				if(applicationsAsAdminOrDeveloper.contains(applicationId) == false)
				{
					appsWithoutPermissions.add(applicationId);
					orgUser.getCreatorAppPrivileges().remove(applicationId);
				}
			}
		}
		
		// The removals happen even when skipPermissionError is true. For example, apps 10 and 20
		// with only 10 permitted leave 10 on the user. That case reports {20} in the error, or
		// passes silently when skipping.
		if(skipPermissionError == false && appsWithoutPermissions.isEmpty() == false)
		{
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("APPS_WITHOUT_PERMISSION", appsWithoutPermissions);
			throw new UserException(OrgUserErrorCode.USER_NOT_AUTHORIZED_TO_SHARE_APP, " Login user is not authorized to share these apps.", errorInfo);
		}
		
        return false;
    }
}
