/*
 * Turns one user payload from a queue into user-management actions, building a context for each
 * action and handing it to an AuthFnBeanManager. consumeUser reads the payload's operation: POST
 * runs a status toggle, an upsert of app privileges and an unassign, in that order, while DELETE
 * removes the org user. Each step builds its own OrgUser from the payload's shared zuid, with the
 * email looked up through the IAM helper. Any exception inside a step is wrapped in a
 * ZQUserConsumerException with the general error code, so a failing POST step stops the steps
 * after it.
 */
package com.zoho.creator.authz.internal.processor;

import com.zoho.creator.authz.exception.ZQUserConsumerException;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.zqconsumer.NonEnvApplicationInfo;
import com.zoho.creator.authz.internal.zqconsumer.ZQV5UserPayload;
import com.zoho.creator.authz.processor.ConnectUserConsumerProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.AppUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.togglestatus.ToggleOrgUserStatusContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Each instance is tied to exactly one payload and holds no other state besides the two helper
 * instances.
 */
public class ConnectUserConsumerProcessorImpl extends ConnectUserConsumerProcessor {
    private static final Logger LOGGER = Logger.getLogger(ConnectUserConsumerProcessorImpl.class.getName());

    /**
     * Copies the payload's include and exclude permissions into an OrgUser builder; both
     * upsertUser and unassignAppUser call it.
     */
    private UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();
    private final ZQV5UserPayload zqv5UserPayload;
    /**
     * Supplies the email for each built user; a POST may look up the same zuid two or three times,
     * once per step that builds a user.
     */
    IAMHelper iamHelper = IAMHelperImpl.getInstance();

    /**
     * Private, so instances come only from getInstance.
     */
    private ConnectUserConsumerProcessorImpl(ZQV5UserPayload zqv5UserPayload) {
        this.zqv5UserPayload = zqv5UserPayload;
    }

    /**
     * Returns a new processor on every call rather than a shared one, since each holds its own
     * payload.
     */
    public static ConnectUserConsumerProcessor getInstance(ZQV5UserPayload zqv5UserPayload) {
        return new ConnectUserConsumerProcessorImpl(zqv5UserPayload);

    }

    @Override
    public void consumeUser() throws ZQUserConsumerException {
        // Switching on a null operation throws NullPointerException here, outside any step's try
        // block, so it is not wrapped.
        ZQUserPayload.ZQUserOperation zqUserOperation = zqv5UserPayload.getZQUserOperation();
        switch (zqUserOperation) {
            case POST: {
                // Each step throws on failure, so an error in the status toggle skips both the
                // upsert and the unassign, and an upsert error skips the unassign.
                updateActivityStatus();
                upsertUser();
                unassignAppUser();
                break;
            }
            case DELETE: {
                deleteOrgUser();
                break;
            }
            // Any other operation is ignored without an error.
            default:
                break;
        }

    }

    /**
     * Base user for the POST steps, with role USER and invitation status ACCEPTED. A new builder
     * per call keeps privileges set in one step out of the next.
     */
    private OrgUser.Builder getOrgUserBuilder(long zuid) {
        final OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
        orgUserBuilder.withZuid(zuid);
        orgUserBuilder.withEmail(iamHelper.getEmail(zuid));
        orgUserBuilder.withRole(OrgUser.Role.USER);
        orgUserBuilder.withInvitationStatus(User.InvitationStatus.ACCEPTED);
        return orgUserBuilder;
    }

