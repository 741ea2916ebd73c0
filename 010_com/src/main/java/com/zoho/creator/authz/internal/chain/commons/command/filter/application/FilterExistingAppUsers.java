/*
 * Rejects sharing an application with a user who is already one of its users. It resolves the
 * user's id from their email and asks the application's resource whether that id is present. On a
 * match it either throws or, when the context allows continuing, prunes the application or the
 * user as the context's privilege mode dictates.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

public class FilterExistingAppUsers implements ApplicationFilter {
	
	private final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode userExistErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode.USER_ALREADY_EXIST_IN_APP;

	@Override
	public void applyFilter(User user,Long applicationId
							,Map<Long,OrgUser.Creator.AppPrivilege> appPrivilegeMap
							, ApplicationUserFilterContext applicationUserFilterContext) throws Exception {
		
		// Membership is checked by the account user id resolved from the email, not by the User
		// object itself.
		Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
		
		ZCApplication app = mmb.getApplication(applicationId);
		ZCAppResource zcAppResource = app.getResource();
		
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
		
		if(zcAppResource.isUserPresent(userId)) {

			if( applicationUserFilterContext.abortExecutionOnError() ) {
				
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("APPLICATION_ID", applicationId);
				throw new UserException(userExistErrorCode,
						"User Already Exist", errorInfo);
			}else {
				
				// In privilege mode only this application is dropped for the user; otherwise
				// filterUser drops the user from every remaining application and throws if the
				// user was already removed.
				if( isUsersWithAppPrivilege ) {
					appPrivilegeMap.remove(applicationId);
					applicationUserFilterContext.filterApplication(applicationId, userExistErrorCode);
				}else {
					applicationUserFilterContext.filterUser(user,userExistErrorCode);
				}
				
			}
		}
		
	}
	
}
