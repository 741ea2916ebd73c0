/*
 * Brings a user's user role id in the analytics app account in line with an org role change: ADMIN
 * maps to 3 and any other role to 2. The change is sent as a single upsert with no departments.
 * Integrator exceptions propagate rather than being collected on the context. Returning false
 * continues the chain.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsTypeSwitchNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean analyticsAppAccountBean;
    private final String bundleUserId;
    private final OrgUser.Role userRole;

    public AnalyticsTypeSwitchNotifier(Long bundleOrgId, AppAccountBean analyticsAppAccountBean, String bundleUserId, OrgUser.Role userRole) {
        this.analyticsAppAccountBean = analyticsAppAccountBean;
        this.bundleUserId = bundleUserId;
        this.userRole = userRole;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {
        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
        appAccountMember.setUserId(bundleUserId);
        // Enum constants compare safely by identity; a null userRole takes the else branch and
        // gets 2.
        if (userRole == OrgUser.Role.ADMIN) {
            appAccountMember.setUserRoleId(Integer.valueOf("3"));
        } else {
            appAccountMember.setUserRoleId(Integer.valueOf("2"));
        }
        bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, appAccountMember);
        return false;
    }
}
