/*
 * Chain command that, for each production application id in the supplied privilege map, adds the
 * context's user to that app through the app-users processor with a chosen profile, role and
 * status. It reads the user id from the OrgUserContext, so that id must be set before this command
 * runs.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * <b>
 * Adds the user to the production apps with the given profile, role and status.
 * </b>
 */
public class UpdateProductionAppPrivileges implements Command {

	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	/**
	 * Keyed by production application id; each value decides which profile, role and status are
	 * applied in that app.
	 */
	private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;
	
	public UpdateProductionAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges) {
		this.creatorAppPrivileges = creatorAppPrivileges;
	}


			@Override
			public boolean execute(Context context) throws Exception {
				OrgUserContext orgUserContext = (OrgUserContext) context;
				
				Long userId = orgUserContext.getUserId();
				
				for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()) {
					Long productionApplicationId = entry.getKey();
					OrgUser.Creator.AppPrivilege appPrivilege = entry.getValue();
					Long appProfileId;
					Long appRoleId = null;
					
					
					// Develop-production permission takes priority over any explicit profile: the
					// app's developer profile and primary role are used, and the privilege's own
					// profile and role ids are ignored.
					if(appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
						appProfileId = profileHelper.getDeveloperProfileId(productionApplicationId, true);
						appRoleId = appUserHelper.getPrimaryRoleId(productionApplicationId);
					}
					else if(appPrivilege.getProfileId() != null) {
						appProfileId = appPrivilege.getProfileId();
						// A profile without a role leaves appRoleId null, and that null is passed
						// on to addUser.
						if(appPrivilege.getRoleId() != null) {
							appRoleId = appPrivilege.getRoleId();
						}
					}
					else {
						// An entry with neither develop permission nor a profile id adds nothing
						// for that app.
						continue;
					}
					
					// A missing status defaults to ACTIVE.
					AppUser.Status activityStatus = appPrivilege.getStatus() != null ? appPrivilege.getStatus() : AppUser.Status.ACTIVE; 
							
					myAppUsersProcessor.addUser(userId, productionApplicationId, appProfileId, appRoleId, activityStatus);
				}
				
				// Returning false lets the chain go on to the next command.
				return false;
			}

}
