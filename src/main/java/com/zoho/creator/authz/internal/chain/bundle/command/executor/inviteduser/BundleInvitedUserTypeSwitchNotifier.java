package com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.InvitationBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Notifies Bundle when an invited user type is switched(Admin -> User or User -> Admin)
 */
public class BundleInvitedUserTypeSwitchNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final String emailId;
    private final OrgUser.Role userRole;

    /**
     * Notifies bundle when an invited user type is switched(Admin -> User or User -> Admin)
     */
    public BundleInvitedUserTypeSwitchNotifier(Long bundleOrgId, String emailId, OrgUser.Role userRole) {
        this.emailId = emailId;
        this.userRole = userRole;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    /**
     * Updates the invited user type in bundle
     * @param context The context
     * @return boolean
     */
    @Override
    public boolean execute(Context context) throws Exception {

        InvitationBean invitationBean = new InvitationBean();
        invitationBean.setEmailId(this.emailId);
        // Only ADMIN maps to true. USER, any other role and null all mark the invitation as
        // non-admin.
        invitationBean.setIsAdmin(this.userRole == OrgUser.Role.ADMIN);

        // The invitation is identified by email alone. Integrator failures propagate and stop the
        // chain.
        this.bundleOrgIntegrator.updateInvitation(invitationBean);

        return false;

    }

}
