package com.adventnet.appcreator.util;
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
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class OrgUtil {

	private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

	/**
	 * Deletes the portal user of this app whose email or mobile equals loginId and whose role is
	 * 6.
	 */
	public static void removePortalUser(String appLinkName, String loginId) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appLinkName);
		// A loginId that is neither an email nor a mobile number is rejected before anything is
		// looked up.
		if (!CreatorIAMUtil.isValidEmail(loginId) && !CreatorIAMUtil.isValidMobileNumber(loginId)) {
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			throw new Exception(LiveUtil.getMessage(locale,"zc.share.errorMsg.invalidemail",new String[] {loginId}));
		}
		// Portal users cannot be removed while the share migration is initiated for this app.
		if (ShareMigrationUtil.isMigrationInitiated(app.getApplicationId())) {
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			Locale locale = AppCreatorUtil.getLocale(request);
			throw new Exception(LiveUtil.getMessage(locale,"zc.live.c5upgrade.error.details.text"));
		}
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		// For an app without a customer portal the call does nothing.
		if (portalObj != null) {
			// A loginId that matches the mobile pattern is looked up in the mobile column;
			// everything else is looked up in the email column.
			Column loginIdColumn = PortalConstants.MOBILE_PATTERN.matcher(loginId).matches() 
					? PortalConstants.MOBILE_COLUMN : PortalConstants.EMAIL_COLUMN;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		
			selectQuery.setCriteria(ZCCriteria.get(loginIdColumn,loginId,0)
					.and(ZCCriteria.get(new Column("MyUsers", "ROLE"),Integer.valueOf(6), 0))
					.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),app.getApplicationId(), 0)));
			
			DataObject myUserObj = AppCreatorUtil.getPersistence().get(selectQuery);
			// No match leaves everything unchanged and raises no error. With several matches, only
			// the first row's user is deleted.
			if (!myUserObj.isEmpty()) {
				Long userId = myUserObj.getFirstRow("MyUsers").getLong("USER_ID");
				// The delete runs in its own new transaction, so it commits or rolls back apart
				// from any transaction the caller holds. Checked exceptions from the delete are
				// rethrown through the lambda wrapper.
				MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ()->{
					try {
						return PortalUserManagerImpl.getInstance(app.getApplicationId()).deleteUserThroughDeluge(userId);
					} catch (Throwable thrown) {
						throw rethrow$(thrown);
					}
				}));
			}
		}
	}

	public static int getGroupsCountPreviewC5(Long appId, String filterValue) {
		int groupCount = 0;
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Group_Permission_Migration"));
		selectQuery.addSelectColumn(Column.getColumn("Group_Permission_Migration", "GROUP_ID").count());
		selectQuery.addJoin(new Join("Group_Permission_Migration", "Profiles", new String[] { "PROFILE_ID" },new String[] { "PROFILE_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Group_Permission_Migration", "APPLICATION_ID"), appId,0);
		criteria = criteria.and(Column.getColumn("Profiles", "TYPE"), new int[] { 1, 3, 7 },8);
		selectQuery.setCriteria(criteria);
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Count Query - {0}", selectQuery); // No I18N
		// Try-with-resources closes the DataSet before the connection it reads from.
		try (Connection con = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(selectQuery, con)) {
			if (ds.next()) {
				groupCount = (int) ds.getValue(1);
				LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount); // No I18N
			}
		} catch (SQLException | QueryConstructionException e) {
			// A failed query is logged and 0 is returned, so callers cannot tell an error from an
			// app with no matching groups.
			LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: Problem with getting count from DB ", e); // No I18N
		}
		LOGGER.log(Level.SEVERE, "getGroupsCountPreviewC5 :: groupCount - {0}", groupCount); // No I18N
		return groupCount;
	}

	public static int getUserCountPreviewC5(Long appId, String filterValue) throws SQLException {

		DataSet ds = null;
		Connection con = null;

		int userCount = 0;
		Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

		LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N

		try {
			SelectQuery select = new SelectQueryImpl(new Table("User_Permission_Migration"));

			select.addSelectColumn(Column.getColumn("User_Permission_Migration", "USER_ID").count());

			select.addJoin(new Join("User_Permission_Migration", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("User_Permission_Migration", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },Join.INNER_JOIN));

			Criteria appCri = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), editSupportUserId, 1));

			appCri = appCri.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new int[] { 1, 3, 7 },8));
			appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), new int[] { 5, 7 },8));

			Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);

			// filterValue must not be null. An empty string means no filter; otherwise it may
			// match either the user name or the email.
			if (filterValue.length() > 0) {

				Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue,12);
				filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue,12));
				select.setCriteria(appCri.and(roleCri).and(filterCri));

			} else {

				select.setCriteria(appCri.and(roleCri));
			}

			LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Count Query - {0}", select); // No I18N

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);

			if (ds.next()) {

				userCount = (int) ds.getValue(1);

				LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount); // No I18N
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Problem with getting count from DB ", e); // No I18N
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}

		LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount); // No I18N

		return userCount;
	}

	public static int getUserCount(Long appId, String filterValue) throws SQLException {

		DataSet ds = null;
		Connection con = null;

		int userCount = 0;
		Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

		LOGGER.log(Level.SEVERE, "getUserCount :: appId - {0} & filterValue - {1}", new Object[] { appId, filterValue }); // No I18N

		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));

			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());

			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));

			Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0).and(new Criteria(new Column("MyAppUsers", "USER_ID"), editSupportUserId, 1));

			// Creator 5 apps count profiles of types 1 and 3, while other apps count type 1 only.
			if (ZohoCreatorUtil.isCreator5App(appId)) {
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[] { 1, 3 }, 8));
			} else {
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
			}

			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);

			if (filterValue.length() > 0) {

				Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
				filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
				select.setCriteria(appCri.and(roleCri).and(filterCri));

			} else {

				select.setCriteria(appCri.and(roleCri));
			}

			LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - " + select);

			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);

			if (ds.next()) {

				userCount = (int) ds.getValue(1);

				LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
			}

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "getUserCount :: Problem with getting count from DB ", e);

		}
		finally {

			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}

		LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);

		return userCount;

	}

	/**
	 * The filters differ from getUserCount: profile type is always 1, even for Creator 5 apps, the
	 * edit-support user is not excluded, and the ZC_EMAIL_IDS addresses are excluded. The list and
	 * the count therefore need not agree.
	 */
	public static List<Long> getUserList(Long appId, String filterValue, Integer startIndex, Integer noOfRecords) throws DataAccessException {

		LOGGER.log(Level.SEVERE, "getUserList :: appId - {0} & filterValue - {1} & startIndex - {2} & noOfRecords - {3}", new Object[] { appId, filterValue, startIndex, noOfRecords }); // No I18N

		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));

		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));

		select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		select.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));

		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);

		appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));

		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		Criteria emailCri = new Criteria(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9);

		if (filterValue.length() > 0) {

			Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
			filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
			select.setCriteria(appCri.and(roleCri).and(filterCri).and(emailCri));

		} else {

			select.setCriteria(appCri.and(roleCri).and(emailCri));
		}

		// startIndex and noOfRecords page the result exactly as passed in. No bounds are checked
		// here.
		select.setRange(new Range(startIndex, noOfRecords));

		List<Long> userList = new ArrayList<>();

		LOGGER.log(Level.SEVERE, "getUserList :: List Query - {0}", select); // No I18N

		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);

		if (!userListDobj.isEmpty()) {

			Iterator<Row> rows = userListDobj.getRows("MyUsers");

			while (rows.hasNext()) {

				Row row = rows.next();

				// USER_ID is read as an object and reparsed to a Long through its string form.
				userList.add(Long.valueOf(row.get("USER_ID").toString()));

			}
		}

		LOGGER.log(Level.SEVERE, "getUserList :: userList - {0}", userList); // No I18N

		return userList;

	}

	/**
	 * Returns the names of the app's user profiles in the order the resource lists them.
	 */
	public static List<String> getOrgProfiles(Long appId) throws DataAccessException, Exception {

		List<String> result = new ArrayList<String>();
		
		List<Profiles> profileList = MetaManagerBeanImpl.getInstance().
			getApplication(appId).getResource().getUserProfileEntitiesList();
		
		for(Profiles profile : profileList) {
			result.add(profile.getName());
		}
		return result;
	}

	/**
	 * Returns the names of the app's customer profiles in the order the resource lists them.
	 */
	public static List<String> getPortalProfiles(Long appId) throws DataAccessException, Exception {

		List<String> result = new ArrayList<String>();
		
		List<Profiles> profileList = MetaManagerBeanImpl.getInstance().
			getApplication(appId).getResource().getCustomerProfileEntitiesList();
		
		for(Profiles profile : profileList) {
			result.add(profile.getName());
		}
		return result;
	}
	
	/**
	 * Fetches the email address of a user of the application.
	 * Checks if the user is a super admin/developer/shared_user of the application, or a portal user when isPortal is set.
	 */
	public static String getEmailIdForUserName(String userName, Long appId, boolean isPortal) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
		MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
		List<Integer> orgUserRoles = Arrays.asList(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(),ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(),ZCAccountUsers.UserRoles.SHARED_USER.getIntValue());
		boolean isValidUser =false;
		// The user must be present in the app's resources and hold a role that fits isPortal.
		// Otherwise an empty string is returned, never null.
		if(mmb.getApplication(appId).getResource().isUserPresent(userId)) {
			isValidUser = isPortal ? myuser.getRole() == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue():orgUserRoles.contains(myuser.getRole());
		}
		return isValidUser? myuser.getEmailId() : "";
	}

	/**
	 * Fetches the profile name of a user of the application.
	 * The user roles considered depend on whether the application is a production app and on isPortal.
	 */
	public static String getProfileForUserName(String userName, Long appId, boolean isPortal) throws Exception {
		// Non-production apps always use the org roles, even when isPortal is set. Only production
		// apps narrow to the portal user role for portal lookups.
		int[] role = !EnvironmentUtil.isProductionApp(appId)?new int[] {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()}:isPortal?new int[] {ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()}:new int[] {ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};
		SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
		query.addSelectColumn(new Column("Profiles", "*"));
		query.addJoin(new Join("Profiles", "MyAppUsers", new String[] {"PROFILE_ID"}, new String[] {"PROFILE_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		// userName may match either the stored user name or the email address.
		Criteria criteria = new Criteria(new Column("MyUsers", "USER_NAME"), userName, 0);
		criteria = criteria.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), userName, 0));
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), role, 8)).and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
		criteria = isPortal? criteria.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(2), 0)) : criteria.and(new Criteria(new Column("Profiles", "TYPE"), new int[] {1, 3}, 8));
		query.setCriteria(criteria);
		DataObject dao = MetaManagerBeanImpl.getPersistence().get(query);
		
		// With several matching profiles, only the first row's name is returned. No match gives an
		// empty string, never null.
		if (!dao.isEmpty() && dao.size("Profiles") != -1) {
			return ((String) dao.getRow("Profiles").get("NAME"));
		}
		return "";
		
	}

	/**
	 * Returns true when the org is already migrated or migrateToOrg succeeds. Returns false on
	 * conflicting users, a null service org or any exception, and that exception is logged only at
	 * INFO.
	 */
	public static Boolean migrateToOrgForMDMIntegration(long zsoid, long adminZuid) {
		Boolean canEnableMDM = false;
		try {
			if (!isConflictUsersAvailable(zsoid, adminZuid)) {

				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();

				ServiceOrg serviceOrg = serviceOrgApi
						.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
				if (serviceOrg != null) {
					boolean isMigratedToOrg = serviceOrg.isMigratedToOrg();
					LOGGER.log(Level.SEVERE,
							"canEnableMDMIntegration :: isAlreadyMigratedToOrg - " + isMigratedToOrg);
					// migrateToOrg is called only when the org is not yet migrated, so repeated
					// calls do not migrate twice.
					canEnableMDM = !isMigratedToOrg
							? serviceOrgApi.migrateToOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,
									adminZuid)
							: true;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception occured in canEnableMDMIntegration :: migrateToOrg - ", ex);
		}
		LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: canEnableMDM - " + canEnableMDM);
		return canEnableMDM;
	}

	public static boolean isConflictUsersAvailable(Long zsoid, Long adminZuid) {
		
		CreatorUser user = CreatorIAMUtil.getUserByZuid(adminZuid);
		// Starts as true, so a null user, a failed check or any exception reports conflicts and
		// blocks the migration in migrateToOrgForMDMIntegration.
		boolean isConflictUsersAvailable = true;
		try {
			if (user != null) {
				if (getZoidFromIAM(zsoid).longValue() == -1L) {
					// && binds tighter than ||, so this passes when the user has a zoid and role
					// 2, or has role 1 in any case, or has no zoid at all (-1). A user who fails
					// all three keeps the default of true.
					if (user.getZoid() != -1L && 2 == user.getUserRole() || 1 == user.getUserRole() || user.getZoid() == -1L) {
						ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
						List<Long> zuidList = serviceOrgApi.checkOrgMigrationConflictUsers(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,
								adminZuid);
						LOGGER.log(Level.SEVERE,
								"isConflictUsersAvailable :: zuidList - " + (zuidList != null && !zuidList.isEmpty()));
						// Only a non-empty list counts as a conflict. A null list is treated like
						// an empty one.
						if (zuidList != null && !zuidList.isEmpty()) {
							isConflictUsersAvailable = true;
						} else {
							isConflictUsersAvailable = false;
						}
					}
				} else {
					// Any value other than -1 from getZoidFromIAM reports no conflicts without
					// asking IAM for conflicting users.
					isConflictUsersAvailable = false;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ",ex );
		}
		LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: " + isConflictUsersAvailable);
		return isConflictUsersAvailable;
	}
	
}
