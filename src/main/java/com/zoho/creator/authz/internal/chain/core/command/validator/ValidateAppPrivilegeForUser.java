/*
 * Validates an app privilege about to be granted to a single user. The profile, given by id or by
 * name, must resolve in the application unless edit permissions are supplied. It must not be the
 * Administrator profile, and any role given by id or name must exist. For both profile and role,
 * the id is used in preference to the name. Each failure throws a UserException, with error info
 * naming the application and the identifier that failed to resolve.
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

public class ValidateAppPrivilegeForUser implements Command {

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final Long applicationId;
	private final OrgUser.Creator.AppPrivilege appPrivilege;

	public ValidateAppPrivilegeForUser(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();

		Long profileId = appPrivilege.getProfileId();
		String profileName = appPrivilege.getProfileName();
		// The privilege must carry at least one of profile id, profile name or edit permissions;
		// when all three are null it is rejected.
		if (profileId == null && profileName == null && appPrivilege.getEditPermissions() == null) {
			throw new UserException(AppUserErrorCode.INVALID_PROFILE, "Cannot specify both profileId and profileName");
		}
		Profiles profile = null;
		String profileIdentifier = null;
		// Example: profileId 5 with profileName "Sales" looks up id 5 only and reports "5" in
		// errors; with only the name set, the name is looked up and reported.
		if (profileId != null) {
			profile = zcAppResource.getProfileEntity(profileId);
			profileIdentifier = String.valueOf(profileId);
		} else {
			profile = zcAppResource.getProfileEntity(profileName);
			profileIdentifier = profileName;
		}
		// Edit permissions let a privilege stand without a resolvable profile, so an unknown
		// profile is an error only when they are absent.
		if (profile == null && appPrivilege.getEditPermissions() == null) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("Application_Id", applicationId);
			errorInfo.put("Profile", profileIdentifier);
			throw new UserException(AppUserErrorCode.PROFILE_NOT_FOUND, "Profile does not exist in Application",
					errorInfo);
		}

		// Unlike the group validator, the Developer profile is allowed here; calling equals on the
		// constant also copes with a profile whose name is null.
		if (profile != null && "Administrator".equals(profile.getName())) {
			throw new UserException(AppUserErrorCode.USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE,
					"Profile should not be Administrator");
		}
		Long roleId = appPrivilege.getRoleId();
		String roleName = appPrivilege.getRoleName();
		if (roleId != null || roleName != null) {
			// The error key, Role_Id or Role_Name, records which of the two identifiers was used
			// for the failed lookup.
			Roles role = roleId != null ? zcAppResource.getRoleEntity(roleId) : zcAppResource.getRoleEntity(roleName);
			if (role == null) {
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("Application_Id", applicationId);
				errorInfo.put((roleId != null ? "Role_Id" : "Role_Name"),
						(roleId != null ? roleId.toString() : roleName));
				throw new UserException(AppUserErrorCode.ROLE_NOT_FOUND, "Role does not exist in Application",
						errorInfo);
			}
		}
		return false;
	}
}
