/*
 * Manages the members of one org scope: adding, importing, confirming, renaming, changing role,
 * activity status and app privileges of users, and deleting them. Accepted users are keyed by zuid
 * and invited users by email, and each group has its own path. Most operations build Apache
 * Commons Chain pipelines on every call: a validator chain run on a UserContextBase or
 * OrgUserContext, then user filters and application filters that split input users into valid ones
 * and per-user or per-app error codes, then an executor chain whose write steps are usually
 * wrapped in RequiresTransaction. Because a chain stops at the first exception, earlier validators
 * decide before later ones and before any write runs. The only shared state is scopeId and the
 * account-type flag fixed at construction, plus helper instances taken from getInstance.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.LoginUserConfig;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilterExecutor;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterAppOwner;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterAppPublishInProgress;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterDomainRestrictedApps;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterInvalidInputsParams;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterShareMigrationInitiatedApps;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterExistingOrgUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterRestrictedEmailDomains;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterSuperAdmin;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.ReservedUsersFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.SecondaryEmailFilter;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.commons.command.validator.C5ToC6MigrationValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.OrgActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateOrg;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.ActivateAcceptedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.ActivateInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.AddC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.DeactivateAcceptedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.DeactivateInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.ProcessAppOwnerDelete;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UnassignC5AppUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAcceptedC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAcceptedC6OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertInvitedC5OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertInvitedC6OrgUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertUsersOnImport;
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
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserSyncForDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForAcceptedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForInvitedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewDeveloperCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewUserCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.OrgUserInputValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.RestrictOperationOnAdmin;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAccountForRoleSwitch;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAppSharingPermission;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateOrgAndUserForConfirmation;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForDeletion;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForRoleSwitch;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.InvitationStatus;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ChainBase;

import static com.zoho.creator.authz.functionbean.FnBResponse.Status.FAILURE;
import static java.lang.Boolean.TRUE;

/**
 * Serves OrgUserFnBean calls for the single scope given at construction. Every field is final, and
 * each call builds its own chains and contexts, so an instance keeps no per-request state between
 * calls.
 */
public class CoreOrgUserFnBeanImpl implements OrgUserFnBean {

    /**
     * Scope the whole instance works on. It is passed to ValidateOrg through addCommonCommands and
     * to most commands and helper lookups, so one instance never acts on two scopes.
     */
    private final Long scopeId;

    /**
     * Read once in the constructor from the scope's account type. It gates the IAM steps
     * ResolveServiceOrgMemberRole and IAMUserSyncForUpsert in updateRole and confirmInvitation,
     * and UserSyncForDeletion in deleteOrgUser.
     */
    private final boolean isNativeAccount;

    /**
     * The collaborators below are taken from getInstance when the object is created and are only
     * read afterwards; no call replaces them.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();

    private final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

    /**
     * Used only by addUsers and the two standalone add methods, which log at SEVERE before
     * rethrowing.
     */
    private static final Logger LOGGER = Logger.getLogger(CoreOrgUserFnBeanImpl.class.getName());

    /**
     * The account type is resolved here, so isNativeAccount reflects the scope at construction
     * time; a later change of account type is not seen by this instance.
     */
    public CoreOrgUserFnBeanImpl(Long scopeId) {
        this.scopeId = scopeId;
        this.isNativeAccount = publicUserHelper.getAccountType(scopeId).isNativeOrgAccount();
    }

    /**
     * Adds one user to a STANDALONE org that isn't CREATOR_5. It validates the caller and the user
     * count, then runs the user through the org-user and application filters. Survivors are
     * upserted as invited CREATOR_6 users in one RequiresTransaction step, and the response is
     * built from the collected per-user and per-app error codes.
     */
    @Override
    public FnBResponse addUserWithPrivileges(User user, Configuration configuration) throws UserException {

        // The cast sits outside the try, so passing a User that isn't an OrgUser surfaces as
        // ClassCastException, not as a wrapped UserException.
        OrgUser orgUser = (OrgUser) user;

        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        // These two org checks also run before the try. They throw their UserException directly,
        // before any chain is built or any IAM lookup is made.
        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
        }

        // The caller comes from the current IAM context. Its primary email feeds the
        // verified-email and permission validators, and its zuid becomes loginUser.
        CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
        String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

        // A User carrying only the caller's zuid. It is set on the executor context so the upsert
        // command can see who made the change.
        User loginUser = User.newBuilder()
            .withZuid(loginCreatorUser.getZuid())
            .build();

        // Only the ADMIN role maps to ADD_ADMIN; USER, DEVELOPER or any other role maps to
        // ADD_USER. The same action goes to the validator context and to the executor's
        // OrgUserContext.
        UserContextBase.OrgUserAction orgUserAction = (orgUser.getRole() == OrgUser.Role.ADMIN) ? UserContextBase.OrgUserAction.ADD_ADMIN : UserContextBase.OrgUserAction.ADD_USER;

