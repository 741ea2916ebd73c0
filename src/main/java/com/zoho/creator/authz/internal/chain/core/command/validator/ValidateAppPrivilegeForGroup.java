/*
 * Validates an app privilege about to be granted to a group in one application. A given profile
 * must exist and must not be the Administrator or Developer profile, and no role may be set. The
 * application's resource is looked up by id on each execution. Every rejection throws a
 * UserException whose error info holds the application id plus the offending profile or role id.
 * Checks run in order, so a request with both a bad profile and a role reports only the profile
 * error.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppGroupErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateAppPrivilegeForGroup implements Command {

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final Long applicationId;
	private final OrgUser.Creator.AppPrivilege appPrivilege;

	public ValidateAppPrivilegeForGroup(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();

		Long profileId = appPrivilege.getProfileId();
		// A null profile id skips all profile checks, leaving only the role check.
		if (profileId != null) {

			// Profiles are refused by exact, case-sensitive name match, so only profiles named
			// exactly Administrator or Developer are rejected; a null from the lookup means the id
			// is unknown in this application.
			Profiles profiles = zcAppResource.getProfileEntity(appPrivilege.getProfileId());
			if (profiles == null) {

				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("Application_Id", applicationId);
				errorInfo.put("Profile_Id", profileId);
				throw new UserException(AppUserErrorCode.PROFILE_NOT_FOUND, " Profile does not exist in Application",
						errorInfo);

			}

			else if (profiles.getName().equals("Administrator")) {
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("Application_Id", applicationId);
				errorInfo.put("Profile_Id", profileId);
				throw new UserException(AppGroupErrorCode.GROUP_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE,
						" Profile should not be Administrator", errorInfo);

			}

			else if (profiles.getName().equals("Developer")) {
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("Application_Id", applicationId);
				errorInfo.put("Profile_Id", profileId);
				throw new UserException(AppGroupErrorCode.GROUP_CANNOT_BE_SHARED_TO_DEVELOPER_PROFILE,
						" Profile should not be Developer.", errorInfo);
			}
		}

		Long roleId = appPrivilege.getRoleId();
		// Any non-null role id fails, whatever its value, because group sharing takes no role.
		if (roleId != null) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("Application_Id", applicationId);
			errorInfo.put("Role_Id", roleId);
			throw new UserException(AppGroupErrorCode.GROUP_NOT_SHAREABLE_WITH_ROLE,
					" Role should not be set for group sharing.", errorInfo);
		}

		// All checks passed, so false lets the chain continue.
		return false;
	}
}
