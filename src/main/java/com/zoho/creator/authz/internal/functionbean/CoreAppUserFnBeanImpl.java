/*
 * Manages the users of one application: sharing it with users, removing them and listing the
 * active ones page by page, plus two helpers for subclasses. Sharing runs in stages. A validator
 * chain comes first, then an org-user filter chain and an application filter that record per-user
 * or per-application error codes, then a transaction that upserts the users. The response is built
 * from the collected error maps. Removal is one chain of lookup, validation and privilege removal,
 * and the listing is a paged SQL query over MyUsers, MyAppUsers, Profiles and Roles.
 */
package com.zoho.creator.authz.internal.functionbean;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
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
import com.zoho.creator.authz.internal.chain.commons.command.filter.application.FilterShareMigrationInitiatedApps;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterC6AdminPrivilegeUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterInactiveOrgUsers;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.FilterRestrictedEmailDomains;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.ReservedUsersFilter;
import com.zoho.creator.authz.internal.chain.commons.command.filter.orguser.SecondaryEmailFilter;
import com.zoho.creator.authz.internal.chain.commons.command.validator.AppActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.C5ToC6MigrationValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.RemoveAppPrivilegeForUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchUserIdForBulkEmails;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.VerifyPortalSignupNotifierForApp;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewDeveloperCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewUserCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAppPrivilegeForUser;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUsersForDeletionFromApp;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Subclasses can reach the application id and the shared command helpers; the constructor is
 * protected, so instances are made by a subclass or by code in this package.
 */
public class CoreAppUserFnBeanImpl implements AppUserFnBean {

	protected final Long applicationId;

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

	private static final Logger LOGGER = Logger.getLogger(CoreAppUserFnBeanImpl.class.getName());

