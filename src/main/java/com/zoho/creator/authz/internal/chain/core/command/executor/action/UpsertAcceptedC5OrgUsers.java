/*
 * Persists a set of users who accepted an org invitation by building and running one fresh command
 * chain per user. The constructor captures the space, org and users, plus three configuration
 * flags, and execute reuses them for every user. For each user, execute looks up the IAM user and
 * prepares a new OrgUserContext tagged ADD_USER. It then runs a chain that writes the user records
 * and applies account and app permissions according to the share model. The chain then replaces
 * the invitation workspace with shared access and, for native org accounts, syncs the member to
 * the IAM service org.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpsertC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.AddOrUpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * As a Filter inside an enclosing chain, this class's own execute does all the work, and the
 * commands it builds run in nested chains rather than in this ChainBase.
 */
public class UpsertAcceptedC5OrgUsers extends ChainBase implements Filter {


    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final Long spaceId;
    private final CreatorOrg creatorOrg;
    private final Set<OrgUser> acceptedOrgUsers;
    /**
     * Comes from the login-user config and is false when that config is absent; it is passed only
     * to the clearing command in the old share model.
     */
    private final boolean doesLoginUserHasAdminPrivileges;
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final UserHelper userHelper = UserHelperImpl.getInstance();
    private final boolean flagUserInactiveIfLimitReached;
    /**
     * Chooses which permission branch execute builds; a missing app-sharing config gives false, so
     * the remove-then-update path is used.
     */
    private final boolean isNewAppShareModel;

    public UpsertAcceptedC5OrgUsers(Long spaceId, CreatorOrg creatorOrg, Set<OrgUser> acceptedOrgUsers, Configuration configuration) {
        this.spaceId = spaceId;
        this.creatorOrg = creatorOrg;
        this.acceptedOrgUsers = acceptedOrgUsers;
        doesLoginUserHasAdminPrivileges = configuration.getLoginUserConfig() != null ? configuration.getLoginUserConfig().hasAdminPrivileges(): Boolean.FALSE;
        flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
        isNewAppShareModel = configuration.getAppSharingConfig() != null ? configuration.getAppSharingConfig().isNewAppShareModel() : Boolean.FALSE;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        UserContextBase userContextBase = (UserContextBase) context;
        User loginUser = userContextBase.getLoginUser();
        
        // Account type is resolved once for the space before the loop, so every user in the set
        // gets the same IAM-sync decision.
        boolean isNativeAccount = this.publicUserHelper.getAccountType(spaceId).isNativeOrgAccount() ;

        for(OrgUser orgUser : acceptedOrgUsers) {
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getZuid());
            // A new context per user keeps anything one user's commands store from reaching the
            // next user's run; the outer context is only read for the login user.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
            orgUserContext.setCreatorOrg(this.creatorOrg);
            orgUserContext.setCreatorUser(creatorUser);
            orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser,creatorUser));

            // Commands run in the order added, all against orgUserContext, so state an earlier
            // command puts there is visible to later ones.
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));
            userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
            userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, orgUser.getZuid()));
            userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
            // New share model: each permission command is added only when its collection is
            // non-null and non-empty, so an empty set adds no command and nothing is removed
            // first.
            if(isNewAppShareModel) {
                if(orgUser.getIncludeAccountPermissions() != null && !orgUser.getIncludeAccountPermissions().isEmpty()) {
                    userPersistChain.addCommand(new UpsertC5AccountPermissions(orgUser.getIncludeAccountPermissions()));
                }
                if (orgUser.getCreatorAppPrivileges() != null && !orgUser.getCreatorAppPrivileges().isEmpty()) {
                    userPersistChain.addCommand(new AddOrUpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
                }
            } else {
                // Old share model: RemoveAccountPermissions is added on this path in every case,
                // while the update commands are added only for non-null values, so a null value is
                // skipped rather than written.
                userPersistChain.addCommand(new RemoveAccountPermissions());
                if (orgUser.getAccountPermissions() != null) {
                    userPersistChain.addCommand(new UpdateC5AccountPermissions(orgUser.getAccountPermissions()));
                }
                // Reads loginUser, so this branch needs a login user in the context. The login
                // user's zuid and admin flag, plus the org version, go to the clearing command,
                // which runs before production privileges are written.
                userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
                if (orgUser.getCreatorAppPrivileges() != null) {
                    userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
                }
            }

            // Invitation workspace removal by email id runs before sharing by zuid, and both come
            // after this user's permission writes.
            userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, orgUser.getEmailId()));
            userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
            
            if(isNativeAccount) {
                // The service org is fetched while the chain is being built, so a failure here
                // stops this user before any of its commands run.
                IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
                userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
                userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));
            }
            
            // The nested chain's return value is ignored. An exception from any command ends
            // execute, so earlier users' chains have already run and later users are skipped.
            userPersistChain.execute(orgUserContext);
        }

        // False tells the enclosing chain to continue with its next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        // False leaves any exception unhandled, so the enclosing chain rethrows it.
        return false;
    }

}
