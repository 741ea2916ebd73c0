/*
 * Removes a target user's app-level privileges, limited to what the login user may manage. Each
 * path reads the target's user id from the OrgUserContext, along with the list of apps the target
 * owns; the non-admin paths subtract those owned apps before deleting. A login user flagged with
 * admin privileges clears the target from app admins, passes the owned list to
 * deleteFromUserCreatedApps, and removes edit-mode entries. Otherwise the login zuid is resolved
 * to a user id, and the Creator 6 or Creator 5 rules decide which apps are cleared.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * <b>
 * The class which clears the user privileges in the apps for
 * which the login user is admin or developer.
 * </b>
 */
public class ClearPrivilegesInLoginUserEditableApps implements Command{

	
	private final boolean doesLoginUserHasAdminPrivileges;
	private final Long loginUserZuid;
	private final OrgConstants.Version creatorVersion;
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
	private final ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	
	public ClearPrivilegesInLoginUserEditableApps(boolean doesLoginUserHasAdminPrivileges, Long loginUserZuid, OrgConstants.Version creatorVersion) {
		this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
		this.loginUserZuid = loginUserZuid;
		this.creatorVersion = creatorVersion;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		OrgUserContext orgUserContext = (OrgUserContext) context;
		Long targetUserId = orgUserContext.getUserId();
		
		List<Long> appIdOwnedByUser = applicationOwnerDao.getUserOwnedAppsList(targetUserId);
		
		// The admin-flag path makes the same three deletions as the C6 super-admin or
		// account-administrator branch, without looking up the login user.
		if(doesLoginUserHasAdminPrivileges) {
			applicationAdminProcessor.deleteApplicationAdminInAllApps(targetUserId);
			myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
			editModeUserProcessor.delete(targetUserId);
		}
		else {
			Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
			// Any version other than CREATOR_6 falls through to the Creator 5 rules.
			if(creatorVersion == OrgConstants.Version.CREATOR_6) {
				clearPrivilegesForC6(targetUserId, loginUserId, appIdOwnedByUser);
			}
			else {
				clearPrivilegesForC5(targetUserId, loginUserId, appIdOwnedByUser);
			}
		}
		
		return false;
	}

	/**
	 * A super admin gets the broad delete. Anyone else only removes the target from apps where the
	 * login user is admin or developer, minus the apps the target owns. Example: the login user
	 * manages {1,2,3} and the target owns {2}, so the target is removed from apps 1 and 3.
	 */
	private void clearPrivilegesForC5(Long targetUserId,Long loginUserId,List<Long> appIdOwnedByUser) throws DataAccessException {
	
		if(zcAccountUsers.isSuperAdmin(loginUserId)) {
			myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
		}
		else {
				Set<Long> appIdsAsAdminOrDevelopers = myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(loginUserId);
				appIdsAsAdminOrDevelopers.removeAll(appIdOwnedByUser);
				myAppUsersProcessor.deleteUser(targetUserId, appIdsAsAdminOrDevelopers);
		}
	}
	
	private void clearPrivilegesForC6(Long targetUserId,Long loginUserId,List<Long> appIdOwnedByUser) throws Exception {
		
		// Super admins and account administrators get the same clearing as the admin-flag path.
		if(zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
			applicationAdminProcessor.deleteApplicationAdminInAllApps(targetUserId);
			myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
			editModeUserProcessor.delete(targetUserId);
		}
		else {
			
			// Developer-based removal needs both a Zoho One org and the enabled feature; without
			// them, only the application-admin removal below applies.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(serviceConfigSupplier.getIAMOrgType().getType(),scopeId);
			boolean isZOAccount = zohoOneOrg.isZohoOne();
			boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
			if(isZOAccount && isV6ZODevUserManagementAllowed) {
				Set<Long> appIdsAsDevelopers = myAppUsersProcessor.getApplicationsAsDeveloper(loginUserId);
				appIdsAsDevelopers.removeAll(appIdOwnedByUser);
				
				/*If the user has developer privileges in both the production and user created development environment,
				remove the privilege in the production environment only
				*/
				appIdsAsDevelopers.removeIf(appId -> EnvironmentUtil.isProductionApp(appId) == false);
				// Example: the login user develops {10,11}, the target owns neither, and 11 is not
				// a production app, so the target is removed from app 10 only.
				myAppUsersProcessor.deleteUser(targetUserId, appIdsAsDevelopers);
			}
			
			// In apps where the login user is application admin, the target is removed both as an
			// app user and as an application admin; an empty list skips both calls.
			List<Long> appAdminApplicationId = ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(loginUserId);
			
			if(!appAdminApplicationId.isEmpty()) {
				myAppUsersProcessor.deleteUser(targetUserId, appAdminApplicationId);
				applicationAdminProcessor.deleteApplicationAdmin( targetUserId, appAdminApplicationId);
			}
		}
	}
}
