/*
 * Checks that the profile and role in a requested app privilege exist in the target application.
 * Each id is optional, and a null profile or role id skips its check. A missing profile or role
 * raises a UserException carrying the application id and the missing id, and the profile named
 * Administrator is refused outright. Returns false when all checks pass so the chain goes on.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AppPrivilegeValidator implements Command
{
	private final Long applicationId;
	private final OrgUser.Creator.AppPrivilege appPrivilege;
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	
	public AppPrivilegeValidator(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege)
	{
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
	}
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		// Looks up the application's resource once and reuses it for both the profile and the role
		// lookups.
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		
		Long profileId = appPrivilege.getProfileId();
		
		if(profileId != null)
		{			
			Profiles profiles = zcAppResource.getProfileEntity(appPrivilege.getProfileId());
			
			if(profiles == null)
			{	
				Map<String, Object> errorInfo = new HashMap<>();
				
				errorInfo.put("Application_Id", applicationId);
				
				errorInfo.put("Profile_Id", profileId);
				
				throw new UserException(AppUserErrorCode.PROFILE_NOT_FOUND, " Profile does not exist in Application", errorInfo);
			}
			// The match is an exact, case-sensitive comparison on the profile name, so only a
			// profile named exactly Administrator is blocked.
			if(profiles.getName().equals("Administrator"))
			{		
				throw new UserException(AppUserErrorCode.USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE, " Profile should not be Administrator");
			}
		}
		
		Long roleId = appPrivilege.getRoleId();
		
		if(roleId != null)
		{			
			Roles roles = zcAppResource.getRoleEntity(appPrivilege.getRoleId());
			
			if(roles == null)
			{
				Map<String, Object> errorInfo = new HashMap<>();
				
				errorInfo.put("Application_Id", applicationId);
				
				errorInfo.put("Role_Id", roleId);
				
				throw new UserException(AppUserErrorCode.ROLE_NOT_FOUND, " Role does not exist in Application", errorInfo);
			}
		}
		
		return false;
	}

}
