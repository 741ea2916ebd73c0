/*
 * Answers membership and role questions about application users, either from the cached
 * application resource or from queries on the MyAppUsers table and its joins. The shared instance
 * reads from the cache. getInstance(boolean) builds a fresh instance whose flag, when false, sends
 * isDeveloper, isAdministrator, isActiveAppUser and isAppUser to the database instead. In that
 * mode the role checks share getUserProfileId and compare its result with profile ids from
 * ProfileHelper. The non-env, admin, owner and profile name lookups always query through
 * CreatorDataAccess, whatever the flag. They reject non-positive ids through Preconditions and
 * close each result set via try-with-resources.
 */
package com.zoho.creator.authz.internal.helper;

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
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBeanImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class AppUserHelperImpl implements AppUserHelper {

	private static final AppUserHelper INSTANCE = new AppUserHelperImpl();

	private final AppUsersMetaBean appUsersMetaBean = AppUsersMetaBeanImpl.getInstance();

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

	private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();

	/**
	 * Fixed per instance: when true, the role and membership checks ask the cached ZCAppResource;
	 * when false, several of them query MyAppUsers directly.
	 */
	private final boolean fetchFromCache;

	private AppUserHelperImpl() {
		// INSTANCE is built through this constructor, so getInstance() always yields the
		// cache-reading helper.
		fetchFromCache = Boolean.TRUE;
	}

	private AppUserHelperImpl(boolean fetchFromCache) {
		this.fetchFromCache = fetchFromCache;
	}

	public static AppUserHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns a new, unshared instance on every call, so a caller can choose the database path
	 * without affecting INSTANCE.
	 */
	public static AppUserHelper getInstance(boolean fetchFromCache) {
		return new AppUserHelperImpl(fetchFromCache);
	}

	@Override
	public boolean isDeveloper(Long applicationId, Long userId) throws DataAccessException, MetaException, SQLException,
	QueryConstructionException, UserException {
		// Cached path: a developer must also be an active user of the application, and the
		// application resource answers both questions.
		if (fetchFromCache) {
			ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
			return zcAppResource.isDeveloper(userId) && zcAppResource.isUserActive(userId);
		}
		// Database path: the user is a developer when their MyAppUsers profile id equals the
		// application's developer profile id. A missing membership row or a missing developer
		// profile gives false.
		Boolean isDeveloper = Boolean.FALSE;
		Long profileId = getUserProfileId(applicationId, userId);
		if (profileId != null) {
			Long developerProfileId = profileHelper.getDeveloperProfileId(applicationId, Boolean.FALSE);
			isDeveloper = (developerProfileId == null) ? Boolean.FALSE : (profileId.equals(developerProfileId));
		}
		return isDeveloper;
	}



	@Override
	public boolean isAdministrator(Long applicationId, Long userId) throws DataAccessException, MetaException,
	SQLException, QueryConstructionException, UserException {
		if (fetchFromCache) {
			ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
			return zcAppResource.isAdministrator(userId);
		}
		// Database path: same profile-id comparison as isDeveloper, against the administrator
		// profile id; no row or no administrator profile gives false.
		Boolean isAdministrator = Boolean.FALSE;
		Long profileId = getUserProfileId(applicationId, userId);
		if (profileId != null) {
			Long administratorProfileId = profileHelper.getAdministratorProfileId(applicationId);
			isAdministrator = (administratorProfileId == null) ? Boolean.FALSE : (profileId.equals(administratorProfileId));
		}
		return isAdministrator;
	}

	@Override
	public boolean isAdministratorOrDeveloper (Long applicationId, Long userId) throws DataAccessException, MetaException {
		// Always consults the cached application resource, regardless of fetchFromCache.
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		return zcAppResource.isAdministratorOrDeveloper(userId);
	}

	@Override
	public boolean isActiveAppUser(Long applicationId, Long userId) throws MetaException, SQLException, QueryConstructionException {
		if (fetchFromCache) {
			ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
			return zcAppResource.isUserActive(userId);
		}
		// Database path: any MyAppUsers row for this application and user with STATUS "Active"
		// counts. Only the presence of a row is checked, not the selected PROFILE_ID.
		SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
		query.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), "Active", 0));
		query.setCriteria(criteria);
		try(Connection con = RelationalAPI.getInstance().getConnection();
				DataSet ds = RelationalAPI.getInstance().executeQuery(query,con)
				)
		{
			if(ds.next()){
				return Boolean.TRUE;
			}
		} catch (SQLException | QueryConstructionException e) {
			throw e;
		}
		return Boolean.FALSE;
	}

	/**
	 * Unwraps the cached membership Optional to null, so that getUserProfileId treats "not a
	 * member" the same on both paths.
	 */
	private MyAppUsers getMyAppUsersEntity(Long applicationId, Long userId) throws DataAccessException {
		Optional<MyAppUsers> myAppUsersOptional = appUsersMetaBean.getMyAppUsersEntity(applicationId, userId);
		return myAppUsersOptional.orElse(null);
	}
	/**
	 * Returns the user's profile id in the application, or null when the user has no membership.
	 * It queries MyAppUsers when fetchFromCache is false and reads the cached membership entity
	 * otherwise.
	 */
	private Long getUserProfileId(Long applicationId, Long userId) throws DataAccessException, SQLException, QueryConstructionException {
		if (!fetchFromCache) {
			SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
			query.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			query.setCriteria(criteria);
			try(Connection con = RelationalAPI.getInstance().getConnection();
					DataSet ds = RelationalAPI.getInstance().executeQuery(query,con)
					)
			{
				if(ds.next()){
					// Index 1 is the sole select column, PROFILE_ID; only the first matching row
					// is read.
					Long profileId = (Long) ds.getValue(1);
					return profileId;
				}
			} catch (SQLException | QueryConstructionException e) {
				throw e;
			}
			return null;
		}
		MyAppUsers myAppUsers = getMyAppUsersEntity(applicationId, userId);
		if (myAppUsers != null) {
			return myAppUsers.getProfileId();
		}
		return null;
	}
	@Override
	public Long getDeveloperProfileId(Long applicationId) throws DataAccessException, MetaException {
		// Reads the developer profile from the cached application resource regardless of
		// fetchFromCache; getPrimaryRoleId below does the same for the primary role.
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		Profiles profiles = zcAppResource.getDeveloperProfileEntity();
		return profiles.getProfileId();
	}

	@Override
	public Long getPrimaryRoleId(Long applicationId) throws DataAccessException, MetaException {
		ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
		Roles roles = zcAppResource.getPrimaryRole();
		return roles.getRoleId();
	}

	@Override
	public Set<Long> getApplicationsAsAdminOrDeveloper(Long userId) throws DataAccessException {
		// Delegates entirely to MyAppUsersProcessor.
		return myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(userId);
	}

	@Override
	public boolean isAppUser(Long applicationId, Long userId) throws DataAccessException, MetaException, SQLException, QueryConstructionException {
		if (fetchFromCache) {
			ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
			return zcAppResource.isUserPresent(userId);
		}
		// Database path: membership means any MyAppUsers row exists, whatever its status or
		// profile.
		return (getUserProfileId(applicationId, userId) != null) ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public List<Long> getNonEnvApplicationsAsDeveloper(Long userId) throws ZCLSQLException {
		// A non-positive user id fails with IllegalArgumentException before any query runs.
		Preconditions.checkArgument(userId > 0);
		List<Long> nonEnvApplicationsAsDeveloper = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		// The WebApplication join on APPLICATION_ID lets the APP_TYPE condition apply, and the
		// Profiles join lets the profile NAME be matched against "Developer".
		selectQuery.addJoin(
				new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2)
				);
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
		// The APP_TYPE condition compares against 6 with comparator code 1, while the user and
		// profile conditions use code 0.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, 1));
		selectQuery.setCriteria(criteria);
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next()) {
				// The list is created only on the first row: no rows returns the immutable
				// List.of() below, and any rows return a mutable ArrayList.
				if (nonEnvApplicationsAsDeveloper == null) {
					nonEnvApplicationsAsDeveloper = new ArrayList<>();
				}
				// Index 2 is the second select column, APPLICATION_ID.
				nonEnvApplicationsAsDeveloper.add((Long) zcDataSet.getValue(2));
			}
		}

		return Objects.isNull(nonEnvApplicationsAsDeveloper) ? List.of() : nonEnvApplicationsAsDeveloper;
	}

	@Override
	public boolean isNonEnvApplicationsDeveloper(long applicationId,long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);
		Preconditions.checkArgument(applicationId > 0);

		// Same joins and filters as getNonEnvApplicationsAsDeveloper, narrowed to one application
		// id; true when at least one row matches.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(
				new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2)
				);
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, 1));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(criteria);
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}

	}

	@Override
	public boolean isDeveloperInNonEnvApp(long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(
				new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2)
				);
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 6, 1));
		selectQuery.setCriteria(criteria);
		// Only existence matters, so the range keeps the fetch to the head of the result and the
		// first row decides.
		selectQuery.setRange(new Range(0, 1));
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}

	}

	@Override
	public boolean isAdminInAnyApp(long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		// Unlike the developer checks, there is no WebApplication join or APP_TYPE filter, so an
		// Administrator profile in any application counts.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0));
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}
	}

	@Override
	public Long getAppOwnerUserId(long applicationId) throws ZCLSQLException {
		Preconditions.checkArgument(applicationId > 0);

		// Returns null when Application_Owner has no row for the application, and otherwise the
		// first row's USER_ID.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), applicationId, 0);
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next()) {
				return null;
			}
			return (Long) zcDataSet.getValue(1);
		}
	}

	@Override
	public String getAppUserProfileName(long applicationId, long userId) throws ZCLSQLException {
		Preconditions.checkArgument(userId > 0);
		Preconditions.checkArgument(applicationId > 0);

		// Returns the name of the profile joined to the user's MyAppUsers row in this application,
		// or null when the user is not a member.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));
		try (var zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (!zcDataSet.next()) {
				return null;
			}
			// Index 2 is the second select column, Profiles.NAME.
			return (String) zcDataSet.getValue(2);
		}
	}
}
