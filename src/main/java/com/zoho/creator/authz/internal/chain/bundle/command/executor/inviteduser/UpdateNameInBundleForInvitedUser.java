/*
 * Updates the first and last name of an invited user in the bundle, keyed by email, through the
 * bundle org's integrator.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.InvitationBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateNameInBundleForInvitedUser implements Command {

    private final String emailId;
    private final String firstName;
    private final String lastName;

    private final BundleOrgIntegrator bundleOrgIntegrator;

    /**
     * Updates the name in bundle for invited users using their emailId
     */
    public UpdateNameInBundleForInvitedUser(Long bundleOrgId, String emailId, String firstName, String lastName) {
        this.emailId = emailId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        InvitationBean invitationBean = new InvitationBean();
        // A null name is not set on the bean, so only names that were supplied are copied into the
        // invitation update.
        if(this.firstName != null){
            invitationBean.setFirstName(this.firstName);            
        }
        if(this.lastName != null){
            invitationBean.setLastName(this.lastName);            
        }
        // The email is always set, because it identifies which invitation the update applies to.
        invitationBean.setEmailId(this.emailId);

        this.bundleOrgIntegrator.updateInvitation(invitationBean);
        
        // Returns false so the Commons Chain moves on to the next command; an exception from
        // updateInvitation propagates and ends the chain.
        return false;
    }
    
}
