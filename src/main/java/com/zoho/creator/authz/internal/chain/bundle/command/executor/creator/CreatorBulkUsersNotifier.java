/*
 * Patches the membership of a batch of users in one Creator app account, using the
 * email-to-bundle-user-ID map carried by a BundleBulkUsersUpdateContext. Each member record
 * carries only an email and a user ID, with no departments or admin flag. It is built the same way
 * as in CreatorBulkAppUsersNotifier, minus the privilege. Errors from the patch are not caught and
 * propagate out of the chain.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorBulkUsersNotifier implements Command {


    private final AppAccountBean creatorAppAccountBean;

    private final BundleOrgIntegrator bundleOrgIntegrator;

    public CreatorBulkUsersNotifier(Long bundleOrgId,  AppAccountBean appAccountBean) {

        this.creatorAppAccountBean = appAccountBean;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        // A context of any other type fails here with ClassCastException.
        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;

        List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();

        for(Map.Entry<String, String> entry : bundleBulkUsersUpdateContext.getEmailVsBundleUserIds().entrySet()) {
            String email = entry.getKey();
            String bundleUserId = entry.getValue();

            AppAccountMemberBean appAccountMemberBean = new AppAccountMemberBean();

            appAccountMemberBean.setEmailId(email);
            appAccountMemberBean.setUserId(bundleUserId);

            appAccountMembers.add(appAccountMemberBean);
        }

        // The call is skipped when the map is empty, for example a bulk request with no users.
        if(!appAccountMembers.isEmpty())
            bundleOrgIntegrator.patchAppAccountMembers(creatorAppAccountBean, appAccountMembers);

        // false lets the chain continue.
        return false;
    }
}
