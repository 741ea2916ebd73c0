/*
 * One check on a single user and application: an implementation either throws to stop the run or
 * prunes the privilege map and records an error in the context.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter;

import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.Map;

public interface ApplicationFilter {
	public void applyFilter(User user
			, Long applicationId
			, Map<Long,OrgUser.Creator.AppPrivilege> appPrivilegeMap
			, ApplicationUserFilterContext applicationUserFilterContext) throws Exception;
}
