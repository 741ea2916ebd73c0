/*
 * Limits the apps a non-admin login user may share to those where that user is administrator or
 * developer. For each new OrgUser, it strips from the user's app-privilege map every app outside
 * that set, changing the passed-in OrgUser objects, and collects the stripped app ids. Unless
 * skipPermissionError is set, any stripped app then raises a UserException listing them; with it
 * set, the users proceed with only the permitted apps. Callers with admin privileges skip all of
 * this.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AppSharingPermissionCheck implements Command
{
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final String loginUserEmailId;
	private final List<OrgUser> newUsersToBeAdded;
	private final boolean hasAdminPrivileges;
	private final boolean skipPermissionError;
	
	public AppSharingPermissionCheck(String loginUserEmailId, List<OrgUser> orgUserList, boolean hasAdminPrivileges, boolean skipPermissionError)
	{
		this.loginUserEmailId = loginUserEmailId;
		this.newUsersToBeAdded = orgUserList;
		this.hasAdminPrivileges = hasAdminPrivileges;
		this.skipPermissionError = skipPermissionError;
	}
	@Override
	public boolean execute(Context context) throws Exception 
	{	
		if(!hasAdminPrivileges)
		{
			Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
		    
		    Set<Long> applicationsAsAdminOrDeveloper = appUserHelper.getApplicationsAsAdministratorOrDeveloper(loginUserId);
		    
		    Set<Long> appsWithoutPermissions = new HashSet<>();
		    
		    for(OrgUser orgUser: newUsersToBeAdded)
		    {
		    	// Users with no app-privilege map have nothing to check and are passed over.
		    	if(orgUser.getCreatorAppPrivileges() == null) 
		    	{ 
		    		continue; 
		    	}
		    	
		    	// The keys are copied first because the loop removes entries from the privilege
		    	// map while walking them.
		    	Set<Long> temporaryAppIds = new HashSet<Long>(orgUser.getCreatorAppPrivileges().keySet());
		    	
		    	for(Long applicationId : temporaryAppIds)
		    	{
		    		if(!applicationsAsAdminOrDeveloper.contains(applicationId))
		    		{
		    			appsWithoutPermissions.add(applicationId);
		    			
		    			orgUser.getCreatorAppPrivileges().remove(applicationId);
		    		}
		    	}
		    }
		    // The stripping above has already happened either way; this flag only decides whether
		    // it is reported as an error.
		    if(!skipPermissionError)
		    {
		    	 if(!appsWithoutPermissions.isEmpty())
				 {
				    Map<String, Object> errorInfo = new HashMap<String, Object>();
				    
				    errorInfo.put("APPS_WITHOUT_PERMISSION", appsWithoutPermissions);
				    
				    throw new UserException(OrgUserErrorCode.USER_NOT_AUTHORIZED_TO_SHARE_APP, " Login user is not authorized to share these apps.", errorInfo);
				 }
		    }
		}
		
		return false;
	}
}
