/*
 * Offers checks and cleanup steps for moving an account to a new setup: each has* or get*Count
 * method queries the database and reports a condition that can block the move, and a matching
 * remove/revoke/delete method clears that condition. isMigrationRestricted joins the checks into
 * one decision. migrateOtherApplicationOwners then runs three private steps in a fixed order to
 * move app ownership to the super admin. Other helpers resolve the target organization, read
 * feature flags, update the organization's timezone, enable plan features and create the internal
 * subscription. Every method is static and stateless; each query opens its own connection or
 * DataObject.
 */
package com.zoho.creator.newmigration.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state, so every method can be called on its own; the only shared values are
 * the logger and the plan exclusion list.
 */
public class MigrationUtil {

	private static final Logger LOGGER = Logger.getLogger(MigrationUtil.class.getName());

	// Plans excluded from the incompatible pricing version check
	private static final List<Integer> INCOMPATIBLE_PLANS_TO_EXCLUDE = Arrays.asList(33, 34);

	/**
	 * Counts MyUsers rows that match the ROLE and ZUID filters and that have a User_Permissions
	 * row whose PERMISSIONS value differs from the string "0" under the given comparator. Query or
	 * close failures are logged and rethrown, so callers such as isMigrationRestricted see the
	 * exception rather than a false result.
	 */
	public static int getUsersCountWithAccountSetupPermissions() throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());

			// The join links each user to its permission rows on USER_ID; the count therefore
			// counts joined rows, so a user with several permission rows can add more than one.
			Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
			myUsersQuery.addJoin(userPermissionsJoin);

			// Revoking uses the same three filters as this count, so the two stay in agreement
			// about which users are affected.
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 4, 0);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));

			myUsersQuery.setCriteria(criteria);
			con = RelationalAPI.getInstance().getConnection();

			ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
			// An aggregate query normally returns one row, but an empty result set is still mapped
			// to 0 instead of failing on getValue.
			if (!ds.next()) {
				return 0;
			}
			// Column index 1 is the single COUNT column; the cast assumes the driver returns it as
			// Integer.
			return (Integer) ds.getValue(1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
			throw e;
		} finally {
			// The connection is closed before the DataSet; a close failure escapes as an exception
			// from the finally block.
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Any positive count, for example 1, makes this true; errors from the count propagate
	 * unchanged.
	 */
	public static boolean hasUsersWithAccountSetupPermissions() throws Exception {
		int usersCount = getUsersCountWithAccountSetupPermissions();
		return usersCount > 0;
	}

	public static boolean hasZohoDirectoryIntegration() {
		return false;
	}

	/**
	 * Looks up a directory account for the current space under the service org type; a non-null
	 * account means integrated. Any lookup error is logged and treated as not integrated.
	 */
	public static boolean hasZohoDirectoryIntegrationAdminTool() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId) != null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasZohoDirectoryIntegration", e);
			return false;
		}
	}

	/* Check CreatorPlus associatedAccount */
	public static boolean isCreatorPlusAssociatedAccount(Long spaceId) throws Exception {
		// Fetches the org linked to the given space and returns true only when its account type
		// equals the literal checked here; a missing org returns false. The match is logged at
		// SEVERE level even though it is not an error.
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		if (zoOrg != null && zoOrg.getAccountType().equals("CREATORPLUS")) {
			LOGGER.log(Level.SEVERE, "ZohoOneOrg - getParentAccountType {0} - Org ID {1}", new Object[] { zoOrg.getAccountType(), zoOrg.getOrgId() });
			return true;
		}
		return false;
	}

	/* Check ZohoOne associatedAccount */
	public static boolean isZohoOneAssociatedAccount(Long spaceId) throws Exception {
		// Same lookup as isCreatorPlusAssociatedAccount but compared against a different
		// account-type literal, so for one space at most one of the two can return true.
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		if (zoOrg != null && zoOrg.getAccountType().equals("ZOHOONE")) {
			LOGGER.log(Level.SEVERE, "ZohoOneOrg - getParentAccountType {0} - Org ID {1}", new Object[] { zoOrg.getAccountType(), zoOrg.getOrgId() });
			return true;
		}
		return false;
	}

	/**
	 * Delegates to the same-named class in the authorization migration package; a non-empty list
	 * of old share apps means true. Errors are swallowed and reported as false.
	 */
	public static boolean hasApplicationInC4Share() {
		try {
			return !com.zoho.creator.authorization.migration.MigrationUtil.getOldShareApps().isEmpty();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
			return false;
		}
	}

	/**
	 * Returns the size of the same old-share list; on error it logs under the has-method's label
	 * and returns 0.
	 */
	public static int getApplicationInC4ShareCount() {
		try {
			return com.zoho.creator.authorization.migration.MigrationUtil.getOldShareApps().size();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
			return 0;
		}
	}

	/**
	 * True when at least one app user row belongs to the domain user; query failures inside the
	 * count already become 0 here.
	 */
	public static boolean hasDomainSharedApplications() throws SQLException {
		int domainSharedAppsCount = getDomainSharedApplicationsCount();
		return domainSharedAppsCount > 0;
	}

	/**
	 * Counts MyAppUsers rows joined to the single MyUsers entry whose EMAIL_ID equals the
	 * domain-user constant, which is how many apps are shared with the domain. Unlike the
	 * permissions count, failures return 0 instead of throwing, though close errors still surface
	 * as SQLException.
	 */
	public static int getDomainSharedApplicationsCount() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count());

			Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
			myUsersQuery.addJoin(myAppUsersJoin);

			// The domain is modelled as one pseudo user identified by this fixed email id, so
			// filtering on it selects domain sharing.
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
			myUsersQuery.setCriteria(criteria);
			con = RelationalAPI.getInstance().getConnection();

			ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
			if (!ds.next()) {
				return 0;
			}
			return (Integer) ds.getValue(1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
			return 0;
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Counts Groups rows that join to MyAppGroup; one group shared to three apps yields 3, and any
	 * positive count means group sharing exists. Errors return false.
	 */
	public static boolean hasGroupSharedApplications() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("Groups"));
			groupsQuery.addSelectColumn(Column.getColumn("Groups", "GROUP_ID").count());

			Join myAppGroupJoin = new Join("Groups", "MyAppGroup", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2);
			groupsQuery.addJoin(myAppGroupJoin);

			con = RelationalAPI.getInstance().getConnection();

			ds = RelationalAPI.getInstance().executeQuery(groupsQuery, con);
			if (!ds.next()) {
				return false;
			}
			return (Integer) ds.getValue(1) > 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasGroupSharedApplications", e);
			return false;
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
	}

	public static int getGroupsSharedAppsCount() throws SQLException {
		// Collecting into a set removes duplicates: groups A and B both shared to app 7 add 7
		// twice but count once.
		Set<Long> appIds = new HashSet<Long>();
		try {
			SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("Groups"));
			groupsQuery.addSelectColumn(Column.getColumn("Groups", "GROUP_ID"));
			groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "MYAPPGROUP_ID"));
			groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "APPLICATION_ID"));

			Join myAppGroupJoin = new Join("Groups", "MyAppGroup", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2);
			groupsQuery.addJoin(myAppGroupJoin);

			// Uses the persistence layer instead of a raw connection, so the result comes back as
			// a DataObject keyed by table and no connection needs closing here.
			DataObject dataObject = AppCreatorUtil.getPersistence().get(groupsQuery);
			if (dataObject == null || dataObject.isEmpty()) {
				return 0;
			}

			// Reads rows from the MyAppGroup side of the join, since the application id lives
			// there.
			Iterator<Row> iterator = dataObject.getRows("MyAppGroup");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				appIds.add(appId);
			}
			return appIds.size();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasGroupSharedApplications", e);
			return 0;
		}
	}

	/**
	 * True when any MyAppUsers row has STATUS exactly "InActive"; the match is on that exact
	 * string, so other spellings are not counted.
	 */
	public static boolean hasInactiveUsersInApplication() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID").count());

			Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0);
			myAppUsersQuery.setCriteria(criteria);
			con = RelationalAPI.getInstance().getConnection();

			ds = RelationalAPI.getInstance().executeQuery(myAppUsersQuery, con);
			if (!ds.next()) {
				return false;
			}
			return (Integer) ds.getValue(1) > 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasInactiveUsersInApplication", e);
			return false;
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Existence check for backup schedules whose calendar repeat frequency equals the yearly enum
	 * value. Backup_Task_Input.INSTANCE_ID is joined to Scheduler_Calendar.SCHEDULE_ID, the same
	 * link deleteYearlyBackupSchedules relies on.
	 */
	public static boolean hasYearlyBackupSchedules() {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		// Join with Scheduler Calendar table
		selectQuery.addJoin(new Join("Backup_Task_Input", "Scheduler_Calendar", new String[] { "INSTANCE_ID" }, new String[] { "SCHEDULE_ID" }, 2));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getValue(), 0));
		// Range(1, 1) limits the result to one row, enough to answer yes or no without reading
		// every schedule.
		selectQuery.setRange(new Range(1, 1));

		// The try-with-resources closes the data set on both paths; any failure, including a
		// missing table, is logged and falls through to false.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C5-C6 Migration] Exception getting yearly schedule count : ", e);
		}
		return false;
	}

	/**
	 * Counts legacy Sandbox rows, but only when the new sandbox feature is off; with it on, the
	 * method returns 0 without querying, so old sandboxes never block the migration in that mode.
	 */
	public static int getSandboxEnabledApplicationsCount() throws Exception {
		if (!FeatureStatusUtil.isNewSandboxEnabled()) {
			Connection conn = null;
			DataSet dataSet = null;
			try {
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sandbox"));
				selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID").count());
				conn = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
				// With no result row the code leaves the try and reaches the final return 0.
				if (dataSet.next()) {
					return (Integer) dataSet.getValue(1);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in fetching Sandbox Table", e);
				// Query errors are rethrown after logging, so hasSandboxEnabledApplications and
				// isMigrationRestricted fail instead of reporting false.
				throw e;
			} finally {
				// Each close has its own try so a failing connection close still lets the DataSet
				// close, and neither close error replaces the original exception.
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, " Exception while closing connection in hasSandboxEnabledApplications Count ", e);
					}
				}
				try {
					if (dataSet != null) {
						dataSet.close();
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, " Exception while closing dataSet in hasSandboxEnabledApplications Count ", e);
				}
			}

		}
		return 0;
	}

	public static boolean hasSandboxEnabledApplications() throws Exception {
		int sandBoxEnabledAppsCount = getSandboxEnabledApplicationsCount();
		return sandBoxEnabledAppsCount > 0;
	}

	/**
	 * Decides whether the current paid plan belongs to a restricted pricing version. Free plans
	 * return false at once. Any parse or lookup error is logged and also yields false.
	 */
	public static boolean isInIncompatiblePricingVersion() {
		try {
			Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
			if (isFreePlan) {
				return Boolean.FALSE;
			}
			// The version string is reduced to digits by removing every 'v': "v3" becomes 3, which
			// falls in the restricted range 1 to 5 and returns true unless the plan is excluded;
			// "v6" becomes 6 and returns false. A value that still is not numeric throws
			// NumberFormatException and ends in the catch.
			String planVersion = PricingUtil.getPlanVersion(planNo);
			planVersion = planVersion.replaceAll("v", "");
			int planVersionInt = Integer.parseInt(planVersion);

			if (planVersionInt < 1 || planVersionInt >= 6) {
				return false;
			}

			// contains relies on Integer equality, so planNo 33 matches the boxed 33 in the list.
			if (INCOMPATIBLE_PLANS_TO_EXCLUDE.contains(planNo)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking incompatible pricing version", e);
		}
		return false;
	}

	/**
	 * Normalises a portal name by keeping only lowercase ASCII letters and digits, then removing a
	 * fixed set of reserved words. Uppercase letters are dropped rather than lowered, so
	 * "My-Portal1" becomes "y1" before the word checks. A null input throws NullPointerException;
	 * the result can be empty.
	 */
	public static String reconstructPortalName(String portalName) {
		portalName = portalName.replaceAll("[^a-z0-9]", "");
		// The contains checks only skip the replace when the word is absent; replaceAll removes
		// every occurrence, and the words are removed in this order, so a removal can join
		// fragments into a word checked later.
		if (portalName.contains("zoho")) {
			portalName = portalName.replaceAll("zoho", "");
		}
		if (portalName.contains("yahoo")) {
			portalName = portalName.replaceAll("yahoo", "");
		}
		if (portalName.contains("microsoft")) {
			portalName = portalName.replaceAll("microsoft", "");
		}
		if (portalName.contains("google")) {
			portalName = portalName.replaceAll("google", "");
		}
		if (portalName.contains("apple")) {
			portalName = portalName.replaceAll("apple", "");
		}
		return portalName;
	}

	/**
	 * Finds users with the same filters as getUsersCountWithAccountSetupPermissions and deletes
	 * their User_Permissions rows in batches. The delete criteria match on USER_ID alone, so every
	 * permission row of a selected user is removed, not only the rows that matched the PERMISSIONS
	 * filter. Always returns true; persistence errors propagate as DataAccessException.
	 */
	public static boolean revokeAccountSetupPermissionsOfAllUsers() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

		Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
		myUsersQuery.addJoin(userPermissionsJoin);

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 4, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));

		myUsersQuery.setCriteria(criteria);
		DataObject dataObject = persistence.get(myUsersQuery);
		if (dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		// Rows are read from the MyUsers side of the join, giving the user ids to delete against.
		Iterator<Row> iterator = dataObject.getRows("MyUsers");
		int count = 0;
		List<Long> userIds = new ArrayList<Long>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long userId = (Long) row.get("USER_ID");
			userIds.add(userId);
			count++;
			// Deletes in batches of 100 ids to keep each IN-style criteria bounded: 250 users give
			// two deletes inside the loop and one of 50 after it.
			if (count % 100 == 0) {
				Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
				persistence.delete(userIdsCriteria);
				// Resetting count together with clearing the list keeps the batch size and the
				// list length equal.
				count = 0;
				userIds.clear();
			}

		}
		// Flushes the final partial batch; without it up to 99 users would keep their permissions.
		if (!userIds.isEmpty()) {
			Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
			persistence.delete(userIdsCriteria);
		}
		return true;
	}

	/**
	 * Removes group sharing by deleting MyAppGroup rows of every group that is shared with at
	 * least one app, in batches of 100 group ids. The Groups rows themselves are kept. Always
	 * returns true; errors propagate.
	 */
	public static boolean removeGroupSharingFromAllApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("Groups"));
		groupsQuery.addSelectColumn(Column.getColumn("Groups", "GROUP_ID"));

		Join myAppGroupJoin = new Join("Groups", "MyAppGroup", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 2);
		groupsQuery.addJoin(myAppGroupJoin);

		DataObject dataObject = persistence.get(groupsQuery);
		if (dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		// Ids come from the Groups side of the join, and the delete targets MyAppGroup by
		// GROUP_ID, so all app links of each selected group go.
		Iterator<Row> iterator = dataObject.getRows("Groups");
		int count = 0;
		List<Long> groupIds = new ArrayList<Long>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long groupId = (Long) row.get("GROUP_ID");
			groupIds.add(groupId);
			count++;
			if (count % 100 == 0) {
				Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "GROUP_ID"), groupIds.toArray(), 8);
				persistence.delete(groupsIdsCriteria);
				count = 0;
				groupIds.clear();
			}

		}
		// Deletes the leftover ids from the last incomplete batch.
		if (!groupIds.isEmpty()) {
			Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "GROUP_ID"), groupIds.toArray(), 8);
			persistence.delete(groupsIdsCriteria);
		}
		return true;

	}

	/**
	 * Deletes every MyAppUsers row whose STATUS is exactly "InActive", 100 primary keys per delete
	 * plus a final remainder, matching what hasInactiveUsersInApplication counts. Always returns
	 * true.
	 */
	public static boolean removeInactiveUsersInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));

		Criteria myAppUsersInactiveCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0);
		myAppUsersQuery.setCriteria(myAppUsersInactiveCriteria);

		DataObject dataObject = persistence.get(myAppUsersQuery);
		if (dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
		int count = 0;
		List<Long> myAppUserIds = new ArrayList<Long>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long myAppUserId = (Long) row.get("MYAPPUSER_ID");
			myAppUserIds.add(myAppUserId);
			count++;
			if (count % 100 == 0) {
				Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
				persistence.delete(myAppUserIdsCriteria);
				count = 0;
				myAppUserIds.clear();
			}

		}

		if (!myAppUserIds.isEmpty()) {
			Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
			persistence.delete(myAppUserIdsCriteria);
		}
		return true;

	}

	/**
	 * Removes domain sharing by finding the domain pseudo user and deleting all of its MyAppUsers
	 * rows in one delete. Returns true even when no domain user exists.
	 */
	public static boolean removeDomainSharingInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

		Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
		myUsersQuery.addJoin(myAppUsersJoin);

		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
		myUsersQuery.setCriteria(criteria);

		DataObject dataObject = persistence.get(myUsersQuery);
		if (dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		// Only the first MyUsers row is used; the query's email filter is expected to match the
		// single domain user.
		Row row = dataObject.getFirstRow("MyUsers");
		Long domainUserId = (Long) row.get("USER_ID");

		Criteria domainUserIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), domainUserId, 0);
		persistence.delete(domainUserIdCriteria);

		return true;

	}

	/**
	 * Walks all scheduled backups: yearly schedules are collected by application and deleted, and
	 * every other schedule gets its retention period reset from its frequency's maximum. All
	 * retention changes are saved in one update before any schedule is deleted, so a failing
	 * update stops the method before deletion.
	 */
	public static boolean deleteYearlyBackupSchedules() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));

		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[] { "INSTANCE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
		selectQuery.addJoin(join);

		List<Long> appIdsForScheduleDeletion = new ArrayList<>();
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			// Iterates the calendar rows and finds each one's Backup_Task_Input partner through
			// INSTANCE_ID equal to SCHEDULE_ID, the same link as the join.
			Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
			while (scheduledBackups.hasNext()) {
				Row row = scheduledBackups.next();
				// Compares the stored frequency with the yearly value using equals, so the stored
				// object must have the same type as getValue's result to match.
				if (row.get("REPEAT_FREQUENCY").equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getValue())) {
					// delete yearly backups
					appIdsForScheduleDeletion.add((Long) dataObject.getValue("Backup_Task_Input", "APPLICATION_ID", ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"), 0)));
				} else {
					//update retention period 
					Row backupTaskInputRow = dataObject.getRow("Backup_Task_Input", ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"), 0));
					// The retention value is the frequency's maximum retention in days multiplied
					// by 3600; a maximum of 7 stores 25200.
					backupTaskInputRow.set("RETENTION_PERIOD", AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(row.get("REPEAT_FREQUENCY").toString()).getMaxRetentionInDays().longValue() * 3600L);
					dataObject.updateRow(backupTaskInputRow);
				}
			}
			// Writes the modified DataObject back in one call; rows not marked updated are left as
			// they are.
			AppCreatorUtil.getPersistence().update(dataObject);

			// Deletion runs per application through BackupUtil; an app with several yearly
			// schedules is added once for each, so deleteBackupSchedules can run for it more than
			// once.
			for (Long appId : appIdsForScheduleDeletion) {
				BackupUtil.deleteBackupSchedules(appId);
			}
		}
		return true;
	}

	/**
	 * Deletes the sandbox of every application with an "Active" Sandbox row. Each app is handled
	 * on its own: a failure is logged and the loop goes on, so this method only throws when the
	 * initial query fails.
	 */
	public static void removeSandBoxApplications() throws Exception {
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sandbox"));
		selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox", "STATUS"));
		selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sandbox", "STATUS"), "Active", 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject == null || dataObject.isEmpty()) {
			return;
		}
		Iterator<Row> rows = dataObject.getRows("Sandbox");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long appId = (Long) row.get("APPLICATION_ID");
			try {
				deleteSandbox(appId);
				LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Successful {0}", appId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Exception {0}", appId);
				LOGGER.log(Level.SEVERE, "Migration Sandbox deletion Exception", e);
			}
		}
	}

	/**
	 * Needs no arguments; it acts on every app of the current account, using the super admin
	 * resolved from ZCAccountUsers.
	 */
	public static void migrateOtherApplicationOwners() throws Exception {
		// Add the super admin to every app with the Administrator profile, move the current
		// app owners to the Developer profile, then make the super admin the owner of every app
		addSuperAdminToAllApps();
		// Must run before the transfer: it reads the current owners from Application_Owner, and
		// the next step overwrites USER_ID there with the super admin's id.
		changeCurrentAppOwnersToDeveloper();
		transferAllAppOwnershipToSuperAdmin();
	}

	/**
	 * Counts Application_Owner rows filtered on USER_ID against the super admin's user id; a
	 * positive count is reported as true. Any failure, including a failed super admin lookup, is
	 * logged and returns false.
	 */
	public static boolean hasOtherApplicationOwners() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
			Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
			SelectQuery appOwnerQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
			appOwnerQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID").count());

			Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
			appOwnerQuery.setCriteria(criteria);

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(appOwnerQuery, con);
			if (!ds.next()) {
				return false;
			}
			return (Integer) ds.getValue(1) > 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
			return false;
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Deletes the sandbox copy of a production app and removes its traces: the app itself through
	 * CleanupManager, the Sandbox rows and environments of the production app, package rows of the
	 * sandbox app and installed-package rows for the production app and this space, and finally it
	 * sets the production WebApplication's STATUS to the ENABLE value. Any step that throws stops
	 * the rest.
	 */
	private static void deleteSandbox(Long appId) throws Exception {

		LOGGER.log(Level.INFO, "Migratio Sandbox deletion Started {0}", appId);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication productionApp = mmb.getApplication(appId);

		Long spaceId = AppCreatorUtil.getZohoSpaceId();

		// The client application links the production app to its sandbox; the sandbox's own id and
		// link name feed the deletion parameters.
		ZCClientApplication zcclientApp = mmb.getClientApplication(productionApp.getApplicationId());
		ZCApplication app = mmb.getApplication(zcclientApp.getSandboxApplicationId());

		AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));

		DeleteAppParams params = new DeleteAppParams();
		params.setAppId(app.getApplicationId());
		params.setLinkName(app.getApplicationLinkName());
		// The space id is passed as the owner identifier, and the current user's zuid as the
		// login, for the cleanup call.
		params.setAppOwnerZuid(String.valueOf(spaceId));
		params.setLoginZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()));
		params.setUpdateRecordCount(Boolean.TRUE);

		CleanupManager.doAppDeletion(params);

		Persistence persistence = ZohoCreatorUtil.getPersistence();
		// Sandbox and Installed_Packages rows are keyed by the production app id, while Packages
		// rows are deleted by the sandbox app id.
		persistence.delete(new Criteria(new Column("Sandbox", "APPLICATION_ID"), productionApp.getApplicationId(), 0));

		EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());

		ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Packages", "APPLICATION_ID"), app.getApplicationId(), 0));

		Criteria installedPackageCriteria = new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), productionApp.getApplicationId(), 0);
		installedPackageCriteria = installedPackageCriteria.and(new Criteria(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), String.valueOf(spaceId), 0));

		ZohoCreatorUtil.getPersistence().delete(installedPackageCriteria);

		// Setting the production app's WebApplication STATUS to the ENABLE value is the last step,
		// so it runs only when every earlier delete succeeded.
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), productionApp.getApplicationId(), 0));
		updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
		ZohoCreatorUtil.getPersistence().update(updQry);

		LOGGER.log(Level.INFO, "Migratio Sandbox deletion end {0}", appId);

	}

	/**
	 * Returns the id of the first organization owned by the current user that has a property named
	 * "creator_version" with value "c6", or null when none qualifies. Errors are logged and
	 * rethrown.
	 */
	public static String getValidCreatorPlusOrg() throws Exception {
		try {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			@SuppressWarnings("deprecation")
			List<OrganizationBean> creatorPlusOrgsList = organizationIntegrator.fetchAll();
			String currentUserZuid = String.valueOf(CreatorIAMUtil.getCurrentZuid());
			// Ownership is compared as strings, so the current zuid is turned into a string before
			// the loop.
			for (OrganizationBean creatorPlusOrg : creatorPlusOrgsList) {
				if (creatorPlusOrg.getOwnerZuid().equals(currentUserZuid)) {
					String orgId = creatorPlusOrg.getOrgId();
					LOGGER.log(Level.INFO, "getValidCreatorPlusOrg orgId {0}", orgId);
					JSONArray propertiesJSONArray = creatorPlusOrg.getPropertiesJSONArray();
					LOGGER.log(Level.INFO, "getValidCreatorPlusOrg propertiesJSONArray {0}", propertiesJSONArray);
					for (int i = 0; i < propertiesJSONArray.length(); i++) {
						JSONObject propertiesJSON = propertiesJSONArray.getJSONObject(i);
						LOGGER.log(Level.INFO, "getValidCreatorPlusOrg propertiesJSONArray {0}", propertiesJSON);
						// Both checks use has first, so organizations whose properties lack either
						// key are skipped instead of throwing; equals compares the stored JSON
						// values with the string literals.
						if (propertiesJSON.has("prop_name") && propertiesJSON.get("prop_name").equals("creator_version")) {
							if (propertiesJSON.has("prop_value") && propertiesJSON.get("prop_value").equals("c6")) {
								return orgId;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching valid CPlus Orgs", e);
			throw e;
		}
		return null;
	}

	/**
	 * Combines all checks with short-circuit OR, so the first true result ends the evaluation and
	 * the later queries never run. Account-setup permissions and sandbox counting rethrow errors,
	 * so they can make this method throw; the other checks turn errors into false, which lets
	 * migration go ahead.
	 */
	public static boolean isMigrationRestricted() throws Exception {
		return MigrationUtil.hasUsersWithAccountSetupPermissions() || MigrationUtil.hasYearlyBackupSchedules() || MigrationUtil.hasGroupSharedApplications() || MigrationUtil.hasInactiveUsersInApplication() || MigrationUtil.hasDomainSharedApplications()
				|| MigrationUtil.hasApplicationInC4Share() || MigrationUtil.hasSandboxEnabledApplications() || MigrationUtil.isInIncompatiblePricingVersion() || MigrationUtil.hasOtherApplicationOwners();
	}

	/**
	 * Returns true only off-premise, when the space's creator bean has a usage mode for feature
	 * 536 and that mode is 1. A missing mode, a failed bean lookup or any other exception yields
	 * false, and only the space id is logged.
	 */
	public static boolean isC6MigrationEnabled(Long spaceId) {
		try {
			if (ZohoCreatorUtil.IS_ONPREMISE) {
				return false;
			}
			// The bean is looked up by name with the space id as its key, so the flag is read per
			// space.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceId));
			if (zohoCreatorBean.isFeatureUsageModePresent(536)) {
				int usageMode = zohoCreatorBean.getUsageMode(536);
				return usageMode == 1;
			} else {
				return false;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking isC6MigrationEnabled {0}", spaceId);
			return false;
		}
	}

	/**
	 * Delegates to EnvironmentUtil; exceptions pass to the caller.
	 */
	public static void enableEnvironment() throws Exception {
		EnvironmentUtil.enableEnvironmentForC6Migration();
	}

	/**
	 * Copies the current user's timezone into the given organization's location JSON and saves the
	 * organization. Nothing changes when the timezone is null. All failures are logged with the
	 * org id and swallowed, so the caller cannot tell whether the update happened.
	 */
	public static void updateOrganizationDetails(String orgId) {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String timeZone = null;
			LOGGER.log(Level.SEVERE, "Migration updating Organization Details {0}", user.getTimezone());
			if (user.getTimezone() != null) {
				timeZone = user.getTimezone();
				OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
				OrganizationBean organization = organizationIntegrator.fetch(orgId, true);
				JSONObject locationJSON = organization.getLocationJSON();
				locationJSON.put("timezone", timeZone);
				// The modified location is set back on the bean and the org id set again before
				// update, so the saved record holds the new timezone under the same id.
				organization.setLocation(locationJSON);
				organization.setOrgId(orgId);
				organizationIntegrator.update(organization);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while updating Organization Details {0}", orgId);
		}
	}

	/**
	 * For each WebApplication row that passes the APP_TYPE filter, gives the super admin the app's
	 * level "1" role and its Administrator profile, inserting a MyAppUsers row when none exists or
	 * updating the profile and role of the existing one. Failures for one app are logged with its
	 * id and the loop continues.
	 */
	private static void addSuperAdminToAllApps() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 4, 1);
		selectQuery.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dobj == null || dobj.isEmpty()) {
			return;
		}
		Iterator<Row> iterator = dobj.getRows("WebApplication");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			if (row == null) {
				continue;
			}
			Long appId = (Long) row.get("APPLICATION_ID");

			try {
				// A missing role at level "1" or a missing Administrator profile throws here and
				// is handled by the per-app catch.
				ZCAppResource resource = mmb.getResource(appId);
				Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
				Long profileId = resource.getProfileEntity("Administrator").getProfileId();
				Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), superAdminUserId, 0);
				myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));
				DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
				if (myAppUserDobj == null || myAppUserDobj.isEmpty()) {
					Row myAppUserRow = new Row("MyAppUsers");
					myAppUserRow.set("APPLICATION_ID", appId);
					myAppUserRow.set("PROFILE_ID", profileId);
					myAppUserRow.set("ROLE_ID", roleId);
					myAppUserRow.set("USER_ID", superAdminUserId);
					myAppUserRow.set("STATUS", "Active");
					myAppUserDobj.addRow(myAppUserRow);
					pers.add(myAppUserDobj);
				} else {
					// Only the first matching row is changed; the status of an existing row is
					// left as it was.
					Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
					if (myAppUserRow != null) {
						myAppUserRow.set("PROFILE_ID", profileId);
						myAppUserRow.set("ROLE_ID", roleId);
						myAppUserDobj.updateRow(myAppUserRow);
						pers.update(myAppUserDobj);
					}
				}

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps", e);
				LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps {0}", appId);
				continue;
			}

		}

	}

	/**
	 * For each app not owned by the super admin under the Application_Owner filter, ensures a
	 * "Developer" profile exists and sets the owner's MyAppUsers row to that profile and the level
	 * "1" role. One app's failure is logged and the loop moves on.
	 */
	private static void changeCurrentAppOwnersToDeveloper() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		if (dobj == null || dobj.isEmpty()) {
			return;
		}
		Iterator<Row> iterator = dobj.getRows("Application_Owner");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long appId = (Long) row.get("APPLICATION_ID");
			Long appOwnerUserId = (Long) row.get("USER_ID");

			try {
				ZCAppResource resource = mmb.getResource(appId);
				Profiles devProfile = resource.getProfileEntity("Developer");
				Long devProfileId = null;
				// When the app has no Developer profile, one is created with TYPE 3, Active status
				// and the super admin as creator and modifier.
				if (devProfile == null) {
					Row devProfileRow = new Row("Profiles");
					devProfileRow.set("APPLICATION_ID", appId);
					devProfileRow.set("NAME", "Developer");
					devProfileRow.set("DESCRIPTION", "Developer Profile");
					devProfileRow.set("CREATED_BY", superAdminUserId);
					devProfileRow.set("MODIFIED_BY", superAdminUserId);
					devProfileRow.set("STATUS", "Active");
					devProfileRow.set("TYPE", 3);
					devProfileRow.set("CREATED_DATETIME", System.currentTimeMillis());
					devProfileRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					devProfileRow.set("LINK_NAME", "Developer");

					DataObject newProfileDobj = new WritableDataObject();
					newProfileDobj.addRow(devProfileRow);
					pers.add(newProfileDobj);

					// The new PROFILE_ID is read from the row after pers.add, so it depends on the
					// add filling in the generated key; if it stays null, the null check below
					// skips this app.
					devProfileId = (Long) devProfileRow.get("PROFILE_ID");
				} else {
					devProfileId = devProfile.getProfileId();
				}
				// Uses the same level "1" role as the super admin; only the profile differs
				// between the two steps.
				if (devProfileId != null) {
					Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
					Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), appOwnerUserId, 0);
					myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));
					// Insert and update follow the same pattern as addSuperAdminToAllApps, keyed
					// here by the current owner's user id.
					DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
					if (myAppUserDobj == null || myAppUserDobj.isEmpty()) {
						Row myAppUserRow = new Row("MyAppUsers");
						myAppUserRow.set("APPLICATION_ID", appId);
						myAppUserRow.set("PROFILE_ID", devProfileId);
						myAppUserRow.set("ROLE_ID", roleId);
						myAppUserRow.set("USER_ID", appOwnerUserId);
						myAppUserRow.set("STATUS", "Active");
						myAppUserDobj.addRow(myAppUserRow);
						pers.add(myAppUserDobj);
					} else {
						Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
						if (myAppUserRow != null) {
							myAppUserRow.set("PROFILE_ID", devProfileId);
							myAppUserRow.set("ROLE_ID", roleId);
							myAppUserDobj.updateRow(myAppUserRow);
							pers.update(myAppUserDobj);
						}
					}

				}

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile {0}", appId);
				LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile", e);
				continue;
			}

		}

	}

	/**
	 * Rewrites USER_ID to the super admin on every Application_Owner row selected by the owner
	 * filter. A failure on one row is logged and the next row is still tried.
	 */
	private static void transferAllAppOwnershipToSuperAdmin() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		if (dobj == null || dobj.isEmpty()) {
			return;
		}
		Iterator<Row> iterator = dobj.getRows("Application_Owner");
		MetaManagerBeanImpl.getInstance();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long appId = (Long) row.get("APPLICATION_ID");

			try {

				// The shared DataObject is saved after each row change, so a row changed earlier
				// is part of every later update call.
				row.set("USER_ID", superAdminUserId);
				dobj.updateRow(row);
				pers.update(dobj);

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin", e);
				LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin {0}", appId);
				continue;
			}

		}

	}

	/**
	 * Free plans need no store work and return true. Paid plans return the result of creating an
	 * internal subscription for this space and bundle org with the current plan number. A plan
	 * that is neither free nor paid returns false.
	 */
	public static boolean doStoreRelatedOperations(long spaceID, long bundleOrgID) throws Exception {
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
		if (isFreePlan) {
			return Boolean.TRUE;
		} else {
			boolean isPaidPlan = ZCPlanMeta.getInstance().isPaidPlan();
			if (isPaidPlan) {
				return ZCStore.getInstance().createInternalSubscription(spaceID, bundleOrgID, planNo);
			}
		}

		return Boolean.FALSE;
	}

	/**
	 * Turns on beta feature 588 with value 1 through the plan bean; failures are only logged.
	 */
	public static void enableNewIntegrationServiceProperty() {
		try {
			UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
			updatePlanImpl.enableBetaFeature(588, 1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred - while enabling NEW_INTEGRATION_SERVICES Property", e);
		}
	}

	/**
	 * Scans the OrgType enum linearly and returns the service name of the first constant whose
	 * type equals the id, or null when none matches.
	 */
	private static String getNameFromOrgType(int orgTypeID) {
		for (AccountsConstants.OrgType orgType : AccountsConstants.OrgType.values()) {
			if (orgType.getType() == orgTypeID) {
				return orgType.getServiceName();
			}
		}
		return null;
	}
}