    /**
     * Runs only when the payload carries an activity status; a null status leaves the user's
     * status untouched.
     */
    private void updateActivityStatus() throws ZQUserConsumerException {
        try {
            if (zqv5UserPayload.getActivityStatus() != null) {
                long zuid = zqv5UserPayload.getSharedUserZuid();
                OrgUser.Builder orgUserBuilder = getOrgUserBuilder(zuid);
                ToggleOrgUserStatusContext.Builder togleOrgUserStatusContextBuilder = new ToggleOrgUserStatusContext.Builder();
                togleOrgUserStatusContextBuilder.withSkipCurrentUserValidation(Boolean.TRUE);
                // Aborts on the first error here, whereas upsertUser sets this flag to FALSE.
                togleOrgUserStatusContextBuilder.withAbortExecutionOnError(Boolean.TRUE);
                togleOrgUserStatusContextBuilder.withSkipNoPermission(Boolean.TRUE);
                ToggleOrgUserStatusContext fnBeanBaseStatusContext;
                // Only ACTIVE is sent as ACTIVE; any other non-null status is sent as INACTIVE.
                if (zqv5UserPayload.getActivityStatus().equals(User.ActivityStatus.ACTIVE)) {
                    fnBeanBaseStatusContext = togleOrgUserStatusContextBuilder.build(orgUserBuilder.build(),
                            User.ActivityStatus.ACTIVE,
                            AuthFnBeanAction.CreatorToggleUserStatusAction.CONNECT_CONFIRMED_USER_STATUS_HANDLER);
                } else {
                    fnBeanBaseStatusContext = togleOrgUserStatusContextBuilder.build(orgUserBuilder.build(),
                            User.ActivityStatus.INACTIVE,
                            AuthFnBeanAction.CreatorToggleUserStatusAction.CONNECT_CONFIRMED_USER_STATUS_HANDLER);
                }

                AuthFnBeanManager fnBeanStatusManager = new AuthFnBeanManager(fnBeanBaseStatusContext);
                fnBeanStatusManager.executeUserStatusToggle();
            }
        } catch (Exception e) {
            throw new ZQUserConsumerException(
                    ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR, e);
        }
    }

    /**
     * Adds or updates the user's app privileges and org permissions through one multi-user sharing
     * call.
     */
    private void upsertUser() throws ZQUserConsumerException {
        try {
            long zuid = zqv5UserPayload.getSharedUserZuid();
            OrgUser.Builder orgUserBuilder = getOrgUserBuilder(zuid);
            // Holds exactly one user, since the sharing context takes a set.
            Set<User> users = new HashSet<>();
            ZQUserPermissionInfo zqUserPermissionInfo = zqv5UserPayload.getUserPermission();
            List<ApplicationInfo> upsertApplicationInfoList = zqv5UserPayload.getUpsertApplicationInfoList();
            // && binds tighter than ||, so this reads: an upsert list is present, or include
            // permissions exist and are non-empty. Example: a null list with empty include
            // permissions skips the step, while an empty list with no permissions still runs with
            // no app privileges.
            if (upsertApplicationInfoList != null || zqUserPermissionInfo != null
                    && zqUserPermissionInfo.getIncludePermissions() != null
                    && !zqUserPermissionInfo.getIncludePermissions().isEmpty()) {
                if (upsertApplicationInfoList != null) {
                    for (ApplicationInfo applicationInfo : upsertApplicationInfoList) {
                        // Each entry must be a NonEnvApplicationInfo; any other ApplicationInfo
                        // type throws ClassCastException, which the catch below wraps.
                        NonEnvApplicationInfo nonEnvApplicationInfo = (NonEnvApplicationInfo) applicationInfo;
                        OrgUser.Creator.AppPrivilege appPrivilege = new OrgUser.Creator.AppPrivilege.Builder()
                                .withProfileId(nonEnvApplicationInfo.getProfileId())
                                .withRoleId(nonEnvApplicationInfo.getRoleId()).build();
                        orgUserBuilder.withCreatorAppPrivilege(nonEnvApplicationInfo.getApplicationId(), appPrivilege);
                    }
                }
                // Also reached when only the app list triggered the branch, so the permission info
                // passed may be null; handling of that rests with the helper.
                userFnBeanHelper.setOrgUserZQPermission(zqv5UserPayload.getUserPermission(), orgUserBuilder);
                users.add(orgUserBuilder.build());
                MultipleAppUserSharingContext.Builder appUserSharingContextBuilder = new MultipleAppUserSharingContext.Builder();
                // No invitation is sent, no-permission cases are not skipped, and errors do not
                // abort execution.
                appUserSharingContextBuilder.setSendInvite(Boolean.FALSE);
                appUserSharingContextBuilder.setUsers(users);
                appUserSharingContextBuilder.setSkipNoPermission(Boolean.FALSE);
                appUserSharingContextBuilder.setSkipCurrentUserValidation(Boolean.TRUE);
                appUserSharingContextBuilder.abortExecutionOnError(Boolean.FALSE);
                MultipleAppUserSharingContext fnBeanBaseContext = appUserSharingContextBuilder.build(
                        AuthFnBeanAction.CreatorUserSharingAction.CONNECT_CONFIRMED_USER_HANDLER);
                AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(fnBeanBaseContext);
                fnBeanManager.executeUserSharing();

            }
        } catch (Exception e) {
            throw new ZQUserConsumerException(
                    ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR, e);
        }

    }

