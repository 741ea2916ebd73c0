/*
 * Gives one analytics workspace role to every bundle user whose account role maps to
 * OrgUser.Role.USER. Each member is built from one shared template: a department with the
 * workspace id and the role's string value, plus user role id 2. Users who are already members of
 * the analytics app account are patched in a single batch call, and the rest are upserted one at a
 * time. Users with other roles are skipped, the context is not read, and false is returned.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AnalyticsAppPrivilegePatchNotifier implements Command {
    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean analyticsAppAccountBean;
    private final List<UserBean> bundleUsers;
    private final Long workspaceId;
    private final BundleOrgUser.Analytics.Role role;

    public AnalyticsAppPrivilegePatchNotifier(Long bundleOrgId, AppAccountBean analyticsAppAccountBean, List<UserBean> bundleUsers, Long workspaceId, BundleOrgUser.Analytics.Role role) {
        bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.analyticsAppAccountBean = analyticsAppAccountBean;
        this.bundleUsers = bundleUsers;
        this.workspaceId = workspaceId;
        this.role = role;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        DepartmentBean department = new DepartmentBean(String.valueOf(workspaceId));
        department.setRoleId(role.getStringValue());

        // Only withUserId changes per user below, so every member built from this builder carries
        // the same department and user role id.
        AppAccountMemberBean.Builder appAccountMemberBuilder = AppAccountMemberBean.newBuilder()
                .withDepartment(department)
                .withUserRoleId(Integer.valueOf("2"));

        // Keys are member user ids; only containsKey is used below, so the email values are never
        // read.
        Map<String, String> existingAnalyticsUsers = bundleOrgIntegrator.getAppAccountMemberUserIdAndEmail(analyticsAppAccountBean);

        List<AppAccountMemberBean> newAppAccountMembers = new ArrayList<>();
        List<AppAccountMemberBean> existingAppAccountMembers = new ArrayList<>();

        for (UserBean userBean : bundleUsers) {
            // getUserRole must hold a numeric string, since Integer.parseInt throws otherwise and
            // ends the command before any patch or upsert is sent.
            OrgUser.Role type = OrgUser.Role.fromRoleNumberUsedInAccounts(Integer.parseInt(userBean.getUserRole()));
            if (type.equals(OrgUser.Role.USER)) {
                String bundleUserId = userBean.getUserId();

                AppAccountMemberBean appAccountMemberBean = appAccountMemberBuilder.withUserId(bundleUserId).build();
                if (existingAnalyticsUsers.containsKey(bundleUserId)) {
                    existingAppAccountMembers.add(appAccountMemberBean);
                } else {
                    newAppAccountMembers.add(appAccountMemberBean);
                }
            }
        }

        // Example: A (USER, already a member), B (USER, not a member) and C (ADMIN) give one patch
        // call with A, one upsert with B, and nothing for C; an empty list skips its call.
        if (!existingAppAccountMembers.isEmpty()) {
            bundleOrgIntegrator.patchAppAccountMembers(analyticsAppAccountBean, existingAppAccountMembers);
        }

        if (!newAppAccountMembers.isEmpty()) {
            for (AppAccountMemberBean newAppAccountMemberBean : newAppAccountMembers) {
                bundleOrgIntegrator.upsertAppAccountMember(analyticsAppAccountBean, newAppAccountMemberBean);
            }
        }
        return false;
    }
}
