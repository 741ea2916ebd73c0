/*
 * Manages the members of one bundle org: adding users singly or in bulk, renaming them, switching
 * their role and status, changing their Flow, Analytics and Creator privileges, deleting them, and
 * reading them back. Each mutating method builds an Apache Commons Chain of commands and executes
 * it against a context object that carries an OrgUserAction. The usual order in a chain is a
 * permission validator from addCommonCommands, then any extra validators, then the notifier
 * commands that apply the change. The add flows also run filter chains that record per-user and
 * per-application error codes, and these codes become the returned FnBResponse. Records are looked
 * up through the BundleOrgIntegrator bound to the bundle org id at construction.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.IntegratorHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleBulkNewUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleUserDeleteNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleUserStatusSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.ChangeNameInMyUsers;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.NotifyNewUserToBundleAndAppAccount;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser.BundleAcceptedUserTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.accepteduser.UpdateNameInBundleForAcceptedUser;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAppPrivilegePatchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsAppPrivilegeUpdateNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.analytics.AnalyticsTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorAppPrivilegeUpdateNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.flow.FlowUserStatusSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser.BundleInvitedUserTypeSwitchNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.inviteduser.UpdateNameInBundleForInvitedUser;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.BundleUserCountCheck;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.ValidateOperationOnBundleUser;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleOrgUserContext;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilterExecutor;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterAppPublishInProgress;
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterDomainRestrictedApps;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterExistingOrgUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterRestrictedEmailDomains;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.ReservedUsersFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.SecondaryEmailFilter;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.OrgActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingMultipleAppsToSingleUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateNameInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.validator.OrgUserInputValidator;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.helper.IntegratorHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ChainBase;

/**
 * OrgUserFnBean for a single bundle org: every instance is fixed to the bundleOrgId given to its
 * constructor and to the space id read at that moment.
 */
public class BundleOrgUserFnBeanImpl implements OrgUserFnBean {

    private static final Logger LOGGER = Logger.getLogger(BundleOrgUserFnBeanImpl.class.getName());

    /**
     * Per-org integrator, fetched once for bundleOrgId; every user lookup, app account fetch and
     * invitation resend in this class goes through it.
     */
    private final BundleOrgIntegrator bundleOrgIntegrator;
    /**
     * Passed to each count check and each notifier command, so all chain commands act on the same
     * bundle org as the integrator.
     */
    private final Long bundleOrgId;
    /**
     * Shared singletons: the MyUsers processor serves the APP_CORE_FILTER listing, the integrator
     * helper builds CORE_FILTER queries, and ZCAccountUsers maps emails or zuids to Creator user
     * ids for name updates.
     */
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final IntegratorHelper integratorHelper = IntegratorHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    /**
     * The public user helper resolves the CreatorOrg for scopeId, and the function bean helper
     * turns collected error codes into FnBResponse objects.
     */
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

    /**
     * Space id captured once in the constructor and used by the add methods to resolve the
     * CreatorOrg, so an instance keeps the space that was current when it was built.
     */
    private final Long scopeId;

    /**
     * Binds the instance to a bundle org and resolves the integrator and the current space id
     * eagerly, so later calls do no setup.
     */
    public BundleOrgUserFnBeanImpl(Long bundleOrgId) {
        this.bundleOrgId = bundleOrgId;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
        this.scopeId = AppCreatorUtil.getZohoSpaceId();
    }

