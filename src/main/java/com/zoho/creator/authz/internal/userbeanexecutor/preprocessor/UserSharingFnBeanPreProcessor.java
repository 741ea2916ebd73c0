/*
 * Before a user-sharing operation, this preprocessor trims the requested changes on a user so that
 * only real changes remain. Both methods load the stored user record through the users processor.
 * They act only when that record exists, its status is not the deleted value, and the user is an
 * OrgUserImpl. They then change the user's own privilege map or permission set in place, and
 * replace it with null once it is empty.
 */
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
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserSharingPreProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the functional class that processes the required conditions before each user sharing operation.
 */
public class UserSharingFnBeanPreProcessor implements UserSharingPreProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(UserSharingFnBeanPreProcessor.class.getName());
	
	
	/**
	 * The three processors are fetched per instance, and getInstance builds a new preprocessor on
	 * each call.
	 */
	MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

	public static UserSharingFnBeanPreProcessor getInstance() {
		return new UserSharingFnBeanPreProcessor();
	}

	/**
	 * This method is used to ignore the application updation if the user has same profileId and roleId in the application.
	 * @param user to ignore application updation.
	 */
	@Override
	public void ignoreApplicationUpdateIfPresent(User user) throws UserException {
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		if(userBean != null && !userBean.getStatus().equals(ActivityStatus.DELETED.getValue()) && user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;
			List<Long> ignoreApplicationIds = new ArrayList<>();
			Map<Long, Creator.AppPrivilege> creatorAppPrivileges = orgUser.getCreatorAppPrivileges();
			// With no requested app privileges there is nothing to trim, so no per-app lookup is
			// made.
			if(creatorAppPrivileges == null || creatorAppPrivileges.isEmpty()) {
				return;
			}
			for (Map.Entry<Long, Creator.AppPrivilege> creatorAppPrivilege : creatorAppPrivileges.entrySet()) {
				
				MyAppUsersProcessor.MyAppUserBean myAppUserBean = myAppUsersProcessor.getMyAppUserBean(creatorAppPrivilege.getKey(), userBean.getUserId());
				// The stored app membership must match both requested ids. For example, a request
				// of profile 5 and role 7 against a stored 5/7 marks the app as ignored, while a
				// stored 5/8, or no membership at all, keeps it.
				if(myAppUserBean != null && myAppUserBean.getProfileId() == creatorAppPrivilege.getValue().getProfileId().longValue() && myAppUserBean.getRoleId() == creatorAppPrivilege.getValue().getRoleId().longValue()) {
					ignoreApplicationIds.add(myAppUserBean.getApplicationId());
				} 
			}
			LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoredApplicationIds - {0}", new Object[] {ignoreApplicationIds.toString()});
			// Removal happens after the loop, because removing from the map while iterating its
			// entry set would throw ConcurrentModificationException.
			ignoreApplicationIds.forEach(creatorAppPrivileges::remove);
			if(creatorAppPrivileges.isEmpty()) {
				// An emptied map becomes null, the same state that the early return above treats
				// as nothing to apply.
				orgUser.setCreatorAppPrivileges(null);
			}
		}
	}
	
	/**
	 * This method is used to ignore the specified {@code includeAccountPermissions} of {@link OrgUser} if the given permissions are already present.
	 * @param user to ignore modification of AccoutPermissions.
	 */
	@Override
	public void ignoreUserPermissionModify(User user) throws UserException, ZCLSQLException {
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		if(userBean != null && !userBean.getStatus().equals(ActivityStatus.DELETED.getValue()) && user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;
			EnumSet<Permission> includePermissions = orgUser.getIncludeAccountPermissions();
			EnumSet<Permission> excludePermissions = orgUser.getExcludeAccountPermissions();
			if (includePermissions != null || excludePermissions != null) {
				// Account permissions are held as one bitmask, and each Permission is checked
				// against it by its int value.
				int userPermissions = userPermissionsProcessor.getPermissionByUserId(userBean.getUserId());
				// A stored mask of 0 holds no permission, so the include set is left as requested;
				// the exclude set is never trimmed here.
				if(userPermissions != 0 && includePermissions != null) {
					// A permission is dropped only when all of its bits are already set. For
					// example, with mask 6, value 2 gives 6&2=2 and is dropped, while value 3
					// gives 6&3=2, which differs from 3, so it is kept.
					includePermissions.removeIf(permission -> (userPermissions & permission.getIntValue()) == permission.getIntValue());
					if(includePermissions.isEmpty()) {
						orgUser.setIncludeAccountPermissions(null);
					}
				}
				LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoreUserPermissionModify :: includePermissions - {0}",new Object[] {String.valueOf(includePermissions)});
			}
		}
	}

}