	protected CoreAppUserFnBeanImpl(Long applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public AppFnBResponse upsertUsers(Set<User> users, OrgUser.Creator.AppPrivilege appPrivilege, Configuration configuration) throws UserException {
		String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
		try {
			Long spaceId = metaManagerBean.getZohoSpaceId();
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
			OrgConstants.Version creatorVersion = creatorOrg.getVersion();
			// Defaults to false when there is no configuration and is passed unchanged to
			// UpsertAppUsers.
			boolean flagUserInactiveIfLimitReached = configuration != null && configuration.flagUserInactiveIfLimitReached();
			// Every user must be an OrgUser, since each element is cast. Only USER and ADMIN roles
			// count toward the user or developer limit checks, so two such users plus one with any
			// other role give an array of two emails.
			String[] userEmailIds = users.stream().map(OrgUser.class::cast).filter(orgUser -> orgUser.getRole() == OrgUser.Role.USER || orgUser.getRole() == OrgUser.Role.ADMIN).map(User::getEmailId).toArray(String[]::new);
			// Stays empty unless the application filter runs, which replaces it with that filter's
			// own map.
			Map<Long, ErrorCode> applicationErrorCodeMap = new HashMap<>();
			ChainBase validatorChain = new ChainBase();
			validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
			if (configuration.isUserPermissionValidationNeeded()) {
				validatorChain.addCommand(new AppActionPermissionValidator(loginUserEmailId, creatorVersion, applicationId, users));
			}

			// Only on-premise installs that grant DEVELOP_PRODUCTION_APP check the developer
			// count; every other case, including a null edit-permission set, checks the user count
			// instead.
			if ((PropertiesUtil.ZCProperties.isOnPremiseVersion()) && appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
				validatorChain.addCommand(new NewDeveloperCountCheck(userEmailIds));
			} else {
				validatorChain.addCommand(new NewUserCountCheck(userEmailIds, TRUE));
			}
			validatorChain.addCommand(new C5ToC6MigrationValidator());
			validatorChain.addCommand(new ValidateAppPrivilegeForUser(applicationId, appPrivilege));
			// Validation uses its own context, separate from the one the executor chain gets
			// inside the transaction.
			BulkAppUserContext bulkAppUserValidationContext = new BulkAppUserContext(UserContextBase.AppUserAction.SHARE_APP);
			// An exception from any validator ends the call here, before any filtering or writes.
			validatorChain.execute(bulkAppUserValidationContext);

			ChainBase userFilterChain = new ChainBase();

			userFilterChain.addCommand(new SecondaryEmailFilter());

			userFilterChain.addCommand(new FilterRestrictedEmailDomains());
			userFilterChain.addCommand(new ReservedUsersFilter(configuration.getListOfReservedUsedThatCanBeSkipped()));
			// The admin-privilege and inactive-user filters apply only to CREATOR_6 orgs.
			if (creatorVersion.equals(OrgConstants.Version.CREATOR_6)) {
				userFilterChain.addCommand(new FilterC6AdminPrivilegeUsers());
				userFilterChain.addCommand(new FilterInactiveOrgUsers());
			}
			// After the chain runs, the context exposes the valid users and a user-to-error-code
			// map; that map is reused below as the response's user errors.
			OrgUserFilterContext orgUserFilterContext = new OrgUserFilterContext(users, configuration.abortExecutionOnError());
			userFilterChain.execute(orgUserFilterContext);
			Map<User, ErrorCode> orgUsersErrorCodeMap = orgUserFilterContext.getUserErrorCodeMap();
			// When every user is filtered out, the application filter and the upsert are skipped,
			// and the response carries only these org-level errors.
			if (!orgUserFilterContext.getValidUsers().isEmpty()) {
				Set<Long> applicationIds = new HashSet<>();
				applicationIds.add(applicationId);
				// The context receives a one-element application set holding this application.
				ApplicationUserFilterContext applicationUserFilterContext = new ApplicationUserFilterContext(applicationIds, users, FALSE, configuration.abortExecutionOnError());
				List<ApplicationFilter> applicationFilterList = new ArrayList<>();
				// CREATOR_5 orgs check the app owner and share migration, CREATOR_6 orgs check
				// whether a publish is in progress, and every version checks domain restrictions.
				if (creatorVersion.equals(OrgConstants.Version.CREATOR_5)) {
					applicationFilterList.add(new FilterAppOwner());
					applicationFilterList.add(new FilterShareMigrationInitiatedApps());
				} else if (creatorVersion.equals(OrgConstants.Version.CREATOR_6)) {
					applicationFilterList.add(new FilterAppPublishInProgress());
				}
				applicationFilterList.add(new FilterDomainRestrictedApps());
				ApplicationFilterExecutor applicationFilterExecutor = new ApplicationFilterExecutor(applicationFilterList, applicationUserFilterContext);
				applicationFilterExecutor.execute();
				Map<User, ErrorCode> appUserErrorCodeMap = applicationUserFilterContext.getUserErrorCodeMap();
				// Application-level user errors are merged into the org-level map, overwriting any
				// entry for the same user.
				orgUsersErrorCodeMap.putAll(appUserErrorCodeMap);
				applicationErrorCodeMap = applicationUserFilterContext.getApplicationErrorCodeMap();
				// Writes happen only if at least one user and the application itself are still
				// valid.
				if (!applicationUserFilterContext.getValidUsers().isEmpty() && !applicationUserFilterContext.getValidApplications().isEmpty()) {
					TransactionType transactionType = configuration.getSource().equals(Configuration.Source.DELUGE) ? TransactionType._REQUIRES_NEW : TransactionType._REQUIRES;
					// The executor chain runs inside the bite call with the chosen transaction
					// type.
					MangoBean.newBiter(transactionType).bite(LuckyLambdas.rethrow(() -> {
						ChainBase executorChain = new ChainBase();
						executorChain.addCommand(new UpsertAppUsers(spaceId, creatorOrg, users, applicationId, appPrivilege, flagUserInactiveIfLimitReached, configuration));
						BulkAppUserContext bulkAppUserContext = new BulkAppUserContext(UserContextBase.AppUserAction.SHARE_APP);
						executorChain.execute(bulkAppUserContext);

						// Users found in another region do not fail the whole call; each is added
						// to the response's error map with USER_EXISTS_IN_DIFFERENT_REGION. The
						// map is only changed, never reassigned, which keeps it usable inside the
						// lambda.
						if (bulkAppUserContext.getCrossDcusers() != null && !bulkAppUserContext.getCrossDcusers().isEmpty()) {
							bulkAppUserContext.getCrossDcusers().stream().forEach(user -> orgUsersErrorCodeMap.put(user, OrgUserErrorCode.USER_EXISTS_IN_DIFFERENT_REGION));
						}
						return TRUE;
					}));
				}
			}
			// The response is built from both error maps whether or not the upsert ran, so
			// filtered users are reported rather than thrown.
			return userFnBeanHelper.getSingleAppSharingFBResponse(orgUsersErrorCodeMap, applicationErrorCodeMap);
		} catch (UserException ue) {
			throw ue;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "CoreAppUserException ::", e);
			throw new UserException(GeneralErrorCode.SOMETHING_WENT_WRONG, e.getMessage());
		}
	}

