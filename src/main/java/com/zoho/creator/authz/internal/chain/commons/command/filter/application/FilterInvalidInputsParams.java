/*
 * Silently drops an application from the user's privilege map when the requested profile or role
 * does not exist in that application; it records no error and ignores the abort flag.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Map;

public class FilterInvalidInputsParams implements ApplicationFilter {
	
	private MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	
	@Override
	public void applyFilter(User user, Long applicationId
			, Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap
			, ApplicationUserFilterContext applicationUserFilterContext) throws Exception {
		
		// Requires an entry for this application in the map, since its profile and role ids are
		// read without a null check.
		final OrgUser.Creator.AppPrivilege appPrivilege = appPrivilegeMap.get(applicationId);
		final Long profileId = appPrivilege.getProfileId();
		final Long roleId = appPrivilege.getRoleId();
		
		// When either id is missing, no existence check is made and the entry stays.
		if( profileId != null && roleId != null) {
			
			ZCApplication zcApp = mmb.getApplication(applicationId);
			boolean hasInvalidParams = zcApp.getResource().getProfileEntity(profileId) == null ? 
											Boolean.TRUE : Boolean.FALSE;
			// The role is looked up only if the profile was found, so a missing profile alone
			// marks the pair invalid.
			hasInvalidParams = hasInvalidParams == Boolean.TRUE ? 
					Boolean.TRUE :  
					zcApp.getResource().getRoleEntity(roleId) == null ? Boolean.TRUE : Boolean.FALSE;
			
			if( hasInvalidParams ) {
				appPrivilegeMap.remove(applicationId);
			}
		}
		
	}
	
}
