/*
 * Holds state for a single bundle org user. It adds the bundle user id that the Creator and Flow
 * notifier steps read, and exposes the inherited org users and the email-to-bundle-user-id map.
 */
package com.zoho.creator.authz.internal.chain.bundle.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.user.OrgUser;

import java.util.Map;
import java.util.Set;

public class BundleOrgUserContext extends UserContextBase {
	
	/**
	 * Null until setBundleUserId is called. The notifiers copy whatever value is set into the
	 * member bean.
	 */
	private String bundleUserId;
	
	public BundleOrgUserContext(OrgUserAction action) {
		super(action);
	}
	
	public String getBundleUserId() {
		return bundleUserId;
	}

	public void setBundleUserId(String bundleUserId) {
		this.bundleUserId = bundleUserId;
	}

	@Override
	public Set<OrgUser> getOrgUsers() {
		return super.orgUsers;
	}

	@Override
	public void setOrgUsers(Set<OrgUser> orgUsers) {
		super.orgUsers = orgUsers;
	}

	@Override
	public Map<String, String> getEmailVsBundleUserIds() {
		return super.emailVsBundleUserIds;
	}

	@Override
	public void addEmailVsBundleUserId(String email, String bundleUserId) {
		super.emailVsBundleUserIds.put(email, bundleUserId);
	}

}
