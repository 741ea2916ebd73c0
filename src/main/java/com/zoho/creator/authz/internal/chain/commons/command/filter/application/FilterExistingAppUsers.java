/*
 * Checks whether one user is already a member of one application, then either aborts the whole
 * operation or drops that pairing from further processing. The user's email is resolved to an
 * account id through ZCAccountUsers, and AppUserHelper decides membership. The context then
 * decides the outcome: throw, remove just this application from the user's privilege map, or
 * filter out the user entirely. Users who are not yet members pass through untouched.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

public class FilterExistingAppUsers implements ApplicationFilter {

	private final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final Error.ErrorCode userExistErrorCode = Error.AppUserErrorCode.USER_ALREADY_EXIST_IN_APP;
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	@Override
	public void applyFilter(
			User user, 
			Long applicationId, 
			Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap,
			ApplicationUserFilterContext applicationUserFilterContext) throws Exception {

		Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());

		mmb.getApplication(applicationId);
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();

		// Only existing members are acted on. Everyone else leaves the map and the context
		// unchanged.
		if(appUserHelper.isAppUser(applicationId, userId)) {
				
			// Abort takes precedence over filtering. When it is set, the privilege map and the
			// context's filtered entries are left unchanged, and the thrown error carries the
			// application id.
			if(applicationUserFilterContext.abortExecutionOnError()) {
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("APPLICATION_ID", applicationId);
				throw new UserException(userExistErrorCode, "User Already Exist" , errorInfo);
			}

			// When users carry per-app privileges, only this application is removed from the
			// caller's map, which is changed in place, so the user's other applications continue.
			// Otherwise the user as a whole is filtered under the same error code.
			if(isUsersWithAppPrivilege){
				appPrivilegeMap.remove(applicationId);
				applicationUserFilterContext.filterApplication(applicationId, userExistErrorCode);
			}else{
				applicationUserFilterContext.filterUser(user, userExistErrorCode);
			}
		}
	}
}
