/*
 * Implements app user operations for a standalone Creator org: sharing an application with email
 * ids, removing users from it, and listing its active users page by page. Sharing and removal each
 * build an Apache Commons Chain of validators and executors that share one BulkAppUserContext.
 * Sharing maps the errors that context gathers into a UserFnBResponse, while removal reports
 * failures only by exception. Listing skips the chain and queries MyUsers joined with MyAppUsers,
 * Profiles and Roles directly. Subclasses reuse the login-user permission check and the response
 * mapping through the two protected helpers.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.UserFnBResponse;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.commons.command.validator.AppActionPermissionValidator;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingSingleAppToMultipleUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.UpsertAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.RemoveAppPrivilegeForUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchUserIdForBulkEmails;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.VerifyPortalSignupNotifierForApp;
import com.zoho.creator.authz.internal.chain.core.command.validator.AppPrivilegeValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.NewUserCountCheck;
import com.zoho.creator.authz.internal.chain.core.command.validator.OrgUserValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.ReservedUsersValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUsersForDeletionFromApp;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.impl.ChainBase;

public class CoreAppUserFnBeanImpl implements AppUserFnBean {

	/**
	 * Id of the application every operation works on; protected so subclasses can hand it to their
	 * own commands.
	 */
	protected final Long applicationId;
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();

	protected CoreAppUserFnBeanImpl(Long applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public UserFnBResponse upsertUsers(Set<String> emailIds, OrgUser.Creator.AppPrivilege appPrivilege, Configuration configuration) throws UserException {
		// Read outside the try, so a failure fetching the current user is not wrapped in
		// UserException.
		String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();

		try {
			Long spaceId = metaManagerBean.getZohoSpaceId();
			CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
			OrgConstants.Version creatorVersion = creatorOrg.getVersion();

			// With a null configuration no email is sent, users are not flagged inactive at the
			// limit, and UpsertAppUsers gets a null source.
			NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;
			boolean flagUserInactiveIfLimitReached = configuration != null ? configuration.flagUserInactiveIfLimitReached() : false;
			Configuration.Source source = configuration != null ? configuration.getSource() : null;

			// Commons Chain runs commands in the order added and stops at the first exception, so
			// every check placed before the upsert must pass before any user is written.
			ChainBase chainBase = new ChainBase();
			chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
			addCommonCommands(chainBase, creatorVersion);
			chainBase.addCommand(new AppPrivilegeValidator(applicationId, appPrivilege));
			// One array copy serves both validators that take arrays; the other commands get the
			// set itself.
			String[] emailArray = emailIds.toArray(new String[0]);
			chainBase.addCommand(new NewUserCountCheck(emailArray));
			chainBase.addCommand(new ReservedUsersValidator(emailArray));
			chainBase.addCommand(new OrgUserValidator(emailIds));
			// Here the sharing check gets the org's own version and no sharing config.
			chainBase.addCommand(new ValidateSharingSingleAppToMultipleUsers(applicationId, emailIds, creatorVersion, null));
			// Only the upsert is wrapped in RequiresTransaction; the validators before it and the
			// notification after it are not.
			RequiresTransaction userPersistTransaction = new RequiresTransaction(new UpsertAppUsers(spaceId, creatorOrg, emailIds, applicationId, appPrivilege, flagUserInactiveIfLimitReached, source));
			chainBase.addCommand(userPersistTransaction);
			// Added last, so the email is sent only once the upsert has finished without throwing.
			if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail()) {
				chainBase.addCommand(new SendEmailNotificationForAppUsers(loginCreatorUser.getZuid(), notificationConfig.getCustomMessage(), applicationId));
			}

			// Every command reads and writes this one context, and its error list decides the
			// response status.
			var bulkAppUserContext = new BulkAppUserContext(UserContextBase.AppUserAction.SHARE_APP);
			chainBase.execute(bulkAppUserContext);

			return getUserFnBResponse(bulkAppUserContext);
		} catch (UserException ue) {
			throw ue;
		} catch (Exception ex) {
			throw new UserException(ex);
		}
	}

	@Override
	public void deleteUsers(Set<String> emails) throws UserException {
		Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();

		try {
			Long spaceId = metaManagerBean.getZohoSpaceId();
			// Native org accounts are rejected before any chain is built; the UserException thrown
			// here is caught below and rethrown as is.
			if(publicUserHelper.getAccountType(spaceId).isNativeOrgAccount()) {
				throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_NATIVE_ORG_ACCOUNTS," Method not supported for native org accounts.");
			}
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);

			// Order matters: reserved emails are refused first, then emails are looked up by
			// FetchUserIdForBulkEmails for the deletion check, and privileges are removed only
			// after that check and the portal signup verification pass.
			ChainBase chainBase = new ChainBase();
			chainBase.addCommand(new ReservedUsersValidator(emails.toArray(new String[0])));
			chainBase.addCommand(new FetchUserIdForBulkEmails(emails));
			chainBase.addCommand(new ValidateUsersForDeletionFromApp(applicationId, loginUserZuid, creatorOrg.getVersion()));
			chainBase.addCommand(new VerifyPortalSignupNotifierForApp(applicationId));
			chainBase.addCommand(new RemoveAppPrivilegeForUsers(applicationId));

			var bulkAppUserContext = new BulkAppUserContext(UserContextBase.AppUserAction.UNSHARE_APP);
			// Nothing is returned, so only a thrown exception tells the caller about a failure;
			// errors left in the context are not reported.
			chainBase.execute(bulkAppUserContext);
		} catch (UserException ue) {
			throw ue;
		} catch (Exception ex) {
			throw new UserException(ex);
		}
	}

	@Override
	public Map<User, OrgUser.Creator.AppPrivilege> getUsers(AppUser.Query query) throws UserException {
		// Selects each user's email, ZUID, profile, role and app status for this application.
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
		// Filters on this application, on active app-user and user status, on the org roles from
		// UserSetupHandler, and on a comparison of ZUID with 0.
		Criteria cri0 = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
		cri0 = cri0.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), AppUser.Status.ACTIVE.getValue(), 0));
		cri0 = cri0.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0));
		cri0 = cri0.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8));
		cri0 = cri0.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4));
		selectQuery.setCriteria(cri0);
		int pageNumber = query.getPageNumber();
		int perPage = query.getPerPageCount();
		// The start row is 1-based: page 3 with 20 per page gives (3 - 1) * 20 + 1 = 41, so up to
		// 20 rows are read from row 41. Nothing here checks pageNumber, so page 0 with 20 per page
		// gives -19.
		int startIndex = ((pageNumber - 1) * perPage) + 1;
		selectQuery.setRange(new Range(startIndex, perPage));
		// Sorting on MYAPPUSER_ID gives the pages a fixed order, which the LinkedHashMap below
		// keeps.
		selectQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));

		// Stays null when no row matches, so callers get null rather than an empty map.
		Map<User, OrgUser.Creator.AppPrivilege> map = null;

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			Long userId;
			String emailId;
			Long zuid;
			Long profileId;
			String profileName;
			Long roleId;
			String roleName;
			AppUser.Status status;
			// The outer next() moves to the first row, and the inner do-while consumes that row
			// and every later one, so the map is created once. After that the outer next() finds
			// no row and the loop ends.
			while (zcDataSet.next()) {
				map = new LinkedHashMap<>();
				do {
					userId = (Long) zcDataSet.getValue(1); // not used
					emailId = (String) zcDataSet.getValue(2);
					zuid = (Long) zcDataSet.getValue(3);
					profileId = (Long) zcDataSet.getValue(4);
					profileName = (String) zcDataSet.getValue(5);
					roleId = (Long) zcDataSet.getValue(6);
					roleName = (String) zcDataSet.getValue(7);
					// Value positions follow the order of the addSelectColumn calls above,
					// starting at 1.
					status = AppUser.Status.fromStringValue((String) zcDataSet.getValue(8));

					User user = User.newBuilder().withEmail(emailId).withZuid(zuid).build();
					OrgUser.Creator.AppPrivilege appPrivilege = OrgUser.Creator.AppPrivilege.newBuilder().withProfileId(profileId).withProfileName(profileName).withRoleId(roleId).withRoleName(roleName).withStatus(status).build();

					map.put(user, appPrivilege);
				} while (zcDataSet.next());
			}
		} catch (ZCLSQLException e) {
			// Only SQL errors are caught and wrapped; try-with-resources closes the dataset either
			// way.
			throw new UserException(e);
		}
		return map;
	}

	/**
	 * Adds the check that the current login user may act on this application under the given org
	 * version; both upsert paths add it right after the verified-email check.
	 */
	protected void addCommonCommands(ChainBase chainBase, OrgConstants.Version creatorVersion) {
		String loginUserEmailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();

		chainBase.addCommand(new AppActionPermissionValidator(loginUserEmailId, creatorVersion, applicationId));
	}

	protected UserFnBResponse getUserFnBResponse(UserContextBase userContextBase) {
		// Only a null error list counts as SUCCESS; a non-null list, even an empty one, gives
		// PARTIAL_SUCCESS, which the builder accepts because errors are set.
		if(userContextBase.getErrors() == null) {
			return UserFnBResponseImpl.newBuilder(UserFnBResponse.Status.SUCCESS).build();
		} else {
			return UserFnBResponseImpl.newBuilder(UserFnBResponse.Status.PARTIAL_SUCCESS).withErrors(userContextBase.getErrors()).build();
		}
	}
}
