/*
 * Refuses to share users with a production application whose publish is still in progress. On a
 * hit it throws when the context aborts on errors; otherwise it prunes, and unlike the other
 * application filters it also removes the application from the context's valid set when not in
 * privilege mode.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;

public class FilterAppPublishInProgress implements ApplicationFilter {

	private final AppHelper appHelper = AppHelperImpl.getInstance();
	private final com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode cannotShareToPublishInProgressAppErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP;
	
	@Override
	public void applyFilter(User user, Long productionApplicationId,
			Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap, ApplicationUserFilterContext applicationUserFilterContext)
			throws Exception {
		
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
		
		if (appHelper.isAppPublishInProgress(productionApplicationId)) {
			
			if( applicationUserFilterContext.abortExecutionOnError() ) {
				
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("APPLICATION_ID", productionApplicationId);
				
				throw new UserException(cannotShareToPublishInProgressAppErrorCode,
						"Cannot share user to publish-in-progress app.",
						errorInfo);
			} else {
				
				if( isUsersWithAppPrivilege ) {
					appPrivilegeMap.remove(productionApplicationId);
					applicationUserFilterContext.filterApplication(productionApplicationId, cannotShareToPublishInProgressAppErrorCode);
				} else {
					// Dropping the application too keeps it from later users: with users A and B
					// and application 5 publishing, A is rejected first, 5 leaves the valid set,
					// and the executor's fresh copy for B no longer holds 5, so B gets no error
					// for it.
					applicationUserFilterContext.filterUser(user, cannotShareToPublishInProgressAppErrorCode);
					applicationUserFilterContext.filterApplication(productionApplicationId, cannotShareToPublishInProgressAppErrorCode);
				}
				
			}
		}
		
	}
	
}
