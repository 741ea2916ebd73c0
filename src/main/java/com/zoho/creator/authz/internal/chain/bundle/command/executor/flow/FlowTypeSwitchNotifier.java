package com.zoho.creator.authz.internal.chain.bundle.command.executor.flow;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Re-syncs an existing user's Flow membership after a type switch. ADMIN is added with role id 1,
 * and every other role is removed from the account.
 */
public class FlowTypeSwitchNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;
    private final AppAccountBean flowAppAccountBean;
    private final String bundleUserId;
    private final OrgUser.Role userRole;

    /**
     * Notifies flow while switching type
     * This will notify Zoho flow for an existing user when the user type has been switched (From Admin to User or User to Admin)
     * @param bundleOrgId The bundle Org
     * @param flowAppAccountBean The SoR of Flow application account
     * @param bundleUserId The bundle user id
     * @param userRole The user's role
     */
    public FlowTypeSwitchNotifier(Long bundleOrgId, AppAccountBean flowAppAccountBean, String bundleUserId, OrgUser.Role userRole) {
        this.flowAppAccountBean = flowAppAccountBean;
        this.bundleUserId = bundleUserId;
        this.userRole = userRole;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        // A null role also fails this check and takes the delete branch.
        if (userRole == OrgUser.Role.ADMIN) {
            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
            appAccountMember.setUserId(this.bundleUserId);
            appAccountMember.setUserRoleId(Integer.valueOf("1"));

            this.bundleOrgIntegrator.addAppAccountMember(this.flowAppAccountBean, appAccountMember);
        } else {
            this.bundleOrgIntegrator.deleteAppAccountMember(this.flowAppAccountBean, this.bundleUserId);
        }

        return false;

    }

}
