/*
 * Replaces one bundle user's analytics app privileges by upserting a single member with user role
 * id 2 and one department per map entry. Each department takes the workspace id as its id and the
 * role's string value as its role id. Unlike the notifiers that collect errors, any exception here
 * is rethrown as a UserException with ANALYTICS_USER_UPDATE_FAILED, so the failure propagates to
 * the chain's caller. The context is not read.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsAppPrivilegeUpdateNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean analyticsAppAccountBean;
    private final String bundleUserId;
    private final Map<Long, BundleOrgUser.Analytics.Role> appPrivileges;

    public AnalyticsAppPrivilegeUpdateNotifier(Long bundleOrgId, AppAccountBean analyticsAppAccountBean, String bundleUserId, Map<Long, BundleOrgUser.Analytics.Role> appPrivileges) {
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.analyticsAppAccountBean = analyticsAppAccountBean;
        this.bundleUserId = bundleUserId;
        this.appPrivileges = appPrivileges;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        try {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("2"));
            // An empty map still upserts the member, only with no departments; {101 → R} gives one
            // department "101" carrying R's string value.
            for (Map.Entry<Long, BundleOrgUser.Analytics.Role> entry : appPrivileges.entrySet()) {
                DepartmentBean department = new DepartmentBean(entry.getKey().toString());
                department.setRoleId(entry.getValue().getStringValue());
                appAccountMember.addDepartment(department);
            }
            bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, appAccountMember);
            return false;
        } catch (Exception exception) {
            // Wrapping covers both building the member and the remote upsert, and keeps the
            // original exception as the cause.
            throw new UserException(BundleOrgUserErrorCode.ANALYTICS_USER_UPDATE_FAILED, "Exception occurred while updating analytics app privileges", exception);
        }
    }
}
