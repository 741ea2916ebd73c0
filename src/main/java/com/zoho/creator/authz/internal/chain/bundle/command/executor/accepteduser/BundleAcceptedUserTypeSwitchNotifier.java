/*
 * Tells the bundle org integrator about an org role change for an accepted user identified by
 * ZUID: ADMIN calls updateRole, and any other role calls deleteRole. The integrator is looked up
 * once per bundle org id in the constructor. The chain context is never read, and returning false
 * lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleAcceptedUserTypeSwitchNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final String zuid;
    private final OrgUser.Role userRole;

    public BundleAcceptedUserTypeSwitchNotifier(Long bundleOrgId, String zuid, OrgUser.Role userRole) {
        this.zuid = zuid;
        this.userRole = userRole;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {
        if (userRole == OrgUser.Role.ADMIN) {
            bundleOrgIntegrator.updateRole(zuid);
        } else {
            bundleOrgIntegrator.deleteRole(zuid);
        }
        return false;
    }
}
