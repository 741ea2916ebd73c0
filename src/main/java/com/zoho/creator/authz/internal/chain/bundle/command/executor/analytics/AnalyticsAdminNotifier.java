/*
 * Adds the user held in the BundleOrgUserContext to the analytics app account with user role id 3,
 * by upserting one member through the bundle org integrator. A failure does not stop the chain:
 * the exception is wrapped as an ANALYTICS_USER_ADDITION_FAILED error on the context. Execute
 * returns false either way, so later commands still run, and callers must check the context's
 * errors to learn of a failure.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsAdminNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean analyticsAppAccountBean;

    public AnalyticsAdminNotifier(Long bundleOrgId, AppAccountBean analyticsAppAccountBean) {
        this.analyticsAppAccountBean = analyticsAppAccountBean;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The chain must pass a BundleOrgUserContext; any other type fails this cast, which sits
        // outside the try, so that exception propagates instead of being recorded.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
        String bundleUserId = bundleOrgUserContext.getBundleUserId();
        try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("3"));
            bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, appAccountMember);
        } catch (Exception exception) {
            Error error = new Error.Builder(BundleOrgUserErrorCode.ANALYTICS_USER_ADDITION_FAILED).withCause(exception).build();
            bundleOrgUserContext.addError(error);
        }
        return false;
    }
}