    /**
     * Adds one bundle org user in four stages: input and org type checks, a validation chain, an
     * org-user filter chain, then application filters and executors. Each stage runs only if
     * earlier stages left valid users. A user rejected by a filter is not an exception; its error
     * code is returned in the response built from the user, application and bundle app error
     * collections.
     */
    @Override
    public FnBResponse addUserWithPrivileges(User orgUser, Configuration configuration) throws UserException {
        try {
            // The org is resolved before the type checks; a failure here is not a UserException,
            // so the generic catch below logs it and rethrows it as SOMETHING_WENT_WRONG.
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);
            // A null orgUser also fails this instanceof test, so it is reported as INVALID_INPUT
            // rather than as a NullPointerException.
            if (!(orgUser instanceof BundleOrgUser)) {
                throw new UserException(GeneralErrorCode.INVALID_INPUT, "The provided OrgUser is not a BundleOrgUser");
            } else if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.CREATOR_BUNDLE) {
                throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_STANDALONE_ACCOUNTS, " Operation not supported for StandAlone accounts");
            }

            BundleOrgUser bundleOrgUser = (BundleOrgUser) orgUser;
            String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
            // ADMIN maps to ADD_ADMIN and every other role maps to ADD_USER; the same action
            // drives both the validation context and the executor context below.
            UserContextBase.OrgUserAction orgUserAction = bundleOrgUser.getRole() == OrgUser.Role.ADMIN ? UserContextBase.OrgUserAction.ADD_ADMIN : UserContextBase.OrgUserAction.ADD_USER;

            // Validation runs in this order: the login user's email must be verified, the login
            // user needs permission under this org's version, and the bundle must have room for
            // the user count. An exception from any of them stops the method before any filter
            // runs.
            ChainBase validationChain = new ChainBase();
            validationChain.addCommand( new LoginUserVerifiedEmailCheck(loginUserEmailId));
            validationChain.addCommand( new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion()));
            // The count is 1 because this path adds exactly one user.
            validationChain.addCommand( new BundleUserCountCheck(bundleOrgId, 1));
            UserContextBase userContextBase = new UserContextBase(orgUserAction);
            validationChain.execute(userContextBase);

            // Set.of alone would be immutable; copying it into a HashSet gives the filter context
            // a modifiable set.
            Set<User> users = new HashSet<>(Set.of(orgUser));
            // Filters run in order: secondary emails, restricted email domains, reserved users
            // (minus the skippable list from configuration), and users already in the org.
            // Rejections are collected in the context's user error map, and the configuration's
            // abort flag is passed to the context.
            ChainBase filterChain = new ChainBase();
            filterChain.addCommand( new SecondaryEmailFilter());
            filterChain.addCommand(new FilterRestrictedEmailDomains());
            filterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            filterChain.addCommand(new FilterExistingOrgUsers());
            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(users, configuration.abortExecutionOnError());
            filterChain.execute(orgUserFilterContext);
            // This map object is reused as the response's user error map; application filter codes
            // are merged into it below.
            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();

            // These defaults stay empty when the user is filtered out early, so the response
            // helper always receives non-null collections.
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();
            List<com.zoho.creator.authz.internal.chain.commons.Error> bundleAppErrorCodes = new ArrayList<>();

            // Application filters are skipped entirely when the org-user filters left no valid
            // user.
            if (!orgUserFilterContext.getValidUsers().isEmpty()) {
                // Add Application Filters
                ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(users, Boolean.TRUE, configuration.abortExecutionOnError());
                List<ApplicationFilter> applicationFilterList = new ArrayList<>();
                applicationFilterList.add( new FilterAppPublishInProgress());
                applicationFilterList.add(new FilterDomainRestrictedApps());
                ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                // Runs the publish-in-progress filter and then the domain-restricted-apps filter
                // over the context built above.
                applicationFilterExecutor.execute();

                Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                // putAll replaces any earlier org-filter code for the same user key with the
                // application-filter code.
                orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);

                // Replaces the empty default with the per-application error codes gathered by the
                // filters.
                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

                // The executors run only when at least one user is still valid after the
                // application filters.
                if (!applicationUserFilterContext.getValidUsers().isEmpty()) {
                    BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(orgUserAction);
                    // Email notification is on only when configuration, its notification config
                    // and the email flag are all present and true; a null at any level yields
                    // false.
                    boolean notifyUser = configuration != null && configuration.getNotificationConfig() != null && configuration.getNotificationConfig().shouldNotifyViaEmail();

                    // The executor chain first notifies the bundle and its app accounts about the
                    // new user, then runs ChangeNameInMyUsers against the org users set on the
                    // context.
                    ChainBase executorChain = new ChainBase();
                    executorChain.addCommand( new NotifyNewUserToBundleAndAppAccount(bundleOrgId, bundleOrgUser, notifyUser));
                    executorChain.addCommand( new ChangeNameInMyUsers());
                    bundleOrgUserContext.setOrgUsers(Set.of((OrgUser) orgUser));
                    executorChain.execute(bundleOrgUserContext);

                    // Bundle app errors reported by the executors replace the empty default and go
                    // into the response.
                    bundleAppErrorCodes = bundleOrgUserContext.getApplicationErrorCodes();
                }
            }
            return userFnBeanHelper.getBundleAppSharingResponseForUser( orgUsersErrorCodeMap, applicationErrorCodeMap, bundleAppErrorCodes);
        } catch (UserException  userException) {
            throw userException;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }

    /**
     * Every call is rejected with OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS before any lookup or
     * chain runs.
     */
    @Override
    public FnBResponse addOrUpdateAppUserPrivileges(Set<User> orgUsers, Configuration configuration) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public FnBResponse deleteAppUserPrivileges(Set<User> orgUsers, Configuration configuration) throws UserException {
        return null;
    }

    /**
     * Every call is rejected with OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS.
     */
    @Override
    public FnBResponse upsertUserWithPrivileges(Set<User> orgUsers, Configuration configuration) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    /**
     * Both confirmInvitation overloads reject every call with
     * OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS.
     */
    @Override
    public void confirmInvitation(Long userId) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public void confirmInvitation(String emailId) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    /**
     * Bulk import of org users: it validates the whole batch, filters out rejected users, then
     * notifies the bundle about the new users in one executor chain. Per-user outcomes, including
     * users found in a different region, are returned through the user error map rather than
     * thrown.
     */
    @Override
    public FnBResponse addUsers(Set<User> users, Configuration configuration) throws UserException {

        // Every element is cast to OrgUser before the try, so a non-OrgUser element throws
        // ClassCastException straight to the caller instead of a UserException.
        Set<OrgUser> orgUsers = users.stream()
                .map(user -> (OrgUser) user)
                .collect(Collectors.toSet());

        try {
            NotificationConfig notificationConfig = configuration.getNotificationConfig();
            // configuration must be non-null because it is dereferenced here; a missing
            // notification config only turns email notification off.
            boolean notifyUsers = notificationConfig != null ? notificationConfig.shouldNotifyViaEmail() : Boolean.FALSE;
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(scopeId);

            // The login user is fetched once: its email feeds the validators and its zuid feeds
            // the bulk notifier.
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

            //Common chain scenarios all validation will happen here
            BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = new BundleBulkUsersUpdateContext(UserContextBase.OrgUserAction.IMPORT_USERS);
            // Holds one email per element of orgUsers; this array is what BundleUserCountCheck
            // counts against the bundle's limit.
            String[] emailIds = orgUsers.stream().map(User::getEmailId).toArray(String[]::new);

            // This chain uses the same first three checks as the single-user path, plus
            // OrgUserInputValidator on the whole batch against the org. It runs on the
            // IMPORT_USERS bulk context, and any exception aborts before filtering.
            ChainBase validationChain = new ChainBase();
            validationChain.addCommand( new LoginUserVerifiedEmailCheck(loginUserEmailId));
            validationChain.addCommand( new OrgActionPermissionValidator(loginUserEmailId, creatorOrg.getVersion()));
            validationChain.addCommand( new BundleUserCountCheck(bundleOrgId, emailIds));
            validationChain.addCommand(new OrgUserInputValidator(creatorOrg, orgUsers));
            validationChain.execute(bundleBulkUsersUpdateContext);

            // The filters match addUserWithPrivileges and run in the same order, with rejections
            // recorded in the filter context's user error map.
            ChainBase filterChain = new ChainBase();
            filterChain.addCommand( new SecondaryEmailFilter());
            filterChain.addCommand(new FilterRestrictedEmailDomains());
            filterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            filterChain.addCommand(new FilterExistingOrgUsers());
            OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());
            filterChain.execute(orgUserFilterContext);

            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            if (!orgUserFilterContext.getValidUsers().isEmpty()) {
                // Adds the email of each user in orgUsers to the bulk context as a new-user email
                // before the notifier reads the context.
                orgUsers.stream().map(User::getEmailId).forEach(bundleBulkUsersUpdateContext::addNewUserEmail);

                ChainBase executorChain = new ChainBase();
                // The notifier gets the bundle org, the acting user's zuid and the notify flag;
                // ChangeNameInMyUsers then runs on the org users set on the context.
                executorChain.addCommand( new BundleBulkNewUsersNotifier(bundleOrgId, loginCreatorUser.getZuid(), notifyUsers));
                executorChain.addCommand( new ChangeNameInMyUsers());
                bundleBulkUsersUpdateContext.setOrgUsers(orgUsers);
                executorChain.execute(bundleBulkUsersUpdateContext);

                // Users that the executors flag as living in another data centre are added to the
                // error map as USER_EXISTS_IN_DIFFERENT_REGION, overwriting any earlier code for
                // the same user. A null or empty list adds nothing.
                if (bundleBulkUsersUpdateContext.getCrossDcusers() != null && !bundleBulkUsersUpdateContext.getCrossDcusers().isEmpty()) {
                    bundleBulkUsersUpdateContext.getCrossDcusers().stream().forEach(user -> orgUsersErrorCodeMap.put(user, OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION));
                }
            }
            return userFnBeanHelper.getOrgUserSharingFnBResponse(orgUsersErrorCodeMap);
        } catch (UserException e) {
            LOGGER.log(Level.SEVERE, "Bundle - addUsers :: User Exception " + e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Bundle - addUsers :: Exception " + e.getMessage(), e);
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, e.getMessage());
        }
    }

    /**
     * Renames a user in both the bundle and MyUsers. The user is looked up before the try, so a
     * missing user surfaces directly as USER_DOES_NOT_EXIST. Invited users are keyed by email and
     * every other status by zuid.
     */
    @Override
    public void updateName(Long userId, String firstName, String lastName) throws UserException {
        UserBean userBean = getUserBean(userId);
        // Any status other than INVITED, including whatever fromStringValueInBundle returns for
        // unknown types, takes the zuid branch.
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());
        try {
            // The permission validator is added first, so the name commands added after it only
            // run once it passes; within each branch the bundle record is updated before MyUsers.
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            if (invitationStatus == User.InvitationStatus.INVITED) {
                String emailId = userBean.getEmailId();
                Long creatorUserId = zcAccountUsers.getUserIdFromEmailid(emailId);
                chainBase.addCommand( new UpdateNameInBundleForInvitedUser(bundleOrgId, emailId, firstName, lastName));
                chainBase.addCommand( new UpdateNameInMyUsers(creatorUserId, firstName, lastName));
            } else {
                String zuid = userBean.getZuid();
                // Long.valueOf throws NumberFormatException for a null or non-numeric zuid; the
                // catch below wraps it in a UserException.
                Long creatorUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(zuid));
                chainBase.addCommand( new UpdateNameInBundleForAcceptedUser(bundleOrgId, zuid, firstName, lastName));
                chainBase.addCommand( new UpdateNameInMyUsers(creatorUserId, firstName, lastName));
            }

            // The context only carries the UPDATE_NAME action, because each command was built with
            // the ids and names it needs.
            BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_NAME);
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            // Non-UserException failures are wrapped without logging, unlike in the add methods.
            throw new UserException(exception);
        }
    }

    /**
     * Single-name variant: it updates only the MyUsers entry and adds no bundle-side name command,
     * keying the user by email when invited and by zuid otherwise.
     */
    @Override
    public void updateName(Long userId, String name) throws UserException {
        UserBean userBean = getUserBean(userId);
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());
        try {
            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            if (invitationStatus == User.InvitationStatus.INVITED) {
                String emailId = userBean.getEmailId();
                Long creatorUserId = zcAccountUsers.getUserIdFromEmailid(emailId);
                // When no Creator user id matches, checkNotNull throws
                // NullPointerException("Invalid User"), which the catch turns into a UserException
                // before the chain runs.
                Preconditions.checkNotNull(creatorUserId, "Invalid User");
                chainBase.addCommand( new UpdateNameInMyUsers(creatorUserId, name));
            } else {
                String zuid = userBean.getZuid();
                Long creatorUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(zuid));
                Preconditions.checkNotNull(creatorUserId, "Invalid User");
                chainBase.addCommand( new UpdateNameInMyUsers(creatorUserId, name));
            }

            BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_NAME);
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Switches a user's role. The base chain holds the permission check and the per-app type
     * switches (Analytics and Flow when those accounts exist, Creator always). The bundle-level
     * switch, keyed by email for invited users and by zuid otherwise, is appended last, so it runs
     * after the app-level switches.
     */
    @Override
    public void updateRole(Long userId, OrgUser.Role userRole) throws UserException {
        UserBean userBean = getUserBean(userId);
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());
        // The chain is built outside the try, so only exceptions thrown while executing it are
        // wrapped below.
        ChainBase typeSwitchChain = getUserTypeSwitchChain(userId.toString(), userRole);
        if (invitationStatus == User.InvitationStatus.INVITED) {
            typeSwitchChain.addCommand( new BundleInvitedUserTypeSwitchNotifier(bundleOrgId, userBean.getEmailId(), userRole));
        } else {
            typeSwitchChain.addCommand( new BundleAcceptedUserTypeSwitchNotifier(bundleOrgId, userBean.getZuid(), userRole));
        }

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_ROLE);
        try {
            typeSwitchChain.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Activates or deactivates several users at once through one BundleUserStatusSwitchNotifier
     * that receives all their ids as strings.
     */
    @Override
    public void updateStatus(Set<Long> userIds, User.ActivityStatus activityStatus) throws UserException {
        // DELETED is rejected up front; removal goes through the deleteUser methods.
        if (activityStatus == User.ActivityStatus.DELETED) {
            throw new UserException("Deleted status should not be updated with this method.");
        }

        // getUserBeans fails only when the integrator returns null, so an empty or partial list is
        // accepted here.
        List<UserBean> userBeanList= getUserBeans(userIds);

        List<String> emailIds = new ArrayList<>();
        List<String> zuids = new ArrayList<>();

        userBeanList.forEach((userBean) -> {
            User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());

            if (invitationStatus == User.InvitationStatus.INVITED) {
                emailIds.add(userBean.getEmailId());
            } else {
                zuids.add(userBean.getZuid());
            }
        });

        ChainBase statusSwitchChain = new ChainBase();
        addCommonCommands(statusSwitchChain);

        // Only activation adds a count check, using the number of ids, e.g. activating 3 users
        // passes 3, just as the single add passes 1. Deactivation skips the limit check.
        if (activityStatus == User.ActivityStatus.ACTIVE) {
            statusSwitchChain.addCommand( new BundleUserCountCheck(bundleOrgId, userIds.size()));
        }

        // Ids are sent as strings in the Set's iteration order.
        String[] userIdsArray = userIds.stream().map(String::valueOf).toArray(String[]::new);
        statusSwitchChain.addCommand( new BundleUserStatusSwitchNotifier(bundleOrgId, userIdsArray, activityStatus));

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
        try {
            statusSwitchChain.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Zuid-keyed status updates are rejected for bundle accounts.
     */
    @Override
    public void updateStatus(Long[] zuids, User.ActivityStatus activityStatus) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    @Override
    public FnBResponse updateOrgUserStatus(User user, User.ActivityStatus activityStatus, Configuration configuration) throws UserException {
        return null;
    }

    /**
     * Email-keyed status updates are rejected for bundle accounts.
     */
    @Override
    public void updateStatus(String[] emailIds, User.ActivityStatus activityStatus) throws UserException {
        throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, " Method not supported for bundle accounts");
    }

    /**
     * Enables or disables one user in the bundle's Flow app account. After the permission check,
     * ValidateOperationOnBundleUser examines the fetched user bean before the Flow notifier runs.
     */
    @Override
    public void updateFlowPrivilege(Long userId, boolean isEnabled) throws UserException {
        UserBean bundleUser = getUserBean(userId);
        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        // The Flow account bean is taken from the app accounts map as returned and passed to the
        // notifier.
        AppAccountBean flowAppAccountBean = appAccounts.get(AppAccount.Type.FLOW);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new ValidateOperationOnBundleUser(bundleUser));
        chainBase.addCommand( new FlowUserStatusSwitchNotifier(bundleOrgId, flowAppAccountBean, bundleUser, isEnabled));

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_FLOW_PRIVILEGE);
        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Bulk Flow toggle: the notifier receives the whole bean list and the enable flag, and there
     * is no per-user ValidateOperationOnBundleUser step in this chain.
     */
    @Override
    public void updateFlowPrivilege(Set<Long> userIds, boolean isEnabled) throws UserException {
        List<UserBean> userBeanList= getUserBeans(userIds);

        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        AppAccountBean flowAppAccountBean = appAccounts.get(AppAccount.Type.FLOW);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new FlowUserStatusSwitchNotifier(bundleOrgId, flowAppAccountBean, userBeanList, isEnabled));

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_FLOW_PRIVILEGE);
        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Replaces one user's Analytics privileges, given as a workspace id to role map, after the
     * permission check and the bundle-user validation.
     */
    @Override
    public void updateAnalyticsPrivilege(Long userId, Map<Long, BundleOrgUser.Analytics.Role> analyticsAppPrivileges) throws UserException {
        UserBean bundleUser = getUserBean(userId);
        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get(AppAccount.Type.ANALYTICS);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new ValidateOperationOnBundleUser(bundleUser));
        chainBase.addCommand( new AnalyticsAppPrivilegeUpdateNotifier(bundleOrgId, analyticsAppAccountBean, userId.toString(), analyticsAppPrivileges));

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_ANALYTICS_PRIVILEGE);
        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Applies a single role for one Analytics workspace to every user in userIds through one patch
     * notifier.
     */
    @Override
    public void patchAnalyticsPrivilege(Set<Long> userIds, Long workspaceId, BundleOrgUser.Analytics.Role role) throws UserException {
        List<UserBean> bundleUsers = getUserBeans(userIds);
        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        AppAccountBean analyticsAppAccountBean = appAccounts.get(AppAccount.Type.ANALYTICS);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new AnalyticsAppPrivilegePatchNotifier(bundleOrgId, analyticsAppAccountBean, bundleUsers, workspaceId, role));

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_ANALYTICS_PRIVILEGE);
        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Updates a user's Creator app privileges and reports SUCCESS or PARTIAL_SUCCESS. After the
     * permission check and the bundle-user validation, ValidateSharingMultipleAppsToSingleUser
     * checks the privilege map for the user's email under CREATOR_6 and the sharing config, then
     * the notifier applies the map.
     */
    @Override
    public FnBResponse updateCreatorPrivilege(Long userId, Map<Long, OrgUser.Creator.AppPrivilege> creatorsAppPrivileges, AppSharingConfig appSharingConfig) throws UserException {
        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();
        AppAccountBean creatorAppAccountBean = appAccounts.get(AppAccount.Type.CREATOR);

        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.UPDATE_CREATOR_PRIVILEGE);
        try {
            UserBean userBean = getUserBean(userId);

            ChainBase chainBase = new ChainBase();
            addCommonCommands(chainBase);
            chainBase.addCommand( new ValidateOperationOnBundleUser(userBean));
            chainBase.addCommand( new ValidateSharingMultipleAppsToSingleUser(userBean.getEmailId(), creatorsAppPrivileges, OrgConstants.Version.CREATOR_6, appSharingConfig));
            chainBase.addCommand( new CreatorAppPrivilegeUpdateNotifier(bundleOrgId, userId, creatorAppAccountBean, creatorsAppPrivileges));
            chainBase.execute(bundleOrgUserContext);
            // The status is derived from the application error codes the notifier left on the
            // context.
            return getUserFnBResponse(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public FnBResponse patchCreatorPrivilege(Set<Long> userIds, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege, AppSharingConfig appSharingConfig) throws UserException {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Deletes a user found by id; a missing id raises USER_DOES_NOT_EXIST before the chain is
     * built.
     */
    @Override
    public void deleteUser(Long userId) throws UserException {
        UserBean userBean = getUserBean(userId);
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new BundleUserDeleteNotifier(bundleOrgId, userBean));
        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Email-keyed delete: it takes the first bean the integrator returns for the email, or null
     * when none is returned, and hands it to the delete notifier after the permission check.
     */
    @Override
    public void deleteUser(User user) throws UserException {
        UserBean userBean = bundleOrgIntegrator.getUsersByEmail(List.of(user.getEmailId())).stream().findFirst().orElse(null);
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new BundleUserDeleteNotifier(bundleOrgId, userBean));

        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void deleteUser(User user, Configuration configuration) throws UserException {

    }

    /**
     * Deletes several users found by their emails; all returned beans go to one
     * BundleUserDeleteNotifier, so a single chain run covers the whole batch.
     */
    @Override
    public void deleteUsers(Set<User> user) throws UserException {
        List<UserBean> userBeanList = new ArrayList<>(bundleOrgIntegrator.getUsersByEmail(user.stream().map(User::getEmailId).collect(Collectors.toList())));
        BundleOrgUserContext bundleOrgUserContext = new BundleOrgUserContext(UserContextBase.OrgUserAction.DELETE_USER);

        ChainBase chainBase = new ChainBase();
        addCommonCommands(chainBase);
        chainBase.addCommand( new BundleUserDeleteNotifier(bundleOrgId, userBeanList));

        try {
            chainBase.execute(bundleOrgUserContext);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Lists users according to the query's filter type and wraps the fetched beans in a result
     * set. Any failure other than a UserException, including an unsupported filter type, is
     * wrapped into a UserException.
     */
    @Override
    public OrgUser.BundleOrgUserResultSet getUsers(OrgUser.Query query) throws UserException {
        try {
            OrgUser.Filter orgUserFilter = query.getFilter();
            List<UserBean> userBeans = new ArrayList<>();
            switch (orgUserFilter.getType()) {
                case CORE_FILTER:
                    // The helper turns the whole query into the integrator's user query.
                    userBeans.addAll(bundleOrgIntegrator.getUsers(integratorHelper.getAllUserQuery(query)));
                    break;
                case LAST_ACCESS_FILTER:
                    List<String> zuidForAcceptedUsers = getRegistryUsers(query);
                    if (zuidForAcceptedUsers != null) {
                        userBeans.addAll(bundleOrgIntegrator.getUsersByZuid(zuidForAcceptedUsers));
                    }
                    break;
                case APP_CORE_FILTER:
                    // The processor returns identifiers for the requested page, grouped by
                    // invitation status: emails for INVITED users and zuids for ACCEPTED ones.
                    Map<User.InvitationStatus, List< String >> invitationStatusListMap = myUsersProcessor.getUsers ((OrgUser.CoreFilter) query.getFilter(), query.getPageNumber(), query.getPerPageCount());
                    List<String> emailIdForInvitedUsers = invitationStatusListMap.get(User.InvitationStatus.INVITED);
                    // This reuses the variable declared in the LAST_ACCESS_FILTER case; in Java a
                    // switch shares one scope, so it is visible here but must be assigned before
                    // use.
                    zuidForAcceptedUsers = invitationStatusListMap.get(User.InvitationStatus.ACCEPTED);

                    // Invited users are appended before accepted ones, and a missing status key
                    // simply contributes nothing.
                    if (emailIdForInvitedUsers != null) {
                        userBeans.addAll(bundleOrgIntegrator.getUsersByEmail(emailIdForInvitedUsers));
                    }

                    if (zuidForAcceptedUsers != null) {
                        userBeans.addAll(bundleOrgIntegrator.getUsersByZuid(zuidForAcceptedUsers));
                    }
                    break;
                default:
                    throw new IllegalArgumentException(" Filter not yet configured: " + orgUserFilter.getType());
            }
            // The count is the number of beans fetched in this call, e.g. 2 invited plus 3
            // accepted gives 5.
            return new OrgUser.BundleOrgUserResultSet(userBeans.size(), userBeans);
        } catch (UserException userException) {
            throw userException;
        } catch (Exception exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Builds a BundleOrgUser from the bundle record, adding per-app privileges only for plain
     * users. There is no try here, so parsing or environment-type errors reach the caller as the
     * runtime exceptions they are.
     */
    @Override
    public OrgUser getUser(Long userId) throws UserException {
        UserBean userBean = getUserBean(userId);

        // Users without a zuid get a null zuid instead of a parse failure.
        Long zuid = userBean.getZuid() != null ? Long.valueOf(Long.parseLong(userBean.getZuid())) : null;
        // The role is stored as a numeric string and parsed with parseInt, so a non-numeric value
        // throws NumberFormatException.
        OrgUser.Role orgUserRole = OrgUser.Role.fromRoleNumberUsedInAccounts(Integer.parseInt(userBean.getUserRole()));
        User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValueInBundle(userBean.getStatus());
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValueInBundle(userBean.getUserType());

        BundleOrgUser.Builder bundleOrgUserBuilder = BundleOrgUser.newBuilder()
                .withEmail(userBean.getEmailId())
                .withFirstName(userBean.getFirstName())
                .withLastName(userBean.getLastName())
                .withZuid(zuid)
                .withRole(orgUserRole)
                .withActivityStatus(activityStatus)
                .withInvitationStatus(invitationStatus);
        // Only the USER role triggers the app account lookups; every other role returns just
        // identity, role and statuses.
        if (orgUserRole.equals(OrgUser.Role.USER)) {
            Map<AppAccount.Type, AppAccountBean> appAccountBeanMap = bundleOrgIntegrator.getAppAccounts();

            AppAccountBean creatorAppAccountBean = appAccountBeanMap.get(AppAccount.Type.CREATOR);
            // The member lookup is keyed by the bundle user id; a null member means no Creator app
            // privileges are added.
            AppAccountMemberBean creatorAppAccountMemberBean = bundleOrgIntegrator.getAppAccountMember(creatorAppAccountBean, userId.toString());

            if (creatorAppAccountMemberBean != null) {
                // Each department of the Creator member is one app, with the department id used as
                // the application id.
                for (DepartmentBean creatorApp : creatorAppAccountMemberBean.getDepartmentList()) {
                    Long applicationId = Long.parseLong(creatorApp.getDepartmentId());
                    // Edit permissions start empty for each app and collect flags from the
                    // developer and environment checks.
                    EnumSet<AppUser.EditPermission> editPermissions = EnumSet.noneOf(AppUser.EditPermission.class);
                    OrgUser.Creator.AppPrivilege.Builder appPrivilegeBuilder = OrgUser.Creator.AppPrivilege.newBuilder();
                    // The status is set only for active apps; for inactive ones the builder keeps
                    // its default.
                    if (creatorApp.isActive()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withStatus(AppUser.Status.ACTIVE);
                    }
                    // An environmental app may not carry DEVELOP_PRODUCTION_APP; its developer
                    // rights come from the environments below.
                    if (creatorApp.isDeveloper() && !creatorApp.isStagingEnabled()) {
                        editPermissions.add(AppUser.EditPermission.DEVELOP_PRODUCTION_APP);
                    }
                    if (creatorApp.hasRoleId()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withRoleId(Long.valueOf(creatorApp.getRoleId()));
                    }
                    if (creatorApp.hasProfileId()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.withProfileId(Long.valueOf(creatorApp.getProfileId()));
                    }
                    // For example, a staging app whose development environment allows access only
                    // and whose stage allows access and publish yields ACCESS_DEVELOPMENT_APP,
                    // ACCESS_STAGE_APP and PUBLISH_STAGE_TO_PRODUCTION.
                    boolean isStagingEnabled = creatorApp.isStagingEnabled();
                    appPrivilegeBuilder = appPrivilegeBuilder.setAsEnvironmentalApp(isStagingEnabled);
                    if (isStagingEnabled) {
                        for (int i = 0; i < creatorApp.getEnvironmentCount(); i++) {
                            DepartmentBean.Environment environment = creatorApp.getEnvironment(i);
                            // Only DEVELOPMENT and STAGE link names are mapped; any other
                            // environment type throws IllegalArgumentException and fails the whole
                            // getUser call.
                            switch (AccountMeta.EnvironmentType.fromLinkName(environment.getLinkName())) {
                                case DEVELOPMENT:
                                    if (environment.canAccess()) {
                                        editPermissions.add(AppUser.EditPermission.ACCESS_DEVELOPMENT_APP);
                                    }
                                    if (environment.canPublish()) {
                                        editPermissions.add(AppUser.EditPermission.PUBLISH_DEVELOPMENT_TO_STAGE);
                                    }
                                    break;
                                case STAGE:
                                    if (environment.canAccess()) {
                                        editPermissions.add(AppUser.EditPermission.ACCESS_STAGE_APP);
                                    }
                                    if (environment.canPublish()) {
                                        editPermissions.add(AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION);
                                    }
                                    break;
                                default:
                                    throw new IllegalArgumentException("Environment not yet supported - " + environment.getLinkName());
                            }
                        }
                    }
                    // Edit permissions are set only when at least one flag was collected, so apps
                    // without any leave the builder default.
                    if (!editPermissions.isEmpty()) {
                        appPrivilegeBuilder = appPrivilegeBuilder.setEditPermissions(editPermissions);
                    }
                    OrgUser.Creator.AppPrivilege appPrivilege = appPrivilegeBuilder.build();
                    bundleOrgUserBuilder.withCreatorAppPrivilege(applicationId, appPrivilege);
                }
            }
            // Analytics is optional: a missing account or member skips the loop, because the loop
            // condition also checks for a null member.
            AppAccountBean analyticsAppAccountBean = appAccountBeanMap.get(AppAccount.Type.ANALYTICS);
            AppAccountMemberBean analyticsAppAccountMemberBean = analyticsAppAccountBean != null ? bundleOrgIntegrator.getAppAccountMember(analyticsAppAccountBean, userId.toString()) : null;
            for (int i = 0; analyticsAppAccountMemberBean != null && i < analyticsAppAccountMemberBean.getDepartmentCount(); i++) {
                DepartmentBean workspace = analyticsAppAccountMemberBean.getDepartment(i);
                Long workspaceId = Long.valueOf(workspace.getDepartmentId());
                // Each workspace's role id string is converted to an Analytics role and stored
                // under that workspace id.
                BundleOrgUser.Analytics.Role analyticsWorkspaceRole = BundleOrgUser.Analytics.Role.fromStringValue(workspace.getRoleId());
                bundleOrgUserBuilder = bundleOrgUserBuilder.withAnalyticsAppPrivilege(workspaceId, analyticsWorkspaceRole);
            }

            // The Flow type is set to USER only when the user is an active member of the Flow
            // account; otherwise it is left unset.
            AppAccountBean flowAppAccountBean = appAccountBeanMap.get(AppAccount.Type.FLOW);
            AppAccountMemberBean flowAppAccountMemberBean = flowAppAccountBean != null ? bundleOrgIntegrator.getAppAccountMember(flowAppAccountBean, userId.toString()) : null;

            if (flowAppAccountMemberBean != null && flowAppAccountMemberBean.isActive()) {
                bundleOrgUserBuilder = bundleOrgUserBuilder.withFlowUserType(BundleOrgUser.Flow.Type.USER);
            }
        }

        return bundleOrgUserBuilder.build();
    }

    /**
     * Delegates directly to the integrator with the id as a string; no command chain or permission
     * validator is built.
     */
    @Override
    public void resendInvite(Long userId) throws UserException {
        bundleOrgIntegrator.resendInvitation(userId.toString());
    }

    /**
     * Puts OrgActionPermissionValidator for the current login user, at the fixed CREATOR_6
     * version, into the chain. Callers invoke it before adding other commands so the permission
     * check runs first; the add methods instead pass creatorOrg.getVersion().
     */
    private void addCommonCommands(ChainBase chainBase) {
        String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        chainBase.addCommand( new OrgActionPermissionValidator(loginUserEmailId, OrgConstants.Version.CREATOR_6));
    }

    /**
     * A null error list means SUCCESS; any non-null list, even an empty one, yields
     * PARTIAL_SUCCESS.
     */
    private FnBResponse getUserFnBResponse(UserContextBase userContextBase) {
        if (userContextBase.getApplicationErrorCodes() == null) {
            return OrgUserFnBResponse.newBuilder(FnBResponse.Status.SUCCESS).build();
        }

        return OrgUserFnBResponse.newBuilder(FnBResponse.Status.PARTIAL_SUCCESS).build();
    }

    /**
     * Builds the role-switch chain: permission check, then the Analytics and Flow switches only
     * when those app accounts exist, then the Creator switch, which is always added. updateRole
     * appends the bundle-level switch afterwards.
     */
    private ChainBase getUserTypeSwitchChain(String bundleUserId, OrgUser.Role userRole) throws UserException {
        ChainBase typeSwitchChain = new ChainBase();
        addCommonCommands(typeSwitchChain);

        Map<AppAccount.Type, AppAccountBean> appAccounts = bundleOrgIntegrator.getAppAccounts();

        AppAccountBean analyticsAppAccountBean = appAccounts.get(AppAccount.Type.ANALYTICS);
        AppAccountBean flowAppAccountBean = appAccounts.get(AppAccount.Type.FLOW);
        AppAccountBean creatorAppAccountBean = appAccounts.get(AppAccount.Type.CREATOR);

        if (analyticsAppAccountBean != null) {
            typeSwitchChain.addCommand( new AnalyticsTypeSwitchNotifier(bundleOrgId, analyticsAppAccountBean, bundleUserId, userRole));
        }

        if (flowAppAccountBean != null) {
            typeSwitchChain.addCommand( new FlowTypeSwitchNotifier(bundleOrgId, flowAppAccountBean, bundleUserId, userRole));
        }

        typeSwitchChain.addCommand( new CreatorTypeSwitchNotifier(bundleOrgId, creatorAppAccountBean, bundleUserId, userRole));
        return typeSwitchChain;
    }

    /**
     * Looks up one user by id, turning a null result into USER_DOES_NOT_EXIST with the id under
     * "User_Id" in the error info.
     */
    private UserBean getUserBean(Long userId) throws UserException {
        UserBean userBean = bundleOrgIntegrator.getUser(userId.toString());
        if (userBean != null) {
            return userBean;
        }

        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("User_Id", userId);
        throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist", errorInfo);
    }

    /**
     * Looks up several users by their ids converted to strings. Only a null list raises
     * USER_DOES_NOT_EXIST; a shorter list, e.g. ids {1, 2} with only 1 found, is returned as it
     * is.
     */
    private List<UserBean> getUserBeans(Set<Long> userIds) throws UserException {
        List<String> userIdsList = new ArrayList<>();
        userIds.forEach((userId) -> userIdsList.add(userId.toString()));
        List<UserBean> userBeans = bundleOrgIntegrator.getUsers(userIdsList);
        if (userBeans != null) {
            return userBeans;
        }

        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("User_Ids", userIds);
        throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "Users does not exist", errorInfo);
    }

    private List<String>  getRegistryUsers (OrgUser.Query orgUserQuery) {
        throw new RuntimeException("Yet to be implemented");
    }
}
