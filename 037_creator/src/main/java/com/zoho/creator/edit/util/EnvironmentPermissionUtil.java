/*
 * Answers environment permission questions for a user by querying user-profile and edit-mode
 * permission tables and the environment metadata. It combines two kinds of grant. Access comes
 * from MyAppUsers rows whose profile is Developer, or Administrator for account admins. Publish
 * comes from Edit_Mode_User rows carrying EditModePermissionUtil.PUBLISH_PERMISSION, joined to
 * App_Environment. Several public checks load both lists once and then test many apps against them
 * in memory through the environment-app metadata, while package checks turn permitted apps into
 * base app IDs and then into development-environment app IDs before matching
 * Deployment_App_Version rows.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppDetails;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static-only helper; each method reads the current database or metadata state on every call.
 */
public class EnvironmentPermissionUtil {

	private static final Logger LOGGER = Logger
			.getLogger(EnvironmentPermissionUtil.class.getName());

	/**
	 * Resource names reserved for account admins; isSharedUserAccessibleResource does not consult
	 * this list, so a name listed only here reads as not shared.
	 */
	public static final List<String> ENV_ADMIN_ONLY_ACCESSIBLE_RESOURCES = Arrays
			.asList("AppsforEnvironment");

	/**
	 * Resource names a non-admin environment user may reach; matching is exact and case-sensitive,
	 * since List.contains compares with String.equals.
	 */
	public static final List<String> ENV_NON_ADMIN_ACCESSIBLE_RESOURCES = Arrays
			.asList("Environments", "EnvironmentApps", "CreateEnvironmentApp",
					"PublishStatus", "EnvironmentSettings", "Notification",
					"Packages", "AppVersions", "Content", "Deployables",
					"Validation", "Changeset", "ChangesetValidation",
					"InstallPrevalidationMeta", "PreValidation", "Install",
					"ScheduleInstall",
					"EnvironmentLock",
					"UserEmailChoices"
					);

	public static boolean isSharedUserAccessibleResource(
			String currentResourceName) {
		// Returns true only for names in the non-admin list; a null name gives false because the
		// list holds no null.
		return ENV_NON_ADMIN_ACCESSIBLE_RESOURCES.contains(currentResourceName);
	}

	/**
	 * A super admin or an account administrator counts as account admin; the second lookup runs
	 * only when the first returns false.
	 */
	public static boolean is_Account_Admin(Long loginUserID) throws Exception {
		ZCAccountUsers users = ZCAccountUsers.getInstance();
		return users.isSuperAdmin(loginUserID)
				|| users.isAccountAdministrator(loginUserID);
	}

