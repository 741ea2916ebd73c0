/*
 * Adds a batch of invited users to a Creator 5 org by building and running one command chain per
 * user. For each user it looks up the IAM user, then chains these steps: fetch the user's record
 * by invited email, upsert it, apply account permissions if any, validate app sharing, clear
 * privileges in apps the login user can edit, write production app privileges if any, and share
 * the workspace. All commands for one user share a fresh OrgUserContext. The incoming context only
 * supplies the login user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForC5InvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertInvitedC5OrgUsers extends ChainBase implements Filter {
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final CreatorOrg creatorOrg;
    private final List<OrgUser> invitedOrgUsers;
    private final boolean doesLoginUserHasAdminPrivileges;
    private final AppSharingConfig appSharingConfig;
    private final boolean flagUserInactiveIfLimitReached;
    public UpsertInvitedC5OrgUsers(CreatorOrg creatorOrg, List<OrgUser> invitedOrgUsers, boolean doesLoginUserHasAdminPrivileges, AppSharingConfig appSharingConfig, boolean flagUserInactiveIfLimitReached) {
        this.creatorOrg = creatorOrg;
        this.invitedOrgUsers = invitedOrgUsers;
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.appSharingConfig = appSharingConfig;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
    }
    @Override
    public boolean execute(Context context) throws Exception {
        // The cast requires a UserContextBase; any other Context fails with a ClassCastException
        // before any user is processed.
        UserContextBase userContextBase = (UserContextBase) context;
        User loginUser = userContextBase.getLoginUser();
        // An empty list adds no one. An exception from any user's chain leaves this loop, so later
        // users are skipped while earlier users have already run.
        for (OrgUser orgUser:invitedOrgUsers) {
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
            // The sharing validation checks this IAM primary email, not the invited address.
            String primaryEmail = creatorUser.getPrimaryEmail();
            Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges();
            // Every invited user here is recorded with the ADD_USER action. The context is new for
            // each user, so nothing carries over between users through it.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
            userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
            if (orgUser.getAccountPermissions() != null) {
                userPersistChain.addCommand(new UpdateC5AccountPermissions(orgUser.getAccountPermissions()));
            }
            //ValidateSharingMultipleAppsToSingleUser
            userPersistChain.addCommand(new ValidateSharingMultipleAppsToSingleUser(primaryEmail, appPrivilegeMap, OrgConstants.Version.CREATOR_5, appSharingConfig));
            // This step is added after the sharing validation, so it runs only if that validation
            // neither throws nor ends the chain.
            userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
            // Without app privileges the user is still upserted and shared into the workspace, but
            // no production app grants are written.
            if (orgUser.getCreatorAppPrivileges() != null) {
                userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
            }
            userPersistChain.addCommand(new WorkspaceSharingForC5InvitedUser(orgUser.getEmailId()));
            userPersistChain.execute(orgUserContext);
        }
        // Returning false lets the enclosing chain go on to its next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception e) {
        // Returning false leaves any exception unhandled, so the enclosing chain rethrows it.
        return false;
    }

}
