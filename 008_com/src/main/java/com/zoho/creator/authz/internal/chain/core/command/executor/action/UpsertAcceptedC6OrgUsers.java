/*
 * Persists a batch of already-accepted org users for a Creator 6 org, one command chain per user,
 * with the commands chosen by each user's role. Every chain starts by fetching and upserting the
 * account user row and ends with workspace sharing, service-org member resolution and IAM user
 * sync. An ADMIN gets UpdateC6AdminPermissions and an ADD_ADMIN context; a USER gets the multi-app
 * sharing check, ClearPrivilegesInLoginUserEditableApps, and staging then production app
 * privileges, with an ADD_USER context. The IAM profile is stored on each user's context before
 * its chain runs.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC6User;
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

// To Add Multiple C6 OrgUsers in one Go
public class UpsertAcceptedC6OrgUsers extends ChainBase implements Filter {


    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final Long spaceId;
    private final boolean doesLoginUserHasAdminPrivileges;
    private final CreatorOrg creatorOrg;
    private final List<OrgUser> acceptedOrgUsers;
    private final AppSharingConfig appSharingConfig;
    private final boolean flagUserInactiveIfLimitReached;

    public UpsertAcceptedC6OrgUsers(Long spaceId, CreatorOrg creatorOrg, List<OrgUser> acceptedOrgUsers, boolean doesLoginUserHasAdminPrivileges, AppSharingConfig appSharingConfig, boolean flagUserInactiveIfLimitReached ) {
        this.spaceId = spaceId;
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.creatorOrg = creatorOrg;
        this.acceptedOrgUsers = acceptedOrgUsers;
        this.appSharingConfig = appSharingConfig;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Only the login user is read from the incoming context, which must be a UserContextBase.
        UserContextBase orgContextBase = (UserContextBase) context;
        User loginUser = orgContextBase.getLoginUser();

        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();

        // An exception, including the role error below, leaves the loop, so users after the
        // failing one are not processed while earlier users' chains have already run.
        for (OrgUser orgUser : acceptedOrgUsers) {


            // Unlike the Creator 5 variant, the IAM profile is looked up by zuid rather than by
            // email.
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getZuid());

            Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = orgUser.getCreatorAppPrivileges();
            String primaryEmail = creatorUser.getPrimaryEmail();

            // The fetch is the chain's first command because ChainBase's constructor adds it
            // before the upsert.
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));
            userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));

            OrgUserContext orgUserContext;
            // Any role other than ADMIN or USER, such as DEVELOPER, throws before this user's
            // chain executes, so none of its commands run for that user; a null role fails the
            // enum switch with a NullPointerException.
            switch (orgUser.getRole()) {
                case ADMIN:
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
                    // Admins skip the sharing check, the clearing step and all app-privilege
                    // writes; only UpdateC6AdminPermissions is added for them.
                    userPersistChain.addCommand(new UpdateC6AdminPermissions());
                    break;
                case USER:
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);

                    userPersistChain.addCommand(new ValidateSharingMultipleAppsToSingleUser(primaryEmail, appPrivilegeMap, OrgConstants.Version.CREATOR_6, appSharingConfig));
                    userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));

                    // Staging privileges are added before production ones, both from the same map;
                    // a null map leaves both out.
                    if (orgUser.getCreatorAppPrivileges() != null) {
                        userPersistChain.addCommand(new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
                        userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
            }

            userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
            userPersistChain.addCommand(new ResolveServiceOrgMemberForC6User());
            userPersistChain.addCommand(new UserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));

            // The context is only created inside the switch, so the profile can be attached only
            // after a role has been matched.
            orgUserContext.setCreatorUser(creatorUser);

            userPersistChain.execute(orgUserContext);

        }

        // Returning false lets an enclosing chain go on to its next command.
        return false;

    }

    /**
     * Returning false leaves any exception unhandled, so an enclosing ChainBase rethrows it after
     * postprocess.
     */
    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }
}