	public static List<Long> get_Access_Permitted_Apps_Of_User(Long userId) throws Exception
	{
		// Passing null skips the app filter, so every app the user holds a matching profile on is
		// returned.
		return get_Access_Permitted_Apps_Of_User(userId, null);
	}
	/**
	 * Collects the APPLICATION_ID of each MyAppUsers row for the user whose profile name fits the
	 * user's account role. An app appears once per matching row, and the result is an empty list,
	 * not null, when nothing matches.
	 */
	private static List<Long> get_Access_Permitted_Apps_Of_User(Long userId, List<Long> appIds)
			throws Exception {
		List<Long> appList = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery
				.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		// App_Environment is joined so that the optional app filter further down can refer to its
		// APPLICATION_ID column.
		Join join = new Join("MyAppUsers", "App_Environment",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("MyAppUsers", "Profiles",
				new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },
				2);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(
				new Column("MyAppUsers", "USER_ID"), userId,
				0);
		// Account admins are matched on the Administrator profile and everyone else on Developer,
		// so an admin who holds only a Developer profile on an app does not get that app listed
		// here.
		if (is_Account_Admin(userId)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
					"Administrator", 0));
		} else {
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
					"Developer", 0));
		}
		// A null or empty appIds leaves the query without an app filter rather than making it
		// match nothing.
		if(appIds != null && !appIds.isEmpty())
		{
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);

		// A null or empty DataObject yields the empty list created above.
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row row = iter.next();
				appList.add((Long) row.get("APPLICATION_ID"));
			}
		}
		return appList;
		
	}
	
	/**
	 * Access check for a set of environment apps: true for an account admin, otherwise true when
	 * at least one MyAppUsers row gives the user the Developer profile on any of the apps, or on
	 * any app at all when appIds is null or empty. Example: appIds [5, 6] with a Developer row
	 * only on 6 gives true.
	 */
	private static boolean hasAccessPermissionforGivenEnvApps(Long userId, List<Long> appIds) throws Exception
	{
		// Admins return before any query, whereas get_Access_Permitted_Apps_Of_User still queries
		// for them.
		if (is_Account_Admin(userId)) {
			return true;
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery
				.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		Join join = new Join("MyAppUsers", "App_Environment",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);

		join = new Join("MyAppUsers", "Profiles",
				new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },
				2);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(
				new Column("MyAppUsers", "USER_ID"), userId,
				0);
		// Only the Developer profile qualifies here, because admins have already returned.
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"),
					"Developer", 0));
		if(appIds != null && !appIds.isEmpty())
		{
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);

		// Existence of a row is enough; no row contents are read.
		return (dataObject != null && !dataObject.isEmpty());
	}
	
	public static boolean has_Access_Permission_For_Env_App(Long userId, final Long appId) throws Exception
	{
		// Wraps the single appId in a one-element list, so the app filter is always added for this
		// call.
		return hasAccessPermissionforGivenEnvApps(userId, new ArrayList<Long>(){{add(appId);}});
	}
	
	/**
	 * Checks access across the environment apps recorded for the production app in its
	 * AppEnvironmentsMeta. If that list is empty, the filter is dropped and any Developer row the
	 * user has counts.
	 */
	public static boolean hasAccessPermissionForEnvAppsOfGivenProdApp(Long userId, Long prodAppId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
		List<Long> envAppIds = appEnvMeta.getEnvironmentAppIds();
		return hasAccessPermissionforGivenEnvApps(userId, envAppIds);
	}
	
	/**
	 * A null list means no app filter: true for admins, or for anyone holding a Developer profile
	 * row on some app.
	 */
	private static boolean hasAccessPermissionForAnyEnvApp(Long userId) throws Exception
	{
		
		return hasAccessPermissionforGivenEnvApps(userId, null);
	}
	
	/**
	 * Publish check: true for account admins, otherwise true when an Edit_Mode_User row for the
	 * user carries PUBLISH_PERMISSION, joined to App_Environment and, when appIds is non-empty,
	 * filtered to those apps. It reads through AppCreatorUtil's persistence rather than
	 * DataAccess.
	 */
	private static boolean hasPublishPermissionforGivenEnvApps(Long userId, List<Long> appIds) throws Exception
	{
		if (is_Account_Admin(userId)) {
			return true;
		}
		
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(
				new Table("App_Environment"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"PERMISSIONS"));

		// The join lets the app filter apply to App_Environment.APPLICATION_ID.
		Join join = new Join("App_Environment", "Edit_Mode_User",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);

		editModeUserSelectQuery.addJoin(join);

		Criteria criteria = ZCCriteria.get(
				new Column("Edit_Mode_User", "USER_ID"), userId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"),
				EditModePermissionUtil.PUBLISH_PERMISSION, 0));
		if (appIds != null && !appIds.isEmpty()) {
			criteria = criteria
					.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds
							.toArray(), 8));
		}

		editModeUserSelectQuery.setCriteria(criteria);

		DataObject dataObj = AppCreatorUtil.getPersistence().get(
				editModeUserSelectQuery);

		return (dataObj != null && !dataObj.isEmpty());

		
	}
	
	/**
	 * Unlike the access variant, this passes each environment app of the production app through
	 * EnvironmentUtil.getNextEnvironmentApp and checks publish permission on those results, not on
	 * the environment apps themselves. Example: environment apps [A, B] become [next(A), next(B)]
	 * before the query.
	 */
	private static boolean hasPublishPermissionForEnvAppsOfGivenProdApp(Long userId, Long prodAppId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
		List<Long> envAppIds = appEnvMeta.getEnvironmentAppIds();
		List<Long> appIds = new ArrayList<Long>();
		for(Long envAppId : envAppIds)
		{
			// longValue unboxes here, so a null entry in the metadata list would fail with a
			// NullPointerException.
			appIds.add(EnvironmentUtil.getNextEnvironmentApp(envAppId.longValue()));
		}
		return hasPublishPermissionforGivenEnvApps(userId, appIds);
	}
	
	/**
	 * No app filter: true for admins, or for any publish-permitted Edit_Mode_User row of the user.
	 */
	private static boolean hasPublishPermissionForAnyEnvApp(Long userId) throws Exception
	{
		return hasPublishPermissionforGivenEnvApps(userId, null);
	}


	public static boolean is_Environment_Developer(Long userId)
			throws Exception {
		// Publish is tried first, and the access query runs only when it is false; each helper
		// returns true at once for an account admin.
		return hasPublishPermissionForAnyEnvApp(userId) || hasAccessPermissionForAnyEnvApp(userId);
	}

	/**
	 * Note the argument order: prodAppId is first here but second in the helpers it calls.
	 */
	public static boolean is_Environment_Developer_Of_The_App(Long prodAppId,
			Long userId) throws Exception {
		return hasPublishPermissionForEnvAppsOfGivenProdApp(userId, prodAppId) || hasAccessPermissionForEnvAppsOfGivenProdApp(userId, prodAppId);
	}

	/**
	 * Counts the user's publish-permission Edit_Mode_User rows whose app belongs to the given
	 * environment through App_Environment, using a raw connection from RelationalAPI. Any
	 * exception while building or running the query is logged and turned into false, so a failure
	 * reads the same as no permission; the throws clause applies to closing.
	 */
	public static boolean has_Publish_Access_For_Environment(Long environmentId,
			Long loginUserID) throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {

			SelectQuery editModeUserSelectQuery = new SelectQueryImpl(
					new Table("Edit_Mode_User"));
			editModeUserSelectQuery.addSelectColumn(new Column(
					"Edit_Mode_User", "USER_ID").count());

			Join join = new Join("Edit_Mode_User", "App_Environment",
					new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);

			editModeUserSelectQuery.addJoin(join);

			Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User",
					"USER_ID"), loginUserID, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"),
					EditModePermissionUtil.PUBLISH_PERMISSION, 0));

			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment",
					"ENVIRONMENT_ID"), environmentId, 0));

			editModeUserSelectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			
			ds = relApi.executeQuery(editModeUserSelectQuery, con);
			if (ds.next()) {
				// The COUNT query returns one row, and its first column is read as an Integer and
				// compared with zero. Example: two publish rows in the environment give 2, so
				// true.
				return ((Integer) ds.getValue(1)) > 0;
			}
			return false;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured", e);
			return false;
		} finally {
			// The nested finally closes the DataSet first and still closes the connection if
			// closing the DataSet throws.
			try {
				if(ds != null)
				{
					ds.close();
				}
			} finally {
				if(con != null)
				{
					con.close();
				}
			}
		}

	}
	
	/**
	 * True only when every requested link name lands in the permitted list. Example: names [a, b],
	 * with publish permission only through a's environment app, give not_permitted [b] and so
	 * false.
	 */
	public static boolean has_Publish_Access_For_All_Of_The_Apps_For_Environment(
			List<String> appsToBeCheckedForPermission, Long loginUserID, Long environmentID)
			throws DataAccessException {
		Map<String, List<String>> permSet = getPublish_Permitted_NotPermitted_Apps_For_Environment(appsToBeCheckedForPermission, loginUserID, environmentID);
		return permSet.get("not_permitted").isEmpty();
	}
	/**
	 * Splits the requested production link names into lists under the keys permitted and
	 * not_permitted. The query joins WebApplication to its environment apps through
	 * BASE_APPLICATION_ID and then to the user's publish Edit_Mode_User rows. Because the criteria
	 * require such a row, a WebApplication row is fetched only when one of its environment apps
	 * grants the user publish permission, inside environmentID when that is given.
	 */
	private static Map<String, List<String>> getPublish_Permitted_NotPermitted_Apps_For_Environment(
			List<String> prodAppLinkNames, Long loginUserID, Long environmentID)
			throws DataAccessException {
		
		Map<String, List<String>> permSet = new HashMap<String, List<String>>();
		
		 List<String> permittedList = new ArrayList<String>();
	        List<String> notPermittedList = new ArrayList<String>();
	        permSet.put("permitted", permittedList);
	        permSet.put("not_permitted", notPermittedList);
	        
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(
				new Table("WebApplication"));
		editModeUserSelectQuery.addSelectColumn(new Column("WebApplication",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("WebApplication",
				"LINK_NAME"));
		
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"ENVIRONMENT_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"BASE_APPLICATION_ID"));

		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"PERMISSIONS"));
		
		Join join = new Join("WebApplication", "App_Environment",
				new String[] { "APPLICATION_ID" },
				new String[] { "BASE_APPLICATION_ID" }, 2);
		editModeUserSelectQuery.addJoin(join);
		
		join = new Join("App_Environment", "Edit_Mode_User",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		editModeUserSelectQuery.addJoin(join);

		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User",
				"USER_ID"), loginUserID, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"),
				EditModePermissionUtil.PUBLISH_PERMISSION, 0));

		criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), prodAppLinkNames.toArray(), 8));
		// A null environmentID drops the environment filter, so publish permission in any
		// environment counts.
		if(environmentID != null)
		{
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentID, 0));
		}
		
		editModeUserSelectQuery.setCriteria(criteria);

		DataObject filterObj = DataAccess.get(editModeUserSelectQuery);
		
		// Input order is kept and each occurrence is classified, so a duplicated name appears
		// twice in its list.
		for (String prodAppLinkName : prodAppLinkNames) {
			 // Looks the name up in the already fetched DataObject instead of querying again; a
			 // missing row means no permitted environment app matched.
			 Row webAppRow = filterObj.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), prodAppLinkName, 0));
			 if(webAppRow != null)
			 {
				 permittedList.add(prodAppLinkName);
			 }
			 else
			 {
				 notPermittedList.add(prodAppLinkName);
			 }
		}
        return permSet;
		        
	}
	
	/**
	 * Fetches the user's publish-permission Edit_Mode_User rows together with their
	 * App_Environment rows, optionally limited to one environment (null means all). It is shared
	 * by the publish list and the base-app lookup below.
	 */
	private static DataObject getPublishPermittedAppsForEnvironmentDO(Long loginUserID, Long environmentID) throws DataAccessException
	{
		
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(
				new Table("Edit_Mode_User"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User",
				"PERMISSIONS"));

		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"ENVIRONMENT_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment",
				"BASE_APPLICATION_ID"));

		Join join = new Join("Edit_Mode_User", "App_Environment",
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		editModeUserSelectQuery.addJoin(join);

		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User",
				"USER_ID"), loginUserID, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"),
				EditModePermissionUtil.PUBLISH_PERMISSION, 0));

		if(environmentID != null)
		{
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentID, 0));
		}
		
		editModeUserSelectQuery.setCriteria(criteria);
		
		return DataAccess.get(editModeUserSelectQuery);
	}
	
	public static List<Long> get_Publish_Permitted_Apps_of_User(Long loginUserID) throws DataAccessException
	{
		// Convenience form covering all environments.
		return get_Publish_Permitted_Apps_of_User_For_Environment(loginUserID, null); 
	}
	
	/**
	 * Returns the Edit_Mode_User APPLICATION_ID of each fetched row; these are the app IDs joined
	 * to App_Environment, not base IDs.
	 */
	public static List<Long> get_Publish_Permitted_Apps_of_User_For_Environment(Long loginUserID, Long environmentID) throws DataAccessException
	{
		List<Long> publishPermittedApps = new ArrayList<Long>();
		DataObject filterObj = getPublishPermittedAppsForEnvironmentDO(loginUserID, environmentID);
		
		Iterator<Row> rows = filterObj.getRows("Edit_Mode_User");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long appID = (Long) row.get("APPLICATION_ID");
			publishPermittedApps.add(appID);
		}
		return publishPermittedApps;
	}
	/**
	 * Maps each publish-permitted Edit_Mode_User row to the BASE_APPLICATION_ID of its
	 * App_Environment row, so a permitted environment app is represented by its base ID.
	 * Duplicates are kept when several environment apps of one base are permitted.
	 */
	private static List<Long> getBaseAppIdsofPublishPermitterdAppsOfEnvironment(Long loginUserID, Long envId) throws Exception
	{
		DataObject filterObj = getPublishPermittedAppsForEnvironmentDO(loginUserID, envId);
		
		Iterator<Row> editModeUserRows = filterObj.getRows("Edit_Mode_User");
		List<Long> baseAppIDsOfPublishPermittedApps = new ArrayList<Long>();
		while(editModeUserRows.hasNext())
		{
			Row editModeUserRow = editModeUserRows.next();

			Row appEnvRow = filterObj.getRow("App_Environment",editModeUserRow);

			Long baseappid = (Long) appEnvRow.get("BASE_APPLICATION_ID");

			baseAppIDsOfPublishPermittedApps.add(baseappid);
		}
		return baseAppIDsOfPublishPermittedApps;
	}
	
	/**
	 * True when at least one app version in the given packages belongs to a development app whose
	 * base app the user may publish in envId. Returns false without querying packages when the
	 * user has no publish-permitted apps there.
	 */
	public static boolean has_Publish_Access_For_Any_Of_The_Apps_In_Pkgs_For_Environment(
			List<Long> pkgsToDeploy, Long loginUserID, Long envId)
			throws Exception {
		boolean isValid = false;
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		if(!baseAppIDsOfPublishPermittedApps.isEmpty())
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();
		
			// Deployment_App_Version.APPLICATION_ID is matched against development-environment
			// IDs, so the permitted base IDs are first converted to the development environment's
			// app IDs.
			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIDsForEnvironment(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"));		
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"), pkgsToDeploy.toArray(), 8)
					.and(ZCCriteria.get(new Column("Deployment_App_Version",
							"APPLICATION_ID"), devAppIDsOfPublishPermittedApps.toArray(), 8));
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);	
			// One matching row is enough. Example: package p1 holding dev apps 11 and 12, with 11
			// permitted, gives a row and so true.
			isValid = !AppVersObj.isEmpty();
		}
		return isValid;
	}
	
	/**
	 * Counterpart that requires every app version in the packages to be permitted. With no
	 * permitted apps it returns false without running the query, even for packages that hold
	 * nothing.
	 */
	public static boolean has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(
			List<Long> pkgsToDeploy, Long loginUserID, Long envId)
			throws Exception {
		boolean isValid = false;
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		if(!baseAppIDsOfPublishPermittedApps.isEmpty())
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();
		
			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIDsForEnvironment(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"));		
			// Looks for package apps outside the permitted set; none found means all are permitted
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"), pkgsToDeploy.toArray(), 8)
					.and(ZCCriteria.get(new Column("Deployment_App_Version",
							"APPLICATION_ID"), devAppIDsOfPublishPermittedApps.toArray(), 9));
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);	
			// Example: p1 holds dev apps 11 and 12 and the permitted dev IDs are [11]; the query
			// returns the row for 12, so the result is false. With [11, 12] permitted it returns
			// nothing, and the result is true.
			isValid = AppVersObj.isEmpty();
		}
		return isValid;
	}
	

	/**
	 * Builds a map from package ID to the permitted development app IDs that package contains.
	 * Packages whose apps are all unpermitted get no key, and the method returns null, not an
	 * empty map, when the user has no publish-permitted apps in envId.
	 */
	public static Map<Long, List<Long>> get_Publish_Permitteed_Package_Apps_For_Environment(
			List<Long> pkgsToDeploy, Long loginUserID, Long envId)
			throws Exception {
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		if(!baseAppIDsOfPublishPermittedApps.isEmpty())
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();
		
			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIDsForEnvironment(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"));		
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version",
					"DEPLOYMENT_PACKAGE_ID"), pkgsToDeploy.toArray(), 8);
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);	
			// All versions of the packages are fetched and filtered in memory against the
			// permitted development IDs. Example: p1 with apps 11 and 12, p2 with 13, and
			// permitted [11, 13] give {p1: [11], p2: [13]}.
			Iterator<Row> packitr = AppVersObj.getRows("Deployment_App_Version");
			Map<Long, List<Long>> publishVsAppMap = new HashMap<Long, List<Long>>();
			while ( packitr.hasNext() ){
				Row appRow = packitr.next();
				Long depPkgID = (Long)appRow.get("DEPLOYMENT_PACKAGE_ID");
				Long appID = (Long)appRow.get("APPLICATION_ID");
				boolean isPermitted = devAppIDsOfPublishPermittedApps.contains(appID);
				if(isPermitted)
				{
					// The list is created on the first permitted app of a package ID, and later
					// apps are appended to it.
					if(!publishVsAppMap.containsKey(depPkgID)){
						List<Long> appsList = new ArrayList<Long>();
						publishVsAppMap.put(depPkgID, appsList);
					}
					List<Long> appsList= publishVsAppMap.get(depPkgID);
					appsList.add(appID);
				}
			}
			return publishVsAppMap;
		}
		return null;
	}
	
	/**
	 * Same COUNT pattern as the environment check, but with no App_Environment join or environment
	 * filter, so any publish row of the user across the account counts. Failures are logged and
	 * return false.
	 */
	public static boolean has_Publish_Access_For_Account(Long loginUserID)
			throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {

			SelectQuery editModeUserSelectQuery = new SelectQueryImpl(
					new Table("Edit_Mode_User"));
			editModeUserSelectQuery.addSelectColumn(new Column(
					"Edit_Mode_User", "USER_ID").count());

			

			Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User",
					"USER_ID"), loginUserID, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Edit_Mode_User", "PERMISSIONS"),
					EditModePermissionUtil.PUBLISH_PERMISSION, 0));

			editModeUserSelectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			
			ds = relApi.executeQuery(editModeUserSelectQuery, con);
			if (ds.next()) {
				return ((Integer) ds.getValue(1)) > 0;
			}
			return false;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured", e);
			return false;
		} finally {
			try {
				if(ds != null)
				{
					ds.close();
				}
			} finally {
				if(con != null)
				{
					con.close();
				}
			}
		}
		

	}
	
	/**
	 * Returns the development-environment app ID of each ADLM app the user is an environment
	 * developer of, or of every ADLM app for an account admin. The publish and access lists are
	 * loaded once up front, and each app is then tested in memory.
	 */
	public static Set<Long> get_List_Of_DevAppids_Of_Permitted_Apps(Long loginUserID) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
		Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
		boolean isAdmin = is_Account_Admin(loginUserID);
		Set<Long> listOf_DevAppidsOf_PermittedApps = new HashSet<Long>();
		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		boolean isPermittedApp;
		while(iter.hasNext())
		{
			ZCAdlmAppMeta appMeta = iter.next();
			
			// For admins the || skips the per-app check entirely.
			isPermittedApp = isAdmin || is_Environment_Developer_Of_The_App(appMeta, accessApps, publishPermittedApps);
			if(isPermittedApp)
			{
				Long devAppId = appMeta.getAppDetails(envMeta.getDevelopmentEnvironment()).getAppID();
				// The Set drops a development app ID that is reported by more than one ADLM app.
				listOf_DevAppidsOf_PermittedApps.add(devAppId);
			}
		}
		return listOf_DevAppidsOf_PermittedApps;
	}
	/**
	 * Collects the APPLICATION_ID of every app version in the packages, resolves each as a
	 * development app to its ADLM app, and returns true at the first one the user is an
	 * environment developer of. There is no separate admin shortcut; admins are judged through
	 * their Administrator-profile access rows and their publish rows.
	 */
	public static boolean is_Environment_Developer_Of_Any_Of_The_Apps_In_Packages(
			List<Long> pkgIds, Long loginUserID) throws Exception {
		boolean isEnvironmentDeveloperOfAnyOfTheApps = false;
		SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table(
				"Deployment_App_Version"));
		appVersSelectQuery.addSelectColumn(new Column(
				"Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		appVersSelectQuery.addSelectColumn(new Column(
				"Deployment_App_Version", "APPLICATION_ID"));
		appVersSelectQuery.addSelectColumn(new Column(
				"Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		Criteria appVersSelectCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version",
						"DEPLOYMENT_PACKAGE_ID"), pkgIds.toArray(),
				8);
		appVersSelectQuery.setCriteria(appVersSelectCriteria);
		DataObject appVersObj = DataAccess.get(appVersSelectQuery);
		Iterator<Row> rows = appVersObj.getRows("Deployment_App_Version");
		List<Long> devAppIds = new ArrayList<Long>();
		while (rows.hasNext()) {
			Row depAppVersionRow = rows.next();
			Long devAppId = (Long) depAppVersionRow.get("APPLICATION_ID");
			devAppIds.add(devAppId);
		}
		
		EnvironmentAppsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		
		for(Long devAppId : devAppIds)
		{
			// The flag is checked before each lookup, so scanning stops at the first match and the
			// last assignment decides the result.
			if(isEnvironmentDeveloperOfAnyOfTheApps)
			{
				break;
			}
			ZCAdlmAppMeta appMeta = meta.getADLMAppWithDevAppID(devAppId);	
			
			isEnvironmentDeveloperOfAnyOfTheApps = is_Environment_Developer_Of_The_App(appMeta, accessApps, publishPermittedApps);
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}
	
	/**
	 * Same test as the package form, but starting from production link names resolved through
	 * getADLMApp; an empty set returns false.
	 */
	public static boolean is_Environment_Developer_Of_Any_Of_the_Prod_Apps(
			Set<String> prodAppLinkNames, Long loginUserID) throws Exception {
		boolean isEnvironmentDeveloperOfAnyOfTheApps = false;
		EnvironmentAppsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		for(String prodAppLinkName : prodAppLinkNames)
		{
			if(isEnvironmentDeveloperOfAnyOfTheApps)
			{
				break;
			}
			ZCAdlmAppMeta appMeta = meta.getADLMApp(prodAppLinkName);	
			
			isEnvironmentDeveloperOfAnyOfTheApps = is_Environment_Developer_Of_The_App(appMeta, accessApps, publishPermittedApps);
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}

	/**
	 * Walks the account's environments and stops at the first one where the app's environment app
	 * ID is in the publish list, or is in the access list for a non-production environment.
	 * Example: an app whose ID appears in accessApps only for the production environment does not
	 * qualify, while publish permission there would.
	 */
	private static boolean is_Environment_Developer_Of_The_App(
			ZCAdlmAppMeta appMeta, List<Long> accessApps,
			List<Long> publishPermittedApps) throws MissingMetaObjectException {
		boolean isEnvironmentDeveloperOfAnyOfTheApps;
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
	
		Iterator<Environment> environments = envMeta.getEnvironments();
		
		isEnvironmentDeveloperOfAnyOfTheApps = false;
		while(environments.hasNext() && !isEnvironmentDeveloperOfAnyOfTheApps)
		{
			Environment environment = environments.next();	
			EnvironmentAppDetails details = appMeta.getAppDetails(environment);
			Long envAppid = details.getAppID();
			
			boolean isAccessible = accessApps.contains(envAppid);
			boolean isPublishPermitted = publishPermittedApps.contains(envAppid);
			
			// Access alone counts only outside production; publish permission counts everywhere
			isEnvironmentDeveloperOfAnyOfTheApps = (isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted;
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}
}
