/*
 * Sets one user's administrator flag in a Creator app account to match their org role. ADMIN
 * yields true, and any other role, including null, yields false. All inputs come from the
 * constructor, and the context is unused. The upsert is not wrapped, so a failure propagates out
 * of the chain.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorTypeSwitchNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;

    private final AppAccountBean creatorAppAccountBean;

    private final String bundleUserId;

    private final OrgUser.Role userRole;

    
    public CreatorTypeSwitchNotifier(Long bundleOrgId, AppAccountBean creatorAppAccountBean, String bundleUserId, OrgUser.Role userRole) {
        
        this.creatorAppAccountBean = creatorAppAccountBean;
        this.bundleUserId = bundleUserId;
        this.userRole = userRole;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }
    

    @Override
    public boolean execute(Context context) throws Exception {

        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

        appAccountMember.setUserId(bundleUserId);
        // A null userRole compares unequal to ADMIN and so sets the flag to false.
        appAccountMember.setIsAdministrator(userRole == OrgUser.Role.ADMIN);

        bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean,appAccountMember);

        // Reached only if the upsert succeeds; false continues the chain.
        return false;
    }
}
