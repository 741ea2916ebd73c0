/*
 * Persists users who accepted an org invitation by building and running a separate command chain
 * for each, with the steps chosen by the user's role. Each chain writes the user records, then
 * either grants admin permissions or clears account permissions and rewrites staging and
 * production app privileges. It then replaces the invitation workspace with shared access and, for
 * native org accounts, syncs the member to the IAM service org. The per-user OrgUserContext is
 * created inside the role switch and filled only after the chain is built, just before it runs.
 * Any exception is logged at SEVERE and rethrown unchanged.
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
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Works as a Filter in an enclosing chain; execute builds and runs nested per-user chains instead
 * of running this ChainBase's own command list.
 */
public class UpsertAcceptedC6OrgUsers extends ChainBase implements Filter {

    private final IAMIntegrator iamIntegrator;
    private final IAMHelper iamHelper;
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final UserHelper userHelper = UserHelperImpl.getInstance();
    private final Long spaceId;
    /**
     * False when the login-user config is absent; used only in the USER branch's clearing command.
     */
    private final boolean doesLoginUserHasAdminPrivileges;
    private final CreatorOrg creatorOrg;
    private final Set<OrgUser> acceptedOrgUsers;
    /**
     * Passed through to UpsertMyUsersForAcceptedUser for every user, whatever the role.
     */
    private final boolean flagUserInactiveIfLimitReached;

    /**
     * Static and shared by all instances; only execute's catch block writes to it.
     */
    protected static Logger LOGGER = Logger.getLogger(UpsertAcceptedC6OrgUsers.class.getName());

    public UpsertAcceptedC6OrgUsers(Long spaceId, CreatorOrg creatorOrg, Set<OrgUser> acceptedOrgUsers, Configuration configuration) {
        iamIntegrator = IAMIntegrator.getInstance();
        iamHelper = IAMHelperImpl.getInstance();
        this.spaceId = spaceId;
        doesLoginUserHasAdminPrivileges = configuration.getLoginUserConfig() != null ? configuration.getLoginUserConfig().hasAdminPrivileges(): Boolean.FALSE;
        this.creatorOrg = creatorOrg;
        this.acceptedOrgUsers = acceptedOrgUsers;
        flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
    }

    @Override
    public boolean execute(Context context) throws Exception {
        try {
            UserContextBase userContextBase = (UserContextBase) context;
            User loginUser = userContextBase.getLoginUser();
            // Resolved once before the loop, so all users in the set share the same IAM-sync
            // decision.
            boolean isNativeAccount = this.publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();
            for (OrgUser orgUser : acceptedOrgUsers) {
                CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getZuid());
                // Only creatorUser's zuid is read while building; the full record is put into the
                // context later.
                ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));
                userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
                userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, orgUser.getZuid()));
                userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
                OrgUserContext orgUserContext;
                // A null role makes the enum switch throw NullPointerException, and any role other
                // than ADMIN or USER reaches the default. Either way this user's chain never runs,
                // while users earlier in the iteration are already persisted.
                switch (orgUser.getRole()) {
                    case ADMIN:
                        orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
                        // Admins get only the admin-permission command, with no account-permission
                        // removal or app-privilege writes.
                        userPersistChain.addCommand(new UpdateC6AdminPermissions());
                        break;
                    case USER:
                        orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
                        userPersistChain.addCommand(new RemoveAccountPermissions());
                        // Uses loginUser, so the USER case needs a login user in the context; the
                        // clearing command is added ahead of the privilege writes so it runs
                        // first.
                        userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
                        if (orgUser.getCreatorAppPrivileges() != null) {
                            // Null privileges skip both writes; otherwise the same privileges go
                            // to staging and then to production.
                            userPersistChain.addCommand(new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
                            userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
                }
                userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, orgUser.getEmailId()));
                userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
                if (isNativeAccount) {
                    // Fetched during chain building, so a failure here ends execute before this
                    // user's commands run.
                    IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
                    userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
                    userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));
                }
                // These fields are set here because orgUserContext exists only once the role is
                // known, and they must be in place before the chain executes.
                orgUserContext.setCreatorUser(creatorUser);
                orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
                orgUserContext.setCreatorOrg(creatorOrg);
                // Commands run in insertion order against this per-user context; an exception from
                // any of them ends the loop and reaches the catch block.
                userPersistChain.execute(orgUserContext);
            }
    
            return false;    
        } catch(Exception e) {
            // Logging is the only handling: the same exception is rethrown, so callers and the
            // enclosing chain still receive it.
            LOGGER.log(Level.SEVERE, "Exception UpsertAcceptedC6OrgUsers ", e);
            throw e;
        }
        }


    @Override
    public boolean postprocess(Context context, Exception exception) {
        // False leaves any exception unhandled, so the enclosing chain rethrows it.
        return false;
    }


}
