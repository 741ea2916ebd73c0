/*
 * Answers access questions about one user and one application: whether the user is a developer,
 * administrator, app admin, owner, maintainer or plain member. It also lists the users who hold
 * such access. Many checks have two paths chosen by the fetchFromCache flag. The cached path reads
 * one AppAccessPermission from the app-users meta bean and tests its subtype. The database path
 * builds SelectQuery joins over MyAppUsers, Profiles, Application_Admins, Application_Owner,
 * MyUsers and User_Permissions. It also pushes user roles to the IAM service org, either for one
 * user through a command chain or for many users in fixed-size batches.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor.MyAppUserBean;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.AppUser.AppMaintainerPermission;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.appaccess.Administrator;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAdmin;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppDeveloper;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppMember;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppOwner;
import com.zoho.creator.metaobject.zcaccount.appaccess.Maintainer;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBeanImpl;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONObject;

/**
 * Used either as the shared singleton, which reads cached permissions, or as a fresh instance from
 * getInstance(boolean), which can be told to query the database instead; every instance holds the
 * same collaborator singletons as fields.
 */
public class AppUserHelperImpl implements AppUserHelper {

	/**
	 * Built with the no-argument constructor, so the shared instance always takes the cached path.
	 */
	private static final AppUserHelper INSTANCE = new AppUserHelperImpl();
	/**
	 * Supplies the per-user AppAccessPermission that every cached check inspects; an empty
	 * Optional means the user has no access entry for the application.
	 */
	private final AppUsersMetaBean appUsersMetaBean = AppUsersMetaBeanImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();
	private final ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	private final ZCAccountUsers ZC_ACCOUNT_USERS = ZCAccountUsers.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	/**
	 * Chooses cache or database for the methods that have both paths; it is set once in the
	 * constructor and never changed.
	 */
	private final boolean fetchFromCache;

	/**
	 * Column aliases for the maintainer query. MyAppUsers, Profiles, Application_Owner and
	 * Application_Admins have columns with the same names, and the C5 and C6 readers fetch the
	 * values by these aliases.
	 */
	private static final String MYAPPUSERS_APP_ID = "MYAPPUSERS_APP_ID";
	private static final String MYAPPUSERS_PROFILE_ID = "MYAPPUSERS_PROFILE_ID";
	private static final String PROFILES_PROFILE_ID = "PROFILES_PROFILE_ID";
	private static final String APPLICATION_OWNER_APP_ID = "APPLICATION_OWNER_APP_ID";
	private static final String APPLICATION_ADMINS_APP_ID = "APPLICATION_ADMINS_APP_ID";

	/**
	 * Compared with MyUsers.ROLE in the C6 maintainer check; a user with this role maintains every
	 * application.
	 */
	private static final int SUPER_ADMIN_ROLE = 1;
	/**
	 * The exact User_Permissions.PERMISSIONS value that makes a user on a C6 account maintainer of
	 * every application; it is matched with string equality.
	 */
	private static final String ACCOUNT_ADMINISTRATOR_PERMISSION = "f";
	private static final String DEVELOPER_PROFILE = "Developer";
	private static final String ACTIVE_STATUS = "Active";

	/**
	 * Boolean.TRUE unboxes to true, so this constructor produces a cache-reading instance.
	 */
	private AppUserHelperImpl() {
		this.fetchFromCache = Boolean.TRUE;
	}

	private AppUserHelperImpl(boolean fetchFromCache) {
		this.fetchFromCache = fetchFromCache;
	}

	public static AppUserHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns a new instance on every call rather than a shared one; passing false sends the
	 * flag-dependent checks to the database, so answers reflect stored rows instead of cached
	 * permissions.
	 */
	public static AppUserHelper getInstance(boolean fetchFromCache) {
		return new AppUserHelperImpl(fetchFromCache);
	}