	@Override
	public void deleteUsers(Set<String> emails) throws UserException {
		Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();
		try {
			Long spaceId = metaManagerBean.getZohoSpaceId();
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
			// Commands run in the order they were added, and a thrown exception stops the rest, so
			// privileges are removed only after the lookup, the validation and the portal signup
			// check have completed.
			ChainBase chainBase = new ChainBase();
			chainBase.addCommand(new FetchUserIdForBulkEmails(emails));
			chainBase.addCommand(new ValidateUsersForDeletionFromApp(applicationId, loginUserZuid, creatorOrg.getVersion()));
			chainBase.addCommand(new VerifyPortalSignupNotifierForApp(applicationId, null));
			chainBase.addCommand(new RemoveAppPrivilegeForUsers(applicationId));
			// UNSHARE_APP marks this context for removal, while sharing uses SHARE_APP.
			BulkAppUserContext bulkAppUserContext = new BulkAppUserContext(UserContextBase.AppUserAction.UNSHARE_APP);
			chainBase.execute(bulkAppUserContext);
		} catch (UserException ue) {
			throw ue;
		} catch (Exception e) {
			throw new UserException(e);
		}
	}

	@Override
	public Map<User, OrgUser.Creator.AppPrivilege> getUsers(AppUser.Query query) throws UserException {

		// Selects one row per active app user of this application, limited to active users with an
		// org user role and a condition on ZUID, with profile and role names joined in.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
		selectQuery.addSelectColumn(new Column("Roles", "NAME"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		selectQuery.addJoin(MyAppUsers.getReversedRoleIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), AppUser.Status.ACTIVE.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		selectQuery.setCriteria(criteria);
		// The page number is 1-based. Page 3 with 20 per page gives a start index of (2 × 20) + 1
		// = 41, so the range starts at 41 and spans 20 rows; page 1 always starts at 1.
		int pageNumber = query.getPageNumber();
		int perPage = query.getPerPageCount();
		int startIndex = ((pageNumber - 1) * perPage) + 1;
		selectQuery.setRange(new Range(startIndex, perPage));
		// Sorting by MYAPPUSER_ID gives pages a fixed order, which the LinkedHashMap below keeps.
		selectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
		// Stays null when no row matches, so an empty page yields null rather than an empty map.
		Map<User, OrgUser.Creator.AppPrivilege> map = null;
		try {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// The outer loop runs at most once: the first row creates the map, and the inner
				// do-while starts on that row and consumes every remaining row.
				while (zcDataSet.next()) {
					map = new LinkedHashMap<>();
					do {
						// Indexes 1 to 8 follow the order of the select columns added above, so a
						// change to those columns must move these reads too.
						Long userId = (Long) zcDataSet.getValue(1);
						String emailId = (String) zcDataSet.getValue(2);
						Long zuid = (Long) zcDataSet.getValue(3);
						Long profileId = (Long) zcDataSet.getValue(4);
						String profileName = (String) zcDataSet.getValue(5);
						Long roleId = (Long) zcDataSet.getValue(6);
						String roleName = (String) zcDataSet.getValue(7);
						AppUser.Status status = AppUser.Status.fromStringValue((String)zcDataSet.getValue(8));
						// The user key carries only the email and ZUID.
						User user = User.newBuilder().withEmail(emailId).withZuid(zuid).build();
						OrgUser.Creator.AppPrivilege appPrivilege = OrgUser.Creator.AppPrivilege.newBuilder().withProfileId(profileId).withProfileName(profileName).withRoleId(roleId).withRoleName(roleName).withStatus(status).build();
						map.put(user, appPrivilege);
					} while (zcDataSet.next());
				}
			}
			return map;
		} catch (ZCLSQLException zclsqlException) {
			throw new UserException(zclsqlException);
		}
	}

	/**
	 * Shared with the bundle subclass: the app action permission check for the login user. No
	 * target users are passed, so only the login user's own permission is checked here.
	 */
	protected void addCommonCommands(ChainBase chainBase, OrgConstants.Version creatorVersion) {
		// The login user is read when this method is called, not when the bean is built.
		String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
		chainBase.addCommand(new AppActionPermissionValidator(loginUserEmailId, creatorVersion, applicationId, java.util.Collections.<User>emptySet()));
	}

	/**
	 * Only a null error list counts as success; otherwise the errors are returned as a partial success.
	 */
	protected com.zoho.creator.authz.functionbean.UserFnBResponse getUserFnBResponse(UserContextBase userContextBase) {
		// An empty but non-null error list still yields PARTIAL_SUCCESS.
		if (userContextBase.getErrors() == null) {
			return UserFnBResponseImpl.newBuilder(com.zoho.creator.authz.functionbean.UserFnBResponse.Status.SUCCESS).build();
		}
		return UserFnBResponseImpl.newBuilder(com.zoho.creator.authz.functionbean.UserFnBResponse.Status.PARTIAL_SUCCESS).withErrors(userContextBase.getErrors()).build();
	}
}
