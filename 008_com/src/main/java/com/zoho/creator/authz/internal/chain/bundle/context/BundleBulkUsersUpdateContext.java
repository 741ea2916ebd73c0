/*
 * Carries the state of a bulk user update through a chain: accepted active users with their ZUIDs,
 * invited active users, new users, and each address's bundle user id. Commands fill it through the
 * add methods and read it through the getters. The getters return the live collections, so a
 * change made through a getter is seen by every later command.
 */
package com.zoho.creator.authz.internal.chain.bundle.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BundleBulkUsersUpdateContext extends UserContextBase
{
	private Map<String, Long> acceptedActiveUsers = new HashMap<String, Long>(); // emailId vs ZUID
	private Set<String> invitedActiveUserEmails = new HashSet<String>();
	private Set<String> newUserEmails = new HashSet<String>();
	private Map<String, String> emailVsBundleUserIds = new HashMap<String, String>();  // emailId vs bundleUserId

	public BundleBulkUsersUpdateContext(UserContextBase.Action action) {
		super(action);
	}

	public Map<String, Long> getAcceptedActiveUsers() {
		return acceptedActiveUsers;
	}

	/**
	 * A repeated address overwrites the earlier ZUID; the email sets simply ignore duplicates.
	 */
	public void addAcceptedActiveUser(String emailId, Long zuid) {
		this.acceptedActiveUsers.put(emailId, zuid);
	}

	public Set<String> getInvitedActiveUserEmails() {
		return invitedActiveUserEmails;
	}

	public void addInvitedActiveUserEmail(String email) {
		invitedActiveUserEmails.add(email);
	}

	public Set<String> getNewUserEmails() {
		return newUserEmails;
	}

	public void addNewUserEmail(String email) {
		newUserEmails.add(email);
	}

	public Map<String, String> getEmailVsBundleUserIds() {
		return emailVsBundleUserIds;
	}

	public void addEmailVsBundleUserId(String email, String bundleUserId) {
		emailVsBundleUserIds.put(email, bundleUserId);
	}
}
