/*
 * Notifies a newly added bundle org user's addition to the bundle and to each linked app account,
 * as an Apache Commons Chain filter. At run time it reads the org's app accounts by type and
 * builds an inner chain. The bundle-level notifier always comes first, followed by app notifiers
 * chosen by the user's role. It then runs that chain with the caller's context.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowAdminNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowUserNotifier;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * This class is to notify user's addition to bundle and its app accounts.
 */

public class NotifyNewUserToBundleAndAppAccount extends ChainBase implements Filter {

    /**
     * Fetched once per bundle org id in the constructor; supplies the app account map read on each
     * execute.
     */
    private final BundleOrgIntegrator bundleOrgIntegrator;

    private final Long bundleOrgId;

    private final BundleOrgUser bundleOrgUser;

    private final boolean notifyUser;

    public NotifyNewUserToBundleAndAppAccount(Long bundleOrgId, BundleOrgUser bundleOrgUser, boolean notifyUser) {
        this.bundleOrgId = bundleOrgId;
        this.bundleOrgUser = bundleOrgUser;
        this.notifyUser = notifyUser;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Map keyed by app type; a type the org lacks gives null below.
        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get(AppAccount.Type.ANALYTICS);
        AppAccountBean flowAppAccountBean = appAccounts.get(AppAccount.Type.FLOW);
        AppAccountBean creatorAppAccountBean = appAccounts.get(AppAccount.Type.CREATOR);

        // The context must be a BundleOrgUserContext, or this cast throws ClassCastException.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
        // Bundle notification is placed first, so it runs before any app notifier.
        ChainBase chainBase = new ChainBase(new BundleNewUserNotifier(bundleOrgId, bundleOrgUser, notifyUser));

        // Admins are notified on every app account that exists, with no privilege check; for
        // example, with only analytics present the chain is bundle, analytics admin, creator
        // admin.
        if (bundleOrgUser.getRole() == OrgUser.Role.ADMIN) {
            if (analyticsAppAccountBean != null) {
                chainBase.addCommand(new AnalyticsAdminNotifier(bundleOrgId, analyticsAppAccountBean));
            }
            if (flowAppAccountBean != null) {
                chainBase.addCommand(new FlowAdminNotifier(bundleOrgId, flowAppAccountBean));
            }
            // Unlike analytics and flow, the creator notifier is added without checking the bean.
            chainBase.addCommand(new CreatorAdminNotifier(bundleOrgId, creatorAppAccountBean));
        } else {
            // Non-admins also need analytics privileges set before an analytics notice is queued.
            if (analyticsAppAccountBean != null && bundleOrgUser.getAnalyticsAppPrivileges() != null) {
                chainBase.addCommand(
                    new AnalyticsUserNotifier(bundleOrgId, analyticsAppAccountBean,
                                              bundleOrgUser.getAnalyticsAppPrivileges()));
            }
            // Flow notice needs both a flow account and a flow user type.
            if (flowAppAccountBean != null && bundleOrgUser.getFlowUserType() != null) {
                chainBase.addCommand(new FlowUserNotifier(bundleOrgId, flowAppAccountBean));
            }
            chainBase.addCommand(new CreatorUserNotifier(
                bundleOrgId, creatorAppAccountBean, bundleOrgUser.getCreatorAppPrivileges()));
        }
        // The inner chain's result is ignored; its exceptions propagate out of this method.
        chainBase.execute(bundleOrgUserContext);
        // Returning false lets the outer chain go on to its next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        // False marks any exception as not handled, so the chain rethrows it.
        return false;
    }
}
