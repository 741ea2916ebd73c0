/*
 * Grants a user access to the development and stage copies of environmental apps, using a map from
 * production app id to the privilege chosen for it. execute walks the map and looks up each app's
 * development and stage ids through appHelper. It sorts them by edit permission into two sets:
 * apps the user joins with a developer profile and primary role, and apps the user may publish
 * into. Both sets are written only after the loop, in one addUser call and one insert call, so a
 * run makes at most two writes whatever the map size.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateStagingAppPrivileges implements Command {
	
	private final AppHelper appHelper = AppHelperImpl.getInstance();
	private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	
	/**
	 * Keyed by production application id. The constructor stores the caller's map reference
	 * itself, so later changes to that map show up here.
	 */
	private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;
	
	public UpdateStagingAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges) {
		this.creatorAppPrivileges = creatorAppPrivileges;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		OrgUserContext orgUserContext = (OrgUserContext)context;
		Long userId = orgUserContext.getUserId();
		
		// developerAppIds collects the ids the user joins. appProfileIds and appRoleIds give each
		// of those ids its profile and role, keyed by the same app id.
		Set<Long> developerAppIds = new HashSet<Long>();
		Map<Long, Long> appProfileIds = new HashMap<Long, Long>();
		Map<Long, Long> appRoleIds = new HashMap<Long, Long>();
		
		// Ids of apps the user may publish into: the stage app for development-to-stage, and the
		// production app for stage-to-production.
		Set<Long> publishableAppIds = new HashSet<Long>();
		
		for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()) {
			Long productionApplicationId = entry.getKey();
			OrgUser.Creator.AppPrivilege appPrivilege = entry.getValue();
			// An entry that is not an environmental app, or that has no edit permissions, adds
			// nothing. A map that is empty or fully skipped therefore leads to no write at all.
			if (appPrivilege.isEnvironmentalApp()==false || appPrivilege.getEditPermissions() == null) {
				continue;
			}
			EnumSet<AppUser.EditPermission> editPermissionSet = appPrivilege.getEditPermissions();
			Map<String, Long> environmentIdMap = appHelper.getEnvironmentAppIds(productionApplicationId);
			Long devApplicationId = environmentIdMap.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
			Long stageApplicationId = environmentIdMap.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
			
			if (editPermissionSet.contains(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP)) {
				developerAppIds.add(devApplicationId);
				appProfileIds.put(devApplicationId, profileHelper.getDeveloperProfileId(devApplicationId, true));
				appRoleIds.put(devApplicationId, appUserHelper.getPrimaryRoleId(devApplicationId));
			}
			// Example: production app 100 with stage app 102 and permissions ACCESS_STAGE_APP plus
			// PUBLISH_STAGE_TO_PRODUCTION gives developerAppIds {102}, profile and role entries
			// under 102, and publishableAppIds {100}.
			if (editPermissionSet.contains(AppUser.EditPermission.ACCESS_STAGE_APP)) {
				developerAppIds.add(stageApplicationId);
				appProfileIds.put(stageApplicationId, profileHelper.getDeveloperProfileId(stageApplicationId, true));
				appRoleIds.put(stageApplicationId, appUserHelper.getPrimaryRoleId(stageApplicationId));
			}
			if (editPermissionSet.contains(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE)) {
				publishableAppIds.add(stageApplicationId);
			}
			if (editPermissionSet.contains(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION)) {
				publishableAppIds.add(productionApplicationId);
			}
		}
		
		// Sets drop repeats, so an id reached from two entries is sent once.
		if (developerAppIds.isEmpty()==false) {
			myAppUsersProcessor.addUser(userId, developerAppIds, appProfileIds, appRoleIds, AppUser.Status.ACTIVE);
		}
		if (publishableAppIds.isEmpty()==false) {
			editModeUserProcessor.insert(userId, publishableAppIds);
		}
		
		// false lets the chain continue with its next command.
		return false;
	}

}
