/*
 * Grants or removes a user's admin access across the account's applications. enable first runs
 * disable. It then inserts all permissions for the user and passes the own and development app IDs
 * to addAdmin, together with the administrator-profile and primary-role maps. Finally it registers
 * edit-mode entries for apps that have a stage or production environment. disable deletes the
 * permission row, the user's entries in own and development apps, and the edit-mode entries. Both
 * paths share the singleton's processor instances and the two private queries, whose SQL failures
 * surface as RuntimeException rather than DataAccessException.
 */
package com.zoho.creator.authz.internal.account.org.admin;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.account.org.admin.AdminOperations;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdminOperationsImpl implements AdminOperations {

	/**
	 * Created eagerly at class load; the private constructor makes getInstance the only way to
	 * obtain it.
	 */
	private static final AdminOperations INSTANCE = new AdminOperationsImpl();

	/**
	 * Processor singletons fetched once when INSTANCE is built; enable and disable both work
	 * through these same objects.
	 */
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final RoleProcessor rolesProcessor = RoleProcessorImpl.getInstance();
	private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

	private AdminOperationsImpl() {
	}

	public static AdminOperations getInstance() {
		return INSTANCE;
	}

	@Override
	public void enable(Long userId) throws DataAccessException {

		// Running disable first removes the permission, app-user and edit-mode entries that the
		// steps below recreate, so an enabled user is re-granted from a clean slate.
		disable(userId);

		userPermissionsProcessor.insertWithAllPermissions(userId);

		Set<Long> userCreatedApps = getUserCreatedApplications();
		// Both maps are fetched for all apps, not only for the user-created set; addAdmin receives
		// all three together.
		Map<Long, Long> adminProfiles = profileProcessor.getAdministratorProfilesOfAllApps();
		Map<Long, Long> primaryRolesOfAllApps = rolesProcessor.getPrimaryRolesOfAllApps();

		myAppUsersProcessor.addAdmin(userId, userCreatedApps, adminProfiles, primaryRolesOfAllApps);

		// Edit-mode access uses a separate query, apps with a stage or production environment,
		// which need not match the user-created set.
		Set<Long> publishableEnvsApps = getPublishableEnvironmentApps();
		editModeUserProcessor.insert(userId, publishableEnvsApps);
	}

	@Override
	public void disable(Long userId) throws DataAccessException {
		userPermissionsProcessor.delete(userId);
		// The app IDs are queried afresh on each call, so the delete reaches the own and
		// development apps that exist now; the set is copied into a new ArrayList for the call.
		myAppUsersProcessor.deleteFromUserCreatedApps(userId, new java.util.ArrayList<>(getUserCreatedApplications()));
		editModeUserProcessor.delete(userId);
	}

	private Set<Long> getUserCreatedApplications() {

		SelectQuery query = new SelectQueryImpl(Table.getTable("WebApplication"));
		// Only APPLICATION_ID is selected, so column 1 of each row is that ID.
		query.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));

		// 8 = IN comparator
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("WebApplication", "APP_TYPE"),
				new Integer[] {
						DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue(),
						DashboardAppsMeta.WebApplicationType.DEVELOPMENT_APP.getIntValue()
				}, 
				8
		);
		query.setCriteria(criteria);

		Set<Long> appIds = new HashSet<>();

		// try-with-resources closes the data set even when reading fails; the HashSet drops
		// repeated IDs, and no matching rows give an empty set.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				appIds.add((Long) dataSet.getValue(1));
			}
		} catch (ZCLSQLException exception) {
			// Rethrown as RuntimeException, so a query failure escapes enable or disable unchecked
			// rather than as DataAccessException.
			throw new RuntimeException(exception);
		}

		return appIds;
	}

	private Set<Long> getPublishableEnvironmentApps() {

		SelectQuery query = new SelectQueryImpl(Table.getTable("App_Environment"));
		// The join brings in Environment so the TYPE filter can apply; an app with several
		// matching environments appears on several rows, which the set collapses to one ID.
		query.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		// 2 = inner join
		query.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));

		// 8 = IN comparator
		Criteria criteria = ZCCriteria.get(new Column("Environment", "TYPE"),
				new Integer[]{
						AccountMeta.EnvironmentType.STAGE.getIntValue(),
						AccountMeta.EnvironmentType.PRODUCTION.getIntValue()
				},
				8);
		query.setCriteria(criteria);

		Set<Long> appIds = new HashSet<>();

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				appIds.add((Long) dataSet.getValue(1));
			}
		} catch (ZCLSQLException exception) {
			throw new RuntimeException(exception);
		}

		return appIds;
	}
}
