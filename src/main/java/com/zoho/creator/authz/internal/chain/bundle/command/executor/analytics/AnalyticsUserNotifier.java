/*
 * Adds the user from BundleOrgUserContext to the analytics app account as a member with user role
 * id 2 and one department per entry in analyticsAppPrivileges. Each department is keyed by the
 * workspace id's string form and carries the role's string value. The member is built the same way
 * as in AnalyticsAppPrivilegeUpdateNotifier, but the user id comes from the context rather than
 * the constructor. Errors are recorded on the context as ANALYTICS_USER_ADDITION_FAILED, and false
 * is returned either way, so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsUserNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges;
    private final AppAccountBean analyticsAppAccountBean;

    public AnalyticsUserNotifier(Long bundleOrgId, AppAccountBean analyticsAppAccountBean, Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges) {
        this.analyticsAppAccountBean = analyticsAppAccountBean;
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.analyticsAppPrivileges = analyticsAppPrivileges;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;
        String bundleUserId = bundleOrgUserContext.getBundleUserId();
        try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("2"));
            // Example: privileges {5 → X, 9 → Y} produce departments "5" and "9"; an empty map
            // yields a member with no departments that is still upserted.
            for (Map.Entry<Long, BundleOrgUser.Analytics.Role> entry : analyticsAppPrivileges.entrySet()) {
                DepartmentBean department = new DepartmentBean(entry.getKey().toString());
                department.setRoleId(entry.getValue().getStringValue());
                appAccountMember.addDepartment(department);
            }
            bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, appAccountMember);
        } catch (Exception exception) {
            // This catch covers building the member as well as the remote upsert, so a failure in
            // either is visible only through the context's errors.
            Error error = new Error.Builder(BundleOrgUserErrorCode.ANALYTICS_USER_ADDITION_FAILED).withCause(exception).build();
            bundleOrgUserContext.addError(error);
        }
        return false;
    }
}
