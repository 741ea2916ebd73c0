/*
 * Adds the user named in a BundleOrgUserContext to the Flow application account with role id 4,
 * through an integrator looked up for the bundle org when the command is built. A failed add is
 * caught and recorded on the context as a FLOW_USER_ADDITION_FAILED error instead of being thrown,
 * so later commands still run.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.flow;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FlowUserNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean flowAppAccountBean;

    /**
     * Notifies Flow as a user when a user is added
     * @param bundleOrgId The bundleOrgId
     * @param flowAppAccountBean Account Bean of Flow
     */
    public FlowUserNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean){
        this.flowAppAccountBean = flowAppAccountBean;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        // The cast happens before the try, so a context of any other type throws
        // ClassCastException out of execute instead of being recorded as an error.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
        String bundleUserId = bundleOrgUserContext.getBundleUserId();

        try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("4"));

            this.bundleOrgIntegrator.addAppAccountMember(this.flowAppAccountBean, appAccountMember);
        } catch (Exception exception) {
            // The original exception is kept as the cause, so the context holds the underlying
            // failure alongside the error code.
            Error error = new Error.Builder(BundleOrgUserErrorCode.FLOW_USER_ADDITION_FAILED).withCause(exception).build();
            bundleOrgUserContext.addError(error);
        }

        // In Commons Chain, false means processing is not complete, so the chain goes on to the
        // next command even after a recorded failure.
        return false;

    }

}
