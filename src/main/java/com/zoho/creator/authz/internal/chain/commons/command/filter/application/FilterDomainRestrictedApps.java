/*
 * Enforces an application's domain restriction on users being given access. The application's flag
 * is read on each call; a user violates it only when the flag is on, the user's email is outside
 * the super admin's domain, and the email is not the reserved domain user's. Violations throw with
 * the allowed domain when the run aborts, and otherwise prune the application or the user as the
 * other filters do.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

public class FilterDomainRestrictedApps implements ApplicationFilter {

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	/**
	 * Static, so one instance is shared by every filter object, unlike the other helpers.
	 */
	private static ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode domainPolicyViolationErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION;
	
	@Override
	public void applyFilter(User user, Long applicationId
			,Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap
			, ApplicationUserFilterContext applicationUserFilterContext) throws Exception {
		
		final boolean isDomainRestrictionEnabledForApp = metaManagerBean.getApplication(applicationId).isDomainRestrictionEnabled();
		
		// For example, with restriction on and a super admin at one domain, a user from another
		// domain is rejected, while the reserved domain user passes whatever its address.
		boolean isDomainViolated = isDomainRestrictionEnabledForApp 
				&& ! userHelper.isSameDomainAsSuperAdmin(user.getEmailId()) 
				&& ! user.getEmailId().equals( User.ReservedUser.DOMAIN_USER.getEmailId() );
		
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
		
		if( isDomainViolated ) {
			
			if( applicationUserFilterContext.abortExecutionOnError() ) {
				
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("APPLICATION_ID", applicationId);
				// The allowed domain reported is the one taken from the super admin's email.
				errorInfo.put("ALLOWED_DOMAINS", userHelper.getEmailDomain(zcAccountUsers.getSuperAdminEmail()));
				
				throw new UserException(
						domainPolicyViolationErrorCode,
						"Cannot update privilege of app owner.",
						errorInfo);
				
			}else if(isUsersWithAppPrivilege ) {
				
				appPrivilegeMap.remove(applicationId);
				applicationUserFilterContext.filterApplication(applicationId, domainPolicyViolationErrorCode);
				
			}else {
				applicationUserFilterContext.filterUser(user,domainPolicyViolationErrorCode);
			}
			
		}
		
	}
	
}
