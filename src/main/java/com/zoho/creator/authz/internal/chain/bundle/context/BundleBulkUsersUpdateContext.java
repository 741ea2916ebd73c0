/*
 * Holds state for a bulk user update. It sorts incoming emails into three groups: accepted active
 * users with their zuid, invited active users, and new users. It also exposes the inherited org
 * users and the email-to-bundle-user-id map. The getters return the live collections, so changes a
 * caller makes show up in the context.
 */
package com.zoho.creator.authz.internal.chain.bundle.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.user.OrgUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BundleBulkUsersUpdateContext extends UserContextBase {
	
	@Override
	public Set<OrgUser> getOrgUsers() {
		return orgUsers;
	}

	@Override
	public void setOrgUsers(Set<OrgUser> orgUsers) {
		this.orgUsers = orgUsers;
	}

	private Map<String, Long> acceptedActiveUsers = new HashMap<>();
	private Set<String> invitedActiveUserEmails = new HashSet<>();
	
	private Set<String> newUserEmails = new HashSet<>();

	public BundleBulkUsersUpdateContext(Action action) {
		super(action);
	}

	public Map<String, Long> getAcceptedActiveUsers() {
		return acceptedActiveUsers;
	}

	public void addAcceptedActiveUser(String emailId, Long zuid) {
		// A repeated email replaces the earlier zuid, while the sets below simply ignore
		// duplicates.
		this.acceptedActiveUsers.put(emailId, zuid);
	}

	public Set<String> getInvitedActiveUserEmails() {
		return invitedActiveUserEmails;
	}

	public void addInvitedActiveUserEmail(String email) {
		this.invitedActiveUserEmails.add(email);
	}

	public Set<String> getNewUserEmails() {
		return newUserEmails;
	}

	public void addNewUserEmail(String email) {
		this.newUserEmails.add(email);
	}

	@Override
	public Map<String, String> getEmailVsBundleUserIds() {
		return emailVsBundleUserIds;
	}

	@Override
	public void addEmailVsBundleUserId(String email, String bundleUserId) {
		emailVsBundleUserIds.put(email, bundleUserId);
	}

}
