/*
 * Runs every filter in list order against every pairing of a candidate user with an application,
 * stopping only when a filter throws.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter;

import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApplicationFilterExecutor {
	
	private final List<ApplicationFilter> applicationFilterList;
	private final ApplicationUserFilterContext applicationUserFilterContext;
	
	public ApplicationFilterExecutor(List<ApplicationFilter> applicationFilterList, ApplicationUserFilterContext applicationUserFilterContext) {
		this.applicationFilterList = applicationFilterList;
		this.applicationUserFilterContext = applicationUserFilterContext;
	}
	
	public void execute() throws Exception {
		
		boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
		// Copied because filterUser removes users from the context's set while this loop runs.
		List<User> users = new ArrayList<User>( applicationUserFilterContext.getValidUsers());
		
		for(User user : users) {
			
			// Every candidate must be an OrgUser, or the cast throws.
			final OrgUser orgUser = (OrgUser) user;
			Map<Long,OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges() != null ? orgUser.getCreatorAppPrivileges() : new HashMap<Long,OrgUser.Creator.AppPrivilege>();
			
			// The key set is copied so filters may remove entries from the map mid-loop; without
			// privilege mode the valid application set is re-copied per user, so applications
			// pruned for one user are skipped for later ones.
			Set<Long> applicationIds = isUsersWithAppPrivilege ?
											new HashSet<Long>(appPrivilegeMap.keySet()) : 
											new HashSet<Long>(this.applicationUserFilterContext.getValidApplications());
			
			for(Long applicationId : applicationIds) {
				for(ApplicationFilter applicationFilter : this.applicationFilterList) {
					applicationFilter.applyFilter(user, applicationId, appPrivilegeMap, this.applicationUserFilterContext);
				}
			}
		}
		
	}
}
