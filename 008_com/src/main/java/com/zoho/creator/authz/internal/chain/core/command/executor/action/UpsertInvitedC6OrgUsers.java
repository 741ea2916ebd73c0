/*
 * Adds a batch of invited users to a Creator 6 org, running one command chain per user against a
 * fresh OrgUserContext. Every chain starts by fetching and upserting the user's record. The user's
 * role then picks the next steps: admin permissions for admins, or app-sharing validation,
 * clearing of editable-app privileges and staging plus production grants for users. Workspace
 * sharing always follows. A directory sync is added for standalone orgs, and a space-specific
 * post-process step for matching account types. The account type and the login user are read once
 * and reused for every user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.spacespecific.SpaceSpecificUserAdderPostProcessCommand;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForC6InvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertInvitedC6OrgUsers extends ChainBase  implements Filter {
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
    /**
     * Used twice: once to look up the account type and once, for each user, to look up the
     * directory org.
     */
    private final Long scopeId;
    private final CreatorOrg creatorOrg;
    private final List<OrgUser> invitedOrgUsers;
    private final boolean doesLoginUserHasAdminPrivileges;
    private final AppSharingConfig appSharingConfig;
    private final boolean flagUserInactiveIfLimitReached;
    private final Configuration.Source source;
    public UpsertInvitedC6OrgUsers(Long scopeId, CreatorOrg creatorOrg, List<OrgUser> invitedOrgUsers, boolean doesLoginUserHasAdminPrivileges, AppSharingConfig appSharingConfig, boolean flagUserInactiveIfLimitReached, Configuration.Source source) {
        this.scopeId = scopeId;
        this.creatorOrg = creatorOrg;
        this.invitedOrgUsers = invitedOrgUsers;
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.appSharingConfig = appSharingConfig;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
        this.source = source;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        UserContextBase userContextBase = (UserContextBase) context;
        User loginUser = userContextBase.getLoginUser();
        // The account type is looked up once per call, so every user in the batch gets the same
        // space-specific handling.
        Workspace.AccountType accountType =  publicUserHelper.getAccountType(scopeId);
        for (OrgUser orgUser:invitedOrgUsers) {
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
            Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges();
            OrgUserContext orgUserContext;
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
            userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
            // A null role would throw a NullPointerException in this switch.
            switch (orgUser.getRole()) {
                case ADMIN:
                    // Admins get ADD_ADMIN and admin permissions only; no sharing validation or
                    // app privilege commands are added for them.
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
                    userPersistChain.addCommand(new UpdateC6AdminPermissions());
                    break;
                case USER:
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
                    userPersistChain.addCommand(new ValidateSharingMultipleAppsToSingleUser(orgUser.getEmailId(), appPrivilegeMap, OrgConstants.Version.CREATOR_6, appSharingConfig));
                    // The login user's zuid and the org version are the same for every user in the
                    // batch.
                    userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
                    if (orgUser.getCreatorAppPrivileges() != null) {
                        // Staging privileges are added before production ones, and both are
                        // skipped together when the privilege map is null.
                        userPersistChain.addCommand(new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
                        userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
                    }
                    break;
                default:
                    // Any other role throws before this user's chain runs. Users earlier in the
                    // list have already been persisted.
                    throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
            }
            // The resolved IAM user is placed on the context so that the commands in the chain can
            // read it.
            orgUserContext.setCreatorUser(creatorUser);
            userPersistChain.addCommand(new WorkspaceSharingForC6InvitedUser(orgUser));
            // The directory sync applies only to standalone orgs. Its lookup runs once per user,
            // and a null result adds no sync step.
            if(creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
                ZohoOneOrg directoryOrg = bundleIntegrator.getZohoDirectoryOrg(scopeId);
                if (directoryOrg != null) {
                    userPersistChain.addCommand(new UserAdditionSyncForZohoDirectory(directoryOrg));
                }
            }
            // This step is added last, after workspace sharing and any sync. It passes ADD_USER as
            // the action for both roles.
            if(Workspace.SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP.containsKey(accountType)) {
                userPersistChain.addCommand(new SpaceSpecificUserAdderPostProcessCommand(accountType, UserContextBase.OrgUserAction.ADD_USER, orgUser));
            }
            userPersistChain.execute(orgUserContext);
        }
        // Returning false lets the enclosing chain continue.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception e) {
        // Returning false leaves any exception unhandled for the enclosing chain.
        return false;
    }
}
