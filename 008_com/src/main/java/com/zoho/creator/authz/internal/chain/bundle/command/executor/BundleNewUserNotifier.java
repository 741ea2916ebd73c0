/*
 * Invites one new user to the bundle org as a chain command. It copies the user's email, names,
 * notify flag and admin role into an InvitationBean and sends it through the org's integrator. It
 * then stores the returned bundle user id on the context.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.InvitationBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleNewUserNotifier implements Command{

	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final BundleOrgUser bundleOrgUser;
    private final boolean notifyUser;

	public BundleNewUserNotifier(Long bundleOrgId, BundleOrgUser bundleOrgUser, boolean notifyUser)
	{
		this.bundleOrgUser = bundleOrgUser;
		this.notifyUser = notifyUser;
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The chain must run with a BundleOrgUserContext; any other context fails here with
		// ClassCastException.
		BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;

		InvitationBean invitationBean = new InvitationBean();
		invitationBean.setEmailId(bundleOrgUser.getEmailId());
		invitationBean.setFirstName(bundleOrgUser.getFirstName());
		invitationBean.setLastName(bundleOrgUser.getLastName());
		invitationBean.setNotifyMail(notifyUser);
		// Only the ADMIN role sets the admin flag; every other role leaves the bean's default as
		// it is.
		if ( bundleOrgUser.getRole() == OrgUser.Role.ADMIN ) {
			invitationBean.setIsAdmin(true);
		}
		String bundleUserId = bundleOrgIntegrator.addInvitation(invitationBean);
		
		// Later commands in the same chain read this id from the context, so this invitation must
		// run before them.
		bundleOrgUserContext.setBundleUserId(bundleUserId);
		
		// Returning false lets the chain go on to its next command.
		return false;
	}
}