        try {

            ChainBase validatorChain = new ChainBase();

            // Order matters. The caller's verified email is checked first, then ValidateOrg, then
            // the caller's org permission, then the user limit. The first validator that throws
            // ends the chain, so the later validators and all filters never run.
            validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));

            addCommonCommands(validatorChain);

            validatorChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion()));
            // The count check sees only this one email, passed with false as its second argument.
            validatorChain.addCommand(new NewUserCountCheck(new String[]{ orgUser.getEmailId() }, false));

            UserContextBase userContextBase = new UserContextBase(orgUserAction);

            validatorChain.execute(userContextBase);

            // Set.of builds an immutable one-element set; wrapping it in a HashSet gives the
            // filter contexts a mutable set to work with.
            Set<User> users = new HashSet<>(Set.of(orgUser));

            // Filters run in this order: secondary emails, reserved users (except those the
            // configuration lists as skippable), users already in the org, then restricted email
            // domains. Rejected users end up with an ErrorCode in the context's user error map.
            ChainBase filterChain = new ChainBase();
            filterChain.addCommand(new SecondaryEmailFilter());
            filterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            filterChain.addCommand(new FilterExistingOrgUsers());
            filterChain.addCommand(new FilterRestrictedEmailDomains());

            // abortExecutionOnError is passed through as the configuration gives it; the context,
            // not this method, acts on it.
            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(users, configuration.abortExecutionOnError());
            filterChain.execute(orgUserFilterContext);

            // This map collects every per-user error for the response. The application filter
            // errors and cross-region users are added into it below.
            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            // Starts empty so the response still gets an application error map when no user passes
            // the org-user filters.
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();

            if (!orgUserFilterContext.getValidUsers().isEmpty()) {

                // The application filters get their own context, built from the same user set and
                // the same abortExecutionOnError flag.
                ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(users, TRUE,configuration.abortExecutionOnError());

                // Only two application filters run on this path: apps with a publish in progress
                // and domain-restricted apps.
                List<ApplicationFilter> applicationFilterList = new ArrayList<>();
                applicationFilterList.add(new FilterAppPublishInProgress());
                applicationFilterList.add(new FilterDomainRestrictedApps());

                ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                applicationFilterExecutor.execute();

                Map<User, ErrorCode> userErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                // Because this is putAll, an application-filter error replaces any org-user filter
                // error already recorded for the same user.
                orgUsersErrorCodeMap.putAll(userErrorCodeMap);

                // Per-application errors are keyed by application id and passed to the response
                // alongside the user errors.
                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

                OrgUserContext orgUserContext = new OrgUserContext(orgUserAction);
                // Unchecked cast: the context returns its valid users under a wider element type,
                // and only those users are handed to the upsert command.
                Set<OrgUser> orgUsersToPersist = (Set<OrgUser>) applicationUserFilterContext.getValidUsers();

                ChainBase executorChain = new ChainBase();

                // Persisting uses UpsertInvitedC6OrgUsers, which matches the CREATOR_5 rejection
                // above. The command gets the login user and the configuration for its own
                // decisions.
                RequiresTransaction requiresTransaction = new RequiresTransaction(new UpsertInvitedC6OrgUsers(scopeId, creatorOrg, orgUsersToPersist, configuration, loginCreatorUser));
                executorChain.addCommand(requiresTransaction);

                // The IAM user is looked up by the added user's email and stored on the context
                // before execution, so the upsert command can read it.
                CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());

                orgUserContext.setCreatorUser(creatorUser);
                orgUserContext.setLoginUser(loginUser);
                executorChain.execute(orgUserContext);

                // Users that the upsert reports as belonging to another region are recorded with
                // USER_EXISTS_IN_DIFFERENT_REGION, replacing any earlier code for them. A null or
                // empty list adds nothing.
                if(orgUserContext.getCrossDcusers()!=null && !orgUserContext.getCrossDcusers().isEmpty()) {
                    orgUserContext.getCrossDcusers().stream().forEach(crossDcUser->
                        orgUsersErrorCodeMap.put(crossDcUser,OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION)
                    );
                }
            }

            // getAppSharingResponseForUser turns the two error maps into the single-user response.
            return userFnBeanHelper.getAppSharingResponseForUser(orgUsersErrorCodeMap, applicationErrorCodeMap);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            // Any exception that isn't a UserException becomes SOMETHING_WENT_WRONG carrying only
            // the original message; the original exception object isn't handed to the new one.
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Routes users by invitation status. When at least one user is ACCEPTED, only the accepted
     * users are upserted and the invited ones in the same call are not processed. Invited users
     * are handled only when no accepted user is present. Returns null when neither group has
     * members, for example for an empty set.
     */
    @Override
    public AppFnBResponse addOrUpdateAppUserPrivileges(Set<User> users, Configuration configuration) throws UserException {

        // Each element is cast to OrgUser. A plain User fails with ClassCastException, which isn't
        // wrapped because this method has no try.
        Set<OrgUser> orgUsers = users.stream()
            .map(user -> (OrgUser) user)
            .collect(Collectors.toSet());

        // Precondition for the split below, since a null status would fall into neither group. An
        // empty set passes this check because allMatch is true when there are no elements. The
        // IllegalArgumentException is thrown as is.
        if (!orgUsers.stream().allMatch(orgUser -> orgUser.getInvitationStatus() != null)) {
            throw new IllegalArgumentException("All OrgUsers must have a non-null invitationStatus.");
        }

        Set<OrgUser> acceptedOrgUsers = orgUsers.stream()
            .filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.ACCEPTED)
            .collect(Collectors.toSet());

        Set<OrgUser> invitedOrgUsers = orgUsers.stream()
            .filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.INVITED)
            .collect(Collectors.toSet());

        // Example: {A accepted, B invited, C accepted} goes to upsertAcceptedUser with {A, C}, and
        // B is left out of this call.
        if (!acceptedOrgUsers.isEmpty()) {
            return upsertAcceptedUser(acceptedOrgUsers , configuration);
        }

        if (!invitedOrgUsers.isEmpty()) {
            return upsertInvitedUser(invitedOrgUsers , configuration);
        }

        return null;
    }

    /**
     * Removes app privileges from a set of org users. It validates the org, the migration state,
     * the input and, unless the caller's config grants admin privileges, the caller's permission.
     * It then filters users and apps and hands the survivors to the executor chain. The response
     * collects per-user and per-app error codes.
     */
    @Override
    public FnBResponse deleteAppUserPrivileges(Set<User> users, Configuration configuration) throws UserException {

        try {

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();

            Set<OrgUser> orgUsers = users.stream()
                .map(user -> (OrgUser) user)
                .collect(Collectors.toSet());

            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

            // A null configuration or login-user config leaves both flags false, which means the
            // permission validators below are added.
            LoginUserConfig loginUserConfig = configuration != null ? configuration.getLoginUserConfig() : null;

            boolean hasAdminPrivileges = loginUserConfig != null && loginUserConfig.hasAdminPrivileges();
            boolean canSkipPermissionCheckError = loginUserConfig != null && loginUserConfig.canSkipPermissionCheckError();

            // Collects the app ids keyed in each user's creator app privileges into one list.
            // Users with a null map add nothing, and duplicates are kept. Example: users with {10,
            // 20} and {20} give three entries, 10, 20 and 20, in set iteration order.
            List<Long> appPrivilegeIds = orgUsers.stream()
                .map(OrgUser::getCreatorAppPrivileges)
                .flatMap(map -> map != null ? map.keySet().stream() : Collections.<Long>emptySet().stream())
                .collect(Collectors.toList());

            // The same context is used for validation and, once the login user is set, for
            // execution, so the DELETE_APP_USER action reaches the executor commands.
            UserContextBase userContextBase = new UserContextBase(UserContextBase.OrgUserAction.DELETE_APP_USER);

            ChainBase validatorChain = new ChainBase();

            // ValidateOrg comes first, then the migration check, then the check of the input users
            // against the org.
            addCommonCommands(validatorChain);
            validatorChain.addCommand(new C5ToC6MigrationValidator());
            validatorChain.addCommand(new OrgUserInputValidator(creatorOrg, orgUsers));

            // Skipping this block drops all caller-permission checks. That happens only when the
            // login-user config says the caller has admin privileges.
            if(!hasAdminPrivileges) {

                // CREATOR_6 checks the caller's permission on the collected app ids. CREATOR_5
                // checks app-sharing permission per user and can skip permission errors if the
                // config allows it. Any other version adds no permission check.
                if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) {
                    validatorChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion(), appPrivilegeIds));
                } else if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
                    validatorChain.addCommand(new ValidateAppSharingPermission(loginUserEmailId, orgUsers, canSkipPermissionCheckError));
                }
            }

            validatorChain.execute(userContextBase);

            ChainBase userFilterChain = new ChainBase();

            // FilterSuperAdmin is the only user filter here, and only for CREATOR_6. For other
            // versions this chain has no commands.
            if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                userFilterChain.addCommand(new FilterSuperAdmin());
            }

            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());
            userFilterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();

            // Users that the org-user filters didn't reject; the app filters and the executor see
            // only these.
            Set<User> qualifiedUsers = (Set<User>) orgUserFilterContext.getValidUsers();

            if (!qualifiedUsers.isEmpty()) {

                ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(qualifiedUsers, TRUE,configuration.abortExecutionOnError());

                List<ApplicationFilter> applicationFilterList = new ArrayList<>();

                // For CREATOR_5, app-owner cases and apps whose share migration has started are
                // filtered out; for CREATOR_6, apps being published are filtered out. Other
                // versions run no app filters.
                if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_5)) {
                    applicationFilterList.add(new FilterAppOwner());
                    applicationFilterList.add(new FilterShareMigrationInitiatedApps());
                } else if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                    applicationFilterList.add(new FilterAppPublishInProgress());
                }

                ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                applicationFilterExecutor.execute();

                Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);

                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

                // Nothing is written when every user was rejected by some application filter; the
                // response then carries only the collected errors.
                if (!applicationUserFilterContext.getValidUsers().isEmpty()) {

                    Set<OrgUser> usersToPersist = (Set<OrgUser>) applicationUserFilterContext.getValidUsers();

                    ChainBase executionChain = new ChainBase();

                    RequiresTransaction requiresTransaction = (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) ? null : new RequiresTransaction(new UnassignC5AppUsers(scopeId, creatorOrg, usersToPersist));

                    executionChain.addCommand(requiresTransaction);

                    User loginUser = User.newBuilder()
                        .withZuid(loginCreatorUser.getZuid())
                        .build();

                    // The login user is set only now, after validation and filtering, and only
                    // when something is about to be executed.
                    userContextBase.setLoginUser(loginUser);
                    executionChain.execute(userContextBase);
                }
            }

            // getBulkAppSharingFBResponse builds the bulk response from both error maps. It is
            // returned whether or not the executor ran.
            return userFnBeanHelper.getBulkAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Same split as addOrUpdateAppUserPrivileges. Accepted users win when both statuses are
     * present, invited users are handled only when no accepted user is given, and the result is
     * null when neither group has members. The precondition and the casts again sit outside any
     * try.
     */
    @Override
    public FnBResponse upsertUserWithPrivileges(Set<User> users, Configuration configuration) throws UserException {

        Set<OrgUser> orgUsers = users.stream()
            .map(user -> (OrgUser) user)
            .collect(Collectors.toSet());

        if (!orgUsers.stream().allMatch(orgUser -> orgUser.getInvitationStatus() != null)) {
            throw new IllegalArgumentException("All OrgUsers must have a non-null invitationStatus.");
        }

        Set<OrgUser> acceptedOrgUsers = orgUsers.stream()
            .filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.ACCEPTED)
            .collect(Collectors.toSet());

        Set<OrgUser> invitedOrgUsers = orgUsers.stream()
            .filter(orgUser -> orgUser.getInvitationStatus() == InvitationStatus.INVITED)
            .collect(Collectors.toSet());

        if (!acceptedOrgUsers.isEmpty()) {
            return upsertAcceptedUser(acceptedOrgUsers, configuration);
        }

        if (!invitedOrgUsers.isEmpty()) {
            return upsertInvitedUser(invitedOrgUsers, configuration);
        }

        return null;
    }

    /**
     * Adds users to a STANDALONE org by handing the whole set to the CREATOR_5 or CREATOR_6 path.
     * Every exception is logged at SEVERE and then rethrown unchanged. The throws clause still
     * holds because the try body throws only UserException or unchecked exceptions.
     */
    @Override
    public FnBResponse addUsers(Set<User> users, Configuration configuration) throws UserException {

        try {
            Set<OrgUser> orgUsers = users.stream()
                .map(user -> (OrgUser) user)
                .collect(Collectors.toSet());

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

            configuration.getSource();

            // Unlike in the other methods, this check sits inside the try, so its UserException is
            // logged before it reaches the caller.
            if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {

                throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
            }

            FnBResponse statusResponse;

            // CREATOR_5 goes to addUsersToC5Standalone and CREATOR_6 to addUsersToC6Standalone.
            // Any other version throws IllegalArgumentException, which is logged and rethrown, not
            // wrapped.
            switch (creatorOrg.getVersion()) {
                case CREATOR_5:
                    statusResponse = addUsersToC5Standalone(orgUsers, configuration);
                    break;
                case CREATOR_6:
                    statusResponse = addUsersToC6Standalone(orgUsers, configuration);
                    break;
                default:
                    throw new IllegalArgumentException(" Operation not supported for these accounts");
            }

            return statusResponse;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in Add User ", e);
            throw e;
        }
    }

    /**
     * Confirms an invitation for a user found by zuid. The zuid must map to a user id in this
     * account; otherwise USER_DOES_NOT_EXIST carries the zuid in its error info. The private
     * confirmInvitation(userId, zuid) does the confirmation itself.
     */
    @Override
    public void confirmInvitation(Long zuid) throws UserException {

        try {

            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);

            if (userId == null) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("ZUID", zuid);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            confirmInvitation(userId, zuid);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            // Failures other than UserException, including those from the confirmation chain, are
            // wrapped with UserException(exception).
            throw new UserException(exception);
        }
    }

    /**
     * Confirms an invitation for a user found by email. The email must map both to a user id in
     * this account and to an IAM user, and the IAM user's zuid is what the confirmation records.
     * Each failed lookup throws its own error code with the email in the error info.
     */
    @Override
    public void confirmInvitation(String emailId) throws UserException {

        try {

            Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);

            if (userId == null) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("EMAIL", emailId);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);

            // Without an IAM user there is no zuid to confirm with, so the call stops here with
            // ONLY_IAM_USERS_CAN_BE_CONFIRMED.
            if (creatorUser == null) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("EMAIL", emailId);

                throw new UserException(OrgUserErrorCode.ONLY_IAM_USERS_CAN_BE_CONFIRMED, "Only IAM users can be confirmed.", errorInfo);
            }

            confirmInvitation(userId, Long.valueOf(creatorUser.getZuid()));

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Sets first and last name for a user of a STANDALONE, non-CREATOR_5 org. The chain is
     * ValidateOrg followed by UpdateNameInMyUsers, and the rename isn't wrapped in
     * RequiresTransaction. The org checks run before the try and throw directly.
     */
    @Override
    public void updateName(Long userId, String firstName, String lastName) throws UserException {

        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {

            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
        }

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        chainBase.addCommand(new UpdateNameInMyUsers(userId, firstName, lastName));
        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_NAME);

        try {
            chainBase.execute(orgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Single-name overload. Unlike the first/last-name overload, it has no STANDALONE or CREATOR_5
     * check, so only ValidateOrg runs before UpdateNameInMyUsers.
     */
    @Override
    public void updateName(Long userId, String name) throws UserException {

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        chainBase.addCommand(new UpdateNameInMyUsers(userId, name));
        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_NAME);

        try {
            chainBase.execute(orgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Switches a user between ADMIN and USER in a STANDALONE, non-CREATOR_5 org. Validators run
     * first: org, then account, then user for the target role. The permission change runs
     * afterwards as one RequiresTransaction step, together with the service-org role resolution
     * and IAM sync for native accounts whose user is in IAM.
     */
    @Override
    public void updateRole(Long userId, OrgUser.Role userRole) throws UserException {

        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
        }

        try {

            // The email and IAM user are resolved before the chain is built. When creatorUser is
            // null, the IAM steps are left out below.
            String emailId = zcAccountUsers.getEmailId(userId);
            CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);

            ChainBase chainBase = new ChainBase();

            addCommonCommands(chainBase);

            chainBase.addCommand(new ValidateAccountForRoleSwitch(scopeId, creatorOrg));
            chainBase.addCommand(new ValidateUserForRoleSwitch(userRole));

            ChainBase updateRoleChain = new ChainBase();

            // ADMIN adds UpdateC6AdminPermissions and USER adds RevokeC6AdminPermissions. Any
            // other role, such as DEVELOPER, throws IllegalArgumentException here before any chain
            // runs, and the catch below wraps it in a UserException.
            switch (userRole) {
                case ADMIN:
                    updateRoleChain.addCommand(new UpdateC6AdminPermissions());
                    break;
                case USER:
                    updateRoleChain.addCommand(new RevokeC6AdminPermissions());
                    break;
                default:
                    throw new IllegalArgumentException("Invalid role");
            }

            // ResolveServiceOrgMemberRole is added before IAMUserSyncForUpsert, so the sync
            // follows the role step in the same chain, and only for native accounts whose user is
            // in IAM.
            if (isNativeAccount && creatorUser != null) {
                updateRoleChain.addCommand(new ResolveServiceOrgMemberRole());
                IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
                updateRoleChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
            }

            // The inner chain is added as one command after the validators, so no role change
            // starts unless every validator has passed.
            RequiresTransaction requiresTransaction = new RequiresTransaction(updateRoleChain);
            chainBase.addCommand(requiresTransaction);

            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_ROLE);

            // The validator and executor commands read the IAM user, the org and the user id from
            // this context, so all three are set before execute.
            orgUserContext.setCreatorUser(creatorUser);
            orgUserContext.setCreatorOrg(creatorOrg);
            orgUserContext.setUserId(userId);

            chainBase.execute(orgUserContext);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Looks up the users by id and splits them by invitation status: accepted users are updated by
     * zuid and invited ones by email. Users with any other status are skipped. Example: ids {1, 2,
     * 3}, where 1 is invited and 2 and 3 are accepted, lead to updateStatus(zuids of 2 and 3) and
     * then updateStatus(email of 1).
     */
    @Override
    public void updateStatus(Set<Long> userIds, User.ActivityStatus activityStatus) throws UserException {

        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
        }

        List<UserBean> users = myUsersProcessor.getUserBeanByUserIds(userIds.toArray(new Long[0]));

        // The bean stores its invitation status as a string, so it is compared against each enum
        // constant's getValue().
        String[] emailIds = users.stream().filter(user -> InvitationStatus.INVITED.getValue().equals(user.getInvitationStatus())).map(UserBean::getEmailId).toArray(String[]::new);
        Long[] zuids = users.stream().filter(user -> InvitationStatus.ACCEPTED.getValue().equals(user.getInvitationStatus())).map(UserBean::getZuid).toArray(Long[]::new);

        // Empty groups are skipped here because the array overloads reject empty input. The
        // accepted group runs first; if it throws, the invited group isn't updated.
        if (zuids.length != 0) {
            updateStatus(zuids, activityStatus);
        }

        if (emailIds.length != 0) {
            updateStatus(emailIds, activityStatus);
        }
    }

    /**
     * Changes activity status for accepted users given by zuid. An empty array is rejected with
     * INVALID_INPUT. ACTIVE and INACTIVE are the only handled statuses; any other throws
     * IllegalArgumentException, unwrapped.
     */
    @Override
    public void updateStatus(Long[] zuids, User.ActivityStatus activityStatus) throws UserException {

        if (zuids.length == 0) {
            throw new UserException(GeneralErrorCode.INVALID_INPUT, "Zuids cannot be empty");
        }

        switch (activityStatus) {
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
     * Changes one user's activity status, choosing the accepted or invited path from the stored
     * invitation status. A user that can't be found, or whose status is already DELETED, yields a
     * FAILURE response with NO_VALID_USERS_FOUND instead of an exception. On every other path the
     * method returns null.
     */
    @Override
    public FnBResponse updateOrgUserStatus(User user, User.ActivityStatus activityStatus, Configuration configuration) throws UserException {

        // Guava's checkArgument throws IllegalArgumentException for a null user, before the try,
        // so it isn't wrapped.
        Preconditions.checkArgument(Objects.nonNull(user));

        try {

            UserBean userBean = myUsersProcessor.getUserBeanByUser(user);

            if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {

                Map<User, ErrorCode> errorCodeMap = new HashMap<>();
                errorCodeMap.put(user, GeneralErrorCode.NO_VALID_USERS_FOUND);

                FnBResponse fnBResponse = OrgUserFnBResponse.newBuilder(FAILURE)
                    .withUserErrorCodes(errorCodeMap)
                    .build();

                return fnBResponse;
            }

            // Statuses other than ACCEPTED and INVITED fall to default and change nothing, and the
            // method still returns null.
            switch (InvitationStatus.fromStringValue(userBean.getInvitationStatus())) {
                case ACCEPTED:
                    updateAcceptedOrgUserStatus(userBean, activityStatus, configuration);
                    break;
                case INVITED:
                    updateInvitedOrgUserStatus(userBean, activityStatus, configuration);
                    break;
                default:
                    break;
            }

        } catch (UserException userException) {
            throw userException;
        } catch (Exception e) {
            throw new UserException(e);
        }

        return null;
    }

    /**
     * Status change for one accepted user, by zuid. Activation first runs the user count check,
     * where the configuration decides whether reaching the limit flags the user inactive, then
     * ActivateAcceptedUsers. Deactivation has no count check. ValidateOrg runs before either.
     */
    private void updateAcceptedOrgUserStatus(UserBean userBean, User.ActivityStatus activityStatus, Configuration configuration) throws Exception {

        // Here the org comes from CreatorOrg.getInstance(scopeId), while the array-based activate
        // and deactivate methods take it from AppCreatorUtil's space id.
        CreatorOrg creatorOrg = CreatorOrg.getInstance(scopeId);
        // Id of the account's org-user registry, read through the meta manager and handed to the
        // activation or deactivation command.
        Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        switch (activityStatus) {
            case ACTIVE:
                chainBase.addCommand(new NewUserCountCheck(userBean, configuration.flagUserInactiveIfLimitReached()));
                chainBase.addCommand(new RequiresTransaction(new ActivateAcceptedUsers(creatorOrg, orgRegistryId, new Long[]{ userBean.getZuid() })));
                break;
            case INACTIVE:
                chainBase.addCommand(new RequiresTransaction(new DeactivateAcceptedUsers(creatorOrg, orgRegistryId, new Long[]{ userBean.getZuid() })));
                break;
            default:
                throw new IllegalArgumentException("Status not configured: " + activityStatus);
        }

        UserContextBase userContextBase = new UserContextBase();
        chainBase.execute(userContextBase);
    }

    /**
     * Invited-user counterpart. It has the same validator order and count check, but the commands
     * work on the user's email and receive scopeId instead of a CreatorOrg.
     */
    private void updateInvitedOrgUserStatus(UserBean userBean, User.ActivityStatus activityStatus, Configuration configuration) throws Exception {

        Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        switch (activityStatus) {
            case ACTIVE:
                chainBase.addCommand(new NewUserCountCheck(userBean, configuration.flagUserInactiveIfLimitReached()));
                chainBase.addCommand(new RequiresTransaction(new ActivateInvitedUsers(scopeId, orgRegistryId, new String[]{ userBean.getEmailId() } )));
                break;
            case INACTIVE:
                chainBase.addCommand(new RequiresTransaction(new DeactivateInvitedUsers(scopeId, orgRegistryId, new String[]{ userBean.getEmailId() } )));
                break;
            default:
                throw new IllegalArgumentException("Status not configured: " + activityStatus);
        }

        UserContextBase userContextBase = new UserContextBase();
        chainBase.execute(userContextBase);
    }


    /**
     * Changes activity status for invited users given by email. An empty array is rejected with
     * INVALID_INPUT before the status is looked at, and only ACTIVE and INACTIVE are handled.
     */
    @Override
    public void updateStatus(String[] emailIds, User.ActivityStatus activityStatus) throws UserException {

        if (emailIds.length == 0) {
            throw new UserException(GeneralErrorCode.INVALID_INPUT, "EmailIds cannot be empty");
        }

        switch (activityStatus) {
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
     * Flow and analytics privileges are not handled for these org users: this method and the three
     * below always throw METHOD_NOT_SUPPORTED.
     */
    @Override
    public void updateFlowPrivilege(Long userId, boolean isEnabled) throws UserException {

        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    @Override
    public void updateFlowPrivilege(Set<Long> userIds, boolean isEnabled) throws UserException {

        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    @Override
    public void updateAnalyticsPrivilege(Long userId, Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges) throws UserException {

        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");

    }

    @Override
    public void patchAnalyticsPrivilege(Set<Long> userIds, Long workspaceId, BundleOrgUser.Analytics.Role role) throws UserException {

        throw new UserException(GeneralErrorCode.METHOD_NOT_SUPPORTED, " Method not supported in this context");
    }

    /**
     * Replaces a user's creator app privileges in a STANDALONE, non-CREATOR_5 org. The validators
     * are the caller's org permission, RestrictOperationOnAdmin and the multiple-apps-to-one-user
     * check. Then, in one RequiresTransaction step, privileges in the caller's editable apps are
     * cleared and the given map is written to staging and production. Returns null on success.
     */
    @Override
    public FnBResponse updateCreatorPrivilege(Long userId, Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges, AppSharingConfig appSharingConfig) throws UserException {

        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Operation not supported for bundle accounts");
        }

        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
        }

        CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();

        try {

            // The user must exist in this account; otherwise USER_DOES_NOT_EXIST carries the user
            // id.
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);

            if (myUsers == null) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("USER_ID", userId);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            ChainBase chainBase = new ChainBase();

            // This chain doesn't call addCommonCommands, so ValidateOrg isn't part of it.
            chainBase.addCommand(new OrgActionPermissionValidator(loginCreatorUser.getPrimaryEmail(), creatorOrg.getVersion()));
            chainBase.addCommand(new RestrictOperationOnAdmin());
            // The version passed is the CREATOR_6 constant, not the org's own version; CREATOR_5
            // orgs were already rejected above.
            chainBase.addCommand(new ValidateSharingMultipleAppsToSingleUser(myUsers.getEmailId(), creatorAppPrivileges, OrgConstants.Version.CREATOR_6, appSharingConfig));

            ChainBase userPersistChain = new ChainBase();

            // The clear step runs first in the transaction. With a null privilege map it is the
            // only step; with a map, the staging update comes before the production update.
            userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(false, loginCreatorUser.getZuid(), creatorOrg.getVersion()));
            if (creatorAppPrivileges != null) {
                userPersistChain.addCommand(new UpdateStagingAppPrivileges(creatorAppPrivileges));
                userPersistChain.addCommand(new UpdateProductionAppPrivileges(creatorAppPrivileges));
            }

            RequiresTransaction requiresTransaction = new RequiresTransaction(userPersistChain);
            chainBase.addCommand(requiresTransaction);

            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_CREATOR_PRIVILEGE);
            orgUserContext.setUserId(userId);

            chainBase.execute(orgUserContext);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }

        return null;
    }

    @Override
    public FnBResponse patchCreatorPrivilege(Set<Long> userIds, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege, AppSharingConfig appSharingConfig) throws UserException {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Deletes a user found by user id. The stored confirmation status decides the path: ACCEPTED
     * deletes by zuid and INVITED by email. Any other status throws IllegalArgumentException,
     * which the catch wraps in a UserException.
     */
    @Override
    public void deleteUser(Long userId) throws UserException {

        try {

            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);

            if (myUsers == null) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("USER_ID", userId);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            InvitationStatus invitationStatus = InvitationStatus.fromStringValue(myUsers.getConfirmationStatus());

            switch (invitationStatus) {
                case ACCEPTED:
                    deleteAcceptedUser(userId, myUsers.getZuid());
                    break;
                case INVITED:
                    deleteInvitedUser(userId, myUsers.getEmailId());
                    break;
                default:
                    throw new IllegalArgumentException(" Invalid status: " + invitationStatus);
            }

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Deletes a user resolved from a User object. A user that isn't found, or whose status is
     * already DELETED, counts as not existing. The error info then holds the bean, which is null
     * when nothing was found.
     */
    @Override
    public void deleteUser(User user) throws UserException {

        try {

            UserBean userBean = myUsersProcessor.getUserBeanByUser(user);

            if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("userBean", userBean);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            InvitationStatus invitationStatus = InvitationStatus.fromStringValue(userBean.getInvitationStatus());

            switch (invitationStatus) {
                case ACCEPTED:
                    deleteAcceptedUser(userBean.getUserId(), userBean.getZuid());
                    break;
                case INVITED:
                    deleteInvitedUser(userBean.getUserId(), userBean.getEmailId());
                    break;
                default:
                    throw new IllegalArgumentException(" Invalid status: " + invitationStatus);
            }

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Configuration-aware delete. It applies the same not-found rule as above, then calls
     * deleteOrgUser, which honours transferAppOwnerOnUserDelete, adds ProcessAppOwnerDelete for
     * CREATOR_5 orgs and syncs IAM only for native accounts.
     */
    @Override
    public void deleteUser(User user, Configuration configuration) throws UserException {

        try {

            UserBean userBean = myUsersProcessor.getUserBeanByUser(user);

            if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("userBean", userBean);

                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this account", errorInfo);
            }

            deleteOrgUser(userBean, configuration);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void deleteUsers(Set<User> users) throws UserException {

        // Users are deleted one at a time. The first failure stops the loop as its UserException,
        // and users already deleted stay deleted.
        for (User user : users) {
            // Each call uses deleteUser(User), so these deletions take the path without a
            // Configuration and never add ProcessAppOwnerDelete.
            deleteUser(user);
        }
    }

    /**
     * Pages users for core filters. The processor returns, per invitation status, the ids on the
     * requested page: emails for invited users and zuids as strings for accepted users. Beans are
     * loaded for each group, invited first, then accepted. Any other filter type falls out of the
     * switch and throws IllegalArgumentException.
     */
    @Override
    public OrgUser.CoreOrgUserResultSet getUsers(OrgUser.Query query) throws UserException {

        OrgUser.Filter orgUserFilter = query.getFilter();

        List<UserBean> userBeans = new ArrayList<>();

        switch (orgUserFilter.getType()) {

            case CORE_FILTER:
            case APP_CORE_FILTER:

                // The filter is cast to CoreFilter for both handled types, and the page number and
                // per-page count go straight to the processor.
                Map<InvitationStatus, List<String>> invitationStatusListMap = myUsersProcessor.getUsers((OrgUser.CoreFilter) query.getFilter(), query.getPageNumber(), query.getPerPageCount());

                List<String> emailIdForInvitedUsers = invitationStatusListMap.get(InvitationStatus.INVITED);
                List<String> zuidForAcceptedUsers = invitationStatusListMap.get(InvitationStatus.ACCEPTED);

                // A missing or empty group is skipped, so a page with only accepted users doesn't
                // query by email.
                if (Objects.nonNull(emailIdForInvitedUsers) && !emailIdForInvitedUsers.isEmpty()) {
                    userBeans.addAll(myUsersProcessor.getUserBeanByEmails(emailIdForInvitedUsers.toArray(new String[0])));
                }

                if (Objects.nonNull(zuidForAcceptedUsers) && !zuidForAcceptedUsers.isEmpty()) {
                    // Accepted ids arrive as strings and are parsed with Long.valueOf; a
                    // non-numeric entry throws NumberFormatException.
                    userBeans.addAll(myUsersProcessor.getUserBeanByZuids(zuidForAcceptedUsers.stream().map(Long::valueOf).toArray(Long[]::new)));
                }

                // The count is the number of beans loaded for this page, not the total number of
                // matching users.
                return new OrgUser.CoreOrgUserResultSet(userBeans.size(), userBeans);

        }

        throw new IllegalArgumentException("Invalid Filter Type: " + orgUserFilter.getType());

    }

    @Override
    public OrgUser getUser(Long userId) throws UserException {
        return null;
    }

    @Override
    public void resendInvite(Long userId) throws UserException {

    }

    /**
     * Upserts users whose invitation is still pending. Validation matches deleteAppUserPrivileges,
     * but with action ADD_USER. The org-user filters reject secondary emails, restricted domains
     * and reserved users. The app filters add FilterDomainRestrictedApps and
     * FilterInvalidInputsParams after the version-specific ones. Survivors are upserted by the
     * CREATOR_6 or CREATOR_5 command in one RequiresTransaction step.
     */
    public AppFnBResponse upsertInvitedUser(Set<OrgUser> invitedOrgUsers, Configuration configuration) throws UserException {

        try {

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

            UserContextBase userContextBase = new UserContextBase(UserContextBase.OrgUserAction.ADD_USER);

            LoginUserConfig loginUserConfig = configuration != null ? configuration.getLoginUserConfig() : null;

            boolean hasAdminPrivileges = loginUserConfig != null && loginUserConfig.hasAdminPrivileges();
            boolean canSkipPermissionCheckError = loginUserConfig != null && loginUserConfig.canSkipPermissionCheckError();
            boolean flagUserInactiveIfLimitReached = (configuration != null && configuration.flagUserInactiveIfLimitReached());

            // Same flattening as in deleteAppUserPrivileges: app ids from all privilege maps, with
            // null maps skipped and duplicates kept. Only the CREATOR_6 permission validator uses
            // them.
            List<Long> appPrivilegeIds = invitedOrgUsers.stream()
                .map(OrgUser::getCreatorAppPrivileges)
                .flatMap(map -> map != null ? map.keySet().stream() : Collections.<Long>emptySet().stream())
                .collect(Collectors.toList());

            ChainBase validatorChain = new ChainBase();

            addCommonCommands(validatorChain);

            validatorChain.addCommand(new C5ToC6MigrationValidator());
            validatorChain.addCommand(new OrgUserInputValidator(creatorOrg, invitedOrgUsers));

            // Admin callers skip the permission validators. For CREATOR_5, the per-user sharing
            // check can tolerate permission errors when canSkipPermissionCheckError is set.
            if(!hasAdminPrivileges) {
                if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) {
                    validatorChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion(), appPrivilegeIds));
                } else if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
                    validatorChain.addCommand(new ValidateAppSharingPermission(loginUserEmailId, invitedOrgUsers, canSkipPermissionCheckError));
                }
            }

            validatorChain.execute(userContextBase);

            ChainBase userFilterChain = new ChainBase();

            // The filter order here is secondary email, restricted domains, then reserved users;
            // no FilterExistingOrgUsers runs on this path.
            userFilterChain.addCommand(new SecondaryEmailFilter());
            userFilterChain.addCommand(new FilterRestrictedEmailDomains());
            userFilterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));

            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(invitedOrgUsers, configuration.abortExecutionOnError());
            userFilterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();

            Set<User> qualifiedUsers = (Set<User>) orgUserFilterContext.getValidUsers();

            if(!qualifiedUsers.isEmpty()) {

                ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(qualifiedUsers, TRUE,configuration.abortExecutionOnError());

                List<ApplicationFilter> applicationFilterList = new ArrayList<>();

                if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_5)) {
                    applicationFilterList.add(new FilterAppOwner());
                    applicationFilterList.add(new FilterShareMigrationInitiatedApps());
                } else if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                    applicationFilterList.add(new FilterAppPublishInProgress());
                }

                // These two app filters run for every version, after the version-specific ones.
                applicationFilterList.add(new FilterDomainRestrictedApps());
                applicationFilterList.add(new FilterInvalidInputsParams());

                ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                applicationFilterExecutor.execute();

                Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);

                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

                if (!applicationUserFilterContext.getValidUsers().isEmpty()) {

                    Set<OrgUser> usersToPersist = (Set<OrgUser>) applicationUserFilterContext.getValidUsers();

                    ChainBase executionChain = new ChainBase();

                    // CREATOR_6 orgs use UpsertInvitedC6OrgUsers, which also gets scopeId and the
                    // login user; every other version falls to UpsertInvitedC5OrgUsers.
                    RequiresTransaction requiresTransaction = (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) ?
                        new RequiresTransaction(new UpsertInvitedC6OrgUsers(scopeId, creatorOrg, usersToPersist, configuration, loginCreatorUser)) :
                        new RequiresTransaction(new UpsertInvitedC5OrgUsers(creatorOrg, usersToPersist, configuration));

                    executionChain.addCommand(requiresTransaction);

                    User loginUser = User.newBuilder()
                        .withZuid(loginCreatorUser.getZuid())
                        .build();

                    // The login user is set on the validator context after validation, so the
                    // executor sees both the ADD_USER action and the caller.
                    userContextBase.setLoginUser(loginUser);
                    executionChain.execute(userContextBase);
                }
            }

            // The response is built from the merged maps whether or not anything was persisted.
            return userFnBeanHelper.getBulkAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Upserts users who have accepted their invitation, identified by zuid. Unlike the invited
     * path, the user count check runs on their zuids before the migration and input validators,
     * the reserved-user filter runs first, and CREATOR_6 orgs also run FilterSuperAdmin. Survivors
     * are upserted by UpsertAcceptedC6OrgUsers or UpsertAcceptedC5OrgUsers in one
     * RequiresTransaction step.
     */
    private AppFnBResponse upsertAcceptedUser(Set<OrgUser> acceptedOrgUsers, Configuration configuration) throws UserException {

        try {

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();

            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

            LoginUserConfig loginUserConfig = configuration != null ? configuration.getLoginUserConfig() : null;

            boolean hasAdminPrivileges = loginUserConfig != null && loginUserConfig.hasAdminPrivileges();
            boolean canSkipPermissionCheckError = loginUserConfig != null && loginUserConfig.canSkipPermissionCheckError();

            // Example: accepted users with zuids 101 and 202 give [101, 202] in set iteration
            // order. This array feeds NewUserCountCheck with TRUE as its second argument.
            Long[] zuidArray = acceptedOrgUsers.stream()
                .map(User::getZuid)
                .toArray(Long[]::new);

            List<Long> appPrivilegeIds = acceptedOrgUsers.stream()
                .map(OrgUser::getCreatorAppPrivileges)
                .flatMap(map -> map != null ? map.keySet().stream() : Collections.<Long>emptySet().stream())
                .collect(Collectors.toList());

            UserContextBase userContextBase = new UserContextBase(UserContextBase.OrgUserAction.ADD_USER);

            ChainBase validatorChain = new ChainBase();

            addCommonCommands(validatorChain);

            validatorChain.addCommand(new NewUserCountCheck(zuidArray, TRUE));
            validatorChain.addCommand(new C5ToC6MigrationValidator());
            validatorChain.addCommand(new OrgUserInputValidator(creatorOrg, acceptedOrgUsers));

            // The two version checks are separate ifs but can't both match, so at most one
            // permission validator is added, and none for admin callers.
            if(!hasAdminPrivileges) {

                if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) {
                    validatorChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion(), appPrivilegeIds));
                }

                if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
                    validatorChain.addCommand(new ValidateAppSharingPermission(loginUserEmailId, acceptedOrgUsers, canSkipPermissionCheckError));
                }
            }

            validatorChain.execute(userContextBase);

            ChainBase userFilterChain = new ChainBase();

            userFilterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            userFilterChain.addCommand(new SecondaryEmailFilter());
            userFilterChain.addCommand(new FilterRestrictedEmailDomains());

            // FilterSuperAdmin runs only for CREATOR_6, after the other three user filters.
            if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                userFilterChain.addCommand(new FilterSuperAdmin());
            }

            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(acceptedOrgUsers, configuration.abortExecutionOnError());
            userFilterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();

            Set<User> qualifiedUsers = (Set<User>) orgUserFilterContext.getValidUsers();

            if(!qualifiedUsers.isEmpty()) {

                ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(qualifiedUsers, TRUE,configuration.abortExecutionOnError());

                List<ApplicationFilter> applicationFilterList = new ArrayList<>();

                if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_5)) {
                    applicationFilterList.add(new FilterAppOwner());
                    applicationFilterList.add(new FilterShareMigrationInitiatedApps());
                } else if (creatorOrg.getVersion().equals(OrgConstants.Version.CREATOR_6)) {
                    applicationFilterList.add(new FilterAppPublishInProgress());
                }

                applicationFilterList.add(new FilterDomainRestrictedApps());
                applicationFilterList.add(new FilterInvalidInputsParams());

                ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                applicationFilterExecutor.execute();

                Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);

                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

                if (!applicationUserFilterContext.getValidUsers().isEmpty()) {

                    Set<OrgUser> usersToPersist = (Set<OrgUser>) applicationUserFilterContext.getValidUsers();

                    ChainBase executionChain = new ChainBase();
                    // CREATOR_6 uses UpsertAcceptedC6OrgUsers and any other version uses
                    // UpsertAcceptedC5OrgUsers. Both receive scopeId, the org, the surviving users
                    // and the configuration.
                    RequiresTransaction requiresTransaction = (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) ? new RequiresTransaction(new UpsertAcceptedC6OrgUsers(scopeId, creatorOrg, usersToPersist, configuration)) : new RequiresTransaction(new UpsertAcceptedC5OrgUsers(scopeId, creatorOrg, usersToPersist, configuration));

                    executionChain.addCommand(requiresTransaction);

                    User loginUser = User.newBuilder()
                        .withZuid(loginCreatorUser.getZuid())
                        .build();

                    userContextBase.setLoginUser(loginUser);

                    executionChain.execute(userContextBase);
                }
            }

            return userFnBeanHelper.getBulkAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Confirms an invited user as accepted. The IAM user for the zuid must exist, because its
     * primary email is read while the chain is built, before any validator runs. ValidateOrg and
     * ValidateOrgAndUserForConfirmation gate one RequiresTransaction step. That step updates
     * MyUsers, runs RemoveWorkspaceForInvitedUsers with the email and
     * WorkspaceSharingForAcceptedUser with the zuid, and, for native accounts, resolves the
     * service-org role and syncs IAM.
     */
    private void confirmInvitation(Long userId, Long zuid) throws Exception {

        MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
        // The MyUsers row and the account type are read up front and passed to
        // ValidateOrgAndUserForConfirmation, which runs after ValidateOrg.
        Workspace.AccountType accountType = publicUserHelper.getAccountType(scopeId);

        CreatorUser creatorUser = iamHelper.getCreatorUser(zuid);
        CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

        ChainBase chainBase = new ChainBase();

        addCommonCommands(chainBase);

        chainBase.addCommand(new ValidateOrgAndUserForConfirmation(accountType, myUsers));

        ChainBase userConfirmChain = new ChainBase();

        // Order inside the transaction: the MyUsers update comes first, then the email-based
        // workspace step before the zuid-based one, and the IAM steps last.
        userConfirmChain.addCommand(new UpdateConfirmationInMyUsers(userId, zuid));
        userConfirmChain.addCommand(new RemoveWorkspaceForInvitedUsers(scopeId, creatorUser.getPrimaryEmail()));
        userConfirmChain.addCommand(new WorkspaceSharingForAcceptedUser(scopeId, zuid));

        if (isNativeAccount) {
            userConfirmChain.addCommand(new ResolveServiceOrgMemberRole());
            IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
            userConfirmChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, zuid));
        }

        RequiresTransaction requiresTransaction = new RequiresTransaction(userConfirmChain);
        chainBase.addCommand(requiresTransaction);

        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.CONFIRM_INVITATION);

        orgUserContext.setCreatorUser(creatorUser);
        orgUserContext.setCreatorOrg(creatorOrg);
        orgUserContext.setUserId(userId);

        chainBase.execute(orgUserContext);
    }

    /**
     * Activates invited users by email: ValidateOrg, then the user count check on those emails,
     * then ActivateInvitedUsers in a RequiresTransaction step. updateStatus(String[]) calls it
     * only with a non-empty array.
     */
    public void activateInvitedUsers(String[] emailIds) throws UserException {

        try {

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);

            chainBase.addCommand(new NewUserCountCheck(emailIds));

            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();

            chainBase.addCommand(new RequiresTransaction(new ActivateInvitedUsers(scopeId, orgRegistryId, emailIds)));

            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    /**
     * Deactivating invited users has no count check; only ValidateOrg runs before
     * DeactivateInvitedUsers.
     */
    public void deactivateInvitedUsers(String[] emailIds) throws UserException {

        try {

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);

            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            AppScriptUtil.currentOrg.get().getVersion();

            chainBase.addCommand(new RequiresTransaction(new DeactivateInvitedUsers(scopeId, orgRegistryId, emailIds)));

            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    /**
     * Activates accepted users by zuid after ValidateOrg and the user count check. The CreatorOrg
     * is taken from AppCreatorUtil's space id, not from scopeId.
     */
    public void activateAcceptedUsers(Long[] zuids) throws UserException {

        try {

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);

            chainBase.addCommand(new NewUserCountCheck(zuids));

            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            CreatorOrg creatorOrg = CreatorOrg.getInstance(AppCreatorUtil.getZohoSpaceId());

            chainBase.addCommand(new RequiresTransaction(new ActivateAcceptedUsers(creatorOrg, orgRegistryId, zuids)));

            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception e) {
            throw new UserException(e);
        }

    }

    /**
     * Deactivation by zuid: ValidateOrg, then DeactivateAcceptedUsers in a RequiresTransaction
     * step, with the org again taken from AppCreatorUtil's space id.
     */
    public void deactivateAcceptedUsers(Long[] zuids) throws UserException {

        try {

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);

            Long orgRegistryId = metaManagerBean.getAccount().getOrgUserRegistryEntity().getRegistryId();
            CreatorOrg creatorOrg = CreatorOrg.getInstance(AppCreatorUtil.getZohoSpaceId());

            chainBase.addCommand(new RequiresTransaction(new DeactivateAcceptedUsers(creatorOrg, orgRegistryId, zuids)));

            UserContextBase userContextBase = new UserContextBase();
            chainBase.execute(userContextBase);

        } catch (UserException userException) {
            throw userException;
        } catch (Exception e) {
            throw new UserException(e);
        }
    }

    /**
     * Deletes an invited user by email. The org version comes from AppScriptUtil.currentOrg, not
     * from scopeId, and goes to ValidateUserForDeletion with INVITED. The SQL deletion runs before
     * the workspace update, both in one RequiresTransaction step, and the user id reaches the
     * commands through the context.
     */
    private void deleteInvitedUser(Long userId, String emailId) throws Exception {

        OrgConstants.Version version = AppScriptUtil.currentOrg.get().getVersion();

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        chainBase.addCommand(new ValidateUserForDeletion(version, InvitationStatus.INVITED));

        ChainBase userDeleteChain = new ChainBase();

        userDeleteChain.addCommand(new HandleInvitedUserDeletionInSQL());
        userDeleteChain.addCommand(new UpdateWorkspaceForInvitedUserDeletion(emailId, scopeId));

        RequiresTransaction requiresTransaction = new RequiresTransaction(userDeleteChain);
        chainBase.addCommand(requiresTransaction);

        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);
        orgUserContext.setUserId(userId);

        chainBase.execute(orgUserContext);
    }

    /**
     * Deletes an accepted user by zuid. After ValidateOrg and ValidateUserForDeletion with
     * ACCEPTED, one RequiresTransaction step runs, in this order: the SQL deletion, the workspace
     * update, the registry update, the portal signup notifier replacement and the IAM deletion
     * sync.
     */
    private void deleteAcceptedUser(Long userId, Long zuid) throws Exception {

        OrgConstants.Version version = AppScriptUtil.currentOrg.get().getVersion();
        // The service org is fetched before the chain is built, so a failure here happens before
        // any validator runs.
        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);

        chainBase.addCommand(new ValidateUserForDeletion(version, InvitationStatus.ACCEPTED));

        ChainBase userDeleteChain = new ChainBase();

        userDeleteChain.addCommand(new HandleAcceptedUserDeletionInSQL());
        userDeleteChain.addCommand(new UpdateWorkspaceForAcceptedUserDeletion(scopeId, zuid));
        userDeleteChain.addCommand(new UpdateRegistryAccessForUserDeletion(scopeId, zuid));
        userDeleteChain.addCommand(new ReplacePortalSignupNotifier());
        userDeleteChain.addCommand(new UserSyncForDeletion(iamServiceOrg, zuid));

        RequiresTransaction requiresTransaction = new RequiresTransaction(userDeleteChain);

        chainBase.addCommand(requiresTransaction);

        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);
        orgUserContext.setUserId(userId);

        chainBase.execute(orgUserContext);
    }


    /**
     * Adds users to a CREATOR_5 standalone org. Validation covers the caller's verified email, the
     * org, optionally the caller's permission, the input, the migration state, and separate limits
     * for developers and users. The filters then reject secondary emails, restricted domains,
     * reserved users and, if configured, existing org users. AddC5OrgUsers persists in one
     * RequiresTransaction step, and cross-region users are added to the error map.
     */
    public FnBResponse addUsersToC5Standalone(Set<OrgUser> orgUsers, Configuration configuration) throws UserException {

        try {

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

            // ADMIN counts toward the user limit together with USER; only DEVELOPER counts toward
            // the developer limit. Example: a USER, an ADMIN and a DEVELOPER give two user emails
            // and one developer email.
            String[] userEmailIds = orgUsers.stream()
                .filter(orgUser -> orgUser.getRole().equals(OrgUser.Role.USER) || orgUser.getRole().equals(OrgUser.Role.ADMIN))
                .map(OrgUser::getEmailId)
                .toArray(String[]::new);

            String[] devEmailIds = orgUsers.stream()
                .filter(orgUser -> orgUser.getRole().equals(OrgUser.Role.DEVELOPER))
                .map(OrgUser::getEmailId)
                .toArray(String[]::new);

            Workspace.AccountType accountType = publicUserHelper.getAccountType(scopeId);

            // This Boolean is unboxed by the if below, so the configuration must supply a non-null
            // value.
            Boolean isOrgUserPermissionValidationNeeded = configuration.isUserPermissionValidationNeeded();

            ChainBase validatorChain = new ChainBase();

            validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
            addCommonCommands(validatorChain);

            if (isOrgUserPermissionValidationNeeded) {
                validatorChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion()));
            }

            validatorChain.addCommand(new OrgUserInputValidator(creatorOrg, orgUsers));
            validatorChain.addCommand(new C5ToC6MigrationValidator());

            // Each limit check is added only when its group has emails, so a set containing only
            // developers skips NewUserCountCheck.
            if (devEmailIds.length != 0) {
                validatorChain.addCommand(new NewDeveloperCountCheck(devEmailIds));
            }

            if (userEmailIds.length != 0) {
                validatorChain.addCommand(new NewUserCountCheck(userEmailIds));
            }

            UserContextBase userContextBase = new UserContextBase(UserContextBase.OrgUserAction.ADD_USER);
            validatorChain.execute(userContextBase);

            ChainBase filterChain = new ChainBase();

            filterChain.addCommand(new SecondaryEmailFilter());
            filterChain.addCommand(new FilterRestrictedEmailDomains());
            filterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));

            // FilterExistingOrgUsers is optional on this path, unlike the CREATOR_6 import, where
            // it always runs.
            if (configuration.filterExistingUser()) {
                filterChain.addCommand(new FilterExistingOrgUsers());
            }

            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());
            filterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> userErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();

            if (!orgUsers.isEmpty()) {

                ChainBase chainBase = new ChainBase();

                RequiresTransaction requiresTransaction = new RequiresTransaction(new AddC5OrgUsers(scopeId, orgUsers, accountType, configuration, creatorOrg));
                chainBase.addCommand(requiresTransaction);

                chainBase.execute(userContextBase);

                // Cross-region users reported on the context are recorded with
                // USER_EXISTS_IN_DIFFERENT_REGION, replacing any filter error for the same user.
                if(userContextBase.getCrossDcusers()!=null && !userContextBase.getCrossDcusers().isEmpty()) {
                    userContextBase.getCrossDcusers().stream().forEach(user->
                        userErrorCodeMap.put(user,OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION)
                    );
                }
            }

            // getOrgUserSharingFnBResponse takes only user errors; this path keeps no
            // per-application error map.
            return userFnBeanHelper.getOrgUserSharingFnBResponse(userErrorCodeMap);

        } catch (UserException userException) {
            // Both catches log at SEVERE with a C5 Standalone prefix. A UserException is rethrown
            // as is; anything else becomes SOMETHING_WENT_WRONG with only its message.
            LOGGER.log(Level.SEVERE, "C5 Standalone :: User Exception " + userException.getMessage() , userException);
            throw userException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "C5 Standalone :: Exception " + exception.getMessage() , exception);
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Imports users into a CREATOR_6 standalone org with action IMPORT_USERS. The validators check
     * the caller's verified email, the caller's org permission, the input, and the user limit for
     * all given emails; this chain doesn't add ValidateOrg. Four user filters always run,
     * including FilterExistingOrgUsers, and UpsertUsersOnImport writes in one RequiresTransaction
     * step once some user passes them.
     */
    public FnBResponse addUsersToC6Standalone(Set<OrgUser> orgUsers, Configuration configuration) throws UserException {

        try {

            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

            CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginUser.getPrimaryEmail();

            // All emails count toward the limit whatever their role, unlike the CREATOR_5 path,
            // which splits developers out.
            String[] emailIds = orgUsers.stream()
                .map(User::getEmailId)
                .toArray(String[]::new);

            Workspace.AccountType accountType = publicUserHelper.getAccountType(scopeId);

            UserContextBase userContextBase = new UserContextBase(UserContextBase.OrgUserAction.IMPORT_USERS);

            ChainBase validationChain = new ChainBase();

            validationChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
            validationChain.addCommand(new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion()));
            validationChain.addCommand(new OrgUserInputValidator(creatorOrg, orgUsers));
            validationChain.addCommand(new NewUserCountCheck(emailIds));

            validationChain.execute(userContextBase);

            ChainBase filterChain = new ChainBase();

            filterChain.addCommand(new SecondaryEmailFilter());
            filterChain.addCommand(new FilterRestrictedEmailDomains());
            filterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            filterChain.addCommand(new FilterExistingOrgUsers());

            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());
            filterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> orgUserErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();

            if (!orgUserFilterContext.getValidUsers().isEmpty()) {

                ChainBase executorChain = new ChainBase();
                executorChain.addCommand(new RequiresTransaction(new UpsertUsersOnImport(scopeId, orgUsers, creatorOrg, accountType, configuration, loginUser)));
                executorChain.execute(userContextBase);

                // Same cross-region handling as the CREATOR_5 path, written into the org-user
                // error map.
                if (userContextBase.getCrossDcusers() != null && !userContextBase.getCrossDcusers().isEmpty()) {
                    userContextBase.getCrossDcusers().stream()
                        .forEach(user->
                            orgUserErrorCodeMap.put(user,OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION)
                    );
                }
            }

            return userFnBeanHelper.getOrgUserSharingFnBResponse(orgUserErrorCodeMap);

        } catch (UserException userException) {
            LOGGER.log(Level.SEVERE, "C6 Standalone :: User Exception " + userException.getMessage() , userException);
            throw userException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "C6 Standalone :: Exception " + exception.getMessage() , exception);
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Adds ValidateOrg for this scope. Callers add it first, or right after
     * LoginUserVerifiedEmailCheck, so the org is checked before any role, permission or count
     * validator.
     */
    private void addCommonCommands(ChainBase chainBase) {
        chainBase.addCommand(new ValidateOrg(scopeId));
    }

    /**
     * Configuration-driven deletion used by deleteUser(User, Configuration); the invitation status
     * picks the steps. Accepted users get one RequiresTransaction step with ProcessAppOwnerDelete
     * for CREATOR_5 orgs, the SQL deletion, the workspace and registry updates, the portal signup
     * notifier replacement and, for native accounts only, the IAM deletion sync. Invited users get
     * the SQL deletion and the workspace update by email.
     */
    private void deleteOrgUser(UserBean userBean, Configuration configuration) throws Exception {

        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
        // The validator's version comes from AppScriptUtil.currentOrg, while the CREATOR_5 check
        // below uses the org looked up by scopeId.
        OrgConstants.Version version = AppScriptUtil.currentOrg.get().getVersion();

        InvitationStatus invitationStatus = InvitationStatus.fromStringValue(userBean.getInvitationStatus());

        ChainBase chainBase = new ChainBase();

        addCommonCommands(chainBase);

        // ValidateUserForDeletion also receives transferAppOwnerOnUserDelete from the
        // configuration; the other delete paths don't pass it.
        chainBase.addCommand(new ValidateUserForDeletion(version, invitationStatus, configuration.transferAppOwnerOnUserDelete()));

        ChainBase userDeleteChain = new ChainBase();

        switch (invitationStatus) {
            case ACCEPTED:

                CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

                // For CREATOR_5 orgs, ProcessAppOwnerDelete is the first step in the transaction,
                // so it runs before the user's SQL rows are deleted.
                if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
                    userDeleteChain.addCommand(new ProcessAppOwnerDelete(userBean, configuration, creatorOrg));
                }

                userDeleteChain.addCommand(new HandleAcceptedUserDeletionInSQL());
                userDeleteChain.addCommand(new UpdateWorkspaceForAcceptedUserDeletion(scopeId, userBean.getZuid()));
                userDeleteChain.addCommand(new UpdateRegistryAccessForUserDeletion(scopeId, userBean.getZuid()));
                userDeleteChain.addCommand(new ReplacePortalSignupNotifier());

                if (isNativeAccount) {
                    userDeleteChain.addCommand(new UserSyncForDeletion(iamServiceOrg, userBean.getZuid()));
                }

                break;
            case INVITED:
                userDeleteChain.addCommand(new HandleInvitedUserDeletionInSQL());
                userDeleteChain.addCommand(new UpdateWorkspaceForInvitedUserDeletion(userBean.getEmailId(), scopeId));
                break;
            default:
                // Any other status throws IllegalArgumentException before anything runs, and
                // deleteUser wraps it in a UserException.
                throw new IllegalArgumentException(" Invalid status: " + invitationStatus);
        }

        RequiresTransaction requiresTransaction = new RequiresTransaction(userDeleteChain);

        chainBase.addCommand(requiresTransaction);

        // Only the user id travels on the context; the zuid and email were given to the commands
        // when they were built.
        OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);
        orgUserContext.setUserId(userBean.getUserId());

        chainBase.execute(orgUserContext);
    }
}
