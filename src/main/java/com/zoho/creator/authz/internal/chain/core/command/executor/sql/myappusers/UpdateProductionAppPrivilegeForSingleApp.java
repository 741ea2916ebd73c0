/*
 * Creates or updates one user's membership in a single production app from an AppPrivilege, with
 * the user id taken from the AppUserContext. The developer edit permission takes precedence: it
 * sets the app's developer profile and primary role, and ignores the privilege's own profile and
 * role. Otherwise the given profile is used, with the given role or the app's primary role. A
 * privilege with neither leaves the membership unchanged. The status written is always ACTIVE.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateProductionAppPrivilegeForSingleApp implements Command {

    private final Long applicationId;
    private final OrgUser.Creator.AppPrivilege appPrivilege;
    private final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();

    public UpdateProductionAppPrivilegeForSingleApp(Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege){
        this.applicationId = applicationId;
        this.appPrivilege = appPrivilege;
    }

    public boolean execute(Context context) throws Exception {
        AppUserContext appUserContext = (AppUserContext) context;
        Long userId = appUserContext.getUserId();

        Long profileId = appPrivilege.getProfileId();
        Long roleId = appPrivilege.getRoleId();
        // A null edit-permission set counts as not a developer, so it avoids a
        // NullPointerException and falls through to the profile check.
        boolean isDeveloper = appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP);
        if(isDeveloper){
            // Both ids here are looked up per application, so the privilege's profileId and roleId
            // have no effect on this branch.
            Long developerProfileId = profileHelper.getDeveloperProfileId(applicationId, true);
            Long primaryRoleId = roleProcessor.getPrimaryRoleId(applicationId);
            myAppUsersProcessor.upsertUser(userId, applicationId, developerProfileId, primaryRoleId, AppUser.Status.ACTIVE);
        }
        else if(profileId != null){
            // Example: profile 40 with no role for app 7 upserts profile 40 with app 7's primary
            // role.
            if(roleId == null){
                roleId = roleProcessor.getPrimaryRoleId(applicationId);
            }
            myAppUsersProcessor.upsertUser(userId, applicationId, profileId, roleId, AppUser.Status.ACTIVE);
        }
        // Returning false lets the chain continue, including when nothing was written.
        return false;
    }
}
