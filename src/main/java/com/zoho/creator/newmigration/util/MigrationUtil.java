/*
 * Gathers the checks, cleanups and follow-up steps of an account migration as static methods over
 * the application database, the IAM service org, and the store and directory integrators. The
 * has/get methods detect blocking conditions with count or existence queries, and
 * isMigrationRestricted ORs them so one positive check makes the whole result true. The
 * remove/revoke/delete methods clear those same conditions, mostly by deleting ids in batches of
 * 100. migrateOtherApplicationOwners, postMigrationProcess and userSyncProcess each run a fixed
 * sequence of steps whose order matters, as noted at each one. Shared state is limited to the
 * logger, the portal-name pattern and the excluded plan list, all static and final.
 */
package com.zoho.creator.newmigration.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMigrateIntegrator;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.MigrationConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MigrationUtil { // No I18N

	private static final Logger LOGGER = Logger.getLogger(MigrationUtil.class.getName());
	/**
	 * A name must start with a letter, continue with 4 to 28 characters from the middle class, and
	 * end with a letter or digit, so its length is 6 to 30. The ^ and $ anchors make find() test
	 * the whole string. CASE_INSENSITIVE lets uppercase letters match too. For example, "myportal"
	 * matches (m, then "yporta", then l), while "app1" fails because the middle run needs at least
	 * 4 characters.
	 */
	private static final Pattern ALLOWED_PORTAL_NAME_REGEX_PATTERN = Pattern.compile("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$", Pattern.CASE_INSENSITIVE); // No I18N
	/**
	 * Plan numbers that isInIncompatiblePricingVersion treats as compatible even when their plan
	 * version falls inside the incompatible range.
	 */
	private static final List<Integer> INCOMPATIBLE_PLANS_TO_EXCLUDE = Arrays.asList(33, 34);

	/**
	 * Counts users whose MyUsers row joins a User_Permissions row, filtered on role, ZUID, STATUS
	 * and PERMISSIONS. Any failure is logged and rethrown, so callers such as
	 * isMigrationRestricted stop rather than treat the condition as absent. The finally block
	 * closes the connection and the data set whenever they were opened.
	 */
	public static int getUsersCountWithAccountSetupPermissions() throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers")); // No I18N
			myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count()); // No I18N

			Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN); // No I18N
			myUsersQuery.addJoin(userPermissionsJoin);

			// The four criteria are and-ed together, and the same four appear again in
			// revokeAccountSetupPermissionsOfAllUsers. The users counted here and the users
			// revoked there stay the same set only while both copies are edited together.
			int[] roles = new int[] { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8); // No I18N
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));// No I18N
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)); // No I18N 
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
			myUsersQuery.setCriteria(criteria);
			
			// The connection is opened only after the query is built, so a failure while building
			// leaves con null and the finally block skips closing it.
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
			// An aggregate count yields a single row. The guard maps an empty result to 0 instead
			// of reading a missing row. The cast below requires the count column to arrive as an
			// Integer.
			if (!ds.next()) {
				return 0;
			}
			return (Integer) ds.getValue(1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
			throw e;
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
	 * Both boolean forms delegate to the same count and so always agree. A query failure
	 * propagates from the count instead of reading as false.
	 */
	public static boolean hasUsersWithAccountSetupPermissions() throws Exception {
		int usersCount = getUsersCountWithAccountSetupPermissions();
		return usersCount > 0;
	}

	public static boolean hasUsersWithAccountLevelPermissions() throws Exception {
		return getUsersCountWithAccountSetupPermissions() > 0;
	}

	/**
	 * Counts ORG_USER and DEVELOPER users (not deleted, super admin excluded) holding the SETUP or
	 * the SUBSCRIPTION permission flag.
	 */
	public static int getUsersCountWithSetupAndSubscriptionPermissions() throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers")); // No I18N
			myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count()); // No I18N

			Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN); // No I18N
			myUsersQuery.addJoin(userPermissionsJoin);

			int[] roles = new int[] { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8); // No I18N
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));// No I18N
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)); // No I18N
			// BITWISE_AND masks PERMISSIONS with one flag, so the result equals the flag only when
			// all of its bits are set. With a flag of binary 0100, a PERMISSIONS value of 0110
			// masks to 0100 and matches, while 0010 masks to 0000 and does not. The two masked
			// tests are or-ed, then and-ed with the role, ZUID and STATUS criteria.
			Column setupBit = Column.createFunction("BITWISE_AND", new Object[] {Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SETUP.getIntValue()}); // No I18N
			Column subscriptionBit = Column.createFunction("BITWISE_AND", new Object[] {Column.getColumn("User_Permissions", "PERMISSIONS"), OrgUser.Permission.SUBSCRIPTION.getIntValue()}); // No I18N
			criteria = criteria.and(ZCCriteria.get(setupBit, OrgUser.Permission.SETUP.getIntValue(), 0).or(ZCCriteria.get(subscriptionBit, OrgUser.Permission.SUBSCRIPTION.getIntValue(), 0)));
			myUsersQuery.setCriteria(criteria);

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
			if (!ds.next()) {
				return 0;
			}
			return (Integer) ds.getValue(1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - getUsersCountWithSetupAndSubscriptionPermissions", e);
			throw e;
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
	 * True when at least one user holds either flag. Query errors propagate from the count.
	 */
	public static boolean hasUsersWithSetupAndSubscriptionPermissions() throws Exception {
		return getUsersCountWithSetupAndSubscriptionPermissions() > 0;
	}

	/**
	 * Keeps only lowercase letters and digits, then drops the words zoho, yahoo, microsoft, google
	 * and apple.
	 */
	public static String reconstructPortalName(String portalName) {
		// Removing every character outside a-z and 0-9 drops uppercase letters rather than
		// lowercasing them. For example, "My-Portal2" loses M, the hyphen and P, leaving
		// "yortal2". A null portalName fails at this first call.
		portalName = portalName.replaceAll("[^a-z0-9]", "");
		// The words are removed after stripping, so a word split by punctuation is joined first
		// and then removed: "zoho-apps1" becomes "zohoapps1" and then "apps1". The result can be
		// empty if the input held nothing else.
		for (String word : new String[] {"zoho", "yahoo", "microsoft", "google", "apple"}) {
			portalName = portalName.replace(word, "");
		}
		return portalName;
	}

	/**
	 * Returns false in every case without consulting any state.
	 */
	public static boolean hasZohoDirectoryIntegration() {
		return false;
	}
	
	/**
	 * Asks the directory for an account of the CREATOR service-org type under the current space
	 * id. A lookup exception is logged and reported as false, the same as having no directory
	 * account.
	 */
	public static boolean hasZohoDirectoryIntegrationAdminTool() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId) != null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasZohoDirectoryIntegration", e);
		}
		return false;
	}
	
	/**
	 * True only when an org is found and its account type equals the CREATORPLUS string. A null
	 * org gives false, and lookup exceptions propagate to the caller.
	 */
	public static boolean isCreatorPlusAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		if( (zoOrg != null) && (zoOrg.getAccountType().equals("CREATORPLUS")) ) {
			LOGGER.log(Level.SEVERE, "ZohoOneOrg - getParentAccountType {0} - Org ID {1}", new Object[] {zoOrg.getAccountType(), zoOrg.getOrgId()});
			return true;
		}
		return false;
	}
	
	/**
	 * Same lookup as isCreatorPlusAssociatedAccount, but it matches the other account-type string.
	 */
	public static boolean isZohoOneAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		if( (zoOrg != null) && (zoOrg.getAccountType().equals("ZOHOONE")) ) {
			LOGGER.log(Level.SEVERE, "ZohoOneOrg - getParentAccountType {0} - Org ID {1}", new Object[] {zoOrg.getAccountType(), zoOrg.getOrgId()});
			return true;
		}
		return false;
	}
	
	/**
	 * A failed count is logged and read as no old-share apps, so inside isMigrationRestricted this
	 * check then does not restrict.
	 */
	public static boolean hasApplicationInC4Share() {
		try {
			return ShareMigrationUtil.fetchOldShareAppsCount() > 0;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
		}
		return false;
	}
	
	/**
	 * Returns the same count that hasApplicationInC4Share tests, with 0 on any exception.
	 */
	public static int getApplicationInC4ShareCount() {
		try {
			return ShareMigrationUtil.fetchOldShareAppsCount();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasApplicationInC4Share", e);
		}
		return 0;
	}

	/**
	 * Failures inside the count are already turned into 0, so here they read as false. Only errors
	 * from closing resources surface as SQLException.
	 */
	public static boolean hasDomainSharedApplications() throws SQLException {
		int domainSharedAppsCount = getDomainSharedApplicationsCount();
		return domainSharedAppsCount > 0;
	}

	/**
	 * Counts joined rows of the domain user (EMAIL_ID matched against DOMAIN_USER_EMAILID) with
	 * MyAppUsers. With an inner join this gives one row per app membership of that user, not a
	 * count of distinct users. Query errors are logged and give 0.
	 */
	public static int getDomainSharedApplicationsCount() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers")); // No I18N
			myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID").count()); // No I18N
			Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN); // No I18N
			myUsersQuery.addJoin(myAppUsersJoin);
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0); // No I18N
			myUsersQuery.setCriteria(criteria);
			
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(myUsersQuery, con);
			if (!ds.next()) {
				return 0;
			}
			return (Integer) ds.getValue(1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
		return 0;
	}

	/**
	 * Joins ZC_Groups to MyAppGroup with no filter, so any group attached to any application makes
	 * the count positive. Query errors are logged and read as false.
	 */
	public static boolean hasGroupSharedApplications() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups")); // No I18N
			groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID").count()); // No I18N
			Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[] {"ZC_GROUP_ID"}, new String[] {"ZC_GROUP_ID"}, Join.INNER_JOIN); // No I18N
			groupsQuery.addJoin(myAppGroupJoin);
			
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(groupsQuery, con);
			if (!ds.next()) {
				return false;
			}
			return ((Integer) ds.getValue(1) > 0);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasGroupSharedApplications", e);
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
		return false;
	}
		
	/**
	 * Reads through Persistence into a DataObject rather than a raw DataSet and takes the
	 * application ids from the MyAppGroup rows. Errors are logged and give 0.
	 */
	public static int getGroupsSharedAppsCount() throws SQLException {
		// The set removes duplicates: an app shared with three groups yields three MyAppGroup rows
		// but counts once.
		Set<Long> appIds = new HashSet<>();
		try {
			SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups")); // No I18N
			groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID")); // No I18N
			groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "MYAPPGROUP_ID")); // No I18N
			groupsQuery.addSelectColumn(Column.getColumn("MyAppGroup", "APPLICATION_ID")); // No I18N
			Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[] {"ZC_GROUP_ID"}, new String[] {"ZC_GROUP_ID"}, Join.INNER_JOIN); // No I18N
			groupsQuery.addJoin(myAppGroupJoin);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(groupsQuery);
			if(dataObject == null || dataObject.isEmpty()) {
				return 0;
			}
			
			Iterator<Row> iterator = dataObject.getRows("MyAppGroup"); // No I18N
			while (iterator.hasNext()) {
				Row row = iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				appIds.add(appId);
			}
			return appIds.size();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasGroupSharedApplications", e);
		}
		return 0;
	}	

	/**
	 * Counts MyAppUsers rows whose STATUS is matched against the literal "InActive". The same
	 * literal drives removeInactiveUsersInApplications, so the two must change together.
	 */
	public static boolean hasInactiveUsersInApplication() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {
			SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers")); // No I18N
			myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID").count()); // No I18N
			Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0); // No I18N
			myAppUsersQuery.setCriteria(criteria);

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(myAppUsersQuery, con);
			if (!ds.next()) {
				return false;
			}			
			return ((Integer) ds.getValue(1) > 0);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasInactiveUsersInApplication", e);
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
		return false;
	}
	
	/**
	 * Joins each backup input to its calendar entry (INSTANCE_ID to SCHEDULE_ID) and filters on
	 * the YEARLY repeat-frequency string. The try-with-resources closes the data set, and errors
	 * are logged and read as false.
	 */
	public static boolean hasYearlyBackupSchedules () {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addJoin(new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"}, 
				new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getStringValue(), 0));
		// Limiting the result to one row turns the query into an existence check: the first yearly
		// schedule found is enough to return true.
		selectQuery.setRange(new Range(1, 1));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (zcDataSet.next()) {
				return true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C5-C6 Migration] Exception getting yearly schedule count : ", e);		
		}
		return false;
	}
	
	/**
	 * Counts every Sandbox row regardless of its STATUS. removeSandBoxApplications, by contrast,
	 * only acts on rows whose STATUS is "Active". Query errors are logged and rethrown, while
	 * failures on closing are only logged so they cannot hide the result.
	 */
	public static int getSandboxEnabledApplicationsCount() throws Exception {
		// When the new sandbox feature is enabled, no query runs and the count is 0.
		if (!FeatureStatusUtil.isNewSandboxEnabled()) {
			Connection conn = null;
			DataSet dataSet = null;
			try {
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sandbox"));
				selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID").count());
				conn = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
				if (dataSet.next()) {
					return (Integer) dataSet.getValue(1);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in fetching Sandbox Table", e);
				throw e;
			} finally {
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
	 * Free plans and on-premise installs are never reported as incompatible. Any exception,
	 * including a version string that does not parse as an integer, is logged and gives false.
	 */
	public static boolean isInIncompatiblePricingVersion() {
		try {
			Integer planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
			if (isFreePlan || ZohoCreatorUtil.IS_ONPREMISE) {
				return Boolean.FALSE;
			}

			String planVersion = PricingUtil.getPlanVersion(planNo);
			// Removes every "v" before parsing, so "v3" becomes 3. A version with any other
			// non-digit character makes parseInt throw, which the catch turns into false.
			planVersion = planVersion.replaceAll("v", "");
			int planVersionInt = Integer.parseInt(planVersion);
			// Only versions 1 to 5 count as incompatible, and plans in the excluded list are
			// exempt. For example, "v6" gives false, and "v3" gives true unless the plan number is
			// in INCOMPATIBLE_PLANS_TO_EXCLUDE.
			if (planVersionInt < 1 || planVersionInt >= 6 || INCOMPATIBLE_PLANS_TO_EXCLUDE.contains(planNo)) {
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking incompatible pricing version", e);
		}
		return false;
	}	
	
	/**
	 * Selects the same users that getUsersCountWithAccountSetupPermissions counts. It deletes all
	 * of their User_Permissions rows, not only particular bits, and then passes each batch to
	 * revokeModeratorPermission. It returns true on every path that does not throw. A failure
	 * propagates after earlier batches have already been processed.
	 */
	public static boolean revokeAccountSetupPermissionsOfAllUsers() throws DataAccessException, IAMException, ZCLSQLException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers")); // No I18N
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); // No I18N
		Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN); // No I18N
		myUsersQuery.addJoin(userPermissionsJoin);

		int[] roles = new int[] { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8); // No I18N
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));// No I18N
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)); // No I18N 
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
		myUsersQuery.setCriteria(criteria);
	
		DataObject dataObject = persistence.get(myUsersQuery);
		if(dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		Iterator<Row> iterator = dataObject.getRows("MyUsers"); // No I18N
		int count = 0;
		List<Long> userIds = new ArrayList<>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long userId = (Long) row.get("USER_ID");
			userIds.add(userId);
			count++;
			// count is reset after each flush, so this fires every 100 ids. With 250 users, two
			// full batches of 100 are flushed inside the loop and the remaining 50 after it.
			if(count % 100 == 0) {
				Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
				persistence.delete(userIdsCriteria);
				revokeModeratorPermission(userIds);
				count = 0;
				userIds.clear();
			}
		}
		// Flushes the final partial batch. Without it, up to 99 trailing users would keep their
		// permissions.
		if(!userIds.isEmpty()) {
			Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIds.toArray(), 8);
			persistence.delete(userIdsCriteria);
			revokeModeratorPermission(userIds);
		}
		return true;
	}

	/**
	 * Given user ids, finds the users (with role, STATUS and ZUID criteria) whose summed CASE
	 * value satisfies the HAVING criterion, and sets each one to MEMBER in the IAM service org.
	 */
	public static void revokeModeratorPermission(List<Long> userIdList) throws ZCLSQLException, IAMException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		// The left joins keep users with no app membership. Their NULL profile name falls to the
		// ELSE branch and adds 0 to the sum.
		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"},new String[]{"USER_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"}, Join.LEFT_JOIN));
		int[] roles = new int[] { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
		selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIdList.toArray(), 8)
						.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)
						.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 5)
						.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), roles, 8)))));
		CaseExpression caseExpression = new CaseExpression("user_permission");
		// Each membership under an Administrator or Developer profile adds 1 and every other
		// membership adds 0. The sum per USER_ID and ZUID pair therefore counts those memberships,
		// for example 2 for a user holding Developer in two apps.
		caseExpression.addWhen(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[] { "Administrator", "Developer" }, 8), 1);
		caseExpression.elseVal(0);
		GroupByColumn userIdGroupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "USER_ID"), false);
		GroupByColumn zuidGroupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "ZUID"), false);
		// The HAVING criterion compares that per-user sum with 0, so the selected users are chosen
		// by how many Administrator or Developer memberships they hold.
		GroupByClause groupByClause = new GroupByClause(List.of(userIdGroupByColumn,zuidGroupByColumn),ZCCriteria.get(caseExpression.summation(), 0, 0));
		selectQuery.setGroupByClause(groupByClause);
		List<Long> zuids = new ArrayList<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while(zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID"); //NO I18N
				zuids.add(zuid);
			}
		}
		// The IAM call is skipped when no users qualify, which avoids a service-org lookup for an
		// empty list.
		if(!zuids.isEmpty()) {
			updateIAMServiceOrgMemberRole(zuids, IAMServiceOrg.IAMUserRole.MEMBER,AppCreatorUtil.getZohoSpaceId());
		}
	}
	
	/**
	 * Collects the ids of groups attached to at least one app and deletes their MyAppGroup rows in
	 * batches of 100. The ZC_Groups rows themselves stay. Returns true when nothing matches and
	 * after all deletions.
	 */
	public static boolean removeGroupSharingFromAllApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery groupsQuery = new SelectQueryImpl(Table.getTable("ZC_Groups")); // No I18N
		groupsQuery.addSelectColumn(Column.getColumn("ZC_Groups", "ZC_GROUP_ID")); // No I18N
		Join myAppGroupJoin = new Join("ZC_Groups", "MyAppGroup", new String[] {"ZC_GROUP_ID"}, new String[] {"ZC_GROUP_ID"}, Join.INNER_JOIN); // No I18N
		groupsQuery.addJoin(myAppGroupJoin);
		
		DataObject dataObject = persistence.get(groupsQuery);
		if(dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		Iterator<Row> iterator = dataObject.getRows("ZC_Groups"); // No I18N
		int count = 0;
		List<Long> groupIds = new ArrayList<>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long groupId = (Long) row.get("ZC_GROUP_ID");
			groupIds.add(groupId);
			count++;
			// Every 100 group ids are flushed as one delete by criterion on
			// MyAppGroup.ZC_GROUP_ID. The block after the loop handles the remainder.
			if(count % 100 == 0) {
				Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "ZC_GROUP_ID"), groupIds.toArray(), 8);
				persistence.delete(groupsIdsCriteria);
				count = 0;
				groupIds.clear();
			}
		}
		if(!groupIds.isEmpty()) {
			Criteria groupsIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppGroup", "ZC_GROUP_ID"), groupIds.toArray(), 8);
			persistence.delete(groupsIdsCriteria);
		}
		return true;		
	}

	/**
	 * Deletes MyAppUsers rows with the "InActive" status, 100 ids per delete, with the remainder
	 * flushed after the loop. Returns true when none exist and after all deletions.
	 */
	public static boolean removeInactiveUsersInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers")); // No I18N
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID")); // No I18N
		Criteria myAppUsersInactiveCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0); // No I18N
		myAppUsersQuery.setCriteria(myAppUsersInactiveCriteria);		

		DataObject dataObject = persistence.get(myAppUsersQuery);
		if(dataObject == null || dataObject.isEmpty()) {
			return true;
		}
		Iterator<Row> iterator = dataObject.getRows("MyAppUsers"); // No I18N
		int count = 0;
		List<Long> myAppUserIds = new ArrayList<>();
		while (iterator.hasNext()) {
			Row row = iterator.next();
			Long myAppUserId = (Long) row.get("MYAPPUSER_ID");
			myAppUserIds.add(myAppUserId);
			count++;
			if(count % 100 == 0) {
				Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
				persistence.delete(myAppUserIdsCriteria);
				count = 0;
				myAppUserIds.clear();
			}
		}
		if(!myAppUserIds.isEmpty()) {
			Criteria myAppUserIdsCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserIds.toArray(), 8);
			persistence.delete(myAppUserIdsCriteria);
		}
		return true;		
	}

	/**
	 * Removes every app membership of the domain user in one delete by USER_ID. The domain user's
	 * MyUsers row itself is kept.
	 */
	public static boolean removeDomainSharingInApplications() throws DataAccessException {
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers")); // No I18N
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); // No I18N
		Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN); // No I18N
		myUsersQuery.addJoin(myAppUsersJoin);
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0); // No I18N
		myUsersQuery.setCriteria(criteria);
		DataObject dataObject = persistence.get(myUsersQuery);
		if(dataObject == null || dataObject.isEmpty()) {
			return true;
		}

		// The join repeats the same MyUsers row once per membership, so the first row is enough to
		// get the single domain user id.
		Row row = dataObject.getFirstRow("MyUsers"); // No I18N
		Long domainUserId = (Long) row.get("USER_ID");
		Criteria domainUserIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), domainUserId, 0);
		persistence.delete(domainUserIdCriteria);
		return true;		
	}
	
	/**
	 * Loads the yearly calendar rows together with their backup inputs and removes the schedules
	 * of each affected application through BackupUtil. An exception propagates and stops the
	 * remaining applications.
	 */
	public static boolean deleteYearlyBackupSchedules() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"), AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getStringValue(), 0));
		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"},
				new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if(dataObject == null || dataObject.isEmpty()) {
			return true;
		}

		Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
		while (scheduledBackups.hasNext()) {
			Row row = scheduledBackups.next();
			// For each calendar row, the matching backup input is found inside the loaded
			// DataObject by INSTANCE_ID equal to SCHEDULE_ID, the same key as the join, and its
			// APPLICATION_ID is passed on.
			BackupUtil.deleteBackupSchedules(
					((Long) dataObject.getValue(
							"Backup_Task_Input",
							"APPLICATION_ID",
							ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"),
							0)
					)));
		}
		return true;
	}
	
	/**
	 * Each Active Sandbox row names a production application. deleteSandbox removes that
	 * application's sandbox app and related rows.
	 */
	public static void removeSandBoxApplications() throws Exception {
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sandbox"));
		selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox", "STATUS"));
		selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Sandbox", "STATUS"), "Active", 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> rows = dataObject.getRows("Sandbox");
			while (rows.hasNext()) {
				Row row = rows.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// Failures are logged per application and the loop moves on, so one bad sandbox
				// does not block the others. The method does not report which ones failed.
				try {
					deleteSandbox(appId);
					LOGGER.log(Level.SEVERE,"Migration Sandbox deletion Successful {0}", appId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Migration Sandbox deletion Exception {0}", appId);
					LOGGER.log(Level.SEVERE,"Migration Sandbox deletion Exception", e);
				}
			}
		}
	}
	
	
	/**
	 * The order matters. The super admin joins every app first; then the current owners, still
	 * recorded in Application_Owner, are moved to the Developer profile; only then is ownership
	 * rewritten. Reversing the last two steps would overwrite the owner ids before they are read.
	 */
	public static void migrateOtherApplicationOwners() throws Exception {
		addSuperAdminToAllApps();
		changeCurrentAppOwnersToDeveloper();
		transferAllAppOwnershipToSuperAdmin();
	}
	
	/**
	 * Resolves the super admin's user id from the account users, then counts Application_Owner
	 * rows selected by the criterion on that id. Errors are logged and read as false.
	 */
	public static boolean hasOtherApplicationOwners() throws SQLException {
		Connection con = null;
		DataSet ds = null;
		try {		
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
			Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		
			SelectQuery appOwnerQuery = new SelectQueryImpl(Table.getTable("Application_Owner")); // No I18N
			appOwnerQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID").count()); // No I18N
			Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1); // No I18N
			appOwnerQuery.setCriteria(criteria);
			
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(appOwnerQuery, con);
			if (!ds.next()) {
				return false;
			}
			return ((Integer) ds.getValue(1) > 0);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NewMigrationUtil Exception - hasUsersWithAccountSetupPermissions", e);
		} finally {
			if (con != null) {
				con.close();
			}
			if (ds != null) {
				ds.close();
			}
		}
		return false;
	}
	
	/**
	 * appId is the production application. Its client application supplies the sandbox app id, and
	 * that sandbox app is deleted through CleanupManager with the space id as owner zuid and the
	 * current user as login zuid. If the app deletion throws, none of the cleanup after it runs.
	 */
	private static void deleteSandbox(Long appId) throws Exception {
		LOGGER.log(Level.INFO,"Migratio Sandbox deletion Started {0}", appId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication productionApp = mmb.getApplication(appId);
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCClientApplication zcclientApp = mmb.getClientApplication(productionApp.getApplicationId());
		ZCApplication app = mmb.getApplication(zcclientApp.getSandboxApplicationId());
		AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));
		DeleteAppParams params = new DeleteAppParams();
		params.setAppId(app.getApplicationId());
		params.setLinkName(app.getApplicationLinkName());
		params.setAppOwnerZuid(String.valueOf(spaceId));
		params.setLoginZuid(String.valueOf(CreatorIAMUtil.getCurrentZuid()));
		params.setUpdateRecordCount(Boolean.TRUE);
		CleanupManager.doAppDeletion(params);

		
		// After the sandbox app is gone, the Sandbox link of the production app and all of its
		// environments are removed.
		ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Sandbox", "APPLICATION_ID"), productionApp
				.getApplicationId(), 0));
		
		EnvironmentUtil.deleteAllAppEnvironments(productionApp.getApplicationId());

		// Packages rows are removed under the sandbox app's id, while Installed_Packages rows
		// below are removed under the production app's id together with this space as the
		// developer account.
		ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Packages", "APPLICATION_ID"), app
				.getApplicationId(), 0));
		
		Criteria installedPackageCriteria = new Criteria(new Column("Installed_Packages", "APPLICATION_ID"),
				productionApp.getApplicationId(), 0);
		installedPackageCriteria = installedPackageCriteria.and(new Criteria(
				new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), String.valueOf(spaceId), 0));
		ZohoCreatorUtil.getPersistence().delete(installedPackageCriteria);

		// Finally the production app's WebApplication STATUS is set to the ENABLE value.
		UpdateQuery updQry = new UpdateQueryImpl("WebApplication");
		updQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), productionApp
				.getApplicationId(), 0));
		updQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
		ZohoCreatorUtil.getPersistence().update(updQry);
		LOGGER.log(Level.INFO,"Migratio Sandbox deletion end {0}", appId);
		
	}

	/**
	 * Returns the id of the first org in the fetched list that the current user owns and that
	 * carries a property with prop_name "creator_version" and prop_value "c6". Returns null when
	 * none qualifies. Exceptions are logged and rethrown.
	 */
	public static String getValidCreatorPlusOrg() throws Exception {
		try {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			List<OrganizationBean> creatorPlusOrgsList = organizationIntegrator.fetchAll();
			String currentUserZuid = String.valueOf(CreatorIAMUtil.getCurrentZuid());
			for (OrganizationBean creatorPlusOrg : creatorPlusOrgsList) {
				// The owner zuid is compared as a string, so the current zuid is converted with
				// String.valueOf before the loop.
				if (creatorPlusOrg.getOwnerZuid().equals(currentUserZuid)) {
					String orgId = creatorPlusOrg.getOrgId();
					LOGGER.log(Level.INFO, "getValidCreatorPlusOrg orgId {0}", orgId);
					JSONArray propertiesJSONArray = creatorPlusOrg.getPropertiesJSONArray();
					LOGGER.log(Level.INFO, "getValidCreatorPlusOrg propertiesJSONArray {0}", propertiesJSONArray);
					for (int i = 0; i < propertiesJSONArray.length(); i++) {
						JSONObject propertiesJSON = propertiesJSONArray.getJSONObject(i);
						LOGGER.log(Level.INFO, "getValidCreatorPlusOrg propertiesJSONArray {0}", propertiesJSON);
						// Values are compared with equals against string literals, so a property
						// stored as a non-string value does not match.
						if (propertiesJSON.has("prop_name") && propertiesJSON.get("prop_name").equals("creator_version")) {
							if (propertiesJSON.has("prop_value") && propertiesJSON.get("prop_value").equals("c6")) {
								return orgId;
							}
						}

					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration Failed] :: Exception occurred while fetching valid CPlus Orgs", e);
			throw e;
		}

		return null;
	}

	/**
	 * Returns true when any listed condition holds. The current space id is converted to a string
	 * once and passed to the account-type checks.
	 */
	public static boolean isMigrationRestricted() throws Exception {
		String spaceId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		// The OR short-circuits, so the first true check skips all later queries. Checks that
		// swallow their own errors, such as the backup and old-share checks, read as false and do
		// not restrict. The two checks run through the "Public" MangoBean biter have checked
		// exceptions rethrown by LuckyLambdas. A portal screen name that fails
		// checkPortalNameRegex also restricts.
		return
				(
				hasUsersWithAccountSetupPermissions() ||
				hasYearlyBackupSchedules() ||
				hasGroupSharedApplications() ||
				hasInactiveUsersInApplication() ||
				hasDomainSharedApplications() ||
				hasApplicationInC4Share() ||
				hasSandboxEnabledApplications() ||
				isInIncompatiblePricingVersion() ||
				hasOtherApplicationOwners() ||
				(Boolean)MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingFunction<String, Boolean, Exception>) MigrationUtil::isOrgMigratedAccount), String.valueOf(spaceId)) ||
				(Boolean)MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingFunction<String, Boolean, Exception>) MigrationUtil::isPersonalAccount), String.valueOf(spaceId)) ||
				!checkPortalNameRegex(SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId())) ||
				isGAppsAccount(String.valueOf(spaceId)) ||
				isMicrosoftAccount(String.valueOf(spaceId))
				);
	}

	/**
	 * True only when the space's ZohoCreatorBeanST bean has a usage mode for feature 536 and that
	 * mode is 1. A missing mode, or a lookup exception, gives false.
	 */
	public static boolean isC6MigrationEnabled(Long spaceId) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(spaceId));
			if (!zohoCreatorBean.isFeatureUsageModePresent(536)) {
				return false;
			}
			int usageMode = zohoCreatorBean.getUsageMode(536);
			return usageMode == 1;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking isC6MigrationEnabled {0}", spaceId);
		}
		return false;
	}

	public static void enableEnvironment() throws Exception {
		EnvironmentUtil.enableEnvironmentForC6Migration();
	}

	/**
	 * Writes the current user's timezone into the org's location. Any exception is wrapped as
	 * BundleAssociationException so bundle callers get one exception type.
	 */
	public static void updateOrganizationDetails(String orgId) throws BundleAssociationException {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String timeZone;
			LOGGER.log(Level.SEVERE, "Migration updating Organization Details {0}", user.getTimezone());
			// A user without a timezone leaves the org untouched.
			if (user.getTimezone() != null) {
				OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
				OrganizationBean organization = organizationIntegrator.fetch(orgId, true);
				JSONObject locationJSON = organization.getLocationJSON();
				// The update sends a fresh bean holding only the org id and the fetched location
				// JSON with the timezone replaced, so other location fields are preserved by being
				// copied from the fetch.
				OrganizationBean organizationBean = new OrganizationBean();
				timeZone = user.getTimezone();
				locationJSON.put("timezone", timeZone);
				organizationBean.setLocation(locationJSON);
				organizationBean.setOrgId(orgId);
				organizationIntegrator.update(organizationBean);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while updating Organization Details {0}", orgId);
			throw new BundleAssociationException(e);
		}
	}
	
	/**
	 * Gives the super admin the Administrator profile and the level-"1" role in every
	 * WebApplication selected by the APP_TYPE criterion. An existing membership row is updated and
	 * a missing one is inserted. A failure on one app is logged and the loop continues.
	 */
	private static void addSuperAdminToAllApps() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication")); //No I18N
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID")); // No I18N
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), 4, 1);//No I18N
		selectQuery.setCriteria(criteria);	
		
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if(dobj != null && !dobj.isEmpty()){
			Iterator<Row> iterator = dobj.getRows("WebApplication"); //No I18N
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while (iterator.hasNext()) {
				Row row = iterator.next();
				if(row != null) {
					Long appId = (Long) row.get("APPLICATION_ID");
					try {	
						ZCAppResource resource = mmb.getApplication(appId).getResource();	
						Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
						// Both the role and the profile come from the app's own resource, because
						// each application keeps its own role and profile entities.
						Long profileId = resource.getProfileEntity("Administrator").getProfileId();
						
						//Check if the Admin is already a member of this app
						Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), superAdminUserId, 0); //No I18N
						myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));
						DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
						if(myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
							Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
							if (myAppUserRow != null) {
								myAppUserRow.set("PROFILE_ID", profileId);
								myAppUserRow.set("ROLE_ID", roleId);
								myAppUserDobj.updateRow(myAppUserRow);
								pers.update(myAppUserDobj);
							}
						} else {
							// A new membership is marked Active so it counts alongside existing
							// members.
							Row myAppUserRow = new Row("MyAppUsers");
							myAppUserRow.set("APPLICATION_ID", appId);
							myAppUserRow.set("PROFILE_ID", profileId);
							myAppUserRow.set("ROLE_ID", roleId);
							myAppUserRow.set("USER_ID", superAdminUserId);
							myAppUserRow.set("STATUS", "Active");
							myAppUserDobj.addRow(myAppUserRow);
							pers.add(myAppUserDobj);
						}							
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps", e);
						LOGGER.log(Level.SEVERE, "Exception occurred while add Admin to All apps {0}", appId);
					}
				}
			}
		}
	}
	
	/**
	 * For every Application_Owner row selected by the criterion on the super admin's user id,
	 * finds or creates the app's Developer profile and puts the owner into it with the level-"1"
	 * role. An existing membership is updated, otherwise one is inserted. Per-app failures are
	 * logged and the loop continues.
	 */
	private static void changeCurrentAppOwnersToDeveloper() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner")); //No I18N
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID")); // No I18N
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID")); // No I18N
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);//No I18N
		selectQuery.setCriteria(criteria);	
		
		DataObject dobj = pers.get(selectQuery);
		if(dobj != null && !dobj.isEmpty()){
			Iterator<Row> iterator = dobj.getRows("Application_Owner"); //No I18N
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while (iterator.hasNext()) {
				Row row = iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				Long appOwnerUserId = (Long) row.get("USER_ID");
				try {	
					ZCAppResource resource = mmb.getApplication(appId).getResource();
					Profiles devProfile = resource.getProfileEntity("Developer");
					Long devProfileId = null;
					
					//If no developer profile found, create it and use the same.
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
						// The new profile id is read back from the same Row after add. If it stays
						// null, the membership step below is skipped.
						devProfileId = (Long)devProfileRow.get("PROFILE_ID");
					} else {
						devProfileId = devProfile.getProfileId();
					}
					if (devProfileId != null) {
						Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
						//Check if the AppAdmin is already a member of this app
						Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), appOwnerUserId, 0); //No I18N
						myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0));
						DataObject myAppUserDobj = pers.get("MyAppUsers", myAppUserCriteria);
						if(myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
							Row myAppUserRow = myAppUserDobj.getFirstRow("MyAppUsers");
							if (myAppUserRow != null) {
								myAppUserRow.set("PROFILE_ID", devProfileId);
								myAppUserRow.set("ROLE_ID", roleId);
								myAppUserDobj.updateRow(myAppUserRow);
								pers.update(myAppUserDobj);
							}
						} else {
							Row myAppUserRow = new Row("MyAppUsers");
							myAppUserRow.set("APPLICATION_ID", appId);
							myAppUserRow.set("PROFILE_ID", devProfileId);
							myAppUserRow.set("ROLE_ID", roleId);
							myAppUserRow.set("USER_ID", appOwnerUserId);
							myAppUserRow.set("STATUS", "Active");
							myAppUserDobj.addRow(myAppUserRow);
							pers.add(myAppUserDobj);
						}
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile {0}", appId);
					LOGGER.log(Level.SEVERE, "Exception occurred while add trasfer AppAdmins to Developer Profile", e);
				}
			}
		}
	}
	
	/**
	 * Rewrites USER_ID to the super admin on each Application_Owner row selected by the criterion
	 * on the super admin's id. It must run after changeCurrentAppOwnersToDeveloper, which reads
	 * the previous owners from these same rows.
	 */
	private static void transferAllAppOwnershipToSuperAdmin() throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner")); //No I18N
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID")); // No I18N
		selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID")); // No I18N
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);//No I18N
		selectQuery.setCriteria(criteria);	
		
		DataObject dobj = pers.get(selectQuery);
		if(dobj != null && !dobj.isEmpty()){
			Iterator<Row> iterator = dobj.getRows("Application_Owner"); //No I18N
			MetaManagerBeanImpl.getInstance();
			while (iterator.hasNext()) {
				Row row = iterator.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				try {
					// Each pass persists the whole DataObject after marking one row as updated. A
					// failure is logged with the app id and the next row is still attempted.
					row.set("USER_ID", superAdminUserId);
					dobj.updateRow(row);
					pers.update(dobj);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin", e);
					LOGGER.log(Level.SEVERE, "Exception occurred while transferAllAppOwnershipToSuperAdmin {0}", appId);
				}
			}
		}	
	}
	
	/**
	 * Free plans need no store work and succeed at once. For paid plans, the subscription is moved
	 * from the space to the bundle org and an internal subscription is created there. If the move
	 * fails, the result is true only for the known "already present" message. If creation fails,
	 * the subscription is moved back and the result is false. A plan that is neither free nor paid
	 * also gives false.
	 */
	public static boolean doStoreRelatedOperations(long spaceID, long bundleOrgID) throws Exception {
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
		if(isFreePlan) {
			return Boolean.TRUE;
		}
		if(AccountProfile.isPaidPlan()) {
			// Store data of the current space, used for the internal subscription in the bundle org.
			JSONObject storeData = ZCStore.getInstance().getStoreData(spaceID + "");
			// Moves the subscription details from the current space to the bundle org.
			JSONObject changeOrgObj = ZCStore.getInstance().changeOrg(spaceID + "", bundleOrgID + "");
			if(!changeOrgObj.optBoolean("result")) {
				// A "service 901 already present" failure is treated as success.
				return StringUtils.containsIgnoreCase(changeOrgObj.optString("msg"), "service 901 already present");
			}
			// Creating the internal subscription details in the bundle org.
			if(ZCStore.getInstance().createInternalSubscription(spaceID, bundleOrgID, planNo, storeData)) {
				return Boolean.TRUE;
			} else {
				// Moves the subscription back from the bundle org if the internal subscription could not be created.
				ZCStore.getInstance().changeOrg(bundleOrgID + "", spaceID + "");
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Sets beta feature 588 to mode 1. A failure is only logged, so migration continues without
	 * it.
	 */
	public static void enableNewIntegrationServiceProperty() {
		try {
			UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
			updatePlanImpl.enableBetaFeature(588, 1);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred - while enabling NEW_INTEGRATION_SERVICES Property", e);
		}
	}


	/**
	 * Linear scan over OrgType values that returns the service name of the first entry whose type
	 * equals orgTypeID, or null when none matches.
	 */
	private static String getNameFromOrgType(int orgTypeID) {
		for(AccountsConstants.OrgType orgType : AccountsConstants.OrgType.values()) {
			if(orgType.getType() == orgTypeID) {
				return orgType.getServiceName();
			}
		}
		return null;
	}

	/**
	 * Marks feature 606 with the IN_PROGRESS mode, which isC5C6MigrationInProgress then reads
	 * back.
	 */
	public static void enableC5toC6MigrationProperty() throws Exception {
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		updatePlanBean.enableBetaFeature(606, MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS.getMode());
	}

	/**
	 * True only while feature 606's usage mode equals IN_PROGRESS. updateC5ToC6MigrationStatus
	 * writing any other status makes this false.
	 */
	public static boolean isC5C6MigrationInProgress() {
		return FeatureUtil.getUsageMode(606) == MigrationConstants.MigrationFeatureConstantsMode.IN_PROGRESS.getMode();
	}

	/**
	 * Selects members with an accepted confirmation, ROLE "4", a STATUS criterion on "Deleted" and
	 * a Developer-profile membership, then updates each one in the service org with role value
	 * 100.
	 */
	private static void changeDeveloperRolesInIAM() throws ZCLSQLException, IAMException {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		IAMIntegrator.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, Join.INNER_JOIN));
		// The inner join to Profiles returns one row per Developer membership, so a user who is
		// Developer in two apps is updated twice with the same role.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "4", 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1))
				.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0)));

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while(zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID"); //NO I18N
				LOGGER.log(Level.SEVERE, "Developer Role updation :: Scope Id : {0}, Zuid : {1}", new Object[]{spaceId, zuid});
				SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 100, null);
			}
		}
	}
	
	/**
	 * Runs under the _REQUIRES transaction type. Role fixes come first, then the environment,
	 * integration, backup-retention, demo-user, version and share-module updates, and the
	 * completion task is scheduled last.
	 */
	@com.zoho.duk.annotations.MangoBean(transactionType = TransactionType._REQUIRES)
	public static void postMigrationProcess() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			updateRoleForOnPremDevelopers();
		}		
		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
		// A null lookup result counts as not ZohoOne.
		boolean isZohoOneAccount =  zohoOneOrg != null ? zohoOneOrg.isZohoOne() : false;
		// Together the two branches skip changeDeveloperRolesInIAM only for a ZohoOne org where V6
		// developer user management is allowed. Non-ZohoOne accounts, and ZohoOne orgs without
		// that permission, both run it.
		if(isZohoOneAccount && !ZohoOneCreatorUtil.isV6ZODevUserManagementAllowed(spaceId)) {
			changeDeveloperRolesInIAM();
		} else if(!isZohoOneAccount) {
			changeDeveloperRolesInIAM();
		}
		EnvironmentUtil.enableEnvironmentForC6Migration();
		enableNewIntegrationServiceProperty();
		BackupUtil.setRetentionForAppBackupSchedules();
		ShareSettingsUtil.populateDemoUsers(5, String.valueOf(spaceId));
		SpaceUtil.updateCreatorVersion(SpaceUtil.Version.CREATOR_6, spaceId);
		ShareSettingsUtil.enableNewShareModuleProperty();
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// The transaction timeout is set before the schedule is created.
		zcSystemSchedule.setTxnTimeOut(-1);
		zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_STATUS.toString(), "STRING", MigrationConstants.MigrationStatus.COMPLETED.getStatus()); //No I18N
		// The task is scheduled 120000 ms (two minutes) after now and carries MIGRATION_STATUS set
		// to COMPLETED as its schedule input.
		Long scheduleId = zcSystemSchedule.create("C5ToC6MigrationTask", ScheduleConstants.C5_TO_C6_MIGRATION_TASK_CLASS, System.currentTimeMillis()+120000L); //No I18N
		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Complete Process of C5 to C6 Migration Job scheduled with Schedule Id : {0}", new Object[]{scheduleId}); //No I18N
	}

	/**
	 * Writes the given status as the usage mode of feature 606, the same value
	 * isC5C6MigrationInProgress compares with IN_PROGRESS.
	 */
	public static void updateC5ToC6MigrationStatus(int status) throws Exception {
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		updatePlanBean.enableBetaFeature(606, status);
	}

  /**
   * A null name fails Preconditions.checkArgument with IllegalArgumentException before matching.
   * Otherwise the result is whether the whole name matches ALLOWED_PORTAL_NAME_REGEX_PATTERN.
   */
  public static Boolean checkPortalNameRegex(String portalName) {
    Preconditions.checkArgument(Objects.nonNull(portalName));
    return ALLOWED_PORTAL_NAME_REGEX_PATTERN.matcher(portalName).find();
  }

	/**
	 * Builds an app-account bean holding only the app name and the bundle org id, then returns the
	 * status string the integrator reports for requestId on behalf of superAdminZUID.
	 */
	public static String checkMigrationStatus(String bundleOrgId, String requestId, Long superAdminZUID) throws Exception {
		LOGGER.log(Level.SEVERE, "[C5 To C6 Migration] :: Going to check Migration Status, Bundle org id :: {0}, Requestid :: {1}", new String[] {bundleOrgId, requestId});
		AppAccountBean appAccMigrationBean = new AppAccountBean();
		appAccMigrationBean.setAppName("creator");
		appAccMigrationBean.setOrgId(bundleOrgId);
		AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccMigrationBean);
		return appAccountMigrateIntegrator.checkMigrationStatus(requestId, superAdminZUID);
	}

	/**
	 * Starts an asynchronous association of this space with the bundle org, with zuid as both
	 * admin and user, then sets the is_c6_signup_enabled service-org property. Returns the request
	 * id of the async call.
	 */
	public static String associateCreatorToBundle(String spaceId, String zuid, String bundleOrgId) throws BundleAssociationException {
		try {
			AppAccountBean appAccountMigrateBean = new AppAccountBean();
			appAccountMigrateBean.setZaaid(spaceId);
			appAccountMigrateBean.setAdminZuid(zuid);
			appAccountMigrateBean.setZuid(zuid);
			appAccountMigrateBean.setAppName("creator");
			appAccountMigrateBean.setOrgId(bundleOrgId);
			AppAccountMigrateIntegrator appAccountMigrateIntegrator = new AppAccountMigrateIntegrator(appAccountMigrateBean);
			String requestId = appAccountMigrateIntegrator.associateServiceAsynchronously();
			// The property is set only after the association request has started. If this call
			// fails, the request is already sent while the caller receives a
			// BundleAssociationException.
			IAMIntegrator.getInstance().getServiceOrg(Long.valueOf(spaceId)).updateServiceOrgProperty(Long.valueOf(spaceId),"is_c6_signup_enabled", "true"); //No I18N
			return requestId;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "AssociateCreatorToBundle Exception", e);
			throw new BundleAssociationException(e);
		}
	}

	/**
	 * Pages through invited users selected by the ZUID and role criteria, 100 per page, and
	 * removes from the IAM service org those whose email isServiceOrgMember reports.
	 */
	public static void deletePendingMembers(long spaceId) throws Exception {
		int startIndex = 1;
		int batchSize = 100;
		int counter = 0;
		int[] roles = new int[] { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
									.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED, 0))
									.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8)));
		// The window starts at index 1 and covers batchSize rows. startIndex advances by the
		// number of rows read from each page.
		selectQuery.setRange(new Range(startIndex, batchSize));
		boolean isSaturated = true;

		do {
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// The MyUsers row is left in place; only the IAM membership is deleted.
					if (SpaceUtil.isServiceOrgMember((String) zcDataSet.getValue("EMAIL_ID"))) {
						Long zuid = (Long) zcDataSet.getValue("ZUID"); //NO I18N
						LOGGER.log(Level.SEVERE, "[Log Alert] :: Deleting user from IAM Service Org :: Scope Id : {0}, ZUID : {1}", new Object[]{spaceId, zuid});
						SpaceUtil.updateOrDeleteServiceOrgMembers(Long.valueOf(spaceId), "delete", new Long[]{zuid}, 0, null); //No I18N
					}
					counter++;
				}
			}
			// A full page moves the window on and a short page ends the loop. For example, with
			// 230 rows the pages cover 1-100 and 101-200, then the third returns 30 and stops.
			if (counter >= batchSize) {
				startIndex += counter;
				selectQuery.setRange(new Range(startIndex, batchSize));
			} else {
				isSaturated = false;
			}
			counter = 0;
		} while (isSaturated);
	}

	/**
	 * Pages through invited users selected by the ZUID, STATUS and ROLE criteria, 500 per page,
	 * and marks ACCEPTED those whose email isServiceOrgMember reports.
	 */
	public static void updateConfirmationStatusForPendingUsers(long spaceId) throws Exception {
		int startIndex = 1;
		int batchSize = 500;
		int counter = 0;
		HashMap<Long, String> userZuidMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED, 1))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED, 0))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "4", 0)));

		selectQuery.setRange(new Range(startIndex, batchSize));
		boolean isSaturated = true;
		do {
			List<Long> userIds = new ArrayList<>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// counter is increased only for rows that pass this membership test, so it
					// counts matches, not rows read.
					if (SpaceUtil.isServiceOrgMember((String) zcDataSet.getValue("EMAIL_ID"))) {
						userIds.add((Long) zcDataSet.getValue("USER_ID"));
						Long zuid = (Long) zcDataSet.getValue("ZUID"); //NO I18N
						String emailId = (String) zcDataSet.getValue("EMAIL_ID"); //NO I18N
						userZuidMap.put(zuid, emailId);
						counter++;
					}
				}
			}
			// The next window starts after the matched count, and the loop ends once a page yields
			// fewer than 500 matches.
			if (counter >= batchSize) {
				startIndex += counter;
				selectQuery.setRange(new Range(startIndex, batchSize));
			} else {
				isSaturated = false;
			}
			// One update per page covers only that page's matched ids. userIds is created anew at
			// the top of each pass, so ids from earlier pages are not sent again.
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userIds.toArray(), 8));
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			LOGGER.log(Level.SEVERE, "[Log Alert] :: Update confirmation status :: Scope Id : {0}, UserIds : {1}", new Object[]{spaceId, userIds.toString()});
			counter = 0;
		} while (isSaturated);
	}

	/**
	 * Reads through the public read persistence. True when a GApps_Domain row joins a Spaceids row
	 * in created, active, not-deleted state with TYPE 1 whose Creator_Zids ZID equals spaceId.
	 */
	public static boolean isGAppsAccount(String spaceId) throws ZCLSQLException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("GApps_Domain")); //No I18N
		selectQuery.addSelectColumn(Column.getColumn("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"));
		selectQuery.addJoin(new Join("GApps_Domain", "Spaceids", new String[] {"SPACE_ID_CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Spaceids", "Creator_Zids", new String[] {"CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0)
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"), 1, 0))
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "IS_MARKED_FOR_DELETED"), "0", 0))
				.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), SpaceUtil.SPACE_ACTIVE, 0))
				.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), spaceId, 0))
		);
		// This query goes through the public DB read persistence rather than CreatorDataAccess,
		// unlike isOrgMigratedAccount and isPersonalAccount.
		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row gappsDomainRow = dataObject.getRow("GApps_Domain");
			if (gappsDomainRow != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the IS_MIGRATED_ACCOUNT flag for spaceId within the current ZC account and returns
	 * it from the first row. A null spaceId or no row gives false.
	 */
	public static boolean isOrgMigratedAccount(String spaceId) throws DataAccessException, ZCLSQLException {
		if (Objects.nonNull(spaceId)) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account_Properties")); //No I18N
			selectQuery.addSelectColumn(Column.getColumn("Account_Properties", "IS_MIGRATED_ACCOUNT"));
			selectQuery.addJoin(new Join("Account_Properties", "Creator_Zids", new String[] {"SPACE_ID_CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0)
											.and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), spaceId, 0)));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					return (Boolean) zcDataSet.getValue("IS_MIGRATED_ACCOUNT");
				}
			}
		}
		// Logged only on the false path, when the query returns no row or spaceId is null.
		LOGGER.log(Level.SEVERE, "[Org Migrated Account] :: Space Id : {0}", new Object[]{spaceId});
		return false;
	}

	/**
	 * Self-joins Creator_Zids as cz1 (the mapped user) and cz2 (the scope) through
	 * Zuid_Spaceid_Mapping, filtered to the scope whose ZID is spaceId. A null spaceId or no row
	 * gives false.
	 */
	public static boolean isPersonalAccount(String spaceId) throws DataAccessException, ZCLSQLException {
		if (Objects.nonNull(spaceId)) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids", "cz1")); //No I18N
			selectQuery.addSelectColumn(Column.getColumn("cz1", "ZID", "zuid"));
			selectQuery.addSelectColumn(Column.getColumn("cz1", "CREATOR_USER_ID", "zuidCreatorUserId"));
			selectQuery.addSelectColumn(Column.getColumn("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("cz2", "CREATOR_USER_ID", "scopeIdCreatorUserId"));
			selectQuery.addSelectColumn(Column.getColumn("cz2", "ZID", "scopeId"));

			selectQuery.addJoin(new Join(Table.getTable("Creator_Zids", "cz1"), Table.getTable("Zuid_Spaceid_Mapping"), new String[] {"CREATOR_USER_ID"}, new String[] {"ZUID_CREATOR_USER_ID"}, Join.INNER_JOIN));
			selectQuery.addJoin(new Join(Table.getTable("Zuid_Spaceid_Mapping"), Table.getTable("Creator_Zids", "cz2"), new String[] {"SPACE_ID_CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));

			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("cz2", "ZID"), spaceId, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					// Only the first row is checked. The space counts as personal when its scope
					// ZID equals the mapped user's ZID. For example, scope 500 mapped from user
					// 500 gives true, while scope 500 mapped from user 42 gives false.
					if (zcDataSet.getValue("scopeId").equals(zcDataSet.getValue("zuid"))) { //No I18N
						return true;
					}
				}
			}
		}
		LOGGER.log(Level.SEVERE, "[Personal Org Account] :: Space Id : {0}", new Object[]{spaceId});
		return false;
	}

	/**
	 * Evaluates feature 513 through a MangoBean biter bound to spaceId and returns the result cast
	 * to Boolean.
	 */
	public static boolean isMicrosoftAccount(String spaceId) {
		return (Boolean) MangoBean.newBiter(spaceId).bite(FeatureUtil::isFeatureEnabled, Integer.valueOf(513));
	}

	/**
	 * Walks every IAM service-org member and deletes those with no MyUsers row for their ZUID.
	 * This runs one query per member.
	 */
	public static void cleanupInvalidUsers(String spaceId) throws IAMException, IllegalAccessException, ZCLSQLException {
		Iterator<ServiceOrgMember> serviceOrgMembers = IAMIntegrator.getInstance().getServiceOrg(Long.valueOf(spaceId)).getServiceOrgMembers();

		while (serviceOrgMembers.hasNext()) {
			Long zuid = serviceOrgMembers.next().getZUID();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers")); //No I18N
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
			// The zuid is converted to a string for the criterion value.
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), String.valueOf(zuid), 0));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					LOGGER.log(Level.SEVERE, "[Log Alert] :: Deleting user from IAM Service Org :: Scope Id : {0}, ZUID : {1}", new Object[]{spaceId, zuid});
					SpaceUtil.updateOrDeleteServiceOrgMembers(Long.valueOf(spaceId), "delete", new Long[]{zuid}, 0, null); //No I18N
				}
			}
		}
	}

	/**
	 * On-premise developers with the STATUS and ZUID criteria who pass the same grouped CASE check
	 * as revokeModeratorPermission are set to MEMBER in IAM. Then every DEVELOPER role in MyUsers
	 * is rewritten to ORG_USER.
	 */
	public static void updateRoleForOnPremDevelopers() throws DataAccessException, ZCLSQLException, IAMException {
		List<Long> developerZuids = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); //No I18N
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID")); //No I18N
		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, Join.LEFT_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0)
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1))
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 5)));
		CaseExpression caseExpression = new CaseExpression("user_permission"); //NO I18N
		caseExpression.addWhen(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[] { "Administrator", "Developer" }, 8), 1);
		caseExpression.elseVal(0);
		GroupByColumn userIdGroupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "USER_ID"), false);
		GroupByColumn zuidGroupByColumn = new GroupByColumn(Column.getColumn("MyUsers", "ZUID"), false);
		// The HAVING criterion is applied to the per-user sum of Administrator or Developer
		// memberships, the same shape as in revokeModeratorPermission.
		GroupByClause groupByClause = new GroupByClause(List.of(userIdGroupByColumn,zuidGroupByColumn),ZCCriteria.get(caseExpression.summation(), 0, 0));
		selectQuery.setGroupByClause(groupByClause);

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			while(zcDataSet.next()) {
				Long zuid = (Long) zcDataSet.getValue("ZUID"); //NO I18N
				developerZuids.add(zuid);
			}
		}
		if(!developerZuids.isEmpty()) {
			updateIAMServiceOrgMemberRole(developerZuids, IAMServiceOrg.IAMUserRole.MEMBER,AppCreatorUtil.getZohoSpaceId());
		}
		// The bulk role rewrite must follow the IAM step, because the selection above depends on
		// ROLE still holding the DEVELOPER value. This update is not limited to the users selected
		// above.
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("ROLE", User.RoleInDB.ORG_USER.getIntValue());
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), User.RoleInDB.DEVELOPER.getIntValue(), 0));
		AppCreatorUtil.getPersistenceLite().update(updateQuery);
	}

	/**
	 * Fetches the service org once, then updates each zuid separately. An IAMException from
	 * getServiceOrg propagates, but one from a single member is logged and skipped, so the
	 * remaining zuids are still updated.
	 */
	public static void updateIAMServiceOrgMemberRole(List<Long> zuids, IAMServiceOrg.IAMUserRole iamUserRole, Long scopeId) throws IAMException {
        IAMServiceOrg serviceOrg = IAMIntegratorImpl.getInstance().getServiceOrg(scopeId);
		for (Long zuid : zuids) {
			try {
				serviceOrg.updateServiceOrgMemberRole(zuid, iamUserRole);
			}
			catch (IAMException e) {
				// The log keeps only the message, not the stack trace, so the loop can continue
				// past the failing member.
				LOGGER.log(Level.SEVERE, "[Log Alert] :: Error while updating IAM Service Org Member Role :: Scope Id : {0}, ZUID : {1}, Error : {2}", new Object[]{scopeId, zuid, e.getMessage()});
			}
		}
	}

	/**
	 * Brings IAM and local user state in line after migration: pending invitations are cleared,
	 * the super admin role is enforced, stray IAM members are removed, invitations are accepted
	 * for directory-backed orgs, and shared workspaces are rebuilt when not on-premise.
	 */
	public static void userSyncProcess(Long spaceId) throws Exception {
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
		ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		// Pending IAM members are deleted only when the space has neither a ZohoOne org nor a
		// directory account.
		if(zoOrg == null && directoryAccount == null) {
			deletePendingMembers(spaceId);
		}
		Long superAdminZuid = AppCreatorUtil.getOwnerZuid();
		// Any role other than 2 causes the super admin to be added or updated with role value 102.
		if (IAMIntegrator.getInstance().getServiceOrg(spaceId).getUserRole(spaceId,superAdminZuid) != 2) {
			SpaceUtil.addOrUpdateServiceOrgMember(spaceId, superAdminZuid, 102, null);
			LOGGER.log(Level.SEVERE, "[Log Alert] :: Super admin role updated in IAM Service Org :: Scope Id : {0}, ZUID : {1}", new Object[]{spaceId, superAdminZuid});
		}
		cleanupInvalidUsers(String.valueOf(spaceId));
		// For a ZohoOne org or a directory account, invited users who are already service-org
		// members are marked accepted in MyUsers.
		if((zoOrg != null && zoOrg.isZohoOne()) || (directoryAccount != null)) {
			updateConfirmationStatusForPendingUsers(spaceId);
		}
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			sharedWorkspaceSyncProcess(spaceId);
		}
	}

	/**
	 * Reads non-deleted SUPER_ADMIN and ORG_USER users with the ZUID criterion and sorts them into
	 * invited emails and accepted zuids. Every user's email and zuid are queued for removal, so
	 * updateSharedWorkspaces can rebuild all entries from scratch.
	 */
	public static void sharedWorkspaceSyncProcess(Long spaceId) throws Exception {
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
		
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)
    				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 4))
    				.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new int[] {
    					User.RoleInDB.SUPER_ADMIN.getIntValue(),
    					User.RoleInDB.ORG_USER.getIntValue()
    					}, 8)));
		
		List<String> invitedUsers = new ArrayList<>();
		List<Long> acceptedUsers = new ArrayList<>();
		List<String> usersEmailList = new ArrayList<>();
		List<Long> usersZuidList = new ArrayList<>();
		List<Long> usersIdList = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				Long userId = (Long) zcDataSet.getValue("USER_ID");
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				String emailId = (String) zcDataSet.getValue("EMAIL_ID");
				String confirmationStatus = (String) zcDataSet.getValue("CONFIRMATION_STATUS");
				usersEmailList.add(emailId);
				usersZuidList.add(zuid);
				// INVITED rows join the invited list. Rows with any other status, besides
				// ACCEPTED, are only removed and never re-inserted.
				if(confirmationStatus.equals(User.InvitationStatus.INVITED.getValue())) {
					invitedUsers.add(emailId);
				} else if(confirmationStatus.equals(User.InvitationStatus.ACCEPTED.getValue())) {
					// An accepted user whose ZUID is 0 is handled as invited: the USER_ID is
					// queued to be set back to INVITED below, and the email joins the invited
					// list.
					if (zuid == 0L) {
						usersIdList.add(userId);
						invitedUsers.add(emailId);
					} else {
						acceptedUsers.add(zuid);
					}
				}
			}
		}

		// The status reset runs before the workspace rebuild, so MyUsers agrees with how those
		// users are re-inserted.
		if(!usersIdList.isEmpty()) {
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.INVITED);
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), usersIdList.toArray(), 8));
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		updateSharedWorkspaces(invitedUsers, acceptedUsers, usersEmailList, usersZuidList, spaceId, spaceIdCreatorUserId);
	}

	/**
	 * Runs in the "Public" data space under the _REQUIRES transaction type. It removes existing
	 * invited and user workspace entries, then re-inserts them. Inserting before removing would
	 * delete the new entries.
	 */
	@com.zoho.duk.annotations.MangoBean(dataSpace = "Public", transactionType = TransactionType._REQUIRES)
	private static void updateSharedWorkspaces(List<String> invitedUsers, List<Long> acceptedUsers, List<String> usersEmailList, List<Long> usersZuidList, Long spaceId,
	    Long spaceIdCreatorUserId) throws Exception {
		SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
		// Removal goes in windows of 100 via subList. For example, 250 emails give windows 0-100,
		// 100-200 and 200-250.
		for(int i = 0; i < usersEmailList.size(); i+=100) {
			List<String> batch = usersEmailList.subList(i, Math.min(i + 100, usersEmailList.size()));
			sharedWorkSpacesFnBean.removeInvitedWorkspaceForUsers(batch, spaceId, spaceIdCreatorUserId);
		}
		for (int i = 0; i < usersZuidList.size(); i += 100) {
			List<Long> batch = usersZuidList.subList(i, Math.min(i + 100, usersZuidList.size()));
			sharedWorkSpacesFnBean.removeWorkspaceForUsers(batch, spaceId, spaceIdCreatorUserId);
		}
		// Each invited email gets one invited-workspace entry.
		for(String emailId:invitedUsers){
			sharedWorkSpacesFnBean.insertInvitedUserWorkspace(emailId,spaceId);
		}
		// Accepted users are first written to the public DB from their IAM profile, then given a
		// workspace entry.
		for(Long zuid:acceptedUsers) {
			CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
			SpaceUtil.insertUserInPublicDB(user);
			sharedWorkSpacesFnBean.insertUserWorkspace(zuid,spaceId);
		}
	}
}