	@Override
	public boolean isDeveloper(Long applicationId, Long userId)
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// The cached path asks the application resource; the database path looks for a MyAppUsers
		// row whose profile is named Developer.
		if (fetchFromCache) {
			return ZCAppResourceImpl.getInstance(applicationId).isDeveloper(userId);
		} else {
			return isUserSharedWithThisProfile(applicationId, userId, DEVELOPER_PROFILE);
		}
	}

	@Override
	public boolean isAdministrator(Long applicationId, Long userId)
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// In the cache an app owner also counts as administrator; the database path matches only a
		// profile named Administrator, with no owner check.
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent() && (appAccessPermission.get() instanceof Administrator || appAccessPermission.get() instanceof AppOwner);
		} else {
			return isUserSharedWithThisProfile(applicationId, userId, "Administrator");
		}
	}

	/**
	 * Syncs one user's role into the IAM service org of the given workspace; both arguments must
	 * be non-null or Preconditions throws NullPointerException.
	 */
	@Override
	public void updateIamRole(CreatorUser creatorUser, Long workspaceId) throws Exception {

		Preconditions.checkNotNull(creatorUser);
		Preconditions.checkNotNull(workspaceId);

		IAMServiceOrg iamServiceOrg = IAMIntegrator.getInstance().getServiceOrg(workspaceId);
		Long userId = ZC_ACCOUNT_USERS.getUserIdFromZuid(creatorUser.getZuid());

		// The sync is skipped without error when the workspace has no service org, when the ZUID
		// maps to no local user id, or when the user is a portal user.
		if (iamServiceOrg != null && userId != null && !ZC_ACCOUNT_USERS.isPortalUser(userId)) {

			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(workspaceId);

			// The context carries the user, its local id and its org through the chain, tagged
			// with the ADD_USER action.
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setUserId(userId);
			orgUserContext.setCreatorOrg(creatorOrg);

			// Commons Chain runs commands in the order they are added and stops early if one
			// returns true, so the member role is resolved into the context before the upsert sync
			// sends it to the service org.
			ChainBase userPersistChain = new ChainBase();
			userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
			userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
			userPersistChain.execute(orgUserContext);
		}
	}

	@Override
	public boolean isAppAdmin(Long applicationId, Long userId) throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// The cached path accepts only the AppAdmin subtype; the database path asks the
		// application admin processor.
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent() && appAccessPermission.get() instanceof AppAdmin;
		} else {
			return applicationAdminProcessor.isApplicationAdmin(applicationId, userId);
		}
	}

	@Override
	public boolean isAppUser(Long applicationId, Long userId) throws MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException, DataAccessException {
		// Cached path: any access entry counts. Database path: a MyAppUsers row with a profile, or
		// an Application_Admins row, for this application.
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent();
		} else {
			return isApplicationUser(userId, applicationId);
		}
	}

	/**
	 * Always reads the cache, whatever fetchFromCache says; true when the entry is an
	 * Administrator, AppOwner or AppAdmin.
	 */
	@Override
	public boolean isAppOwner_AppAdmin_Administrator(Long applicationId, Long userId) throws DataAccessException {
		Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
		return appAccessPermission.isPresent() && (appAccessPermission.get() instanceof Administrator || appAccessPermission.get() instanceof AppOwner || appAccessPermission.get() instanceof AppAdmin);
	}

	/**
	 * Always reads the cache; true only for an AppDeveloper or AppAdmin entry.
	 */
	@Override
	public boolean isDeveloper_AppAdmin(Long applicationId, Long userId) throws DataAccessException {
		Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
		return appAccessPermission.isPresent() && (appAccessPermission.get() instanceof AppDeveloper || appAccessPermission.get() instanceof AppAdmin);
	}

	@Override
	public boolean isActiveAppUser(Long applicationId, Long userId) throws MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException, DataAccessException {
		// The database path requires MyAppUsers.STATUS to match ACTIVE. The Application_Admins
		// fallback in isApplicationUser has no status filter, so an app admin counts as active
		// there.
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent() && appAccessPermission.get().isActive();
		} else {
			return isApplicationUser(userId, applicationId, AppUser.Status.ACTIVE);
		}
	}

	/**
	 * Always reads the cache. A missing or inactive entry gives false, and an active Maintainer
	 * gives true without any profile lookup. Otherwise the result is true only for an AppMember
	 * whose profile the application resource reports as active.
	 */
	@Override
	public boolean isProfileActiveForSharedUser(Long applicationId, Long userId) throws MetaException, DataAccessException {
		Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);

		if (appAccessPermission.isPresent() && appAccessPermission.get().isActive()) {
			if (appAccessPermission.get() instanceof Maintainer) {
				return true;
			}

			ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
			return appAccessPermission.get() instanceof AppMember && zcAppResource.isProfileActive(((AppMember) appAccessPermission.get()).getProfileId());
		}

		return Boolean.FALSE;
	}

	/**
	 * Reads the primary role from the application resource; its role id is read directly, so the
	 * resource must have a primary role.
	 */
	@Override
	public Long getPrimaryRoleId(Long applicationId) throws DataAccessException, MetaException {
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		Roles roles = zcAppResource.getPrimaryRole();
		return roles.getRoleId();
	}

	/**
	 * Delegates to the MyAppUsers processor; fetchFromCache has no effect here or in the next
	 * method.
	 */
	@Override
	public Set<Long> getApplicationsAsAdministratorOrDeveloper(Long userId) throws DataAccessException {
		return myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(userId);
	}

	@Override
	public Set<Long> getDeveloperAndAdministratorsSet(Long applicationId) throws DataAccessException {
		return myAppUsersProcessor.getAdminAndDeveloperSet(applicationId);
	}

	/**
	 * Lists the applications, excluding those with APP_TYPE 6, where the user is shared under the
	 * Developer profile. The user id must be positive, or checkArgument throws
	 * IllegalArgumentException.
	 */
	@Override
	public List<Long> getNonEnvApplicationsAsDeveloper(Long userId) throws ZCLSQLException {

		Preconditions.checkArgument(userId > 0);

		// Stays null until a row arrives, so no list is allocated when the user has no such
		// application.
		List<Long> nonEnvApplicationsAsDeveloper = null;

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));

		selectQuery.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		// The inner join to Profiles lets the NAME criterion below apply; memberships without a
		// profile row drop out.
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), DEVELOPER_PROFILE, ZCCriteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, ZCCriteria.NOT_EQUAL));

		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				if (nonEnvApplicationsAsDeveloper == null) {
					nonEnvApplicationsAsDeveloper = new ArrayList<>();
				}

				// Column 2 is APPLICATION_ID, the second select column; getValue is positional
				// from 1, as in the other readers here.
				nonEnvApplicationsAsDeveloper.add((Long) zcDataSet.getValue(2));
			}
		}

		// Returns an immutable List.of() when nothing matched, and otherwise the mutable ArrayList
		// filled above.
		return Objects.isNull(nonEnvApplicationsAsDeveloper) ? List.of() : nonEnvApplicationsAsDeveloper;
	}

	/**
	 * The same query as getNonEnvApplicationsAsDeveloper, narrowed to one application; both ids
	 * must be positive, and a single row is enough for true.
	 */
	@Override
	public boolean isNonEnvApplicationsDeveloper(long applicationId, long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);
		Preconditions.checkArgument(applicationId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));

		selectQuery.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), DEVELOPER_PROFILE, ZCCriteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, ZCCriteria.NOT_EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * The same developer query with no application filter; the Range caps the result at one row
	 * because only existence is tested.
	 */
	@Override
	public boolean isDeveloperInNonEnvApp(long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));

		selectQuery.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), DEVELOPER_PROFILE, ZCCriteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, ZCCriteria.NOT_EQUAL));

		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * True when the user holds a profile named Administrator in at least one application. Unlike
	 * the developer checks, there is no WebApplication join, so no APP_TYPE filter applies.
	 */
	@Override
	public boolean isAdminInAnyApp(long userId) throws ZCLSQLException {

		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));

		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", ZCCriteria.EQUAL));
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Returns the USER_ID of the first Application_Owner row for the application, or null when
	 * there is none.
	 */
	@Override
	public Long getAppOwnerUserId(long applicationId) throws ZCLSQLException {

		Preconditions.checkArgument(applicationId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL);
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue(1);
			}

			return null;
		}
	}

	/**
	 * Returns the profile name from the user's MyAppUsers row in the application (column 2 is
	 * Profiles.NAME), or null when the user is not shared with it.
	 */
	@Override
	public String getAppUserProfileName(long applicationId, long userId) throws ZCLSQLException {

		Preconditions.checkArgument(userId > 0);
		Preconditions.checkArgument(applicationId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));

		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (String) zcDataSet.getValue(2);
			}
			return null;
		}
	}

	/**
	 * Passing TRUE makes either path also require the user's membership to be active;
	 * isAppMaintainer passes FALSE and ignores status.
	 */
	@Override
	public boolean isActiveAppMaintainer(long applicationId, long userId, List<AppMaintainerPermission> appMaintainerPermissions) throws ZCLSQLException, UserException, MetaException, DataAccessException, SQLException, QueryConstructionException {
		if (fetchFromCache) {
			return isAppMaintainerFromCache(applicationId, userId, appMaintainerPermissions, Boolean.TRUE);
		} else {
			return isAppMaintainerFromDB(applicationId, userId, appMaintainerPermissions, Boolean.TRUE);
		}
	}

	@Override
	public boolean isAppMaintainer(long applicationId, long userId, List<AppMaintainerPermission> appMaintainerPermissions) throws ZCLSQLException, UserException, DataAccessException, MetaException, SQLException, QueryConstructionException {
		if (fetchFromCache) {
			return isAppMaintainerFromCache(applicationId, userId, appMaintainerPermissions, Boolean.FALSE);
		} else {
			return isAppMaintainerFromDB(applicationId, userId, appMaintainerPermissions, Boolean.FALSE);
		}
	}

	/**
	 * Same logic as isActiveAppUser, taking primitive ids.
	 */
	@Override
	public boolean isActiveAppMember(long applicationId, long userId) throws ZCLSQLException, MetaException, DataAccessException {
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent() && appAccessPermission.get().isActive();
		}
		return isApplicationUser(userId, applicationId, AppUser.Status.ACTIVE);
	}

	@Override
	public boolean isAppMember(long applicationId, long userId) throws ZCLSQLException, MetaException, DataAccessException {
		if (fetchFromCache) {
			Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);
			return appAccessPermission.isPresent();
		}
		return isApplicationUser(userId,applicationId);
	}

	/**
	 * Collects the app owner and the application admins; the HashSet holds a user who is both only
	 * once.
	 */
	@Override
	public Set<Long> getAdministratorUserSet(long applicationId) throws ZCLSQLException, UserException {
		Set<Long> userIds = new HashSet<>();
		userIds.add(appOwnerProcessor.getAppOwner(applicationId));
		userIds.addAll(applicationAdminProcessor.getApplicationAdminSet(applicationId));
		return userIds;
	}

	/**
	 * For a profile named Administrator the result is the owner plus the app admins, not users
	 * stored under that profile. Any other profile reads its users from the application resource,
	 * found through the bean registry.
	 */
	@Override
	public Set<Long> getSharedOrgUserSetByProfile(long applicationId, Profiles profile) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		ZCAppResource zcresource = zohoCreatorBean.getResource(applicationId);
		Set<Long> userIds = null;
		if(profile.getName().equals("Administrator")) {
			userIds = getAdministratorUserSet(applicationId);
		}
		else {
			userIds = zcresource.getProfileUsers(profile.getProfileId());
		}
		return userIds;
	}

	@Override
	public List<Long> getAdministratorUserList(long applicationId) throws ZCLSQLException, UserException {
		return List.of();
	}

	@Override
	public List<Long> getSharedOrgUserListByProfile(long applicationId, Profiles profile) throws Exception {
		return List.of();
	}

	/**
	 * Union of the owner, the Developer and Administrator profile users, and the application
	 * admins; duplicates collapse in the set.
	 */
	@Override
	public Set<Long> getRootRoleUserSet(long applicationId) throws ZCLSQLException, UserException, DataAccessException {
		Set<Long> userIds = new HashSet<>();
		userIds.add(appOwnerProcessor.getAppOwner(applicationId));
		userIds.addAll(getDeveloperAndAdministratorsSet(applicationId));
		userIds.addAll(applicationAdminProcessor.getApplicationAdminSet(applicationId));
		return userIds;
	}

	/**
	 * For the application's root role, the root-role set (owner, developers, administrators, app
	 * admins) is merged with the users assigned that role. Any other role returns only its
	 * assigned users. Role ids are compared with equals, so boxed ids compare by value.
	 */
	@Override
	public Set<Long> getSharedUserSetByRole(long applicationId, Roles role) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		ZCAppResource zcresource = zohoCreatorBean.getResource(applicationId);
		Set<Long> userIds = null;
		if(zohoCreatorBean.getRootRoleEntity(applicationId).getRoleId().equals(role.getRoleId())) {
			userIds = getRootRoleUserSet(applicationId);
			userIds.addAll(zcresource.getRoleUsers(role.getRoleId()));
		}
		else {
			userIds = zcresource.getRoleUsers(role.getRoleId());
		}
		return userIds;
	}

	/**
	 * The role id comes from the application resource metadata, whatever fetchFromCache says.
	 */
	@Override
	public Long getRoleIdForUser(Long applicationId, Long userId) throws UserException, ZCLSQLException, MetaException, DataAccessException, SQLException, QueryConstructionException {
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		return zcAppResource.getRoleId(userId);
	}

	/**
	 * Returns MyUsers rows for users linked to the application through MyAppUsers or
	 * Application_Admins, as a DataObject. It uses the space's persistence, or the default
	 * persistence when spaceId is null.
	 */
	@Override
	public DataObject getAppUsers(Long applicationId, Long spaceId) throws DataAccessException {
		Persistence pers;
		if (spaceId != null) {
			pers = AppCreatorUtil.getPersistence(spaceId);
		}
		else {
			pers = AppCreatorUtil.getPersistence();
		}
		SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUserQuery.addSelectColumn(new Column("MyUsers", "*"));
		myUserQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
		myUserQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));

		// The OR lets a user qualify through either left join. The AND filters after it drop users
		// with ineligible roles, Deleted status, or an email in ZC_EMAIL_IDS.
		Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL)
				.or(ZCCriteria.get( new Column("Application_Admins", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, ZCCriteria.IN));
		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", ZCCriteria.NOT_EQUAL));
		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), ZCCriteria.NOT_IN));
		myUserQuery.setCriteria(cri);

		return pers.get(myUserQuery);
	}

	/**
	 * Appends one ResourceObject to resourceList for each active application admin of the app; the
	 * caller supplies the connection and keeps ownership of it.
	 */
	@Override
	public void getApplicationAdminUsers(Long appId, Connection con, ICRESTUri restURI, List<ResourceObject> resourceList) throws DataAccessException, SQLException, QueryConstructionException {
		// For an environment-enabled app the admins are looked up on the base application, so the
		// id is swapped before the query is built.
		if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
			appId = EnvironmentUtil.getBaseAppID(appId);
		}
		SelectQuery usersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
		usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		usersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		usersSelectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		usersSelectQuery.addSelectColumn(new Column("MyUsers", "NAME"));
		usersSelectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
		usersSelectQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));

		usersSelectQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));

		Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), ACTIVE_STATUS, ZCCriteria.EQUAL);

		// This filter on the left-joined table keeps only users with an Application_Admins row for
		// the app, so the join acts as an inner join.
		userCriteria = userCriteria.and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, ZCCriteria.EQUAL));

		userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, ZCCriteria.IN));
		// Also drops users whose ZUID is negative.
		userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, ZCCriteria.GREATER_EQUAL));

		usersSelectQuery.setCriteria(userCriteria);
		RelationalAPI relAPI = RelationalAPI.getInstance();

		DataSet ds = relAPI.executeQuery(usersSelectQuery, con);
		try {
		while (ds.next()) {
			// Columns are read by position in select order: 1 USER_ID, 2 EMAIL_ID, 3 USER_NAME, 4
			// NAME, 5 Application_Admins.APPLICATION_ID.
			String emailId = String.valueOf(ds.getValue(2));
			String personalizedName = ds.getString(4);
			// The stored NAME and the email are combined into the display name put under "name".
			personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
			String appAdminAppID = ds.getValue(5) != null ? String.valueOf(ds.getValue(5)) : null;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", String.valueOf(ds.getValue(1)));
			jsonObject.put("email_id", emailId);
			jsonObject.put("user_name", String.valueOf(ds.getValue(3)));
			jsonObject.put("name", personalizedName);
			// Every row passed the admin filter, so is_app_admin is always true.
			jsonObject.put("is_app_admin", true);
			jsonObject.put("appAdminAppID", appAdminAppID);

			ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
			// For campus accounts, campus_url is set on the shared REST representation rather than
			// on this resource object, and it is set again on each row.
			if (AccountHelperImpl.getInstance().isCampusAccount()) {
				restURI.getRESTRepresentation().addCustomProperty("campus_url", CEEndPoint.KALVI.getHTTPServiceURL());
			}
			resourceList.add(resourceObject);
		}
		} finally {
			// Closing in finally releases the data set even when building a row throws.
			ds.close();
		}
	}
	/**
	 * Sends role updates in slices of at most 500 ZUIDs. For example, 1200 ZUIDs go out as
	 * [0,500), [500,1000) and [1000,1200), with the last slice cut short by Math.min. An empty
	 * list makes no call.
	 */
	@Override
	public void updateIamRoleInBatch(List<Long> zuids, IAMServiceOrg.IAMUserRole userRole) throws Exception {
		int batchSize = 500;
		for (int i = 0; i < zuids.size(); i += batchSize) {
			// subList gives views of the caller's list, so its size must not change while the loop
			// runs; the service org is fetched with no workspace argument, unlike updateIamRole.
			IAMIntegratorImpl.getInstance().getServiceOrg().updateUsersRole(zuids.subList(i, Math.min(i + batchSize, zuids.size())), userRole.getIntValue());
		}
	}

	/**
	 * Picks a profile id from the user's maintainer level. Owners, app admins and administrators
	 * map to the Administrator profile entity, and developers to the Developer entity. Anyone else
	 * gets the profile on their MyAppUsers entry, or null when there is none.
	 */
	@Override
	@Deprecated
	public Long getProfileId_Deprecated_DoNotUse(ZCAppResource resource, Long userId) throws SQLException, QueryConstructionException, UserException, ZCLSQLException, DataAccessException, MetaException {
		Long appID = resource.getApplicationId();

		Long profileId;
		// These checks go through the shared singleton, so they read cached permissions whatever
		// this instance's fetchFromCache is.
		if (AppUserHelperImpl.getInstance().isAppMaintainer(appID, userId, Arrays.asList(AppMaintainerPermission.APP_OWNER, AppMaintainerPermission.APP_ADMIN, AppMaintainerPermission.ADMINISTRATOR))) {
			profileId = resource.getProfileEntity("Administrator", 1).getProfileId();
		}
		else if (AppUserHelperImpl.getInstance().isAppMaintainer(appID, userId, Arrays.asList(AppMaintainerPermission.DEVELOPER))) {
			profileId = resource.getProfileEntity("Developer", 3).getProfileId();
		}
		else {
			MyAppUserBean myAppUserBean = myAppUsersProcessor.getMyAppUserBean(resource.getApplicationId(), userId);
			profileId = myAppUserBean != null ? myAppUserBean.getProfileId() : null;
		}

		return profileId;
	}


	/**
	 * Database variant. A list that is reference-equal to AppUser.APP_MAINTAINER takes one joined
	 * query; any other list, even one with the same contents, is checked permission by permission.
	 */
	private boolean isAppMaintainerFromDB(long applicationId, long userId, List<AppMaintainerPermission> appMaintainerPermissions, boolean chkAppUserActivityStatus) throws DataAccessException, UserException, ZCLSQLException, SQLException, QueryConstructionException, MetaException {
		boolean isAppMaintainer = false;
		if (appMaintainerPermissions == AppUser.APP_MAINTAINER) {
			return isApplicationMaintainerFromDatabase(applicationId, userId, chkAppUserActivityStatus);
		}

		// The loop stops at the first permission that matches, so the result is an OR over the
		// list; an empty list gives false.
		for (AppMaintainerPermission appMaintainerPermission : appMaintainerPermissions) {
			if (isAppMaintainer) {
				break;
			}
			switch (appMaintainerPermission) {
				case APP_ADMIN:
					isAppMaintainer = applicationAdminProcessor.isApplicationAdmin(applicationId, userId);
					break;
				case ADMINISTRATOR:
					// ADMINISTRATOR here means an account-level administrator according to the
					// permissions processor. When status checking is on, that user must also have
					// an active membership in this application.
					isAppMaintainer = userPermissionsProcessor.isAdministrator(userId) && (chkAppUserActivityStatus ? isApplicationUser(userId, applicationId, AppUser.Status.ACTIVE) : Boolean.TRUE);
					break;
				case DEVELOPER:
					// isDeveloper follows fetchFromCache, which is false on this path, so it
					// queries for the Developer profile.
					isAppMaintainer = isDeveloper(applicationId, userId) && (chkAppUserActivityStatus ? isApplicationUser(userId, applicationId, AppUser.Status.ACTIVE) : Boolean.TRUE);
					break;
				case APP_OWNER:
					// Long.valueOf boxes the id so equals can compare it with the owner id; a null
					// owner gives false.
					isAppMaintainer = Long.valueOf(userId).equals(appOwnerProcessor.getAppOwner(applicationId));
					break;
			}
		}

		return isAppMaintainer;
	}

	/**
	 * Cache variant. A missing entry, or an inactive one when status is checked, gives false
	 * before any permission is examined.
	 */
	private boolean isAppMaintainerFromCache(long applicationId, long userId, List<AppMaintainerPermission> appMaintainerPermissions, boolean chkAppUserActivityStatus) throws MetaException, UserException, DataAccessException {
		boolean isAppMaintainer = false;
		Optional<AppAccessPermission> appAccessPermission = appUsersMetaBean.getAppAccessPermission(applicationId, userId);

		if (appAccessPermission.isPresent()) {
			boolean isStatusValid = chkAppUserActivityStatus ? appAccessPermission.get().isActive() : Boolean.TRUE;
			if (isStatusValid) {
				// The same reference check as the database path: only the exact APP_MAINTAINER
				// list accepts any Maintainer subtype.
				if (appMaintainerPermissions == AppUser.APP_MAINTAINER) {
					return appAccessPermission.get() instanceof Maintainer;
				}

				// Returns on the iteration after the first match, or reaches the final return
				// after the last element; either way the result is true if any listed subtype
				// matches.
				for (AppMaintainerPermission appMaintainerPermission : appMaintainerPermissions) {
					if (isAppMaintainer) {
						return isAppMaintainer;
					}
					switch (appMaintainerPermission) {
						case APP_ADMIN:
							isAppMaintainer = appAccessPermission.get() instanceof AppAdmin;
							break;
						case ADMINISTRATOR:
							isAppMaintainer = appAccessPermission.get() instanceof Administrator;
							break;
						case DEVELOPER:
							isAppMaintainer = appAccessPermission.get() instanceof AppDeveloper;
							break;
						case APP_OWNER:
							isAppMaintainer = appAccessPermission.get() instanceof AppOwner;
							break;
					}
				}
			}
		}
		return isAppMaintainer;
	}

	/**
	 * Fetches the user's MyUsers row, left-joined to this application's membership, profile,
	 * admin, and owner or permission rows, then reads the first row with the reader for the org
	 * version. Any exception is rethrown wrapped in RuntimeException. No row gives false.
	 */
	private boolean isApplicationMaintainerFromDatabase(long applicationId, long userId, boolean chkAppUserActivityStatus) throws DataAccessException {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			CreatorOrg creatorOrg = PublicUserMetaManagerBeanImpl.getInstance().getCurrentOrg(spaceId);
			// C6 orgs decide through the user's role and account permissions, other versions
			// through Application_Owner; this choice changes both the joins and the reader used.
			boolean isC6Account = OrgConstants.Version.CREATOR_6.equals(creatorOrg.getVersion());

			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
			selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID", MYAPPUSERS_APP_ID));
			selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID", MYAPPUSERS_PROFILE_ID));
			selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
			selectQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));
			selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID", PROFILES_PROFILE_ID));
			selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
			selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID", APPLICATION_ADMINS_APP_ID));

			// C6 joins User_Permissions on user id only, so PERMISSIONS carries account-wide
			// rights rather than per-application ones.
			if (isC6Account) {
				selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
				selectQuery.addSelectColumn(new Column("User_Permissions", "PERMISSIONS"));
				selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
			}
			else {
				selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID", APPLICATION_OWNER_APP_ID));
				// The application id sits in the join condition rather than the WHERE clause, so
				// the left join still returns the MyUsers row, with null owner columns, when the
				// user does not own this app.
				Criteria myUser_AppOwner_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Owner", "USER_ID"), ZCCriteria.EQUAL)
						.and(ZCCriteria.get( new Column("Application_Owner", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

				Join appOwner_Join = new Join("MyUsers", "Application_Owner", myUser_AppOwner_Join_Cri,Join.LEFT_JOIN);
				selectQuery.addJoin(appOwner_Join);
			}

			// The same pattern for membership: with the application id in the ON clause, the
			// user's row survives when they are not shared with this app, leaving
			// MYAPPUSERS_APP_ID null.
			Criteria myUser_MyAppUser_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("MyAppUsers", "USER_ID"), ZCCriteria.EQUAL)
					.and(ZCCriteria.get( new Column("MyAppUsers", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

			Join myAppUser_Join = new Join("MyUsers", "MyAppUsers", myUser_MyAppUser_Join_Cri,Join.LEFT_JOIN);
			selectQuery.addJoin(myAppUser_Join);

			// A left join here keeps the row when there is no membership, in which case NAME is
			// null.
			selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.LEFT_JOIN));

			Criteria myUser_AppAdmin_Join_Cri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Admins", "USER_ID"), ZCCriteria.EQUAL)
					.and(ZCCriteria.get( new Column("Application_Admins", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL));

			Join appAdmin_Join = new Join("MyUsers", "Application_Admins", myUser_AppAdmin_Join_Cri,Join.LEFT_JOIN);
			selectQuery.addJoin(appAdmin_Join);

			// The only WHERE filter is the user id, so a user missing from MyUsers yields no row
			// and the method returns false.
			selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, ZCCriteria.EQUAL));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (dataSet.next()) {
					// Only the first row is read.
					return isC6Account ? isAppMaintainerInC6(dataSet) : isAppMaintainerInC5(dataSet);
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}

		return Boolean.FALSE;
	}

	/**
	 * True for the app owner, an app admin of the app, or a user shared with it under the
	 * Developer profile, checked in that order; values are read through the aliases set in the
	 * query.
	 */
	private Boolean isAppMaintainerInC5(ZCDataSet dataSet) throws ZCLSQLException {
		String profileName_Profiles = (String) dataSet.getValue("NAME");
		Long appId_AppOwner = (Long) dataSet.getValue(APPLICATION_OWNER_APP_ID);
		Long appId_AppAdmin = (Long) dataSet.getValue(APPLICATION_ADMINS_APP_ID);
		Long myAppUserApplication_Id = (Long) dataSet.getValue(MYAPPUSERS_APP_ID);

		if (appId_AppOwner != null) {
			return Boolean.TRUE;
		}
		if (appId_AppAdmin != null) {
			return Boolean.TRUE;
		}
		// The profile name is compared only after a membership row for this app is confirmed.
		if (myAppUserApplication_Id != null && profileName_Profiles.equals(DEVELOPER_PROFILE)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * There is no owner check here because the C6 query has no Application_Owner join; role and
	 * account permission decide instead. ROLE must be a non-null Integer for the int cast to
	 * succeed.
	 */
	private boolean isAppMaintainerInC6(ZCDataSet dataSet) throws ZCLSQLException {
		int userRole = (int) dataSet.getValue("ROLE");
		String userPermissionVal = (String) dataSet.getValue("PERMISSIONS");
		String profileName_Profiles = (String) dataSet.getValue("NAME");
		Long appId_AppAdmin = (Long) dataSet.getValue(APPLICATION_ADMINS_APP_ID);
		Long myAppUserApplication_Id = (Long) dataSet.getValue(MYAPPUSERS_APP_ID);

		// Super admins and account administrators maintain every application
		if (userRole == SUPER_ADMIN_ROLE || (userPermissionVal != null && userPermissionVal.equals(ACCOUNT_ADMINISTRATOR_PERMISSION))) {
			return Boolean.TRUE;
		}
		if (appId_AppAdmin != null) {
			return Boolean.TRUE;
		}
		if (myAppUserApplication_Id != null && profileName_Profiles.equals(DEVELOPER_PROFILE)) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;

	}

	/**
	 * True when a MyAppUsers row exists for this application and user whose profile has the given
	 * name; getRow returns null when the result is empty.
	 */
	private boolean isUserSharedWithThisProfile(Long applicationId, Long userId, String profileName) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));

		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL)
				.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL))
				.and(ZCCriteria.get(new Column("Profiles", "NAME"), profileName, ZCCriteria.EQUAL));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);

		Row row = dataObject.getRow("MyAppUsers");
		if (row != null) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	/**
	 * Passes no status, so any membership or app-admin entry counts.
	 */
	private Boolean isApplicationUser(Long userId, Long applicationId) throws DataAccessException, ZCLSQLException {
		return isApplicationUser(userId, applicationId, null);
	}

	/**
	 * First looks for a MyAppUsers row, which needs a Profiles row through the inner join and,
	 * when a status is given, a matching STATUS. If there is none, it falls back to
	 * Application_Admins for the same pair.
	 */
	private Boolean isApplicationUser(Long userId, Long applicationId, AppUser.Status status) throws DataAccessException, ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));

		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL)
				.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, ZCCriteria.EQUAL));

		if (status != null) {
			// status.getValue() supplies the stored form that is compared with MyAppUsers.STATUS.
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), status.getValue(), ZCCriteria.EQUAL));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);

		Row row = dataObject.getRow("MyAppUsers");
		if (row != null) {
			return Boolean.TRUE;
		}

		// This fallback ignores status, so an application admin is reported as a user even when
		// ACTIVE was requested.
		SelectQuery appAdminSelectQry = new SelectQueryImpl(new Table("Application_Admins"));

		appAdminSelectQry.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));

		Criteria appAdminCriteria = ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), applicationId, ZCCriteria.EQUAL)
				.and(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, ZCCriteria.EQUAL));
		appAdminSelectQry.setCriteria(appAdminCriteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(appAdminSelectQry)) {
			if (zcDataSet.next()) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

}
