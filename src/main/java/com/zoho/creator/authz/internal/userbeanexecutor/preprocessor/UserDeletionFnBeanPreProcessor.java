package com.zoho.creator.authz.internal.userbeanexecutor.preprocessor;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.internal.user.OrgUserImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Creator;
import com.zoho.creator.authz.user.OrgUser.Permission;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.AppUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserDeletionPreProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the functional class that processes the required conditions before each user deletion operation.
 */
public class UserDeletionFnBeanPreProcessor implements UserDeletionPreProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(UserDeletionFnBeanPreProcessor.class.getName());
	
	MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	
	public static UserDeletionFnBeanPreProcessor getInstance() {
		return new UserDeletionFnBeanPreProcessor();
	}

	/**
	 * This method is used to check whether given user deletion operation can be skipped.
	 * @param orgUserDeletionContext to perform the user deletion operation.
	 * @return {@code true} if user can be ignored, otherwise {@code false}.
	 */
	@Override
	public boolean skipUserDeletion(OrgUserDeletionContext orgUserDeletionContext) throws UserException {
		// Starts false, so the deletion runs unless the stored status says otherwise.
		boolean canSkipUser = Boolean.FALSE;
		User user = orgUserDeletionContext.getUser();
		
		ActivityStatus currentActivityStatus = getCurrentUserActivityStatus(user);
		if(currentActivityStatus != null && currentActivityStatus.equals(ActivityStatus.DELETED)) {
			canSkipUser = Boolean.TRUE;
			LOGGER.log(Level.SEVERE,"ExecuteUserDeletionFnBean :: OrgUserDeletionContext :: canSkipUserDeletion - {0} :: userEmailId - {1} :: userZuid - {2}", new Object[] {canSkipUser, user.getEmailId(), user.getZuid()});
		}
		
		return canSkipUser;
	}

	/**
	 * This method is used to ignore the specified {@code excludeAccountPermissions} of {@link OrgUser} if the given permission is not present in the user.
	 * @param appUserDeletionContext to ignore modification of AccoutPermissions.
	 */
	@Override
	public void ignoreAccountPermissionToExclude(AppUserDeletionContext appUserDeletionContext) throws UserException, ZCLSQLException {
		User user = appUserDeletionContext.getUser();
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		// Acts only on a stored, non-deleted user that is an OrgUserImpl. In every other case the
		// exclude set is left as given.
		if(userBean != null && !userBean.getStatus().equals(ActivityStatus.DELETED.getValue()) && user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;
			EnumSet<Permission> includePermissions = orgUser.getIncludeAccountPermissions();
			EnumSet<Permission> excludePermissions = orgUser.getExcludeAccountPermissions();
			// The stored permissions are looked up only when the request carries an include or an
			// exclude set.
			if (includePermissions != null || excludePermissions != null) {
				int userPermissions = userPermissionsProcessor.getPermissionByUserId(userBean.getUserId());
				if(excludePermissions != null) {
					// Drops each exclusion the user does not fully hold, since there is nothing to
					// remove. With user bits 6, a permission of value 2 stays (6 & 2 = 2), value 8
					// goes (6 & 8 = 0), and value 3 goes (6 & 3 = 2, not 3).
					excludePermissions.removeIf(permission -> (userPermissions & permission.getIntValue()) != permission.getIntValue());
					if(excludePermissions.isEmpty()) {
						// An emptied set is stored as null, the same state as when no exclusions
						// were given.
						orgUser.setExcludeAccountPermissions(null);
					}
				}
				LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoreUserPermissionModify ::  excludePermissions - {0}",new Object[] {String.valueOf(excludePermissions)});
			}
		}
	}
	
	/**
	 * This method is used to ignore the {@code creatorAppPrivileges} if the user does not present in the application. 
	 * @param appUserDeletionContext to ignore unsharing the application if the user does not present in the application.
	 */
	@Override
	public void ignoreAppUnassign(AppUserDeletionContext appUserDeletionContext) throws UserException {
		User user = appUserDeletionContext.getUser();
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		// Same gate as for permissions: only a stored, non-deleted OrgUserImpl is filtered.
		if(userBean != null && !userBean.getStatus().equals(ActivityStatus.DELETED.getValue()) && user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;
			List<Long> ignoreApplicationIds = new ArrayList<>();
			Map<Long, Creator.AppPrivilege> creatorAppPrivileges = orgUser.getCreatorAppPrivileges();
			if(creatorAppPrivileges == null || creatorAppPrivileges.isEmpty()) {
				return;
			}
			for (Map.Entry<Long, Creator.AppPrivilege> creatorAppPrivilege : creatorAppPrivileges.entrySet()) {
				
				// An application with no app-user row for this user has nothing to unassign, so
				// its id is dropped from the request.
				MyAppUsersProcessor.MyAppUserBean myAppUserBean = myAppUsersProcessor.getMyAppUserBean(creatorAppPrivilege.getKey(), userBean.getUserId());
				if(myAppUserBean == null) {
					ignoreApplicationIds.add(creatorAppPrivilege.getKey());
				}
			}
			LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoredApplicationIds - {0}", new Object[] {ignoreApplicationIds.toString()});
			// Removal waits until the loop ends, because removing from the map while iterating its
			// entry set would break that iteration.
			ignoreApplicationIds.forEach(creatorAppPrivileges::remove);
			if(creatorAppPrivileges.isEmpty()) {
				// An emptied map is stored as null, the same state as when no application
				// privileges were given.
				orgUser.setCreatorAppPrivileges(null);
			}
		}
	}
	
	/**
	 * This method is used to get the {@link ActivityStatus} of the {@link User}.
	 * @param user to get the activity status.
	 * @return the activity status of the user, otherwise {@code null}.
	 * @throws UserException if an exception occurs.
	 */
	private ActivityStatus getCurrentUserActivityStatus(User user) throws UserException {
		// A stored user yields its stored status, including deleted; no stored user yields null.
		ActivityStatus activityStatus = null;
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		if(userBean != null) {
			activityStatus = ActivityStatus.fromStringValue(userBean.getStatus());
		}
		return activityStatus;
	}

}