    /**
     * Removes the user's access to listed applications and excluded permissions; the org user
     * itself is kept.
     */
    private void unassignAppUser() throws ZQUserConsumerException {
        try {
            long zuid = zqv5UserPayload.getSharedUserZuid();
            OrgUser.Builder orgUserBuilder = getOrgUserBuilder(zuid);
            ZQUserPermissionInfo zqUserPermissionInfo = zqv5UserPayload.getUserPermission();
            List<Long> unassignApplicationList = zqv5UserPayload.getUnassignApplicationList();
            // Same precedence as in upsertUser: an unassign list is present, or exclude
            // permissions exist and are non-empty.
            if (unassignApplicationList != null || zqUserPermissionInfo != null
                    && zqUserPermissionInfo.getExcludePermissions() != null
                    && !zqUserPermissionInfo.getExcludePermissions().isEmpty()) {
                if (unassignApplicationList != null) {
                    for (Long applicationId : unassignApplicationList) {
                        // An empty privilege, with no profile or role, marks each listed
                        // application id for the app-user deletion.
                        OrgUser.Creator.AppPrivilege appPrivilege = new OrgUser.Creator.AppPrivilege.Builder().build();
                        orgUserBuilder.withCreatorAppPrivilege(applicationId, appPrivilege);
                    }
                }
                // As in upsertUser, the permission info passed may be null when only the list
                // triggered the branch.
                userFnBeanHelper.setOrgUserZQPermission(zqv5UserPayload.getUserPermission(), orgUserBuilder);
                AppUserDeletionContext.Builder appUserDeletionContextBuilder = new AppUserDeletionContext.Builder();
                appUserDeletionContextBuilder.withUser(orgUserBuilder.build());
                appUserDeletionContextBuilder.withSkipCurrentUserValidation(Boolean.TRUE);
                AppUserDeletionContext fnBeanDeleteAppBaseContext = appUserDeletionContextBuilder.build(
                        AuthFnBeanAction.CreatorUserDeletionAction.CONNECT_CONFIRMED_APP_USER_DELETION_HANDLER);
                AuthFnBeanManager fnBeanDeleteAppManager = new AuthFnBeanManager(
                        fnBeanDeleteAppBaseContext);
                fnBeanDeleteAppManager.executeUserDeletion();

            }
        } catch (Exception e) {
            throw new ZQUserConsumerException(
                    ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR, e);
        }
    }

    /**
     * Runs only for DELETE. Builds the user inline rather than through getOrgUserBuilder, so the
     * invitation status comes from the payload instead of being fixed to ACCEPTED.
     */
    private void deleteOrgUser() throws ZQUserConsumerException {
        try {
            long zuid = zqv5UserPayload.getSharedUserZuid();
            OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
            orgUserBuilder.withZuid(zuid);
            orgUserBuilder.withEmail(iamHelper.getEmail(zuid));
            orgUserBuilder.withRole(OrgUser.Role.USER);
            orgUserBuilder.withInvitationStatus(zqv5UserPayload.getInvitationStatus());
            OrgUserDeletionContext.Builder orgUserDeletionContextBuilder = new OrgUserDeletionContext.Builder();
            orgUserDeletionContextBuilder.withUser(orgUserBuilder.build());
            orgUserDeletionContextBuilder.withSkipCurrentUserValidation(Boolean.TRUE);
            // Requests that app ownership be transferred when the user is deleted; who receives it
            // is decided by the manager.
            orgUserDeletionContextBuilder.withTransferAppOwnershipOnUserDelete(Boolean.TRUE);
            OrgUserDeletionContext fnBeanDeleteBaseContext = orgUserDeletionContextBuilder
                    .build(AuthFnBeanAction.CreatorUserDeletionAction.CONNECT_CONFIRMED_ORG_USER_DELETION_HANDLER);
            AuthFnBeanManager fnBeanDeleteManager = new AuthFnBeanManager(fnBeanDeleteBaseContext);
            fnBeanDeleteManager.executeUserDeletion();
        } catch (Exception e) {
            throw new ZQUserConsumerException(
                    ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR, e);
        }
    }
}
