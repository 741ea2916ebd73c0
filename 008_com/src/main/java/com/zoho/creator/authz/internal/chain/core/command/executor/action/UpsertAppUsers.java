/*
 * Grants one app privilege to a set of users identified by email, adding each one to the account
 * first when needed. For each email, execute fetches the IAM profile and resolves an active
 * account user id through getUserId, which can fall back to upsertUserToAccount and, for Deluge
 * calls, a ZohoOneOrg sync. It then runs the per-user app-privilege chain built in
 * upsertUserToApp. All resolved ids are collected in a set and stored on the BulkAppUserContext at
 * the end.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpsertStagingAppPrivilegeForSingleApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.RemoveAppPrivilegeForUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivilegeForSingleApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.VerifyPortalSignupNotifierForApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoOne;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.validator.RestrictOperationOnAdmin;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

//To Add Multiple Users to an App in One Go
public class UpsertAppUsers implements Command {

    private final Long spaceId;
    private final CreatorOrg creatorOrg;
    private final Set<String> emails;
    private final Long applicationId;
    private final OrgUser.Creator.AppPrivilege appPrivilege;
    private final boolean flagUserInactiveIfLimitReached;
    private final Configuration.Source source;
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
    private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();


    public UpsertAppUsers(Long spaceId, CreatorOrg creatorOrg, Set<String> emails, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege, boolean flagUserInactiveIfLimitReached, Configuration.Source source) {
        this.spaceId = spaceId;
        this.creatorOrg = creatorOrg;
        this.emails = emails;
        this.applicationId = applicationId;
        this.appPrivilege = appPrivilege;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
        this.source = source;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The context must be a BulkAppUserContext; it receives the user ids only after every
        // email succeeds, since an exception in the loop skips setUserIds.
        BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;
        Set<Long> userIds = new HashSet<>();

        for (String email : emails) {
            // The profile may be null here; getUserId tolerates that by skipping its zuid lookup.
            CreatorUser creatorUser = iamHelper.getCreatorUser(email);
            Long userId = getUserId(email, creatorUser);
            upsertUserToApp(userId, creatorUser);
            // Two emails that resolve to the same account user collapse to one id in the set.
            userIds.add(userId);
        }
        bulkAppUserContext.setUserIds(userIds);
        return false;
    }

    private void upsertUserToApp(Long userId, CreatorUser creatorUser) throws Exception {
        // Each user gets a fresh AppUserContext with action UNSHARE_APP, carrying that user's id
        // and IAM profile.
        AppUserContext appUserContext = new AppUserContext(UserContextBase.AppUserAction.UNSHARE_APP);
        appUserContext.setUserId(userId);
        appUserContext.setCreatorUser(creatorUser);
        ChainBase appUserChain = new ChainBase();
        // RestrictOperationOnAdmin and the portal check come first, so a failure in either stops
        // the chain before RemoveAppPrivilegeForUser and the production update run.
        appUserChain.addCommand(new RestrictOperationOnAdmin(userId));
        appUserChain.addCommand(new VerifyPortalSignupNotifierForApp(applicationId));
        appUserChain.addCommand(new RemoveAppPrivilegeForUser(applicationId));
        appUserChain.addCommand(new UpdateProductionAppPrivilegeForSingleApp(applicationId, appPrivilege));

        // Only Creator 6 orgs also get the staging privilege command; other versions get the
        // production one only.
        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6)
            appUserChain.addCommand(new UpsertStagingAppPrivilegeForSingleApp(applicationId, appPrivilege));

        appUserChain.execute(appUserContext);
    }

    /**
     * Builds an OrgUser from the IAM profile and appends the upsert and workspace-sharing commands
     * to the caller's chain without running it; a null profile instead raises
     * ONLY_IAM_USERS_CAN_BE_ADDED_TO_HIDDEN_ORG with the space id and email in the error info.
     */
    private void addCommandsToAddUserInHiddenOrg(Long spaceId, String email, CreatorUser creatorUser, ChainBase chainBase) throws UserException {
        if (creatorUser == null) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("SpaceId", spaceId);
            errorInfo.put("Email", email);
            throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode.ONLY_IAM_USERS_CAN_BE_ADDED_TO_HIDDEN_ORG, " Only iam users can be added to hidden org", errorInfo);
        }
        OrgUser orgUser = OrgUser.newBuilder().withEmail(email).withFirstName(creatorUser.getFirstName()).withLastName(creatorUser.getLastName()).withZuid(creatorUser.getZuid()).build();
        chainBase.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
        chainBase.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
    }

    /**
     * Resolves an account user id by email, then by the profile's zuid when the email finds none
     * and a profile exists. The id is returned only when that user's status equals the ACTIVE
     * value; a missing or inactive user goes through upsertUserToAccount instead, so an email
     * whose user row is inactive is added again and its id read back by email.
     */
    private Long getUserId(String emailId, CreatorUser creatorUser) throws Exception {
        Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
        if (userId == null && creatorUser != null) {
            userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
        }
        // The && short-circuit keeps getMyUserEntity from being called with a null id.
        if (userId != null
                && zcAccountUsers.getMyUserEntity(userId).getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
            return userId;
        }
        // user not in account or not active
        userId = upsertUserToAccount(emailId);
        return userId;
    }

    /**
     * Picks the account role for a newly added user from the app privilege. Outside ON_PREMISE
     * setups it is always USER. On premise, an environmental app throws
     * OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS; otherwise the role is DEVELOPER when edit
     * permissions include DEVELOP_PRODUCTION_APP, and USER when they do not or are null. For
     * example, edit permissions {DEVELOP_PRODUCTION_APP} on a non-environmental app give
     * DEVELOPER.
     */
    private OrgUser.Role getRole() throws UserException {
        OrgUser.Role orgUserRole;
        if (userSetupHandler.getSetup() == UserSetupHandler.Setup.ON_PREMISE) {
            if (!appPrivilege.isEnvironmentalApp()) {
                if (appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
                    orgUserRole = OrgUser.Role.DEVELOPER;
                } else {
                    orgUserRole = OrgUser.Role.USER;
                }
            } else {
                throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
            }
        } else {
            orgUserRole = OrgUser.Role.USER;
        }
        return orgUserRole;
    }

    /**
     * Adds the email as a single-user list through OrgUserFnBean.addUsers, then reads the new id
     * back from the account users by email.
     */
    private Long upsertUserToAccount(String emailId) throws Exception {
        OrgUser.Role orgUserRole = getRole();
        OrgUser orgUser = OrgUser.newBuilder().withEmail(emailId).withRole(orgUserRole).build();
        List<OrgUser> orgUserList = new ArrayList<>();
        orgUserList.add(orgUser);
        OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
        orgUserFnBean.addUsers(orgUserList, null);
        Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
        // Only additions that come from Deluge are synced to the space's ZohoOneOrg.
        if (source == Configuration.Source.DELUGE) {
            syncUserToZohoOne(userId);
        }
        return userId;
    }

    /**
     * Does nothing when the space has no ZohoOneOrg; otherwise runs UserAdditionSyncForZohoOne
     * directly, outside any chain, with the user id set on a fresh ADD_USER context.
     */
    private void syncUserToZohoOne(Long userId) throws Exception {
        ZohoOneOrg oneOrg = bundleIntegrator.getZohoOneOrg(spaceId);
        if (oneOrg != null) {
            Command command = new UserAdditionSyncForZohoOne(oneOrg, spaceId, applicationId);
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
            orgUserContext.setUserId(userId);
            command.execute(orgUserContext);
        }
    }

}
