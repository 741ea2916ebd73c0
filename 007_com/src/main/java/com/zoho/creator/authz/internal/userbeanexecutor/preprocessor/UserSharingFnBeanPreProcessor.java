/*
 * Trims a user-sharing request down to the changes that would actually alter stored state. Both
 * methods first load the stored user bean and stop if the user is unknown or marked deleted, and
 * only OrgUserImpl requests are then edited in place. One method drops per-application privilege
 * entries whose profile and role already match the stored app-user record. The other drops
 * requested account permissions whose bits are already set in the stored permission mask. A
 * collection left empty is set to null on the user rather than kept empty.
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
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserSharingPreProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserSharingFnBeanPreProcessor implements UserSharingPreProcessor {

	private static final Logger LOGGER = Logger.getLogger(UserSharingFnBeanPreProcessor.class.getName());
	/**
	 * getInstance returns a new object on each call, and each new object fetches these processor
	 * handles again when it is built.
	 */
	MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

	public static UserSharingFnBeanPreProcessor getInstance() {
		return new UserSharingFnBeanPreProcessor();
	}

	@Override
	public void ignoreApplicationUpdateIfPresent(User user) throws UserException {

		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);

		// With no stored bean, or a deleted status, there is nothing to compare against, so the
		// request is left whole.
		if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
			return;
		}

		if (user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;
			List<Long> ignoreApplicationIds = new ArrayList<Long>();
			Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges = orgUser.getCreatorAppPrivileges();
			if (creatorAppPrivileges == null || creatorAppPrivileges.isEmpty()) {
				return;
			}
			for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivilege : creatorAppPrivileges.entrySet()) {

				MyAppUsersProcessor.MyAppUserBean myAppUserBean = myAppUsersProcessor.getMyAppUserBean(creatorAppPrivilege.getKey(), userBean.getUserId());
				// An application is ignored only when a stored app-user record exists and both its
				// profile id and its role id equal the requested ones; any difference keeps the
				// entry so that update still runs.
				if (myAppUserBean != null && myAppUserBean.getProfileId() == creatorAppPrivilege.getValue().getProfileId() && myAppUserBean.getRoleId() == creatorAppPrivilege.getValue().getRoleId()) {
					ignoreApplicationIds.add(myAppUserBean.getApplicationId());
				}
			}

			LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoredApplicationIds - {0}", new Object[] {ignoreApplicationIds.toString()});
			// Removal happens after the loop so the map is not changed while its entries are being
			// iterated.
			ignoreApplicationIds.forEach(creatorAppPrivileges::remove);

			if (creatorAppPrivileges.isEmpty()) {
				orgUser.setCreatorAppPrivileges(null);
			}
		}
	}

	@Override
	public void ignoreUserPermissionModify(User user) throws UserException, ZCLSQLException {

		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);

		if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
			return;
		}

		if (user instanceof OrgUserImpl) {
			OrgUserImpl orgUser = (OrgUserImpl) user;

			EnumSet<OrgUser.Permission> includePermissions = orgUser.getIncludeAccountPermissions();
			EnumSet<OrgUser.Permission> excludePermissions = orgUser.getExcludeAccountPermissions();

			if (includePermissions == null && excludePermissions == null) {
				return;
			}

			int userPermissions = userPermissionsProcessor.getPermissionByUserId(userBean.getUserId());

			if (userPermissions != 0 && includePermissions != null) {
				// Bit test example: with a stored mask of 6 (binary 110), a permission worth 4
				// gives 6 & 4 = 4 and is removed as already held, while one worth 1 gives 0 and
				// stays. A mask of 0 holds no bits, hence the skip above. Exclude permissions are
				// never edited here and only take part in the null check.
				includePermissions.removeIf(permission -> (userPermissions & permission.getIntValue()) == permission.getIntValue());
				if (includePermissions.isEmpty()) {
					orgUser.setIncludeAccountPermissions(null);
				}
			}

			LOGGER.log(Level.SEVERE, "ExecuteUserSharingFnBean :: UserSharingContext :: ignoreUserPermissionModify :: includePermissions - {0}", new Object[] {String.valueOf(includePermissions)});
		}
	}
}
