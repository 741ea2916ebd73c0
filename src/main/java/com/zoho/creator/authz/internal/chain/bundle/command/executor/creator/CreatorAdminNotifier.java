/*
 * Marks the bundle user held in a BundleOrgUserContext as an administrator of one Creator app
 * account by upserting a member record through the org's integrator. The integrator is resolved
 * from the bundle org ID at construction, and the target app account is fixed there too. Failures
 * are not thrown. They are recorded on the context as errors, so the chain keeps running and the
 * caller must inspect the context.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorAdminNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean creatorAppAccountBean;


    public CreatorAdminNotifier(Long bundleOrgId, AppAccountBean creatorAppAccountBean) {
        this.creatorAppAccountBean = creatorAppAccountBean;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);

    }


    @Override
    public boolean execute(Context context) throws Exception {

        // The cast assumes the chain runs with a BundleOrgUserContext; any other context type
        // fails here with ClassCastException, outside the try block, so it propagates instead of
        // becoming a recorded error.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;

        String bundleUserId = bundleOrgUserContext.getBundleUserId();

        try {

            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setIsAdministrator(true);

            bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean,appAccountMember);
        }
        catch(Exception exception) {
            Error error = new Error.Builder(BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED).withCause(exception).build();

            bundleOrgUserContext.addError(error);
        }

        // Returning false tells Commons Chain to continue with the next command, even after an
        // error was recorded.
        return false;
    }
}
