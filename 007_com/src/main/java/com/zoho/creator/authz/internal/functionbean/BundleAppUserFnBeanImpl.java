/*
 * Shares one application with a set of users in a bundle org, and reports a result for each user
 * and for the application. The request is first validated, then the users pass through org-user
 * filters and an application filter stage, and the users who remain are added by one of two paths.
 * Calls whose source is Deluge upsert app users directly in a new transaction. Other calls run a
 * bundle executor chain that separates existing from new users, notifies them, resolves bundle
 * user ids and notifies Creator. Error codes from every stage, including users found in another
 * region, go into one map keyed by user, which is combined with the per-application codes to build
 * the response.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleBulkNewUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.FetchBundleUserIdForExistingUsers;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.SegregateExistingActiveAndNewUsers;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorBulkAppUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.BundleUserCountCheck;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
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
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterC6AdminPrivilegeUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterInactiveOrgUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterRestrictedEmailDomains;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.ReservedUsersFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.SecondaryEmailFilter;
import com.zoho.creator.authz.internal.chain.commons.command.validator.AppActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAppPrivilegeForUser;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Adds bundle-org scoping to the core app-user bean; applicationId is set through the super
 * constructor and read as an inherited field.
 */
public class BundleAppUserFnBeanImpl extends CoreAppUserFnBeanImpl {

    /**
     * Bundle org that scopes the integrator, the user count check and every command in the bundle
     * executor chain.
     */
    private final Long bundleOrgId;

    /**
     * Resolved once per bundle org in the constructor; it is used only to look up the Creator app
     * account on the non-Deluge path.
     */
    private final BundleOrgIntegrator bundleOrgIntegrator;

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    /**
     * Shared helper instances are fetched when the bean is created, not on each call.
     */
    private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
    private final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger
        .getLogger(BundleAppUserFnBeanImpl.class.getName());

    public BundleAppUserFnBeanImpl(Long bundleOrgId, Long applicationId) {
        super(applicationId);
        this.bundleOrgId = bundleOrgId;
        this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppFnBResponse upsertUsers(Set<User> users, OrgUser.Creator.AppPrivilege appPrivilege,
        Configuration configuration) throws UserException {
        Set<OrgUser> orgUsers;
        // A null configuration leaves notificationConfig null, so notifyUsers becomes false.
        NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;
        // Read only by BundleBulkNewUsersNotifier, so the Deluge path ignores this flag.
        boolean notifyUsers = (notificationConfig != null && notificationConfig.shouldNotifyViaEmail());
        String emailIds[] = null;
        // Casts each user to OrgUser; an element of any other type throws ClassCastException,
        // which the generic catch wraps as SOMETHING_WENT_WRONG. Collecting to a set drops users
        // that are equal.
        orgUsers = users.stream().map(user -> (OrgUser) user).collect(Collectors.toSet());
        // Created before validation so that the validator chain and the later bundle executor
        // chain share one context.
        BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext =
            new BundleBulkUsersUpdateContext(UserContextBase.AppUserAction.SHARE_APP);
        try {
            Long spaceId = metaManagerBean.getZohoSpaceId();
            CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
            Workspace.AccountType accType = publicUserHelper.getAccountType(spaceId);
            CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
            // With no current user, loginUserId stays null, and isLoginUserAppMaintainer is then
            // false.
            Long loginUserId = Objects.nonNull(loginCreatorUser)
                ? zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginCreatorUser.getZuid())) : null;
            boolean isLoginUserAppMaintainer = Objects.nonNull(loginUserId) && appUserHelper
                .isAppMaintainer(applicationId, loginUserId, AppUser.APP_MAINTAINER);
            OrgConstants.Version creatorVersion = creatorOrg.getVersion();
            Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();
            // Built from every requested user before filtering, so the bundle count check sees the
            // full size of the request.
            emailIds = users.stream().map(User::getEmailId).toArray(String[]::new);
            ChainBase validatorChain = new ChainBase();
            // When the caller must be authorized, the login user's email is checked first, and
            // then permission to act on these users in this app.
            if (configuration.shouldAuthorizeCurrentUser()) {
                String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
                validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
            validatorChain.addCommand(
                new AppActionPermissionValidator(loginUserEmailId, creatorVersion, applicationId, users));
            }
            // Commons Chain runs commands in the order they are added; an exception from any of
            // them jumps to the catch blocks below.
            validatorChain.addCommand(new ValidateAppPrivilegeForUser(applicationId, appPrivilege));
            validatorChain.addCommand(new BundleUserCountCheck(bundleOrgId, emailIds));
            validatorChain.execute(bundleBulkUsersUpdateContext);
            // The org-user filters run in this order over one OrgUserFilterContext, which also
            // carries the abort-on-error setting from the configuration.
            ChainBase userFilterChain = new ChainBase();
            userFilterChain.addCommand(new SecondaryEmailFilter());
            userFilterChain.addCommand(new FilterRestrictedEmailDomains());
            userFilterChain.addCommand(new FilterC6AdminPrivilegeUsers());
            userFilterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
            userFilterChain.addCommand(new FilterInactiveOrgUsers());
            OrgUserFilterContext orgUserFilterContext =
                new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());
            userFilterChain.execute(orgUserFilterContext);
            // This map collects every error: app-filter codes and cross-region codes are later
            // added to it in place.
            Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
            
