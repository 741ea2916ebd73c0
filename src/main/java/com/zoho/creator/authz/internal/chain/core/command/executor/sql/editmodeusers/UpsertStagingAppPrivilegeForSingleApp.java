/*
 * Does for one production app what the map-based staging command does for many. Given the app id
 * and its privilege at construction, execute finds the app's development and stage ids and adds
 * the user, with a developer profile and the primary role, to those its edit permissions grant
 * access to. It also records the apps the user may publish into. The user id comes from an
 * AppUserContext rather than an OrgUserContext, and each write is skipped when its set stays
 * empty.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers;

import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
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

public class UpsertStagingAppPrivilegeForSingleApp implements Command {

	private final Long productionApplicationId;
	private final OrgUser.Creator.AppPrivilege appPrivilege;

	private final AppHelper appHelper = AppHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
	
	public UpsertStagingAppPrivilegeForSingleApp(Long productionApplicationId, OrgUser.Creator.AppPrivilege appPrivilege) {
		this.productionApplicationId = productionApplicationId;
		this.appPrivilege = appPrivilege;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		// The cast throws ClassCastException for any other context type.
		AppUserContext appUserContext = (AppUserContext)context;
		Long userId = appUserContext.getUserId();
		// Each collection holds at most two ids. Only the development and stage ids can go in
		// developerAppIds, and only the stage and production ids can go in publishableAppIds.
		Set<Long> developerAppIds = new HashSet<Long>();
		Map<Long, Long> appProfileIds = new HashMap<Long, Long>();
		Map<Long, Long> appRoleIds = new HashMap<Long, Long>();
		
		Set<Long> publishableAppIds = new HashSet<Long>();
		
		// Returning here, before the lookup, means a non-environmental app or one with null edit
		// permissions causes no helper call and no write, and the chain still continues.
		if (appPrivilege.isEnvironmentalApp()==false || appPrivilege.getEditPermissions() == null) {
			return false;
		}
		EnumSet<AppUser.EditPermission> editPermissionSet = appPrivilege.getEditPermissions();
		Map<String, Long> environmentIdMap = appHelper.getEnvironmentAppIds(productionApplicationId);
		Long devApplicationId = environmentIdMap.get(AccountMeta.EnvironmentType.DEVELOPMENT.getLinkName());
		// Both access flags add the development or stage id along with its developer profile and
		// primary role. PUBLISH_DEVELOPMENT_TO_STAGE adds the stage id, and
		// PUBLISH_STAGE_TO_PRODUCTION adds the production id itself.
		Long stageApplicationId = environmentIdMap.get(AccountMeta.EnvironmentType.STAGE.getLinkName());
		
		if (editPermissionSet.contains(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP)) {
			developerAppIds.add(devApplicationId);
			appProfileIds.put(devApplicationId, profileHelper.getDeveloperProfileId(devApplicationId, true));
			appRoleIds.put(devApplicationId, appUserHelper.getPrimaryRoleId(devApplicationId));
		}
		if (editPermissionSet.contains(AppUser.EditPermission.ACCESS_STAGE_APP)) {
			developerAppIds.add(stageApplicationId);
			appProfileIds.put(stageApplicationId, profileHelper.getDeveloperProfileId(stageApplicationId, true));
			appRoleIds.put(stageApplicationId, appUserHelper.getPrimaryRoleId(stageApplicationId));
		}
		// Example: with production id 100, development id 101 and stage id 102, permissions
		// ACCESS_DEVELOPMENT_APP and PUBLISH_DEVELOPMENT_TO_STAGE give developerAppIds {101} and
		// publishableAppIds {102}.
		if (editPermissionSet.contains(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE)) {
			publishableAppIds.add(stageApplicationId);
		}
		if (editPermissionSet.contains(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION)) {
			publishableAppIds.add(productionApplicationId);
		}
		
		if (developerAppIds.isEmpty()==false) {
			myAppUsersProcessor.addUser(userId, developerAppIds, appProfileIds, appRoleIds, AppUser.Status.ACTIVE);
		}
		if (publishableAppIds.isEmpty()==false) {
			editModeUserProcessor.insert(userId, publishableAppIds);
		}
		
		// false lets the chain go on to its next command.
		return false;
	}

}
