/*
 * Blocks changes that would touch an application's owner. For each call it looks up the owner's
 * user id and then that user's email, and matches the candidate by exact, case-sensitive email
 * equality. On a match it either throws with the application id and owner email, or, when the run
 * continues, drops the application from the user's privileges in privilege mode or drops the user
 * altogether otherwise.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

public class FilterAppOwner implements ApplicationFilter {

	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode operationRestrictedOnAppOwnerErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
	
	@Override
	public void applyFilter(User user
			, Long applicationId
			, Map<Long,OrgUser.Creator.AppPrivilege> appPrivilegeMap
			, ApplicationUserFilterContext applicationUserFilterContext) throws Exception {
		
		// The owner lookups happen for each user and application pair, before any comparison.
		final Long appOwnerUserId = appOwnerProcessor.getAppOwner(applicationId);
		final String appOwnerEmailId = zcAccountUsers.getEmailId(appOwnerUserId);
		
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
		
		if( user.getEmailId().equals(appOwnerEmailId) ) {
			
			if( applicationUserFilterContext.abortExecutionOnError() ) {
				
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("APPLICATION_ID", applicationId);
				errorInfo.put("APP OWNER EMAIL", appOwnerEmailId);

				throw new UserException(
						operationRestrictedOnAppOwnerErrorCode,
						"Cannot update privilege of app owner.",
						errorInfo);
			}else {
				
				// The owner keeps other applications in privilege mode; only this one is removed
				// and its error recorded against the application id.
				if( isUsersWithAppPrivilege ) {
					appPrivilegeMap.remove(applicationId);
					applicationUserFilterContext.filterApplication(applicationId, operationRestrictedOnAppOwnerErrorCode);
				}else {
					applicationUserFilterContext.filterUser(user,operationRestrictedOnAppOwnerErrorCode);
				}
				
			}
		}
		
	}
	
}
