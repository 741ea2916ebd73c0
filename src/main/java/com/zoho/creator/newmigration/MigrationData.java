/*
 * Gathers report data about an account's users, group shares, sandboxes, backup schedules and app
 * ownership, with each public static method returning a JSONArray of flat JSONObjects keyed by
 * upper-case names. Most methods build one SelectQuery and fetch a single DataObject through
 * AppCreatorUtil's persistence. They then walk its rows, resolving application names through
 * MetaManagerBean and email addresses through ZCAccountUsers. The methods share no state, so they
 * can be called in any order. When the query returns nothing, they return an empty array, and
 * exceptions propagate except where an owner email lookup is caught.
 */
package com.zoho.creator.newmigration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.util.AccountSetupUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationDataUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MigrationData {
	private static final Logger LOGGER = Logger.getLogger(MigrationData.class.getName());

	/**
	 * Joins MyUsers to User_Permissions on USER_ID and emits one entry per matched user, holding
	 * the user's email and a rebuilt permission value.
	 */
	public static JSONArray getUsersWithAccountSetUpPermissions() throws Exception {
		JSONArray usersWithAccountSetupPermissionsArray = new JSONArray();
		SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		myUsersQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
		myUsersQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
		Join userPermissionsJoin = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 2);
		myUsersQuery.addJoin(userPermissionsJoin);
		// Both role codes go into one criterion on ROLE, and the ZUID and PERMISSIONS conditions
		// are ANDed onto it, so a user must satisfy all three to appear.
		int[] roles = { User.RoleInDB.ORG_USER.getIntValue(), User.RoleInDB.DEVELOPER.getIntValue() };
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 4));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), "0", 1));
		myUsersQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(myUsersQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			// MyUsers rows drive the loop; the matching User_Permissions row is picked out of the
			// same joined DataObject by USER_ID, so no further query runs per user.
			Iterator<Row> myUsersIterator = dataObject.getRows("MyUsers");
			while (myUsersIterator.hasNext()) {
				Row myUsersRow = myUsersIterator.next();
				String emailId = (String) myUsersRow.get("EMAIL_ID");
				Long userId = (Long) myUsersRow.get("USER_ID");
				Criteria userPermissionsUserIdCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"),
						userId, 0);
				Row userPermissionsRow = dataObject.getRow("User_Permissions", userPermissionsUserIdCriteria);
				String permission = (String) userPermissionsRow.get("PERMISSIONS");
				// The stored permission string is reduced by AccountSetupUtil to three flags
				// (create app, account setup, subscription) and recombined by MigrationDataUtil,
				// so the output carries that derived value rather than the raw string.
				String permissionColumnValue = MigrationDataUtil.getUserPermissionColumValue(
						AccountSetupUtil.hasCreateAppAccess(permission),
						AccountSetupUtil.hasAccountSetupAccess(permission),
						AccountSetupUtil.hasSubscriptionAccess(permission));
				JSONObject userPermissionJSON = new JSONObject();
				userPermissionJSON.put("PERMISSIONS", permissionColumnValue);
				userPermissionJSON.put("EMAIL_ID", emailId);
				usersWithAccountSetupPermissionsArray.put(userPermissionJSON);
			}
		}
		return usersWithAccountSetupPermissionsArray;
	}

	/**
	 * Emits one entry per MyAppGroup row, naming the group, the application and the profile the
	 * group was shared with.
	 */
	public static JSONArray getGroupShareAppDetails() throws Exception {
		JSONArray groupShareAppJSONArray = new JSONArray();
		// Caches group names by ZC_GROUP_ID for the life of this call only.
		Map<Long, String> groupIdNamesMap = new HashMap<Long, String>();
		SelectQuery myAppGroupQuery = new SelectQueryImpl(Table.getTable("MyAppGroup"));
		myAppGroupQuery.addSelectColumn(Column.getColumn("MyAppGroup", "MYAPPGROUP_ID"));
		myAppGroupQuery.addSelectColumn(Column.getColumn("MyAppGroup", "ZC_GROUP_ID"));
		myAppGroupQuery.addSelectColumn(Column.getColumn("MyAppGroup", "APPLICATION_ID"));
		myAppGroupQuery.addSelectColumn(Column.getColumn("MyAppGroup", "PROFILE_ID"));
		// Ordering on APPLICATION_ID keeps all group entries of one application next to each other
		// in the output.
		myAppGroupQuery.addSortColumn(new SortColumn(new Column("MyAppGroup", "APPLICATION_ID"), false));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(myAppGroupQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> myAppGroupIterator = dataObject.getRows("MyAppGroup");
			while (myAppGroupIterator.hasNext()) {
				Row myAppGroupRow = myAppGroupIterator.next();
				Long groupId = (Long) myAppGroupRow.get("ZC_GROUP_ID");
				Long applicationId = (Long) myAppGroupRow.get("APPLICATION_ID");
				Long profileId = (Long) myAppGroupRow.get("PROFILE_ID");
				String groupName = null;
				// Each distinct group id costs one ZC_Groups query; for example, five MyAppGroup
				// rows spread over two groups cause two queries, and the other three rows read the
				// name from the map.
				if (!(groupIdNamesMap.containsKey(groupId))) {
					Criteria groupsGroupIdCriteria = ZCCriteria
							.get(Column.getColumn("ZC_Groups", "ZC_GROUP_ID"), groupId, 0);
					DataObject groupsDataObject = AppCreatorUtil.getPersistence().get("ZC_Groups",
							groupsGroupIdCriteria);
					Row groupsRow = groupsDataObject.getFirstRow("ZC_Groups");
					groupName = (String) groupsRow.get("GROUP_NAME");
					groupIdNamesMap.put(groupId, groupName);
				} else {
					groupName = groupIdNamesMap.get(groupId);
				}

				MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = metaManager.getApplication(applicationId);
				ZCAppResource appResource = zcApp.getResource();
				String applicationName = zcApp.getApplicationName();
				// The profile is resolved through the application's resource, so PERMISSION holds
				// the profile's name rather than PROFILE_ID.
				String profileName = appResource.getProfileEntity(profileId).getName();
				JSONObject groupShareAppJSON = new JSONObject();
				groupShareAppJSON.put("PERMISSION", profileName);
				groupShareAppJSON.put("GROUP", groupName);
				groupShareAppJSON.put("APPLICATION", applicationName);
				groupShareAppJSONArray.put(groupShareAppJSON);
			}
		}
		return groupShareAppJSONArray;
	}

	// Returns application users whose status is inactive and who still have a role
	public static JSONArray getInactiveUsersInApplications() throws Exception {
		JSONArray inactiveAppUsersJSONArray = new JSONArray();
		Map<Long, Long> groupIdNamesMap = new HashMap<Long, Long>();
		SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
		myAppUsersQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "APPLICATION_ID"), false));
		// STATUS must equal the literal "InActive", and the ROLE_ID condition is ANDed with it.
		Criteria myAppUsersInactiveCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "InActive", 0);
		Criteria myAppUsersRoleNullCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), null, 1);
		Criteria myAppUsersCriteria = myAppUsersInactiveCriteria.and(myAppUsersRoleNullCriteria);
		myAppUsersQuery.setCriteria(myAppUsersCriteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(myAppUsersQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> myAppUsersIterator = dataObject.getRows("MyAppUsers");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while (myAppUsersIterator.hasNext()) {
				Row myAppUsersRow = myAppUsersIterator.next();
				Long appUsersUserId = (Long) myAppUsersRow.get("USER_ID");
				Long appUserAppId = (Long) myAppUsersRow.get("APPLICATION_ID");
				ZCApplication zcApp = mmb.getApplication(appUserAppId);
				String applicationName = zcApp.getApplicationName();
				// Emails are looked up one row at a time through ZCAccountUsers instead of a join,
				// so each output entry costs one lookup.
				String userEmailId = ZCAccountUsers.getInstance().getEmailId(appUsersUserId);
				JSONObject inactiveAppUserJSON = new JSONObject();
				inactiveAppUserJSON.put("EMAIL_ID", userEmailId);
				inactiveAppUserJSON.put("APPLICATION", applicationName);
				inactiveAppUsersJSONArray.put(inactiveAppUserJSON);
			}
		}
		return inactiveAppUsersJSONArray;
	}

	/**
	 * Lists the applications in which the fixed domain user, identified by
	 * DataModelConstants.DOMAIN_USER_EMAILID, appears as an application user.
	 */
	public static JSONArray getDomainSharedApps() throws Exception {
		JSONArray domainSharedAppsJSONArray = new JSONArray();
		// The domain user's USER_ID is the only filter, so every MyAppUsers row of that user
		// becomes one output entry.
		Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(DataModelConstants.DOMAIN_USER_EMAILID);
		SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
		myAppUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
		myAppUsersQuery.addSortColumn(new SortColumn(new Column("MyAppUsers", "APPLICATION_ID"), false));
		Criteria myAppUsersUserIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
		myAppUsersQuery.setCriteria(myAppUsersUserIdCriteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(myAppUsersQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> myAppUsersIterator = dataObject.getRows("MyAppUsers");
			while (myAppUsersIterator.hasNext()) {
				Row myAppUsersRow = myAppUsersIterator.next();
				Long applicationId = (Long) myAppUsersRow.get("APPLICATION_ID");
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
				String applicationName = zcApp.getApplicationName();
				JSONObject domainSharedAppJSON = new JSONObject();
				domainSharedAppJSON.put("DOMAIN_SHARED_APPLICATION", applicationName);
				domainSharedAppsJSONArray.put(domainSharedAppJSON);
			}
		}
		return domainSharedAppsJSONArray;
	}

	public static JSONArray getAppsInC4Share() throws Exception {
		JSONArray appsInC4ShareJSONArray = new JSONArray();
		// Which applications count as old-share apps is decided entirely by ShareMigrationUtil;
		// only their names are copied out.
		List<WebApplication> appsInC4Share = ShareMigrationUtil.getOldShareApps();
		for (WebApplication app : appsInC4Share) {
			JSONObject appsInC4ShareJSONObject = new JSONObject();
			appsInC4ShareJSONObject.put("APPLICATION", app.getApplicationName());
			appsInC4ShareJSONArray.put(appsInC4ShareJSONObject);
		}
		return appsInC4ShareJSONArray;
	}
	

	/**
	 * Lists the applications that have a backup schedule repeating yearly.
	 */
	public static JSONArray getAppsWithYearlyBackUpSchedules() throws Exception {
		JSONArray appsWithYearlyBackUpSchedulesJSONArray = new JSONArray();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		// The join pairs each backup task's INSTANCE_ID with a calendar SCHEDULE_ID; the query has
		// no criteria, so the yearly filter is applied in Java below.
		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[] { "INSTANCE_ID" },
				new String[] { "SCHEDULE_ID" }, 2);
		selectQuery.addJoin(join);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// Calendar rows drive the loop because REPEAT_FREQUENCY lives there; the application
			// is recovered afterwards from the task side of the join.
			Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
			while (scheduledBackups.hasNext()) {
				Row row = scheduledBackups.next();
				if (row.get("REPEAT_FREQUENCY")
						.equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY.getStringValue())) {
					// getValue searches the already fetched Backup_Task_Input rows for the
					// INSTANCE_ID equal to this SCHEDULE_ID. There is one entry per yearly
					// schedule, so an application with two yearly schedules is listed twice.
					Long appId = (Long) dataObject.getValue("Backup_Task_Input", "APPLICATION_ID",
							ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"),
									0));
					JSONObject appsWithYearlyBackUpSchedulesJSON = new JSONObject();
					ZCApplication app = mmb.getApplication(appId);
					appsWithYearlyBackUpSchedulesJSON.put("APPLICATION_WITH_YEARLY_BACKUP_SCHEDULE",
							app.getApplicationName());
					appsWithYearlyBackUpSchedulesJSONArray.put(appsWithYearlyBackUpSchedulesJSON);
				}
			}
		}
		return appsWithYearlyBackUpSchedulesJSONArray;
	}

	/**
	 * Lists applications that have an active sandbox, together with each application owner's
	 * email.
	 */
	public static JSONArray getSandboxEnabledApplications() throws Exception {
		JSONArray sandBoxEnabledAppsJSONArray = new JSONArray();
		// Getting the sandboxEnabledApps
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sandbox"));
		selectQuery.addSelectColumn(new Column("Sandbox", "SANDBOX_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Sandbox", "STATUS"));

		// Only Sandbox rows whose STATUS equals "Active" are fetched.
		Criteria criteria = ZCCriteria.get(new Column("Sandbox", "STATUS"), "Active", 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<Row> rows = dataObject.getRows("Sandbox");
			while (rows.hasNext()) {
				Row row = rows.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				JSONObject sandBoxEnabledAppsJSON = new JSONObject();
				ZCApplication app = mmb.getApplication(appId);
				// Starts empty so that a failed owner lookup still yields an entry for the
				// application, with a blank APPLICATION_OWNER.
				String appOwnerEmail = "";
				// The owner's user id comes from the application's resource and is turned into an
				// email. Any exception in these two steps is logged at SEVERE with the app id and
				// swallowed, while a failure in the name lookup below still propagates.
				try {
					Long appOwerUserId = mmb.getApplication(appId).getResource().getApplicationOwner().getUserId();
					appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(appOwerUserId);
				} catch (Exception e1) {
					LOGGER.log(Level.SEVERE,
							"Migration Data - getSandboxEnabledApplications fetching AppOwner {0}", appId);
				}
				sandBoxEnabledAppsJSON.put("SANDBOX_ENABLED_APPLICATION", app.getApplicationName());
				sandBoxEnabledAppsJSON.put("APPLICATION_OWNER", appOwnerEmail);
				sandBoxEnabledAppsJSONArray.put(sandBoxEnabledAppsJSON);
			}
		}
		return sandBoxEnabledAppsJSONArray;
	}
	
	// Returns applications owned by a user other than the super admin
	public static JSONArray getOtherApplicationOwners() throws Exception {
		// Emits one entry per Application_Owner row that passes the USER_ID criterion built from
		// the super admin, with the application name and that owner's email.
		JSONArray otherOwnersApplicationsJSONArray = new JSONArray();
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// The super admin is known by ZUID, but Application_Owner stores USER_ID, so the ZUID is
		// converted before the criterion is built.
		Long superAdminZuid = zcAccountUsers.getSuperAdminZuid();
		Long superAdminUserId = zcAccountUsers.getUserIdFromZuid(superAdminZuid);

		SelectQuery appOwnerQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		appOwnerQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));
		appOwnerQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), superAdminUserId, 1);
		appOwnerQuery.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(appOwnerQuery);
		if (dobj != null && !dobj.isEmpty()) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<Row> iterator = dobj.getRows("Application_Owner");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				// Defaults to empty so that an email lookup failure still lists the application,
				// just without an owner address.
				String appOwnerEmail = "";
				JSONObject otherOwnersApplicationJSON = new JSONObject();
				Long appId = (Long) row.get("APPLICATION_ID");
				Long userId = (Long) row.get("USER_ID");
				ZCApplication app = mmb.getApplication(appId);
				// Only the email lookup is guarded; if getApplication or getApplicationName fails,
				// the whole method throws.
				try {
					appOwnerEmail = ZCAccountUsers.getInstance().getEmailId(userId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							"Migration Data - hasOtherApplicationOwners fetching AppOwner {0}",
							appId);
				}
				otherOwnersApplicationJSON.put("APPLICATION", app.getApplicationName());
				otherOwnersApplicationJSON.put("APPLICATION_OWNER", appOwnerEmail);
				otherOwnersApplicationsJSONArray.put(otherOwnersApplicationJSON);
			}
		}
		return otherOwnersApplicationsJSONArray;
	}
}
