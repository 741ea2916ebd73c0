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

/**
 * Chain command that adds the context's bundle user to the Flow app account with role id 1, the
 * same id FlowTypeSwitchNotifier sends for ADMIN.
 */
public class FlowAdminNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean flowAppAccountBean;

    /**
     * Notifies Flow as an admin when a user is added
     * @param bundleOrgId The bundleOrgId
     * @param flowAppAccountBean Account Bean of Flow 
     */
    public FlowAdminNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean){
        this.flowAppAccountBean = flowAppAccountBean;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    /**
     * Adds the bundle user to Flow as an admin; failures are recorded as errors in the context
     * @param context The context
     * @return boolean
     */
    @Override
    public boolean execute (Context context) throws Exception {
        // This cast is outside the try, so a context of another type throws ClassCastException
        // instead of recording an error.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
        String bundleUserId = bundleOrgUserContext.getBundleUserId();

        try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("1"));

            this.bundleOrgIntegrator.addAppAccountMember(this.flowAppAccountBean, appAccountMember);
        } catch (Exception exception) {
            Error error = new Error.Builder(BundleOrgUserErrorCode.FLOW_USER_ADDITION_FAILED).withCause(exception).build();
            bundleOrgUserContext.addError(error);
        }

        // In Commons Chain, false means the next command still runs.
        return false;

    }

}