            // If no user survives the org filters, the application stage is skipped and the
            // response holds only org-user errors and an empty application error map.
            if (!orgUserFilterContext.getValidUsers().isEmpty()) {
                Set<Long> applicationIds = new HashSet<>();
                applicationIds.add(applicationId);
                // The filter context gets a one-element application set and its own copy of the
                // surviving users.
                ApplicationUserFilterContext applicationUserFilterContext =
                    new ApplicationUserFilterContext(applicationIds, new HashSet<>(orgUserFilterContext.getValidUsers()),
                        false, configuration.abortExecutionOnError());
                List<ApplicationFilter> applicationFilterList = new ArrayList<>();
                applicationFilterList.add(new FilterAppPublishInProgress());
                applicationFilterList.add(new FilterDomainRestrictedApps());
                ApplicationFilterExecutor applicationFilterExecutor =
                    new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
                applicationFilterExecutor.execute();
                Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
                orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);
                // Replaces the empty map with the per-application codes from the app filters, such
                // as a publish in progress.
                applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();
                // The users are added only when at least one user and the application both passed
                // the filters.
                if (!applicationUserFilterContext.getValidUsers().isEmpty()
                    && !applicationUserFilterContext.getValidApplications().isEmpty()) {
                    if (configuration.getSource() == Configuration.Source.DELUGE) {
                        ChainBase chainBase = new ChainBase();
                        // UpsertAppUsers gets the app-filtered users plus org, account type and
                        // maintainer status, and performs the upsert itself.
                        chainBase.addCommand(new UpsertAppUsers(spaceId, creatorOrg, accType, isLoginUserAppMaintainer,
                            new HashSet<>(applicationUserFilterContext.getValidUsers()), applicationId, appPrivilege,
                            configuration.flagUserInactiveIfLimitReached(),
                            configuration));
                        BulkAppUserContext bulkAppUserContext =
                            new BulkAppUserContext(UserContextBase.AppUserAction.SHARE_APP);
                        // Runs the upsert chain inside a REQUIRES_NEW transaction with its own
                        // BulkAppUserContext, so cross-region users are read from that context and
                        // not from the bundle one.
                        MangoBean.newBiter(TransactionType._REQUIRES_NEW).sourBite(chain -> chainBase.execute((Context) chain),
                            bulkAppUserContext);
                        collectCrossDcOrgUserErrors(bulkAppUserContext.getCrossDcusers(), orgUsersErrorCodeMap);
                    } else {
                        // Recomputed from the users left by the app filters, replacing the array
                        // the count check used.
                        emailIds = applicationUserFilterContext.getValidUsers().stream().map(User::getEmailId).toArray(String[]::new);
                        // Map.get returns null when the bundle has no Creator account entry, and
                        // that value is passed on to CreatorBulkAppUsersNotifier unchanged.
                        AppAccountBean creatorAppAccountBean =
                            bundleOrgIntegrator.getAppAccounts().get(AppAccount.Type.CREATOR);
                        // The commands run in order: split the emails into existing and new users,
                        // notify new users, fetch bundle user ids for existing users, then notify
                        // Creator with the app and privilege.
                        ChainBase executorChain = new ChainBase();
                        executorChain.addCommand(new SegregateExistingActiveAndNewUsers(emailIds));
                        executorChain.addCommand(
                            new BundleBulkNewUsersNotifier(bundleOrgId,
                                Objects.nonNull(loginCreatorUser) ? loginCreatorUser.getZuid() : null, notifyUsers));
                        executorChain.addCommand(new FetchBundleUserIdForExistingUsers(bundleOrgId));
                        executorChain.addCommand(new CreatorBulkAppUsersNotifier(bundleOrgId, creatorAppAccountBean,
                            applicationId, appPrivilege));
                        // The context receives the full original org-user set, not the filtered
                        // subset held in emailIds.
                        bundleBulkUsersUpdateContext.setOrgUsers(orgUsers);
                        executorChain.execute(bundleBulkUsersUpdateContext);
                        // Cross-region users found by the bundle chain are added to the same error
                        // map as on the Deluge path.
                        collectCrossDcOrgUserErrors(bundleBulkUsersUpdateContext.getCrossDcusers(), orgUsersErrorCodeMap);
                    }
                }
            }
            // Builds the single-app sharing response from the merged user error map and the
            // application error map.
            return userFnBeanHelper.getSingleAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);
        } catch (UserException userException) {
            // UserExceptions from validators or commands are rethrown unchanged so that their
            // specific codes reach the caller.
            throw userException;
        } catch (Exception exception) {
            // Any other failure is logged and rethrown as SOMETHING_WENT_WRONG carrying the
            // original message.
            LOGGER.log(Level.SEVERE, "BundleAppUserFnBeanImpl : Exception :", exception);
            throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
        }
    }
    
    /**
     * Marks each cross-region user with USER_EXISTS_IN_DIFFERENT_REGION and overwrites any earlier
     * code for that user; for example, two such users add or replace two entries. A null or empty
     * set leaves the map as it was.
     */
    private void collectCrossDcOrgUserErrors(Set<User> crossDcOrgUsers, Map<User, ErrorCode> errorMap) {
        if (Objects.nonNull(crossDcOrgUsers) && !crossDcOrgUsers.isEmpty()) {
            crossDcOrgUsers.forEach(user -> {
                errorMap.put(user, OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION);
            });
        }
    }

}
