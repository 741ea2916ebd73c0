/*
 * Adds or updates each accepted organisation user by running a separate command chain per user
 * against a fresh OrgUserContext. Each chain loads and upserts the user record, applies account
 * permissions if given, validates app sharing, clears privileges in apps the login user can edit,
 * applies app privileges if given, shares the workspace, resolves the service org member and syncs
 * the user. The caller's context supplies only the login user, and the per-user commands share
 * state only through their own OrgUserContext.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC5User;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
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

/**
 * Implements Filter, so an enclosing chain calls postprocess after this command finishes or fails.
 */
public class UpsertAcceptedC5OrgUsers extends ChainBase implements Filter {
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final Long spaceId;
    private final CreatorOrg creatorOrg;
    private final List<OrgUser> acceptedOrgUsers;
    /**
     * Passed to ClearPrivilegesInLoginUserEditableApps together with the login user's zuid.
     */
    private final boolean doesLoginUserHasAdminPrivileges;
    private final AppSharingConfig appSharingConfig;
    /**
     * Passed to UpsertMyUsersForAcceptedUser for every user in the list.
     */
    private final boolean flagUserInactiveIfLimitReached;
    
    public UpsertAcceptedC5OrgUsers(Long spaceId, CreatorOrg creatorOrg, List<OrgUser> acceptedOrgUsers, boolean doesLoginUserHasAdminPrivileges, AppSharingConfig appSharingConfig, boolean flagUserInactiveIfLimitReached) {
        this.spaceId = spaceId;
        this.creatorOrg = creatorOrg;
        this.acceptedOrgUsers = acceptedOrgUsers;
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.appSharingConfig = appSharingConfig;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The incoming context must be a UserContextBase, or this cast throws a ClassCastException
        // before any user is processed.
        UserContextBase orgContextBase = (UserContextBase) context;
        User loginUser = orgContextBase.getLoginUser();

        // Fetched once, and the same service org is handed to every user's sync step.
        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();

        // An empty list runs no chains, and the method still returns false.
        for(OrgUser orgUser:acceptedOrgUsers){

            // A new context per user keeps one user's chain state from reaching the next user's
            // chain.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);

            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
            orgUserContext.setCreatorUser(creatorUser);
            // The primary email comes from the resolved CreatorUser, not from orgUser, and it is
            // used only for the sharing validation.
            String primaryEmail = creatorUser.getPrimaryEmail();

            Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges();

            // Commands run in the order they are added, so the fetch for this zuid runs before the
            // upsert.
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));
            userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(this.creatorOrg, orgUser,flagUserInactiveIfLimitReached, false));
            // When account permissions are null, this step is skipped for the user.
            if (orgUser.getAccountPermissions() != null) {
                userPersistChain.addCommand(new UpdateC5AccountPermissions(orgUser.getAccountPermissions()));
            }

            userPersistChain.addCommand(new ValidateSharingMultipleAppsToSingleUser(primaryEmail, appPrivilegeMap, OrgConstants.Version.CREATOR_5, appSharingConfig));
            // Runs even when the user has no app privileges, and it is added before
            // UpdateProductionAppPrivileges so the clearing happens first.
            userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
            if (orgUser.getCreatorAppPrivileges() != null) {
                userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
            }

            userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
            userPersistChain.addCommand(new ResolveServiceOrgMemberForC5User());
            userPersistChain.addCommand(new UserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));

            // If any command throws, the exception leaves this loop and the remaining users are
            // not processed.
            userPersistChain.execute(orgUserContext);
        }
        // Returning false tells an enclosing chain to continue with its next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        // Returning false reports that any exception passed in was not handled here.
        return false;
    }
}
