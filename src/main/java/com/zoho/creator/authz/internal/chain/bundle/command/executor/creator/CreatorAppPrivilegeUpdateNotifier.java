/*
 * Rewrites one bundle user's per-application privileges in a Creator app account by building one
 * member record with a department per application and upserting it. The user ID and privilege map
 * come from the constructor, and the context argument is ignored. The helper that turns each
 * privilege into a DepartmentBean is a single static instance, fetched once when the class loads
 * and shared by all objects. Any failure is wrapped in a UserException with
 * CREATOR_USER_UPDATE_FAILED and thrown, which stops the chain rather than recording an error.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.IntegratorHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;

import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatorAppPrivilegeUpdateNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;

    /**
     * Assigned once in the static initializer below, so every instance uses the same helper.
     */
    private static final IntegratorHelper integratorHelper;
    
    private final Long bundleUserId;

    private final AppAccountBean creatorAppAccountBean;

    /**
     * Keyed by application ID; may be null, in which case the member is upserted with no
     * departments.
     */
    private final Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges;

    static {
        integratorHelper = IntegratorHelperImpl.getInstance();
    }

    public CreatorAppPrivilegeUpdateNotifier(Long bundleOrgId, Long bundleUserId, AppAccountBean creatorAppAccountBean, Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges) {

        this.bundleUserId = bundleUserId;
        this.creatorAppAccountBean = creatorAppAccountBean;
        this.appPrivileges = appPrivileges;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }
    
    @Override
    public boolean execute(Context context) throws Exception {

        try {

            AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

            // A null bundleUserId throws NullPointerException here, which the catch below turns
            // into the same UserException.
            appAccountMember.setUserId(bundleUserId.toString());

            if(appPrivileges != null) {
                for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
                    Long applicationId = entry.getKey();

                    OrgUser.Creator.AppPrivilege creatorAppPrivilege = entry.getValue();

                    // Each entry yields one department, so a map with two applications puts two
                    // departments on this one member before the single upsert.
                    DepartmentBean department = integratorHelper.getDepartmentBean(applicationId, creatorAppPrivilege);

                    appAccountMember.addDepartment(department);
                }
            }

            // One upsert per execute, carrying all departments at once.
            bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean, appAccountMember);
        }
        catch(Exception exception) {
            throw new UserException(BundleOrgUserErrorCode.CREATOR_USER_UPDATE_FAILED,"Exception occurred while updating Creator app privileges", exception);
        }

        // Reached only on success; false lets the chain continue.
        return false;
    }

}
