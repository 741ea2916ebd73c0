/*
 * Builds a user filter context for org-level checks; the given set is held as is, so filterUser
 * removes from the caller's set.
 */
package com.zoho.creator.authz.internal.chain.commons.command.context.filter;

import com.zoho.creator.authz.user.User;

import java.util.Set;

public class OrgUserFilterContext extends UserFilterContextBase {
	
	public OrgUserFilterContext(Set<? extends User> users, Boolean abortExecutionOnError) {
		this.validUsers = users;
		this.abortExecutionOnError = abortExecutionOnError;
	}
	
}
