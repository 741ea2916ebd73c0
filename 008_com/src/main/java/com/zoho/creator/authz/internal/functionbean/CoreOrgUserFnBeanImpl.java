/*
 * Runs user-management operations for one org, identified by scopeId, by building an Apache
 * Commons Chain pipeline for each call and running it against a context object. Most public
 * methods first load the org with publicUserHelper.getCreatorOrg(scopeId) and reject unsupported
 * org types or versions with a UserException before any command runs. Each chain places validators
 * first (ValidateOrg from addCommonCommands, OrgActionPermissionValidator from
 * addCommonClientCommands, plus operation-specific checks), then the persisting commands grouped
 * under RequiresTransaction, then any email notification. Because ChainBase stops at the first
 * command that throws, a failed validation writes nothing, and mail goes out only after
 * persistence returned normally. The context (OrgUserContext or UserContextBase) carries the
 * action, target user and login user between commands, and errors collected there become a
 * PARTIAL_SUCCESS response through getUserFnBResponse.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBResponse;
import com.zoho.creator.authz.functionbean.UserFnBResponse.Status;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.Configuration.Source;
import com.zoho.creator.authz.functionbean.config.LoginUserConfig;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.OrgUserAction;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.OrgActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateOrg;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.ActivateAcceptedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.ActivateInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.DeactivateAcceptedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.DeactivateInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAcceptedC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAcceptedC6OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertInvitedC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertInvitedC6OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertUsersOnImport;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.registry.UpdateRegistryAccessForUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.RevokeC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.deleteusers.HandleAcceptedUserDeletionInSQL;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.deleteusers.HandleInvitedUserDeletionInSQL;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateConfirmationInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateNameInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.ReplacePortalSignupNotifier;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC5User;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC6User;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserSyncForDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForAcceptedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForInvitedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.validator.AppSharingPermissionCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewDeveloperCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewUserCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.OrgUserValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.ReservedUsersValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.RestrictOperationOnAdmin;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAccountForRoleSwitch;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateOrgAndUserForConfirmation;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserDoesNotExistInOrg;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForDeletion;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForRoleSwitch;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Creator.AppPrivilege;
import com.zoho.creator.authz.user.OrgUser.Query;
import com.zoho.creator.authz.user.OrgUser.UserResultSet;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.InvitationStatus;
import com.zoho.creator.authz.workspace.Workspace.AccountType;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ChainBase;

public class CoreOrgUserFnBeanImpl implements OrgUserFnBean
{
    /**
     * Singleton collaborators are fetched once per instance. Every field is final, so the instance
     * carries no per-call state and concurrent calls share only these helpers and scopeId.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();

    /**
     * Org every operation targets. It feeds getCreatorOrg, ValidateOrg and the upsert, activate
     * and delete commands, and its toString() keys the MangoBean biter in the upsert paths, so it
     * must be non-null there.
     */
    private final Long scopeId;

    public CoreOrgUserFnBeanImpl(Long scopeId)
    {
        this.scopeId = scopeId;
    }

    /**
     * Adds one user to a standalone non-C5 org through a single chain: verified-email check, org
     * validation, login-user permission, not-already-in-org check, user count check, persistence,
     * then optional mail. The role decides whether the context action is ADD_ADMIN or ADD_USER.
     */
    @Override
    public UserFnBResponse addUserWithPrivileges(OrgUser orgUser, Configuration configuration)
        throws UserException
    {
        // The org is reloaded on every call rather than cached, so type and version checks see the
        // current values.
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        // After the bundle check this leaves only standalone orgs whose version is not CREATOR_5
        // to reach the chain.
        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                " Operation not supported for C5 accounts");
        }

        // Only the zuid of the current IAM user is copied into loginUser; its primary email feeds
        // the verified-email check.
        CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
        String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
        User loginUser = User.newBuilder().withZuid(loginCreatorUser.getZuid()).build();
        // UpsertInvitedC6OrgUsers works on a list, so the single user is wrapped in a one-element
        // list.
        List<OrgUser> invitedOrgUsers = new ArrayList<>();
        invitedOrgUsers.add(orgUser);
        // A null configuration, or one without a notification config, gives notifyUser = false,
        // appSharingConfig = null and source = null, so the user is persisted and no mail is sent.
        boolean notifyUser = configuration != null && configuration.getNotificationConfig() !=  null && configuration.getNotificationConfig().shouldNotifyViaEmail();
        AppSharingConfig appSharingConfig = configuration != null ? configuration.getAppSharingConfig() : null;
        Source source = configuration != null ? configuration.getSource() : null;
        ChainBase chainBase = new ChainBase();
        // The verified-email check is added before addCommonCommands, so it runs even before
        // ValidateOrg.
        chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
        addCommonCommands(chainBase);
        addCommonClientCommands(chainBase, creatorOrg.getVersion());
        // Placed ahead of the count check and persistence, so an email already in the org stops
        // the chain before any quota check or write.
        chainBase.addCommand(new ValidateUserDoesNotExistInOrg(orgUser.getEmailId()));
        // The count check receives the single email in a one-element array with its boolean
        // argument fixed to false.
        chainBase.addCommand(new NewUserCountCheck(new String[] { orgUser.getEmailId() }, false));
        // Unlike upsertInvitedUser, which passes configuration values, this call fixes both
        // boolean arguments of UpsertInvitedC6OrgUsers to false. Only appSharingConfig and source
        // come from the configuration.
        RequiresTransaction userPersistCommand = new RequiresTransaction(new UpsertInvitedC6OrgUsers(scopeId, creatorOrg, invitedOrgUsers,false, appSharingConfig,  false, source));
        chainBase.addCommand(userPersistCommand);
        if (notifyUser)
        {
            // The notification is added after the persisting command, so mail is sent only when
            // persistence did not throw. No custom message is passed (null).
            chainBase.addCommand(new SendEmailNotificationForOrgUser(new String[] { orgUser.getEmailId() }, Long.valueOf(loginCreatorUser.getZuid()), null));
        }

        // Any role other than ADMIN, including DEVELOPER, is treated as ADD_USER.
        OrgUserAction orgUserAction = orgUser.getRole() == OrgUser.Role.ADMIN ? OrgUserAction.ADD_ADMIN : OrgUserAction.ADD_USER;
        OrgUserContext orgUserContext = new OrgUserContext(orgUserAction);
        // The target's IAM user is looked up by email before the chain runs and stored in the
        // context so that commands can read it along with the login user.
        CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
        orgUserContext.setCreatorUser(creatorUser);
        orgUserContext.setLoginUser(loginUser);

        try
        {
            chainBase.execute(orgUserContext);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }

        // The response is built from errors the commands left on the context, so a chain that
        // completes can still report PARTIAL_SUCCESS.
        return getUserFnBResponse(orgUserContext);
    }

    /**
     * Handles only non-standalone orgs, the mirror image of the standalone-only methods. The input
     * is split by invitation status, and accepted and invited users are upserted in separate
     * chains, accepted first.
     */
    @Override
    public UserFnBResponse upsertUserWithPrivileges(List<OrgUser> orgUsers, Configuration configuration)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_STANDALONE_ACCOUNTS,
                " Operation not supported for standalone accounts");
        }

        // Checked before any splitting or database work. This throws an unchecked
        // IllegalArgumentException, not a UserException. An empty list passes this check and then
        // does nothing, because both filtered lists are empty.
        if (!orgUsers.stream().allMatch(s -> s.getInvitationStatus() != null))
        {
            throw new IllegalArgumentException("All OrgUsers must have a non-null invitationStatus.");
        }

        // Only ACCEPTED and INVITED users are kept. A user whose status is any other value lands
        // in neither list and is not processed.
        List<OrgUser> acceptedOrgUsers = orgUsers.stream().filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.ACCEPTED).collect(Collectors.toList());
        List<OrgUser> invitedOrgUsers = orgUsers.stream().filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.INVITED).collect(Collectors.toList());

        // If the accepted-user chain throws, the invited users are never processed. Any accepted
        // users already persisted are not undone by this method.
        if (!acceptedOrgUsers.isEmpty())
        {
            upsertAcceptedUser(acceptedOrgUsers, configuration);
        }

        if (!invitedOrgUsers.isEmpty())
        {
            upsertInvitedUser(invitedOrgUsers, configuration);
        }

        return null;
    }

    /**
     * Standalone orgs only. The version decides whether the C5 or the C6 import path runs, and any
     * other version is rejected with an IllegalArgumentException.
     */
    @Override
    public void addUsers(List<OrgUser> orgUsers, NotificationConfig notificationConfig)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        switch (creatorOrg.getVersion())
        {
            case CREATOR_5:
                addUsersToC5Standalone(orgUsers, notificationConfig);
                break;

            case CREATOR_6:
                addUsersToC6Standalone(orgUsers, notificationConfig);
                break;

            default:
                throw new IllegalArgumentException(" Operation not supported for these accounts");
        }
    }

    /**
     * Resolves the account-level user id from the zuid and confirms the invitation with both ids.
     * An unknown zuid becomes USER_DOES_NOT_EXIST, with the zuid in the error info under "ZUID".
     */
    @Override
    public void confirmInvitation(Long zuid)
        throws UserException
    {
        try
        {
            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);

            if (userId == null)
            {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("ZUID", zuid);
                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            confirmInvitation(userId, zuid);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Email variant: the address must exist both as an account user and as an IAM user, because
     * the zuid passed on is taken from the IAM record.
     */
    @Override
    public void confirmInvitation(String emailId)
        throws UserException
    {
        try
        {
            // The account lookup runs before the IAM lookup, so an address missing from the
            // account reports USER_DOES_NOT_EXIST even if an IAM user exists for it.
            Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);

            if (userId == null)
            {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("EMAIL", emailId);
                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);

            if (creatorUser == null)
            {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("EMAIL", emailId);
                throw new UserException(OrgUserErrorCode.ONLY_IAM_USERS_CAN_BE_CONFIRMED, "Only IAM users can be confirmed.", errorInfo);
            }

            confirmInvitation(userId, Long.valueOf(creatorUser.getZuid()));
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Standalone non-C5 orgs only. The chain is just ValidateOrg followed by UpdateNameInMyUsers,
     * with no permission validator and no RequiresTransaction wrapper.
     */
    @Override
    public void updateName(Long userId, String firstName, String lastName)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                " Operation not supported for C5 accounts");
        }

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new UpdateNameInMyUsers(userId, firstName, lastName));
        OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.UPDATE_NAME);

        try
        {
            chainBase.execute(orgUserContext);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * The single-name variant checks only that the org is standalone and has no version check, so
     * standalone C5 orgs also reach UpdateNameInMyUsers.
     */
    @Override
    public void updateName(Long userId, String name)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new UpdateNameInMyUsers(userId, name));
        OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.UPDATE_NAME);

        try
        {
            chainBase.execute(orgUserContext);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Changes a user between ADMIN and USER in a standalone non-C5 org. The outer chain validates
     * org, account, reserved users and the requested role. An inner chain under
     * RequiresTransaction grants or revokes admin permissions and, for native-org accounts, syncs
     * the user to the IAM service org.
     */
    @Override
    public void updateRole(Long userId, OrgUser.Role userRole)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                " Operation not supported for C5 accounts");
        }

        try
        {
            // The email is resolved from userId so that the reserved-user check and the IAM lookup
            // can work by address.
            String emailId = zcAccountUsers.getEmailId(userId);
            CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new ValidateAccountForRoleSwitch(scopeId, creatorOrg));
            chainBase.addCommand(new ReservedUsersValidator(new String[] { emailId }));
            chainBase.addCommand(new ValidateUserForRoleSwitch(userRole));
            ChainBase updateRoleChain = new ChainBase();

            // An unsupported role throws IllegalArgumentException inside the try, so the catch
            // below turns it into a UserException before any command has run.
            switch (userRole)
            {
                case ADMIN:
                    updateRoleChain.addCommand(new UpdateC6AdminPermissions());
                    break;

                case USER:
                    updateRoleChain.addCommand(new RevokeC6AdminPermissions());
                    break;

                default:
                    throw new IllegalArgumentException("Invalid role");
            }

            // The service-org steps are added only when the account type reports a native org and
            // the email maps to an IAM user. With a null creatorUser, only the permission change
            // runs.
            if (publicUserHelper.getAccountType(scopeId).isNativeOrgAccount() && creatorUser != null)
            {
                updateRoleChain.addCommand(new ResolveServiceOrgMemberForC6User());
                // The service org is fetched only when the sync is needed, and it is fetched
                // before the chain executes.
                IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
                updateRoleChain.addCommand(new UserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
            }

            // The role-specific commands are nested as one command after the three validators, so
            // a validation failure prevents any permission write.
            RequiresTransaction requiresTransaction = new RequiresTransaction(updateRoleChain);
            chainBase.addCommand(requiresTransaction);
            // Both the IAM user, possibly null, and the userId are placed on the context for the
            // permission and sync commands to read.
            OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.UPDATE_ROLE);
            orgUserContext.setCreatorUser(creatorUser);
            orgUserContext.setUserId(userId);
            chainBase.execute(orgUserContext);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Standalone non-C5 orgs only. The ids are split by stored invitation status: accepted users
     * are handled by zuid and invited users by email, each through its own chain, accepted first.
     * Example: ids {1,2,3} with 1 and 2 accepted and 3 invited give zuids of length 2 and emailIds
     * of length 1, so two chains run.
     */
    @Override
    public void updateStatus(Set<Long> userIds, ActivityStatus activityStatus)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                " Operation not supported for C5 accounts");
        }

        // Ids with no stored user, or with a status other than the INVITED or ACCEPTED value,
        // never reach either array and are skipped without an error.
        List<UserBean> users = myUsersProcessor.getUserBeanByUserIds(userIds.toArray(new Long[0]));
        // The stored status is a string, so it is compared with the enum's getValue() rather than
        // with the enum itself.
        String[] emailIds = users.stream()
            .filter(s -> InvitationStatus.INVITED.getValue().equals(s.getInvitationStatus()))
            .map(UserBean::getEmailId)
            .toArray(String[]::new);

        Long[] zuids = users.stream()
            .filter(s -> InvitationStatus.ACCEPTED.getValue().equals(s.getInvitationStatus()))
            .map(UserBean::getZuid)
            .toArray(Long[]::new);

        // The length checks prevent an empty group from reaching the array overloads, which reject
        // empty input. When no id matches, this method returns without doing anything.
        if (zuids.length != 0)
        {
            updateStatus(zuids, activityStatus);
        }

        if (emailIds.length != 0)
        {
            updateStatus(emailIds, activityStatus);
        }
    }

    /**
     * Works by zuid on users who accepted their invitation. An empty array is rejected as
     * INVALID_INPUT, and any status other than ACTIVE or INACTIVE throws IllegalArgumentException.
     * No org type check is done here.
     */
    @Override
    public void updateStatus(Long[] zuids, ActivityStatus activityStatus)
        throws UserException
    {
        if (zuids.length == 0)
        {
            throw new UserException(GeneralErrorCode.INVALID_INPUT, "Zuids cannot be empty");
        }

        switch (activityStatus)
        {
            case ACTIVE:
                activateAcceptedUsers(zuids);
                break;

            case INACTIVE:
                deactivateAcceptedUsers(zuids);
                break;

            default:
                throw new IllegalArgumentException("Status not configured: " + activityStatus);
        }
    }

    /**
     * Email counterpart for users still in the invited state, with the same empty-input rule and
     * the same status dispatch.
     */
    @Override
    public void updateStatus(String[] emailIds, ActivityStatus activityStatus)
        throws UserException
    {
        if (emailIds.length == 0)
        {
            throw new UserException(GeneralErrorCode.INVALID_INPUT, "EmailIds cannot be empty");
        }

        switch (activityStatus)
        {
            case ACTIVE:
                activateInvitedUsers(emailIds);
                break;

            case INACTIVE:
                deactivateInvitedUsers(emailIds);
                break;

            default:
                throw new IllegalArgumentException("Status not configured: " + activityStatus);
        }
    }

    /**
     * This and the next three privilege methods always throw UserException with
     * METHOD_NOT_SUPPORTED. Flow and analytics privileges are not handled by this implementation.
     */
    @Override
    public void updateFlowPrivilege(Long userId, boolean isEnabled)
        throws UserException
    {
        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    @Override
    public void updateFlowPrivilege(Set<Long> userIds, boolean isEnabled)
        throws UserException
    {
        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    @Override
    public void updateAnalyticsPrivilege(Long userId, Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges)
        throws UserException
    {
        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    @Override
    public void patchAnalyticsPrivilege(Set<Long> userIds, Long workspaceId, BundleOrgUser.Analytics.Role role)
        throws UserException
    {
        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    /**
     * Replaces a user's app privileges in a standalone non-C5 org. Validators check the login
     * user's permission, the target's admin status and the sharing of the apps. The persisting
     * chain then clears the user's privileges in the apps the login user can edit and writes the
     * new map to staging and then production.
     */
    @Override
    public UserFnBResponse updateCreatorPrivilege(Long userId, Map<Long, AppPrivilege> creatorAppPrivileges, AppSharingConfig appSharingConfig)
        throws UserException
    {
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
                " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                " Operation not supported for C5 accounts");
        }

        // Read outside the try, because its zuid is needed when the clear command is built.
        CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();

        try
        {
            // The user must exist before the chain is built, since its email is needed by the
            // sharing validator. A missing user becomes USER_DOES_NOT_EXIST with "USER_ID".
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);

            if (myUsers == null)
            {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("USER_ID", userId);
                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            ChainBase chainBase = new ChainBase();
            addCommonClientCommands(chainBase, creatorOrg.getVersion());
            chainBase.addCommand(new RestrictOperationOnAdmin());
            // The version is passed as CREATOR_6 directly; the checks above have already excluded
            // C5 orgs.
            chainBase.addCommand(new ValidateSharingMultipleAppsToSingleUser(myUsers.getEmailId(), creatorAppPrivileges, OrgConstants.Version.CREATOR_6, appSharingConfig));
            ChainBase userPersistChain = new ChainBase();
            // The clear step always runs before the updates. With a null privilege map only the
            // clear runs, so the user ends up without privileges in those apps.
            userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(false, loginCreatorUser.getZuid(), creatorOrg.getVersion()));

            if (creatorAppPrivileges != null)
            {
                userPersistChain.addCommand(new UpdateStagingAppPrivileges(creatorAppPrivileges));
                userPersistChain.addCommand(new UpdateProductionAppPrivileges(creatorAppPrivileges));
            }
            
            RequiresTransaction requiresTransaction = new RequiresTransaction(userPersistChain);
            chainBase.addCommand(requiresTransaction);
            OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.UPDATE_CREATOR_PRIVILEGE);
            orgUserContext.setUserId(userId);
            chainBase.execute(orgUserContext);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }

        return null;
    }

    @Override
    public UserFnBResponse patchCreatorPrivilege(Set<Long> userIds, Long applicationId, AppPrivilege appPrivilege, AppSharingConfig appSharingConfig)
        throws UserException
    {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Dispatches on the stored confirmation status. Invited users are deleted by email and
     * accepted users by zuid, and any other status raises IllegalArgumentException, which the
     * catch wraps in a UserException. No org type or version check happens at this level.
     */
    @Override
    public void deleteUser(Long userId)
        throws UserException
    {
        try
        {
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);

            if (myUsers == null)
            {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("USER_ID", userId);
                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            InvitationStatus invitationStatus = InvitationStatus.fromStringValue(myUsers.getConfirmationStatus());

            switch (invitationStatus)
            {
                case INVITED:
                    deleteInvitedUser(userId, myUsers.getEmailId());
                    break;

                case ACCEPTED:
                    deleteAcceptedUser(userId, myUsers.getZuid());
                    break;

                default:
                    throw new IllegalArgumentException(" Invalid status: " + invitationStatus);
            }
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Every id is deleted through its own chain. The first failure leaves the loop as its
     * UserException, and ids deleted before it stay deleted. The
     * order in which ids are processed follows the Set's iteration order.
     */
    @Override
    public void deleteUsers(Set<Long> userIds)
        throws UserException
    {
        for (Long userId : userIds)
        {
            deleteUser(userId);
        }
    }

    @Override
    public UserResultSet getUsers(Query query)
        throws UserException
    {
        return null;
    }

    @Override
    public OrgUser getUser(Long userId)
        throws UserException
    {
        return null;
    }

    @Override
    public void resendInvite(Long userId)
        throws UserException
    {
    }

    /**
     * Upserts invited users in an org of any version. It reads flags from the configuration, runs
     * org, user and app-sharing validators, and then uses the C6 or the C5 upsert command. Mail is
     * optional and carries the configured custom message. Unlike the accepted path, no user count
     * check is added.
     */
    public UserFnBResponse upsertInvitedUser(List<OrgUser> invitedOrgUsers, Configuration configuration)
        throws UserException
    {
        try
        {
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
            // Every flag defaults safely when its source is missing. Example: a null configuration
            // gives hasAdminPrivileges = false, canSkipPermissionCheckError = false,
            // flagUserInactiveIfLimitReached = false, appSharingConfig = null and source = null.
            LoginUserConfig loginUserConfig = configuration != null ? configuration.getLoginUserConfig() : null;
            boolean hasAdminPrivileges = loginUserConfig != null && loginUserConfig.hasAdminPrivileges();
            boolean canSkipPermissionCheckError = loginUserConfig != null && loginUserConfig.canSkipPermissionCheckError();
            AppSharingConfig appSharingConfig = configuration != null ? configuration.getAppSharingConfig() : null;
            boolean flagUserInactiveIfLimitReached = configuration != null && configuration.flagUserInactiveIfLimitReached();
            Source source = configuration != null ? configuration.getSource() : null;
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new OrgUserValidator(creatorOrg, invitedOrgUsers));
            chainBase.addCommand(new AppSharingPermissionCheck(loginUserEmailId, invitedOrgUsers, hasAdminPrivileges, canSkipPermissionCheckError));
            RequiresTransaction requiresTransaction;

            // Only CREATOR_6 selects the C6 command. C5 and any other version fall into the else
            // branch, and only the C6 command receives scopeId and source.
            if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6)
            {
                requiresTransaction = new RequiresTransaction(new UpsertInvitedC6OrgUsers(scopeId, creatorOrg, invitedOrgUsers, hasAdminPrivileges, appSharingConfig, flagUserInactiveIfLimitReached, source));
            }
            else
            {
                requiresTransaction = new RequiresTransaction(new UpsertInvitedC5OrgUsers(creatorOrg, invitedOrgUsers, hasAdminPrivileges, appSharingConfig, flagUserInactiveIfLimitReached));
            }
            
            chainBase.addCommand(requiresTransaction);
            NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;

            if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail())
            {
                // Notification targets are every input user's email, in list order.
                String[] emailIds = invitedOrgUsers.stream().map(OrgUser::getEmailId).toArray(String[]::new);
                chainBase.addCommand(new SendEmailNotificationForOrgUser(emailIds, Long.valueOf(loginCreatorUser.getZuid()), notificationConfig.getCustomMessage()));
            }
            
            // A plain UserContextBase carries only the login user. Commands that fail softly
            // record errors on it for the response.
            UserContextBase userContextBase = new UserContextBase();
            User loginUser = User.newBuilder().withZuid(loginCreatorUser.getZuid()).build();
            userContextBase.setLoginUser(loginUser);
            // The chain runs inside the bite of a MangoBean biter keyed by the scope id string.
            // The throwing runnable is wrapped with LuckyLambdas.rethrow, and whatever escapes is
            // handled by the catches below.
            MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> chainBase.execute(userContextBase)));
            return getUserFnBResponse(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Accepted-user counterpart of upsertInvitedUser. Users are identified by zuid: the user count
     * check and the notification use the zuid array, and the source setting is not passed to
     * either upsert command.
     */
    private UserFnBResponse upsertAcceptedUser(List<OrgUser> acceptedOrgUsers, Configuration configuration)
        throws UserException
    {
        try
        {
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
            LoginUserConfig loginUserConfig = configuration != null ? configuration.getLoginUserConfig() : null;
            boolean hasAdminPrivileges = loginUserConfig != null && loginUserConfig.hasAdminPrivileges();
            boolean canSkipPermissionCheckError = loginUserConfig != null && loginUserConfig.canSkipPermissionCheckError();
            AppSharingConfig appSharingConfig = configuration != null ? configuration.getAppSharingConfig() : null;
            boolean flagUserInactiveIfLimitReached = configuration != null && configuration.flagUserInactiveIfLimitReached();
            // One zuid per accepted user, in list order. This array feeds both the count check and
            // the notification.
            Long[] zuidsArray = acceptedOrgUsers.stream().map(OrgUser::getZuid).toArray(Long[]::new);

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            // The count check runs before OrgUserValidator and the permission check, so an
            // over-limit batch fails before the per-user validation.
            chainBase.addCommand(new NewUserCountCheck(zuidsArray));
            chainBase.addCommand(new OrgUserValidator(creatorOrg, acceptedOrgUsers));
            chainBase.addCommand(new AppSharingPermissionCheck(loginUserEmailId, acceptedOrgUsers, hasAdminPrivileges, canSkipPermissionCheckError));
            RequiresTransaction requiresTransaction;

            if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6)
            {
                requiresTransaction = new RequiresTransaction(new UpsertAcceptedC6OrgUsers(scopeId, creatorOrg, acceptedOrgUsers, hasAdminPrivileges, appSharingConfig, flagUserInactiveIfLimitReached));
            }
            else
            {
                // Unlike the invited C5 command, the accepted C5 variant also receives scopeId.
                requiresTransaction = new RequiresTransaction(new UpsertAcceptedC5OrgUsers(scopeId, creatorOrg, acceptedOrgUsers, hasAdminPrivileges, appSharingConfig, flagUserInactiveIfLimitReached));
            }

            chainBase.addCommand(requiresTransaction);

            NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;

            if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail())
            {
                chainBase.addCommand(new SendEmailNotificationForOrgUser(zuidsArray, Long.valueOf(loginCreatorUser.getZuid()), notificationConfig.getCustomMessage()));
            }
            
            User loginUser = User.newBuilder().withZuid(loginCreatorUser.getZuid()).build();
            UserContextBase userContextBase = new UserContextBase();
            userContextBase.setLoginUser(loginUser);
            MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> chainBase.execute(userContextBase)));
            return getUserFnBResponse(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Shared by both public confirmInvitation overloads, whose catches wrap anything thrown here.
     * The outer chain validates the org and the MyUsers row; a null row is handed to the validator
     * as is. The inner chain records the confirmation, shares workspaces, resolves the service-org
     * member for the org's version, and syncs the user to IAM last.
     */
    private void confirmInvitation(Long userId, Long zuid)
        throws Exception
    {
        MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
        AccountType accountType = publicUserHelper.getAccountType(scopeId);
        CreatorUser creatorUser = iamHelper.getCreatorUser(zuid);
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new ValidateOrgAndUserForConfirmation(accountType, myUsers));
        ChainBase userConfirmChain = new ChainBase();
        userConfirmChain.addCommand(new UpdateConfirmationInMyUsers(userId, zuid));
        userConfirmChain.addCommand(new WorkspaceSharingForAcceptedUser(scopeId, zuid));

        // For a version other than CREATOR_5 or CREATOR_6, no resolve step is added, but the IAM
        // sync still runs.
        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6)
        {
            userConfirmChain.addCommand(new ResolveServiceOrgMemberForC6User());
        }
        else if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5)
        {
            userConfirmChain.addCommand(new ResolveServiceOrgMemberForC5User());
        }

        // The service org is fetched while the chain is built, so a failure here happens before
        // any command executes.
        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
        userConfirmChain.addCommand(new UserSyncForUpsert(iamServiceOrg, zuid));
        RequiresTransaction requiresTransaction = new RequiresTransaction(userConfirmChain);
        chainBase.addCommand(requiresTransaction);
        // The context holds the IAM user found by zuid and the account user id that the
        // confirmation commands act on.
        OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.CONFIRM_INVITATION);
        orgUserContext.setCreatorUser(creatorUser);
        orgUserContext.setUserId(userId);
        chainBase.execute(orgUserContext);
    }

    /**
     * Reactivates invited users by email. The user count check runs before the reserved-user
     * check, and the activation receives the id of the account's org-user registry. The empty
     * context holds no login user and no response is returned.
     */
    public void activateInvitedUsers(String[] emailIds)
        throws UserException
    {
        try
        {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new NewUserCountCheck(emailIds));
            chainBase.addCommand(new ReservedUsersValidator(emailIds));
            // The registry id is read while the chain is built. If the account or its registry
            // entity cannot be read, the resulting exception is wrapped as a UserException before
            // any command runs.
            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            chainBase.addCommand(new RequiresTransaction(new ActivateInvitedUsers(scopeId, orgRegistryId, emailIds)));
            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception e)
        {
            throw new UserException(e);
        }
    }

    /**
     * Deactivation by email: unlike activation, no user count check is added, only org validation
     * and the reserved-user check ahead of the update.
     */
    public void deactivateInvitedUsers(String[] emailIds)
        throws UserException
    {
        try
        {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new ReservedUsersValidator(emailIds));
            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            AppScriptUtil.currentOrg.get().getVersion();
            chainBase.addCommand(new RequiresTransaction(new DeactivateInvitedUsers(scopeId, orgRegistryId, emailIds)));
            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception e)
        {
            throw new UserException(e);
        }
    }

    /**
     * Accepted-user activation by zuid. It passes the current org's version to the command instead
     * of scopeId, and it runs the user count check first.
     */
    public void activateAcceptedUsers(Long[] zuids)
        throws UserException
    {
        try
        {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new NewUserCountCheck(zuids));
            chainBase.addCommand(new ReservedUsersValidator(zuids));

            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            // The version comes from AppScriptUtil.currentOrg rather than from
            // getCreatorOrg(scopeId).
            Version version = AppScriptUtil.currentOrg.get().getVersion();
            chainBase.addCommand(new RequiresTransaction(new ActivateAcceptedUsers(version, orgRegistryId, zuids)));

            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception e)
        {
            throw new UserException(e);
        }
    }

    /**
     * Deactivation by zuid mirrors activateAcceptedUsers without the count check.
     */
    public void deactivateAcceptedUsers(Long[] zuids)
        throws UserException
    {
        try
        {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand(new ReservedUsersValidator(zuids));
            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            Version version = AppScriptUtil.currentOrg.get().getVersion();
            chainBase.addCommand(new RequiresTransaction(new DeactivateAcceptedUsers(version, orgRegistryId, zuids)));
            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception e)
        {
            throw new UserException(e);
        }
    }

    /**
     * Deletes a user who never accepted. Validators check the version and status and make sure the
     * email is not reserved. The SQL cleanup then runs before the workspace update in one
     * transactional group, and there is no IAM sync because no zuid exists.
     */
    private void deleteInvitedUser(Long userId, String emailId)
        throws Exception
    {
        final Version version = AppScriptUtil.currentOrg.get().getVersion();
        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new ValidateUserForDeletion(version, InvitationStatus.INVITED));
        chainBase.addCommand(new ReservedUsersValidator(new String[] { emailId }));
        ChainBase userDeleteChain = new ChainBase();
        userDeleteChain.addCommand(new HandleInvitedUserDeletionInSQL());
        userDeleteChain.addCommand(new UpdateWorkspaceForInvitedUserDeletion(emailId, scopeId));
        RequiresTransaction requiresTransaction = new RequiresTransaction(userDeleteChain);
        chainBase.addCommand(requiresTransaction);
        OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.DELETE_USER);
        orgUserContext.setUserId(userId);
        chainBase.execute(orgUserContext);
    }

    /**
     * Deletes an accepted user. The inner chain runs the SQL cleanup, the workspace update,
     * registry access, the portal signup notifier and finally the IAM sync, so the sync is reached
     * only if every earlier cleanup step returned normally.
     */
    private void deleteAcceptedUser(Long userId, Long zuid)
        throws Exception
    {
        final Version version = AppScriptUtil.currentOrg.get().getVersion();
        // The service org is resolved before the chain runs, so an IAM integration failure stops
        // the deletion before any cleanup.
        final IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand(new ValidateUserForDeletion(version, InvitationStatus.ACCEPTED));
        chainBase.addCommand(new ReservedUsersValidator(new Long[] { zuid }));

        final ChainBase userDeleteChain = new ChainBase();
        userDeleteChain.addCommand(new HandleAcceptedUserDeletionInSQL());
        userDeleteChain.addCommand(new UpdateWorkspaceForAcceptedUserDeletion(scopeId, zuid));
        userDeleteChain.addCommand(new UpdateRegistryAccessForUserDeletion(scopeId, zuid));
        userDeleteChain.addCommand(new ReplacePortalSignupNotifier());
       
        userDeleteChain.addCommand(new UserSyncForDeletion(iamServiceOrg, zuid));
        RequiresTransaction requiresTransaction = new RequiresTransaction(userDeleteChain);
        chainBase.addCommand(requiresTransaction);
        OrgUserContext orgUserContext = new OrgUserContext(OrgUserAction.DELETE_USER);
        orgUserContext.setUserId(userId);
        chainBase.execute(orgUserContext);
    }

    /**
     * C5 standalone import. Users are split by role so that USER and ADMIN count against the user
     * limit and DEVELOPER against the developer limit. Example: ADMIN a, DEVELOPER b and USER c
     * give userEmailIds [a, c] and devEmailIds [b]. A null role throws NullPointerException in the
     * filter, which is wrapped as a UserException.
     */
    public void addUsersToC5Standalone(List<OrgUser> orgUsers, NotificationConfig notificationConfig)
        throws UserException
    {
        try
        {
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
            // All emails, whatever the role, go to the reserved-user check, the upsert and the
            // notification.
            String[] emailIds = orgUsers.stream().map(OrgUser::getEmailId).toArray(String[]::new);
            String[] userEmailIds = orgUsers.stream()
                .filter(s -> s.getRole().equals(OrgUser.Role.USER) || s.getRole().equals(OrgUser.Role.ADMIN))
                .map(OrgUser::getEmailId)
                .toArray(String[]::new);

            String[] devEmailIds = orgUsers.stream()
                .filter(s -> s.getRole().equals(OrgUser.Role.DEVELOPER))
                .map(OrgUser::getEmailId)
                .toArray(String[]::new);
            
            AccountType accountType = publicUserHelper.getAccountType(scopeId);
            boolean notifyUsers = notificationConfig != null && notificationConfig.shouldNotifyViaEmail();
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
            addCommonClientCommands(chainBase, creatorOrg.getVersion());
            chainBase.addCommand(new OrgUserValidator(creatorOrg, orgUsers));
            chainBase.addCommand(new ReservedUsersValidator(emailIds));

            // Each count check is added only when its group is non-empty. A user whose role is
            // outside the three filtered roles is counted by neither check.
            if (devEmailIds.length != 0)
            {
                chainBase.addCommand(new NewDeveloperCountCheck(devEmailIds));
            }
            
            if (userEmailIds.length != 0)
            {

                chainBase.addCommand(new NewUserCountCheck(userEmailIds));
            }

            // A single upsert command receives every user, along with the account type resolved
            // above.
            RequiresTransaction requiresTransaction = new RequiresTransaction(new UpsertC5OrgUsers(scopeId, orgUsers, accountType));
            chainBase.addCommand(requiresTransaction);

            if (notifyUsers)
            {
                // The configured custom message is passed through, unlike the C6 import, which
                // sends null.
                chainBase.addCommand(new SendEmailNotificationForOrgUser(emailIds, Long.valueOf(loginCreatorUser.getZuid()), notificationConfig.getCustomMessage()));
            }

            chainBase.execute(new UserContextBase());
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * C6 standalone import. A single user count check covers every email regardless of role,
     * UpsertUsersOnImport persists the users under RequiresTransaction, and optional mail follows
     * without a custom message.
     */
    public void addUsersToC6Standalone(List<OrgUser> orgUsers, NotificationConfig notificationConfig)
        throws UserException
    {
        try
        {
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginUser.getPrimaryEmail();
            String[] emailIds = orgUsers.stream().map(OrgUser::getEmailId).toArray(String[]::new);
            AccountType accountType = publicUserHelper.getAccountType(scopeId);
            boolean notifyUsers = notificationConfig != null && notificationConfig.shouldNotifyViaEmail();
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
            addCommonClientCommands(chainBase, creatorOrg.getVersion());
            chainBase.addCommand(new NewUserCountCheck(emailIds));
            chainBase.addCommand(new RequiresTransaction(new UpsertUsersOnImport(scopeId, orgUsers, creatorOrg, accountType)));

            if (notifyUsers)
            {
                chainBase.addCommand(new SendEmailNotificationForOrgUser(emailIds, Long.valueOf(loginUser.getZuid()), null));
            }

            chainBase.execute(new UserContextBase());
        }
        catch (UserException userException)
        {
            throw userException;
        }
        catch (Exception exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Adds only ValidateOrg, so any chain built with it checks the scope before the commands added
     * after it.
     */
    private void addCommonCommands(ChainBase chainBase)
    {
        chainBase.addCommand(new ValidateOrg(scopeId));
    }

    /**
     * Reads the current IAM user on every call, so the permission check always uses the caller of
     * the running request.
     */
    private void addCommonClientCommands(ChainBase chainBase, Version creatorVersion)
    {
        String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        chainBase.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorVersion));
    }

    /**
     * A null error list means SUCCESS. Any non-null list, even an empty one, gives PARTIAL_SUCCESS
     * with those errors. Hard failures never reach here, because they surface as exceptions.
     */
    private UserFnBResponse getUserFnBResponse(UserContextBase userContextBase)
    {
        if (userContextBase.getErrors() == null)
        {
            return UserFnBResponseImpl.newBuilder(Status.SUCCESS).build();
        }
        return UserFnBResponseImpl.newBuilder(Status.PARTIAL_SUCCESS).withErrors(userContextBase.getErrors()).build();
    }
}
