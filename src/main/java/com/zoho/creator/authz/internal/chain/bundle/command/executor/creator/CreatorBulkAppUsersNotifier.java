/*
 * Grants one application privilege to every user listed in a BundleBulkUsersUpdateContext by
 * patching their membership in a Creator app account in a single batch call. The application ID
 * and privilege are fixed at construction and converted once into a DepartmentBean, which every
 * member record then shares. Each member's email and bundle user ID come from the context's
 * email-to-user-ID map. Nothing is caught here, so a failing conversion or patch propagates and
 * stops the chain.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.helper.IntegratorHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorBulkAppUsersNotifier implements Command {

    private final Long applicationId;

    private final OrgUser.Creator.AppPrivilege appPrivilege;

    private final AppAccountBean creatorAppAccountBean;

    private final BundleOrgIntegrator bundleOrgIntegrator;

    /**
     * Fetched per instance in the constructor, unlike the static helper in the single-user
     * notifiers.
     */
    private final IntegratorHelper integratorHelper;

    public CreatorBulkAppUsersNotifier(Long bundleOrgId, AppAccountBean appAccountBean, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege) {

        this.integratorHelper = IntegratorHelperImpl.getInstance();

        this.applicationId = applicationId;
        this.appPrivilege = appPrivilege;
        this.creatorAppAccountBean = appAccountBean;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;

        // Built once before the loop, and the same DepartmentBean object is added to each member,
        // so three users in the map give three members referencing one department.
        DepartmentBean departmentBean = integratorHelper.getDepartmentBean(applicationId,appPrivilege);

        List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();

        // Each map entry becomes one member: the key is the email and the value is the bundle user
        // ID.
        for(Map.Entry<String, String> entry : bundleBulkUsersUpdateContext.getEmailVsBundleUserIds().entrySet()) {
            String email = entry.getKey();
            String bundleUserId = entry.getValue();

            AppAccountMemberBean appAccountMemberBean = new AppAccountMemberBean();

            appAccountMemberBean.addDepartment(departmentBean);
            appAccountMemberBean.setEmailId(email);
            appAccountMemberBean.setUserId(bundleUserId);

            appAccountMembers.add(appAccountMemberBean);
        }

        // An empty map skips the remote call entirely.
        if(!appAccountMembers.isEmpty())
            bundleOrgIntegrator.patchAppAccountMembers(creatorAppAccountBean, appAccountMembers);

        // false lets the chain continue to the next command.
        return false;
    }
}
