/*
 * Sends a name change for an accepted user to the bundle org integrator as a UserBean keyed by
 * ZUID. The chain context is not read, and false keeps the chain running.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.UserBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateNameInBundleForAcceptedUser implements Command {
    private final String zuid;
    private final String firstName;
    private final String lastName;
    private final BundleOrgIntegrator bundleOrgIntegrator;

    public UpdateNameInBundleForAcceptedUser(Long bundleOrgId, String zuid, String firstName, String lastName) {
        this.zuid = zuid;
        this.firstName = firstName;
        this.lastName = lastName;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {
        UserBean userBean = new UserBean();
        // A null first or last name leaves that field unset on the bean, so a caller can change
        // one part of the name alone; the ZUID is always set.
        if (firstName != null) {
            userBean.setFirstName(firstName);
        }
        if (lastName != null) {
            userBean.setLastName(lastName);
        }
        userBean.setZuid(zuid);
        bundleOrgIntegrator.updateUser(userBean);
        return false;
    }
}
