package com.zoho.creator.authz.internal.chain.core.context;

import java.util.HashSet;
import java.util.Set;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

/**
 * Context for app-user chains over many users at once; holds the ids of the users handled, which
 * later commands (such as the notification mails) read.
 */
public class BulkAppUserContext extends UserContextBase {

	private Set<Long> userIds = new HashSet<>();

	public BulkAppUserContext(UserContextBase.AppUserAction action) {
		super(action);
	}

	public Set<Long> getUserIds() {
		return userIds;
	}

	public void setUserIds(Set<Long> userIds) {
		this.userIds = userIds;
	}
}
