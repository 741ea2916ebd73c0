/*
 * Stores and reads the MyAppUsers rows that link a user to an application with a profile, role and
 * status. Inserts and upserts build Row objects in a DataObject and commit them with one
 * AppCreatorUtil.getPersistence().update call. Targeted changes and removals use UpdateQuery or
 * DeleteQuery with criteria on USER_ID and APPLICATION_ID. Lookups stream a ZCDataSet from
 * CreatorDataAccess and close it through try-with-resources. Callers share the one instance
 * returned by getInstance, and the class keeps no per-call state in fields.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyAppUsersProcessorImpl implements MyAppUsersProcessor {

	/**
	 * Created when the class loads; the private constructor below means this is the only instance,
	 * and getInstance hands it out.
	 */
	private static final MyAppUsersProcessor INSTANCE = new MyAppUsersProcessorImpl();
	/**
	 * Used only by the five-argument upsertUser to record the row it is about to write.
	 */
	protected static Logger LOGGER = Logger.getLogger(MyAppUsersProcessorImpl.class.getName());

	private MyAppUsersProcessorImpl() {
	}

	public static MyAppUsersProcessor getInstance() {
		return INSTANCE;
	}

	@Override
	public void addUser(MyAppUsers myAppUsers) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		Row myAppUserRow = new Row("MyAppUsers");

		myAppUserRow.set("APPLICATION_ID", myAppUsers.getApplicationId());
		myAppUserRow.set("USER_ID", myAppUsers.getUserId());
		myAppUserRow.set("PROFILE_ID", myAppUsers.getProfileId());
		myAppUserRow.set("ROLE_ID", myAppUsers.getRoleId());
		myAppUserRow.set("STATUS", myAppUsers.getStatus());

		dataObject.addRow(myAppUserRow);
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Same insert as the entity overload, but profile, role and status come from the privilege
	 * object. STATUS stores the status enum's getValue() result, not the enum itself.
	 */
	@Override
	public void addUser(Long applicationId, Long userId, OrgUser.Creator.AppPrivilege appPrivilege)
			throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		Row myAppUserRow = new Row("MyAppUsers");

		myAppUserRow.set("APPLICATION_ID", applicationId);
		myAppUserRow.set("USER_ID", userId);
		myAppUserRow.set("PROFILE_ID", appPrivilege.getProfileId());
		myAppUserRow.set("ROLE_ID", appPrivilege.getRoleId());
		myAppUserRow.set("STATUS", appPrivilege.getStatus().getValue());

		dataObject.addRow(myAppUserRow);
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	/**
	 * Builds one row per application id and commits them all in a single update. Every row gets
	 * ACTIVE status. An application id missing from either map sets null in that column. For
	 * example, ids {10, 20} with profiles {10→5} give app 10 profile 5 and app 20 a null profile.
	 * An empty id set still calls update, with an empty data object.
	 */
	@Override
	public void addUser(Long userId, Set<Long> applicationIds, Map<Long, Long> appProfileIds,
			Map<Long, Long> appRoleIds) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		for (Long appId : applicationIds) {
			Long profileId = appProfileIds.get(appId);
			Long roleId = appRoleIds.get(appId);

			Row myAppUserRow = new Row("MyAppUsers");
			myAppUserRow.set("APPLICATION_ID", appId);
			myAppUserRow.set("PROFILE_ID", profileId);
			myAppUserRow.set("ROLE_ID", roleId);
			myAppUserRow.set("USER_ID", userId);
			myAppUserRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());

			dataObject.addRow(myAppUserRow);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void updateProfile(Long applicationId, Long userId, Long profileId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");

		updateQuery.setUpdateColumn("PROFILE_ID", profileId);
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(
				ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));

		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public void updateRole(Long applicationId, Long userId, Long roleId) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");

		updateQuery.setUpdateColumn("ROLE_ID", roleId);
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(
				ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));

		updateQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public void upsertUser(Long userId, Long applicationId, Long profileId, Long roleId, AppUser.Status status)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));

		selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(
				ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(criteria);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		// The data object has the MyAppUsers table only when the select returned a row, so this
		// test picks the update path over the insert path.
		if (dataObject.containsTable("MyAppUsers")) {
			Row row = dataObject.getRow("MyAppUsers");
			// All three fields are overwritten unconditionally, so a null profile or role here
			// replaces the stored value.
			row.set("PROFILE_ID", profileId);
			row.set("ROLE_ID", roleId);
			row.set("STATUS", status.getValue());

			LOGGER.log(Level.SEVERE, "MyAppUser Row :: {0}", new Object[] { row });
			dataObject.updateRow(row);
		} else {
			Row row = new Row("MyAppUsers");
			row.set("USER_ID", userId);
			row.set("APPLICATION_ID", applicationId);
			row.set("PROFILE_ID", profileId);
			row.set("ROLE_ID", roleId);
			row.set("STATUS", status.getValue());

			LOGGER.log(Level.SEVERE, "MyAppUser Row :: {0}", new Object[] { row });
			dataObject.addRow(row);
		}
		// Writes the modified row or the new row, whichever branch ran.
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void upsertUser(MyAppUserBean myAppUserBean) throws DataAccessException {
		// Both ids must be positive, or Guava throws IllegalArgumentException before any query
		// runs.
		Preconditions.checkArgument(myAppUserBean.getUserId() > 0L);
		Preconditions.checkArgument(myAppUserBean.getApplicationId() > 0L);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));

		selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), myAppUserBean.getUserId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
				Long.valueOf(myAppUserBean.getApplicationId()), 0));
		selectQuery.setCriteria(criteria);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject.containsTable("MyAppUsers")) {
			Row row = dataObject.getRow("MyAppUsers");
			// Only positive ids and a non-empty status overwrite the stored values. For example, a
			// bean with profileId 0, roleId 7 and status "" changes ROLE_ID alone.
			if (myAppUserBean.getProfileId() > 0L) {
				row.set("PROFILE_ID", Long.valueOf(myAppUserBean.getProfileId()));
			}
			if (myAppUserBean.getRoleId() > 0L) {
				row.set("ROLE_ID", Long.valueOf(myAppUserBean.getRoleId()));
			}
			if (myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()) {
				row.set("STATUS", myAppUserBean.getStatus());
			}

			dataObject.updateRow(row);
		} else {
			Row row = new Row("MyAppUsers");
			row.set("USER_ID", Long.valueOf(myAppUserBean.getUserId()));
			row.set("APPLICATION_ID", Long.valueOf(myAppUserBean.getApplicationId()));
			// On insert, profile and role are written as given, even when zero. Status is set only
			// when non-empty, so an empty status leaves the column unset.
			row.set("PROFILE_ID", Long.valueOf(myAppUserBean.getProfileId()));
			row.set("ROLE_ID", Long.valueOf(myAppUserBean.getRoleId()));
			if (myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()) {
				row.set("STATUS", myAppUserBean.getStatus());
			}

			dataObject.addRow(row);
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	@Override
	public void upsertUsers(List<MyAppUserBean> myAppUserBeanList) throws DataAccessException {
		for (MyAppUserBean myAppUserBean : myAppUserBeanList) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));

			selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), myAppUserBean.getUserId(), 0);
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
					Long.valueOf(myAppUserBean.getApplicationId()), 0));
			selectQuery.setCriteria(criteria);

			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			if (dataObject.containsTable("MyAppUsers")) {
				Row row = dataObject.getRow("MyAppUsers");
				if (myAppUserBean.getProfileId() > 0L) {
					row.set("PROFILE_ID", Long.valueOf(myAppUserBean.getProfileId()));
				}
				if (myAppUserBean.getRoleId() > 0L) {
					row.set("ROLE_ID", Long.valueOf(myAppUserBean.getRoleId()));
				}
				if (myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()) {
					row.set("STATUS", myAppUserBean.getStatus());
				}

				dataObject.updateRow(row);
			} else {
				Row row = new Row("MyAppUsers");
				row.set("USER_ID", Long.valueOf(myAppUserBean.getUserId()));
				row.set("APPLICATION_ID", Long.valueOf(myAppUserBean.getApplicationId()));
				row.set("PROFILE_ID", Long.valueOf(myAppUserBean.getProfileId()));
				row.set("ROLE_ID", Long.valueOf(myAppUserBean.getRoleId()));
				// Unlike the single-bean upsert, a new row without a status defaults to ACTIVE
				// instead of leaving the column unset.
				if (myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()) {
					row.set("STATUS", myAppUserBean.getStatus());
				} else {
					row.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
				}

				dataObject.addRow(row);
			}
			// Commits inside the loop, so each bean's row is written before the next bean's row is
			// read.
			AppCreatorUtil.getPersistence().update(dataObject);
		}

	}

	@Override
	public void deleteUser(Long applicationId, Long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(
				ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	@Override
	public void deleteUser(Long userId, Set<Long> applicationIds) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
				applicationIds.toArray(), 8));
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	@Override
	public void deleteUser(Long userId, List<Long> applicationIds) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
				applicationIds.toArray(), 8));
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	@Override
	public void deleteFromUserCreatedApps(Long userId, List<Long> appIdOwnedByUser) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
		deleteQuery.addJoin(MyAppUsers.getReversedApplicationIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		// This criterion uses a different comparator code from the other application-list criteria
		// in this class.
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
				appIdOwnedByUser.toArray(), 9));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"),
				new Integer[] { DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue(),
						DashboardAppsMeta.WebApplicationType.DEVELOPMENT_APP.getIntValue() },
				8));
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	@Override
	public void deleteFromAllApps(Long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);

	}

	@Override
	public void deleteUsers(Set<Long> userIds, Set<Long> applicationIds) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");

		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),
				applicationIds.toArray(), 8));
		deleteQuery.setCriteria(criteria);
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}

	@Override
	public Map<Long, OrgUser.Creator.AppPrivilege> getAppPrivileges(Long applicationId, int limit, int startIndex) {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"),
				User.ActivityStatus.ACTIVE.getValue(), 0));
		selectQuery.setCriteria(criteria);
		// Paging depends on the order the database returns rows in, since the query sets no sort
		// column.
		selectQuery.setRange(new Range(startIndex, limit));

		// The results are keyed by user id in a HashMap, so the page's row order is not kept.
		Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = new HashMap<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Positions 1 to 3 follow the order the columns were added: USER_ID, PROFILE_ID,
				// ROLE_ID.
				Long userId = (Long) zcDataSet.getValue(1);
				// Only profile and role are set on the builder, so the privileges returned here
				// carry no status value.
				OrgUser.Creator.AppPrivilege appPrivilege = new OrgUser.Creator.AppPrivilege.Builder()
						.withProfileId((Long) zcDataSet.getValue(2)).withRoleId((Long) zcDataSet.getValue(3))
						.build();
				appPrivilegeMap.put(userId, appPrivilege);
			}
		} catch (ZCLSQLException e) {
			// Database errors are rethrown unchecked, so this method declares no checked
			// exception.
			throw new RuntimeException(e);
		}
		return appPrivilegeMap;
	}

	@Override
	public Set<Long> getApplicationsAsAdminOrDeveloper(Long userId) {
		Set<Long> applicationIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
				new String[] { "Administrator", "Developer" }, 8));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				applicationIds.add((Long) zcDataSet.getValue(1));
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}

		return applicationIds;
	}

	@Override
	public Set<Long> getApplicationsAsDeveloper(Long userId) {
		Set<Long> applicationIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
				new String[] { "Developer" }, 8));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				applicationIds.add((Long) zcDataSet.getValue(1));
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}

		return applicationIds;
	}

	@Override
	public boolean isAdminOrDeveloperInAnyApplication(Long userId) {
		Set<Long> applicationIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
				new String[] { "Administrator", "Developer" }, 8));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// The loop body returns at once, so at most one row is ever read.
				return true;
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}

		return false;
	}

	@Override
	public boolean isDeveloperInAnyApplication(Long userId) {
		Set<Long> applicationIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0));
		selectQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				return true;
			}
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}

		return false;
	}

	@Override
	public MyAppUserBean getMyAppUserBean(long applicationId, long userId) throws UserException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(
				ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), Long.valueOf(applicationId), 0));
		selectQuery.setCriteria(criteria);
		return getMyAppUserBean(selectQuery);
	}

	/**
	 * Fills a bean from the first row only. Returns null when the query yields no rows.
	 */
	private MyAppUserBean getMyAppUserBean(SelectQuery selectQuery) throws UserException {

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

			if (!zcDataSet.next()) {
				return null;
			}

			MyAppUserBean myAppUserBean = new MyAppUserBean();
			// Columns are read by name because the query selects "*", so their positions are not
			// fixed. MYAPPUSER_ID is read here, although none of the inserts above set it.
			myAppUserBean.setUserId((Long) zcDataSet.getValue("USER_ID"));
			myAppUserBean.setMyAppUserId((Long) zcDataSet.getValue("MYAPPUSER_ID"));
			myAppUserBean.setApplicationId((Long) zcDataSet.getValue("APPLICATION_ID"));
			myAppUserBean.setProfileId((Long) zcDataSet.getValue("PROFILE_ID"));
			myAppUserBean.setRoleId((Long) zcDataSet.getValue("ROLE_ID"));
			myAppUserBean.setStatus((String) zcDataSet.getValue("STATUS"));
			return myAppUserBean;

		} catch (ZCLSQLException e) {
			// Unlike the other readers, which throw RuntimeException, this one wraps database
			// errors in the checked UserException that callers must handle.
			throw new UserException(e);
		}
	}
}
