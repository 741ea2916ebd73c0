/*
 * Shares one application of a bundle org with a set of users at a given privilege and returns a
 * per-user and per-application error report. The caller's request runs in order through a
 * validator chain, a chain of org-user filters, a list of application filters and finally one of
 * two executor chains picked by the configuration's source. Each stage records rejected users in
 * an error-code map, and these maps are merged into the response. Unexpected failures inside the
 * main block are logged and rethrown as a general user exception.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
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
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.commons.command.validator.AppActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAppPrivilegeForUser;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ChainBase;

public class BundleAppUserFnBeanImpl extends CoreAppUserFnBeanImpl {

	/**
	 * Bundle org the application belongs to; it is passed to the user-count check, the notifiers
	 * and the bundle user-id lookup.
	 */
	private final Long bundleOrgId;
	/**
	 * Integrator obtained for this bundle org in the constructor; it supplies the Creator app
	 * account used by the app-user notifier.
	 */
	private final BundleOrgIntegrator bundleOrgIntegrator;
	
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(BundleAppUserFnBeanImpl.class.getName());

	/**
	 * The application id is kept by the superclass and read here as the inherited applicationId.
	 */
	public BundleAppUserFnBeanImpl(Long bundleOrgId, Long applicationId) { 
		super(applicationId);
		this.bundleOrgId = bundleOrgId;
		bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	/**
	 * Each user must be an OrgUser. The cast and the app-account lookup run before the try block,
	 * so their failures reach the caller without being logged or wrapped.
	 */
	@Override
	public AppFnBResponse upsertUsers(Set<User> users, OrgUser.Creator.AppPrivilege appPrivilege, Configuration configuration) throws UserException {

		CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
		String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

		NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;
		
		// Email notification is off whenever the configuration or its notification config is null.
		boolean notifyUsers = notificationConfig != null && notificationConfig.shouldNotifyViaEmail();
		
		 Set<OrgUser> orgUsers = users.stream()
					 .map(user -> (OrgUser)user )
					 .collect(Collectors.toSet());

		AppAccountBean creatorAppAccountBean = bundleOrgIntegrator.getAppAccounts().get(AppAccount.Type.CREATOR);

		// The same context is passed to the validator chain and, on the non-Deluge path, to the
		// executor chain, so anything the validators store in it is visible to the executors.
		BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = new BundleBulkUsersUpdateContext(UserContextBase.AppUserAction.SHARE_APP);

		try {

			Long spaceId = this.metaManagerBean.getZohoSpaceId();

			CreatorOrg creatorOrg = this.publicUserHelper.getCreatorOrg(spaceId);
			OrgConstants.Version creatorVersion = creatorOrg.getVersion();

			// Stays empty unless the org-user filters leave at least one valid user.
			Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();

			// Emails of every input user, taken before any filtering, so the bundle user-count
			// check sees the full request.
			String[] emailIds = users.stream().map(user -> user.getEmailId()).toArray(String[]::new);

			// Commons Chain runs the commands in the order added and stops at the first one that
			// returns true or throws.
			ChainBase validatorChain = new ChainBase();
			
			validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));

			// The caller's permission on the application is checked only when the configuration
			// asks for it.
			if(configuration.isUserPermissionValidationNeeded()) {
			validatorChain.addCommand(new AppActionPermissionValidator(loginUserEmailId, creatorVersion, applicationId, users));
			}
			validatorChain.addCommand(new ValidateAppPrivilegeForUser(applicationId, appPrivilege));
			validatorChain.addCommand(new BundleUserCountCheck(bundleOrgId, emailIds));

			validatorChain.execute(bundleBulkUsersUpdateContext);

			// The org-user filters move rejected users out of the valid set and record an error
			// code for each in the context's map.
			ChainBase userFilterChain = new ChainBase();
			
			userFilterChain.addCommand(new SecondaryEmailFilter());
			userFilterChain.addCommand(new FilterRestrictedEmailDomains());
			userFilterChain.addCommand(new FilterC6AdminPrivilegeUsers());
			userFilterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
			userFilterChain.addCommand(new FilterInactiveOrgUsers());

			// The abort flag lets a filter stop at the first rejection instead of collecting all
			// of them.
			OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(orgUsers, configuration.abortExecutionOnError());

			userFilterChain.execute(orgUserFilterContext);

			Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();

			// With no valid users left, the application filters and executors are skipped and the
			// response holds only the org-filter errors.
			if (!orgUserFilterContext.getValidUsers().isEmpty()) {

				Set<Long> applicationIds = new HashSet<>();
				applicationIds.add(applicationId);

				// Receives a copy of the users left by the org-user filters.
				ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(applicationIds, new HashSet<>(orgUsers), Boolean.FALSE, configuration.abortExecutionOnError());

				// Application-level checks: an app being published or restricted by domain can
				// reject the application or its users.
				List<ApplicationFilter> applicationFilterList = new ArrayList<>();
				applicationFilterList.add(new FilterAppPublishInProgress());
				applicationFilterList.add(new FilterDomainRestrictedApps());

				ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
				applicationFilterExecutor.execute();

				Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();

				// When a user appears in both maps, the application-filter error code replaces the
				// org-filter one.
				orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);

				applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();

				// Work goes ahead only if users and the single application both survived; for
				// example, if the app is mid-publish and rejected, nothing is written and the
				// errors are returned as they stand.
				if (!applicationUserFilterContext.getValidUsers().isEmpty() && !applicationUserFilterContext.getValidApplications().isEmpty()) {

					String[] qualifiedEmails = applicationUserFilterContext.getValidUsers().stream()
					.map(user -> user.getEmailId())
					.toArray(String[]::new);

					// Deluge requests write app users directly inside a transaction; every other
					// source goes through the bundle flow with notifications.
					if ((configuration.getSource()).equals(Configuration.Source.DELUGE)) {
						
						Boolean flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
					    ChainBase executorChain = new ChainBase();
					    // Only the users left by the application filters are upserted, using a new
					    // set built from them.
					    RequiresTransaction userPersistTransaction = new RequiresTransaction(new UpsertAppUsers(spaceId, creatorOrg, new HashSet<>(applicationUserFilterContext.getValidUsers()), applicationId, appPrivilege, flagUserInactiveIfLimitReached, configuration));
					     
					    executorChain.addCommand(userPersistTransaction);
					      
					    // This path uses its own context rather than the bundle context built
					    // above.
					    BulkAppUserContext bulkAppUserContext = new BulkAppUserContext(UserContextBase.AppUserAction.SHARE_APP);
					    executorChain.execute(bulkAppUserContext);
					     
					    // Users found in another data centre are not shared and are reported with
					    // a region error instead.
					    if (bulkAppUserContext.getCrossDcusers() != null && !bulkAppUserContext.getCrossDcusers().isEmpty()) {
					    	bulkAppUserContext.getCrossDcusers()
							.stream()
							.forEach(user -> orgUsersErrorCodeMap.put(user, OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION));
					     }
					      
					    } else {

						ChainBase executorChain = new ChainBase();

						// The linked set keeps the qualified emails in order and drops duplicates
						// before existing and new users are separated.
						executorChain.addCommand(new SegregateExistingActiveAndNewUsers(new java.util.LinkedHashSet<String>(java.util.Arrays.asList(qualifiedEmails))));
						// Notifies newly added bundle users as the current login user, sending
						// email only when notifyUsers is true.
						executorChain.addCommand(new BundleBulkNewUsersNotifier(bundleOrgId, loginCreatorUser.getZuid(), notifyUsers));
						// Looks up bundle user ids for users that already exist, ahead of the
						// Creator app notification that follows.
						executorChain.addCommand(new FetchBundleUserIdForExistingUsers(bundleOrgId));
						executorChain.addCommand(new CreatorBulkAppUsersNotifier(bundleOrgId, creatorAppAccountBean, applicationId, appPrivilege));

						// The context receives the whole input set, including users rejected by
						// the filters.
						bundleBulkUsersUpdateContext.setOrgUsers(orgUsers);

						executorChain.execute(bundleBulkUsersUpdateContext);

						// Cross-region users from the bundle flow get the same region error as on
						// the Deluge path.
						if (bundleBulkUsersUpdateContext.getCrossDcusers() != null && !bundleBulkUsersUpdateContext.getCrossDcusers().isEmpty()) {
							bundleBulkUsersUpdateContext.getCrossDcusers()
							.stream()
							.forEach(user -> orgUsersErrorCodeMap.put(user, OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION));
						}
					}
				}
			}
			// Builds the single-app response from the merged user error map and the application
			// error map.
			return userFnBeanHelper.getSingleAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);
		} catch (UserException userException) {
			// User exceptions from the chains pass through as they are, so their error codes reach
			// the caller.
			throw userException;
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, "BundleAppUserFnBeanImpl : Exception :", exception);

			// Any other failure is reported as a general error that carries the original message.
			throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, exception.getMessage());
		}

	}
}
