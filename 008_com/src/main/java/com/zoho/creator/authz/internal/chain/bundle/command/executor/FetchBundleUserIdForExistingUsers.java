/*
 * Fills the bulk-update context's email-to-bundle-user-id entries for users the bundle already
 * knows. Invited users are looked up by email through their invitation, and accepted users by zuid
 * through their user record. Both loops write through the same addEmailVsBundleUserId call.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FetchBundleUserIdForExistingUsers implements Command {

	private final BundleOrgIntegrator bundleOrgIntegrator;

	public FetchBundleUserIdForExistingUsers(Long bundleOrgId) {
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	@Override
	public boolean execute(Context context) throws Exception {
		BundleBulkUsersUpdateContext bundleAppUsersContext = (BundleBulkUsersUpdateContext) context;

		for (String emailId : bundleAppUsersContext.getInvitedActiveUserEmails()) {
			InvitationBean invitationBean = bundleOrgIntegrator.getInvitation(emailId);
			bundleAppUsersContext.addEmailVsBundleUserId(emailId, invitationBean.getUserId());
		}
		// Accepted users are keyed by email with their zuid as the value; the lookup uses the
		// zuid, not the email.
		for (Map.Entry<String, Long> entry : bundleAppUsersContext.getAcceptedActiveUsers().entrySet()) {
			String emailId = entry.getKey();
			Long zuid = entry.getValue();
			UserBean userBean = bundleOrgIntegrator.getUser(zuid);
			bundleAppUsersContext.addEmailVsBundleUserId(emailId, userBean.getUserId());
		}
		// Returning false lets the chain continue.
		return false;
	}
}
