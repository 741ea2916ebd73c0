/*
 * Adds the bundle user from a BundleOrgUserContext to a Creator app account, picking the
 * integrator call by whether a privilege map was supplied. With a map, one member record gets a
 * department per application and is upserted. Without one, a bare member carrying only the user ID
 * is added. The department-building helper is a static instance shared across all objects. Any
 * exception in either branch is recorded on the context as CREATOR_USER_ADDITION_FAILED rather
 * than thrown, so the chain continues and the caller must check the context.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor.creator;

import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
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

public class CreatorUserNotifier implements Command {

    private final BundleOrgIntegrator bundleOrgIntegrator;

    /**
     * Initialized when the class loads and shared by every instance.
     */
    private static final IntegratorHelper integratorHelper = IntegratorHelperImpl.getInstance();

    private final AppAccountBean creatorAppAccountBean;

    private final Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges;

    /**
     * Constructs a CreatorUserNotifier with the given parameters.
     *
     * @param bundleOrgId the ID of the Bundle organization related to the user
     * @param creatorAppAccountBean the AppAccountBean of the Creator app account
     * @param appPrivileges the Creator app privileges of the user, keyed by application ID
     */
    public CreatorUserNotifier(Long bundleOrgId, AppAccountBean creatorAppAccountBean,
                               Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges) {
        this.creatorAppAccountBean = creatorAppAccountBean;
        this.appPrivileges = appPrivileges;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @Override
    public boolean execute(Context context) throws Exception {

        // The cast comes before the try, so a wrong context type escapes as ClassCastException
        // instead of becoming a recorded error.
        BundleOrgUserContext bundleOrgUserContext = (BundleOrgUserContext) context;

        String bundleUserId = bundleOrgUserContext.getBundleUserId();

        try {

            // Null and empty maps differ: null takes the addAppAccountMember path, while an empty
            // map still upserts a member with no departments.
            if(appPrivileges != null) {

                AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

                appAccountMember.setUserId(bundleUserId);

                for(Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
                    Long applicationId = entry.getKey();

                    OrgUser.Creator.AppPrivilege creatorAppPrivilege = entry.getValue();

                    // Each entry maps to one department, so two applications give two departments
                    // on the single member.
                    DepartmentBean department = integratorHelper.getDepartmentBean(applicationId, creatorAppPrivilege);

                    appAccountMember.addDepartment(department);
                }

                // The privileged path upserts, whereas the null-map path below calls
                // addAppAccountMember instead.
                bundleOrgIntegrator.upsertAppAccountMember(creatorAppAccountBean, appAccountMember);
            }
            else {

                AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

                appAccountMember.setUserId(bundleUserId);

                bundleOrgIntegrator.addAppAccountMember(creatorAppAccountBean, appAccountMember);
            }
        }
        catch(Exception exception) {
            // Both branches record the same error code, so the error alone does not tell which
            // integrator call failed.
            Error error = new Error.Builder(BundleOrgUserErrorCode.CREATOR_USER_ADDITION_FAILED).withCause(exception).build();

            bundleOrgUserContext.addError(error);
        }

        // false continues the chain even after an error has been recorded.
        return false;
    }
}
