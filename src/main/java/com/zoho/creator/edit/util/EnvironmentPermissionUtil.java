/*
 * Answers permission questions for environment features: which handler resources a non-admin user
 * may call, whether a user has access or publish rights on environment apps, and which apps or
 * packages the user may deploy. Most checks build a SelectQuery over MyAppUsers with Profiles,
 * Edit_Mode_User, Application_Admins and App_Environment, run it through DataAccess, persistence
 * or RelationalAPI, and reduce the result to a boolean, an ID list or a map. Access comes from a
 * Developer profile on an environment app, or Administrator for account admins. Publish comes from
 * an Edit_Mode_User row meeting the helper's publish criteria, or from being admin of the base
 * app. Account admins and application admins short-circuit several checks, and the list-building
 * methods feed one per-app test that weighs both rights across every environment of an app.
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.helper.EditModeUserHelper;
import com.zoho.creator.authz.internal.helper.EditModeUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.notification.NotificationResource;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppDetails;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.framework.handlers.orgs.ChangesetResource;
import com.zoho.creator.framework.handlers.orgs.ChangesetValidationResource;
import com.zoho.creator.framework.handlers.orgs.ClientInstallPreValidationResource;
import com.zoho.creator.framework.handlers.orgs.DemoUsersResource;
import com.zoho.creator.framework.handlers.orgs.DeployablesResource;
import com.zoho.creator.framework.handlers.orgs.EnvAssociatedAppsResource;
import com.zoho.creator.framework.handlers.orgs.EnvironmentAppsResource;
import com.zoho.creator.framework.handlers.orgs.EnvironmentLockResource;
import com.zoho.creator.framework.handlers.orgs.EnvironmentsResource;
import com.zoho.creator.framework.handlers.orgs.HybridDeploymentsResource;
import com.zoho.creator.framework.handlers.orgs.InstallPrevalidationMetaResource;
import com.zoho.creator.framework.handlers.orgs.InstalledAppsResource;
import com.zoho.creator.framework.handlers.orgs.PackagesResource;
import com.zoho.creator.framework.handlers.orgs.UserEmailChoicesResource;
import com.zoho.creator.framework.handlers.orgs.changeset.ContentResource;
import com.zoho.creator.framework.handlers.orgs.deployables.ValidationResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.CreateEnvironmentAppResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.PublishStatusResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.AppDemoUsersResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.AppUsersResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.AppVariablesResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.PredictionModelsResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.ProfilesAndRolesResource;
import com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings.WorkflowResource;
import com.zoho.creator.framework.handlers.orgs.environments.InstallResource;
import com.zoho.creator.framework.handlers.orgs.environments.PreValidationResource;
import com.zoho.creator.framework.handlers.orgs.environments.ScheduleInstallResource;
import com.zoho.creator.framework.handlers.orgs.hybriddeployments.DownloadVersionHistoryResource;
import com.zoho.creator.framework.handlers.orgs.hybriddeployments.VersionHistoryResource;
import com.zoho.creator.framework.handlers.orgs.packages.AppVersionsResource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentPermissionUtil {
	
	private static final Logger LOGGER = Logger.getLogger(EnvironmentPermissionUtil.class.getName());

	/**
	 * Supplies the criteria that marks an Edit_Mode_User row as carrying publish permission; every
	 * publish query below ANDs it with the user filter, so changing it changes all of them at
	 * once.
	 */
	private static EditModeUserHelper editModeUserHelper = EditModeUserHelperImpl.getInstance(); 
	/**
	 * Used to let application admins pass publish checks before any query runs, either for one
	 * production app or for any app.
	 */
	private static ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	
	/**
	 * Holds a plain string rather than a class simple name, unlike the list below, so it does not
	 * follow a rename of any handler class.
	 */
	public static final List<String> ENV_ADMIN_ONLY_ACCESSIBLE_RESOURCES = Arrays.asList(
			"AppsforEnvironment"		
			);
	
	/**
	 * Simple names of the handler classes a non-admin environment user may call; because they come
	 * from getSimpleName(), renaming a handler class renames its entry too, and
	 * isSharedUserAccessibleResource matches against exactly these strings.
	 */
	public static final List<String> ENV_NON_ADMIN_ACCESSIBLE_RESOURCES = Arrays.asList(
			EnvironmentsResource.class.getSimpleName(),
			EnvironmentAppsResource.class.getSimpleName(),
			CreateEnvironmentAppResource.class.getSimpleName(),
			PublishStatusResource.class.getSimpleName(),
			EnvironmentSettingsResource.class.getSimpleName(),
			NotificationResource.class.getSimpleName(),
			PackagesResource.class.getSimpleName(),
			AppVersionsResource.class.getSimpleName(),
			ContentResource.class.getSimpleName(),
			DeployablesResource.class.getSimpleName(),
			ValidationResource.class.getSimpleName(),
			ChangesetResource.class.getSimpleName(),
			ChangesetValidationResource.class.getSimpleName(),
			InstallPrevalidationMetaResource.class.getSimpleName(),
			PreValidationResource.class.getSimpleName(),
			InstallResource.class.getSimpleName(),
			ScheduleInstallResource.class.getSimpleName(),
			EnvironmentLockResource.class.getSimpleName(),
			UserEmailChoicesResource.class.getSimpleName(),
			ProfilesAndRolesResource.class.getSimpleName(),
			DemoUsersResource.class.getSimpleName(),
			AppDemoUsersResource.class.getSimpleName(),
			AppUsersResource.class.getSimpleName(),
			PredictionModelsResource.class.getSimpleName(),
			AppVariablesResource.class.getSimpleName(),
			WorkflowResource.class.getSimpleName(),
			HybridDeploymentsResource.class.getSimpleName(),
			EnvAssociatedAppsResource.class.getSimpleName(),
			DownloadVersionHistoryResource.class.getSimpleName(),
			VersionHistoryResource.class.getSimpleName(),
			ClientInstallPreValidationResource.class.getSimpleName(),
			InstalledAppsResource.class.getSimpleName()
			);
	
	public static boolean isSharedUserAccessibleResource(String currentResourceName){
		 // The "Resource" suffix is appended before lookup, so callers pass the short name:
		 // "Packages" matches PackagesResource, while "PackagesResource" would look for
		 // "PackagesResourceResource" and return false. Matching is exact and case-sensitive.
		 return ENV_NON_ADMIN_ACCESSIBLE_RESOURCES.contains(currentResourceName + "Resource");
	}
	
	public static boolean is_Account_Admin(Long loginUserID) throws Exception{
		// True for the super admin or an account administrator; several checks below treat such a
		// user as having every permission and skip their queries.
		ZCAccountUsers users = ZCAccountUsers.getInstance();
		return users.isSuperAdmin(loginUserID) || users.isAccountAdministrator(loginUserID);
	}
	
	/**
	 * AppId against zuid map will be returned
	 */
	public static Map<Long, List<Long>> get_AppIDs_vs_Edit_Access_ZUIDs(Collection<Long> appIDs) throws Exception {
		// A single query loads users together with their app profile rows, app-admin rows and
		// edit-mode rows for all requested apps; grouping per app happens in memory afterwards, so
		// the database is hit once regardless of how many app IDs are given.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		
		selectQuery.addSelectColumn(new Column("Profiles", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		
		selectQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));
		selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));

		selectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		selectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		
		// Inner joins keep only users that have a MyAppUsers row with a profile;
		// Application_Admins and Edit_Mode_User are left joined so a user lacking those rows is
		// not dropped.
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(Join.INNER_JOIN));
		selectQuery
				.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(new Join("MyUsers", "Application_Admins",
				new String[] { "USER_ID" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User",
				new String[] { "USER_ID" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN));

		// User-level filter on ZUID, ROLE and STATUS with the comparator codes as written; it is
		// ANDed with the app and profile filter built below.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 5)
				.and(new Column("MyUsers", "ROLE"),new String[]{ "1", "4" }, 8)
				.and(new Column("MyUsers", "STATUS"),"Deleted", 1);
		Criteria profilesCriteria = ZCCriteria.get(new Column("Profiles", "NAME"),
				new String[] { "Developer", "Administrator" }, 8);
		
		// The chained calls group left to right: (profile name AND MyAppUsers app in the list) OR
		// admin app in the list OR edit-mode app in the list, so an app admin or edit-mode user of
		// a requested app qualifies without holding a Developer or Administrator profile.
		profilesCriteria = profilesCriteria.and(new Column("MyAppUsers", "APPLICATION_ID"), appIDs.toArray(), 8).or(new Column("Application_Admins","APPLICATION_ID"), appIDs.toArray(), 8).or(new Column("Edit_Mode_User","APPLICATION_ID"), appIDs.toArray(), 8);
		criteria = criteria.and(profilesCriteria);
		selectQuery.setCriteria(criteria);
		// The returned DataObject holds rows per table rather than joined tuples, which is why the
		// loop below looks rows up by table and application ID and then resolves each USER_ID back
		// to MyUsers.
		DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(selectQuery);

		Map<Long, List<Long>> appVsZuidMap = new HashMap<Long, List<Long>>();
		
		Iterator<Row> iter;
		Row row;
		Row user;
		List<Long> zuids;
		List<Long> appAdminZuidList;
		List<Long> editModeUserZuidList;
		
		// Each requested app is handled in turn; an app with no user found through any route gets
		// no map entry, so callers must read a missing key as an empty list.
		for (Iterator iterator = appIDs.iterator(); iterator.hasNext();) {
			Long appID = (Long) iterator.next();
			// MyAppUsers rows of this app in the fetched result; each USER_ID is turned into a
			// ZUID through the MyUsers row in the same DataObject.
			iter = dataObj.getRows("MyAppUsers", ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appID,
					0));
			zuids = new ArrayList<Long>();
			while (iter.hasNext()) {
				row = (Row) iter.next();
				Long userID = (Long) row.getLong("USER_ID");
				user = dataObj.getRow("MyUsers",
						ZCCriteria.get(new Column("MyUsers", "USER_ID"), userID, 0));
				Long zuid = (Long) user.getLong("ZUID");
				zuids.add(zuid);
			}
			
			// Same USER_ID to ZUID resolution for this app's Application_Admins rows.
			appAdminZuidList = new ArrayList<Long>();
			iter = dataObj.getRows("Application_Admins", ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appID,
					0));
			
			while (iter.hasNext()) {
				row = (Row) iter.next();
				Long userID = (Long) row.getLong("USER_ID");
				user = dataObj.getRow("MyUsers",
						ZCCriteria.get(new Column("MyUsers", "USER_ID"), userID, 0));
				Long zuid = (Long) user.getLong("ZUID");
				appAdminZuidList.add(zuid);
			}
			
			// Same resolution for this app's Edit_Mode_User rows.
			editModeUserZuidList = new ArrayList<Long>();
			iter = dataObj.getRows("Edit_Mode_User", ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appID,
					0));
			
			while (iter.hasNext()) {
				row = (Row) iter.next();
				Long userID = (Long) row.getLong("USER_ID");
				user = dataObj.getRow("MyUsers",
						ZCCriteria.get(new Column("MyUsers", "USER_ID"), userID, 0));
				Long zuid = (Long) user.getLong("ZUID");
				editModeUserZuidList.add(zuid);
			}
			
			// LinkedHashSet drops a ZUID reached through more than one route and keeps first-seen
			// order: profile users, then app admins, then edit-mode users. E.g. profile ZUIDs [7,
			// 9], admin ZUIDs [9, 11] and no edit-mode rows give [7, 9, 11].
			Set<Long> mergedSet = new LinkedHashSet<Long>();
			mergedSet.addAll(zuids);
			mergedSet.addAll(appAdminZuidList);
			mergedSet.addAll(editModeUserZuidList);
			if(!mergedSet.isEmpty()){
				appVsZuidMap.put(appID, new ArrayList(mergedSet));
			}
		}
		
		return appVsZuidMap;
	}
	
	public static List<Long> get_Access_Permitted_Apps_Of_User(Long userId) throws Exception {
		// No app filter: every environment app on which the user holds the matching profile.
		return get_Access_Permitted_Apps_Of_User(userId, null);
	}
	

	/**
	 * Returns APPLICATION_IDs of apps present in App_Environment on which the user's MyAppUsers
	 * row carries the Administrator profile when the user is an account admin, or the Developer
	 * profile otherwise. A non-null, non-empty appIds restricts the apps; null or empty applies no
	 * app restriction.
	 */
	private static List<Long> get_Access_Permitted_Apps_Of_User(Long userId, List<Long> appIds) throws Exception {
		List<Long> appList = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		// The inner join to App_Environment keeps only apps registered in an environment; the
		// Profiles join exposes the profile NAME used below.
		Join join = new Join("MyAppUsers", "App_Environment", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },
				Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		// The profile name is chosen by account role, so an account admin is matched only against
		// Administrator rows and everyone else only against Developer rows.
		if (is_Account_Admin(userId)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0));
		} else {
			criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0));
		}
		if (appIds != null && !appIds.isEmpty()) {
			criteria = criteria
					.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		// A null or empty result yields an empty list, never null, so callers can call contains()
		// directly.
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				appList.add((Long) row.get("APPLICATION_ID"));
			}
		}
		return appList;
	}

	/**
	 * Account admins pass immediately; anyone else needs at least one Developer profile on an
	 * environment app in appIds. Unlike get_Access_Permitted_Apps_Of_User, an Administrator
	 * profile is not considered here for non-admins, and null or empty appIds means any
	 * environment app.
	 */
	private static boolean hasAccessPermissionforGivenEnvApps(Long userId, List<Long> appIds) throws Exception {
		if(is_Account_Admin(userId)){
			return true;
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
		Join join = new Join("MyAppUsers", "App_Environment", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" },
				Join.INNER_JOIN);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0));
		if (appIds != null && !appIds.isEmpty()) {
			criteria = criteria
					.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8));
		}
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		// Only existence matters; no row is read.
		return (dataObject != null && !dataObject.isEmpty());
	}

	public static boolean has_Access_Permission_For_Env_App(Long userId, Long appId) throws Exception {
		// Wraps the single ID in a one-element list through an anonymous ArrayList subclass whose
		// initializer captures appId.
		return  hasAccessPermissionforGivenEnvApps(userId, new ArrayList<Long>() {
			{
				add(appId);
			}
		});
	}

	public static boolean hasAccessPermissionForEnvAppsOfGivenProdApp(Long userId, Long prodAppId) throws Exception {
		// Looks up the environment app IDs recorded for the production app in the meta and checks
		// Developer access on any one of them.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
		List<Long> envAppIds =  appEnvMeta.getEnvironmentAppIds();
		return hasAccessPermissionforGivenEnvApps(userId, envAppIds);
	}
	
	private static boolean hasAccessPermissionForAnyEnvApp(Long userId) throws Exception{
		// Null removes the app filter, so this asks whether the user is Developer on any
		// environment app.
		return hasAccessPermissionforGivenEnvApps(userId, null);
	}
	
	private static boolean hasPublishPermissionforGivenEnvApps(Long userId, List<Long> appIds) throws Exception {
		// Account admins pass; otherwise looks for an Edit_Mode_User row of the user, on an app
		// present in App_Environment, that satisfies the helper's publish criteria, restricted to
		// appIds when that list is non-null and non-empty.
		if (is_Account_Admin(userId)) {
			return true;
		}
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("App_Environment"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "PERMISSIONS"));
		Join join = new Join("App_Environment", "Edit_Mode_User", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		editModeUserSelectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userId, 0);
		criteria = criteria.and(editModeUserHelper.getPublishPermissionZCCriteria());
		if (appIds != null && !appIds.isEmpty()) {
			criteria = criteria
					.and(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appIds.toArray(), 8));
		}
		editModeUserSelectQuery.setCriteria(criteria);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(editModeUserSelectQuery);
		return (dataObj != null && !dataObj.isEmpty());
	}
	
	private static boolean hasPublishPermissionForEnvAppsOfGivenProdApp(Long userId, Long prodAppId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// An application admin of the production app passes before the environment meta is read.
		if(applicationAdminProcessor.isApplicationAdmin(prodAppId, userId)){
			return Boolean.TRUE;
		}
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppId);
		List<Long> envAppIds = appEnvMeta.getEnvironmentAppIds();
		// Publish is checked on the app that follows each environment app rather than on the
		// environment app itself: for environment apps [a, b] the query tests
		// getNextEnvironmentApp(a) and getNextEnvironmentApp(b).
		List<Long> appIds = new ArrayList<Long>();
		for (Long envAppId : envAppIds) {
			appIds.add(EnvironmentUtil.getNextEnvironmentApp(envAppId.longValue()));
		}
		return hasPublishPermissionforGivenEnvApps(userId, appIds);
	}
	
	private static boolean hasPublishPermissionForAnyEnvApp(Long userId) throws Exception{
		// Being admin of any environment app is enough; only otherwise is the publish query run
		// with no app filter.
		return applicationAdminProcessor.isApplicationAdminInAnyEnvApp(userId) || hasPublishPermissionforGivenEnvApps(userId, null);
	}

	public static boolean is_Environment_Developer(Long userId) throws Exception {
		// Publish is tried first and the Developer access query runs only when that fails; either
		// one makes the user an environment developer.
		return hasPublishPermissionForAnyEnvApp(userId) || hasAccessPermissionForAnyEnvApp(userId);
	}

	public static boolean is_Environment_Developer_Of_The_App(Long prodAppId, Long userId) throws Exception {
		// Same two tests scoped to one production app; note the argument order here is (prodAppId,
		// userId) while the helpers take (userId, prodAppId).
		return hasPublishPermissionForEnvAppsOfGivenProdApp(userId, prodAppId) || hasAccessPermissionForEnvAppsOfGivenProdApp(userId, prodAppId);
	}
	
	
	public static boolean has_Publish_Access_For_Environment(Long environmentId,Long loginUserID) throws Exception{
		Connection con = null;
		DataSet ds = null;
		try {
			// Counts App_Environment rows of the environment where the user either has a
			// publish-enabled Edit_Mode_User row on that environment app or is admin of its base
			// app; a count above zero grants access.
			SelectQuery publishAccessForEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
			publishAccessForEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID").count());
			
			// Both joins are left joins so a row survives when only one of the two routes applies;
			// the OR criteria below then decide.
			publishAccessForEnvQuery.addJoin(new Join("App_Environment", "Edit_Mode_User", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));
			publishAccessForEnvQuery.addJoin(new Join("App_Environment", "Application_Admins", new String[]{"BASE_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));
			
			Criteria editModeCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), loginUserID, 0)
			.and(editModeUserHelper.getPublishPermissionZCCriteria());
			Criteria appAdminCriteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), loginUserID, 0);
			Criteria publishEnabledCriteria = editModeCriteria.or(appAdminCriteria);
			
			publishAccessForEnvQuery.setCriteria(publishEnabledCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0)));
			
			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			// Raw RelationalAPI execution needs an explicit connection, which this method owns and
			// closes in the finally block after the DataSet.
			ds = relApi.executeQuery(publishAccessForEnvQuery,con);
			
			// No row from the count query is read as no access.
			if(!ds.next()){
				return false;
			}
			
			return ((Integer)ds.getValue(1)) > 0;
		} 
		catch (Exception e) {
			// Any failure is logged and reported as no access instead of being thrown, so callers
			// cannot tell a query error from a real denial.
			LOGGER.log(Level.SEVERE,"Exception occured",e);
			return false;
		}
		finally{
			// The nested try/finally closes the connection even when closing the DataSet throws.
			try{
				if(ds != null){
					ds.close();
				}
			}
			finally{
				if(con != null){
					con.close();
				}
			}
		}
	}
	
	
	public static boolean has_Publish_Access_For_All_Of_The_Apps_For_Environment(List<String> appsToBeCheckedForPermission, Long loginUserID, Long environmentID) throws DataAccessException {
		// True only when every given production link name lands in the permitted list; an empty
		// input leaves not_permitted empty and so returns true.
		Map<String, List<String>> permSet = getPublish_Permitted_NotPermitted_Apps_For_Environment(appsToBeCheckedForPermission, loginUserID, environmentID);
		return permSet.get("not_permitted").isEmpty();
	}
	
	private static Map<String, List<String>> getPublish_Permitted_NotPermitted_Apps_For_Environment(List<String> prodAppLinkNames,Long loginUserID, Long environmentID) throws DataAccessException {
		
		// Splits the given production link names into lists under the keys "permitted" and
		// "not_permitted", both in input order. A name is permitted when one of its
		// App_Environment rows, limited to environmentID when given, has a publish-enabled
		// Edit_Mode_User row for the user or the user is admin of its base app.
		Map<String, List<String>> permSet = new HashMap<String, List<String>>();
		List<String> permittedList = new ArrayList<String>();
		List<String> notPermittedList = new ArrayList<String>();
		permSet.put("permitted", permittedList);
		permSet.put("not_permitted", notPermittedList);
		
		SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		
		editModeUserSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "PERMISSIONS"));
		
		
		// WebApplication joins App_Environment on BASE_APPLICATION_ID, so link names name the base
		// app while edit-mode rows are matched per environment app.
		Join join = new Join("WebApplication", "App_Environment", new String[] { "APPLICATION_ID" }, new String[] { "BASE_APPLICATION_ID" }, Join.INNER_JOIN);
		editModeUserSelectQuery.addJoin(join);
		
		Join join2 = new Join("App_Environment", "Edit_Mode_User", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN);
		editModeUserSelectQuery.addJoin(join2);
		
		Join join3 = new Join("App_Environment", "Application_Admins", new String[] { "BASE_APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.LEFT_JOIN);
		editModeUserSelectQuery.addJoin(join3);

		Criteria editModeCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), loginUserID, 0)
		.and(editModeUserHelper.getPublishPermissionZCCriteria());
		Criteria appAdminCriteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), loginUserID, 0);
		Criteria publishEnabledCriteria = editModeCriteria.or(appAdminCriteria);
		
		Criteria criteria = publishEnabledCriteria.and(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), prodAppLinkNames.toArray(), 8));
		
		// A null environmentID checks across every environment.
		if(environmentID != null){
			criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentID, 0));
		}
		
		editModeUserSelectQuery.setCriteria(criteria);
		
		DataObject  filterObj = DataAccess.get(editModeUserSelectQuery);
		
		for(String prodAppLinkName : prodAppLinkNames){
			
			// The query returns only WebApplication rows that passed the permission criteria, so
			// finding the link name in the result is itself the permission test; absent names go
			// to not_permitted.
			Row webAppRow = filterObj.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), prodAppLinkName, 0));
			
			if(webAppRow != null){
				permittedList.add(prodAppLinkName);
				continue;
			}

			notPermittedList.add(prodAppLinkName);
		}
		
		return permSet;
	}
	
	
	private static DataObject getPublishPermittedAppsForEnvironmentDO(Long loginUserID,Long environmentID) throws DataAccessException {
		
		// Fetches App_Environment rows, with their Edit_Mode_User and Application_Admins rows, on
		// which the user may publish, either through a publish-enabled edit-mode row or as admin
		// of the base app; null environmentID spans all environments. Callers each read a
		// different table out of the returned DataObject.
		SelectQuery publishAccessForEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
		
		publishAccessForEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		publishAccessForEnvQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		publishAccessForEnvQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		
		publishAccessForEnvQuery.addSelectColumn(new Column("Edit_Mode_User", "APPLICATION_ID"));
		publishAccessForEnvQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID"));

		publishAccessForEnvQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID"));
		publishAccessForEnvQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));
		
		
		publishAccessForEnvQuery.addJoin(new Join("App_Environment", "Edit_Mode_User", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));		
		publishAccessForEnvQuery.addJoin(new Join("App_Environment", "Application_Admins", new String[]{"BASE_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));

		Criteria editModeCriteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), loginUserID, 0)
		.and(editModeUserHelper.getPublishPermissionZCCriteria());
		Criteria appAdminCriteria = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), loginUserID, 0);
		Criteria publishEnabledCriteria = editModeCriteria.or(appAdminCriteria);
		
		publishAccessForEnvQuery.setCriteria(environmentID == null ? publishEnabledCriteria : publishEnabledCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentID, 0)));
		
		return DataAccess.get(publishAccessForEnvQuery);
	}
	
	public static List<Long> get_Publish_Permitted_Apps_of_User(Long loginUserID) throws DataAccessException{
		// Null environment: publish-permitted apps across all environments.
		return get_Publish_Permitted_Apps_of_User_For_Environment(loginUserID, null);
	}
	
	public static List<Long> get_Update_Permitted_Managed_Apps_of_User(Long loginUserID) throws Exception{
		// Update permission is answered by the access query, restricted to the managed app IDs
		// that PackageUtil returns for the flag false.
		return get_Access_Permitted_Apps_Of_User(loginUserID, new ArrayList(PackageUtil.getC6ManagedAppIds(false)));
	}
	
	public static List<Long> get_Publish_Permitted_Apps_of_User_For_Environment(Long loginUserID,Long environmentID) throws DataAccessException{
		// Builds the list in two parts: environment app IDs from the user's own Edit_Mode_User
		// rows in the result, then every environment app of each base app the user administers. An
		// app reached by both routes appears twice.
		List<Long> publishPermittedApps = new ArrayList<Long>();
		DataObject filterObj = getPublishPermittedAppsForEnvironmentDO(loginUserID, environmentID);
		
		// Filtering on USER_ID keeps only the user's own edit-mode rows, since rows admitted
		// through the admin route can carry other users' Edit_Mode_User data through the left
		// join.
		Iterator rows = filterObj.getRows("Edit_Mode_User", ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), loginUserID, 0));
		while(rows.hasNext()) {
			Row row = (Row)rows.next();
			Long appID = (Long)row.get("APPLICATION_ID");
			publishPermittedApps.add(appID);
		}
		
		
		Iterator appAdminRows = filterObj.getRows("Application_Admins", ZCCriteria.get(new Column("Application_Admins", "USER_ID"), loginUserID, 0));
		List<Long> baseAppIdList = new ArrayList<Long>();
		while(appAdminRows.hasNext()) {
			Row row = (Row)appAdminRows.next();
			// Application_Admins.APPLICATION_ID holds the base app here, because the join matched
			// it against BASE_APPLICATION_ID; each one is expanded into all of its environment
			// apps below.
			long baseAppId = (Long)row.get("APPLICATION_ID");
			baseAppIdList.add(baseAppId);
		}
		
		for(long baseAppId : baseAppIdList){
			publishPermittedApps.addAll(EnvironmentUtil.getAllEnvironmentAppIds(baseAppId));
		}
		return publishPermittedApps;
	}
	
	private static List<Long> getBaseAppIdsofPublishPermitterdAppsOfEnvironment(
			Long loginUserID, Long envId) throws Exception {
		// Reads BASE_APPLICATION_ID from every App_Environment row in the publish-permitted result
		// for the environment; one entry per row, so the list may repeat IDs.
		DataObject filterObj = getPublishPermittedAppsForEnvironmentDO(loginUserID,envId);
		
		Iterator appEnvRows = filterObj.getRows("App_Environment");
		List<Long> baseAppIDsOfPublishPermittedApps = new ArrayList<Long>();
		while(appEnvRows.hasNext()) {
			Row appEnvRow = (Row)appEnvRows.next();
			Long baseappid = (Long)appEnvRow.get("BASE_APPLICATION_ID");
			baseAppIDsOfPublishPermittedApps.add(baseappid);
		}
		return baseAppIDsOfPublishPermittedApps;
	}
	
	public static boolean has_Publish_Access_For_Any_Of_The_Apps_In_Pkgs_For_Environment(List<Long> pkgsToDeploy,Long loginUserID, Long envId) throws Exception {
		
		// True when some package in pkgsToDeploy holds an app version whose APPLICATION_ID is the
		// development environment app of a base app the user may publish in envId. With no
		// permitted base app the method returns false without querying.
		boolean is_valid = false;
		
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		
		if(!baseAppIDsOfPublishPermittedApps.isEmpty()){
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();

			// Base IDs are converted to development environment app IDs because the query below
			// compares them directly with Deployment_App_Version.APPLICATION_ID.
			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIdsFromBaseAppIds(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgsToDeploy.toArray(), 8);
			appVersSelectCriteria = appVersSelectCriteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devAppIDsOfPublishPermittedApps.toArray(), 8));
			
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);
			is_valid = !AppVersObj.isEmpty();
		}
		
		return is_valid;
	}
	
	
	public static boolean doesGivenPackagesHavePTPPermission(List<Long> pkgsToPublish) throws Exception{
		// Only platform developer accounts are restricted: for them, any production app of the
		// packages that is not a custom solution and has dev zone type PRIVATE_SHARE_APP or
		// MARKET_PLACE_APP makes the result false; other accounts get true without loading any
		// app.
		if(PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId())){
			Set<Long> prodAppIds = PackageUtil.getProductionAppIds(pkgsToPublish);
    		
			for(Long appId : prodAppIds){
    			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
    			if(!ServiceCreatorUtils.isCustomSolution(zcApplication)
    					&& (ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP.equals(zcApplication.getDevZoneAppType())
    							||ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP.equals(zcApplication.getDevZoneAppType()))
    					){
    				return false;
    			}
			}
		}
		return true;
	}
	
	public static boolean has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(List<Long> pkgsToDeploy,Long loginUserID, Long envId) throws Exception {
		
		// Mirrors the any-variant, with two differences: the APPLICATION_ID filter uses comparator
		// 9 instead of 8, and the result is true only when that query returns no rows. With no
		// permitted base app it returns false without querying.
		boolean is_valid = false;
			
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		
		if(!baseAppIDsOfPublishPermittedApps.isEmpty()){
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();

			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIdsFromBaseAppIds(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgsToDeploy.toArray(), 8);
			appVersSelectCriteria = appVersSelectCriteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devAppIDsOfPublishPermittedApps.toArray(), 9));
			
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);
			is_valid = AppVersObj.isEmpty();
		}
		
		return is_valid;
	}
	
	public static Map<Long,List<Long>> get_Publish_Permitteed_Package_Apps_For_Environment(List<Long> pkgsToDeploy, Long loginUserID,Long envId) throws Exception {
		// Maps each package ID to the development app IDs in it that the user may publish in
		// envId; packages without a permitted app get no key. Returns null rather than an empty
		// map when the user has no publish-permitted base app in the environment.
		List<Long> baseAppIDsOfPublishPermittedApps = getBaseAppIdsofPublishPermitterdAppsOfEnvironment(loginUserID, envId);
		if(!baseAppIDsOfPublishPermittedApps.isEmpty()){
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentsMeta envMeta = mmb.getEnvironments();

			List<Long> devAppIDsOfPublishPermittedApps = EnvironmentUtil.getEnvironmentAppIdsFromBaseAppIds(baseAppIDsOfPublishPermittedApps, envMeta.getDevelopmentEnvironment());
			
			
			SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			
			// All app versions of the packages are fetched and filtered in memory against the
			// permitted list, unlike the two checks above that filter in the query. E.g. rows (P1,
			// d1), (P1, d2), (P2, d3) with d1 and d3 permitted give {P1=[d1], P2=[d3]}.
			Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgsToDeploy.toArray(), 8);
			
			appVersSelectQuery.setCriteria(appVersSelectCriteria);
			
			DataObject AppVersObj = DataAccess.get(appVersSelectQuery);
			
			Iterator packitr = AppVersObj.getRows("Deployment_App_Version");
		
			Map<Long,List<Long>> publishVsAppMap = new HashMap<Long, List<Long>>();
			while(packitr.hasNext()){
				Row appRow =(Row)packitr.next();
				Long depPkgID = (Long)appRow.get("DEPLOYMENT_PACKAGE_ID");
				Long appID = (Long)appRow.get("APPLICATION_ID");
				boolean isPermitted = devAppIDsOfPublishPermittedApps.contains(appID);
				if(isPermitted){
					// The list for a package is created on its first permitted row and appended to
					// on later ones, so app order follows row order.
					if(!publishVsAppMap.containsKey(depPkgID)){
						List<Long> appsList = new ArrayList<Long>();
						publishVsAppMap.put(depPkgID, appsList);
					}
					List<Long> appsList = publishVsAppMap.get(depPkgID);
					appsList.add(appID);
				}
			}
			return publishVsAppMap;
		}
		return null;
	}
	
	public static boolean has_Publish_Access_For_Account(Long loginUserID) throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			// Admin of any app passes; otherwise counts the user's Edit_Mode_User rows meeting the
			// publish criteria in any app, without an environment filter.
			if(applicationAdminProcessor.isApplicationAdminForAnyApp(loginUserID)){
				return Boolean.TRUE;
			}
			SelectQuery editModeUserSelectQuery = new SelectQueryImpl(new Table("Edit_Mode_User"));

			editModeUserSelectQuery.addSelectColumn(new Column("Edit_Mode_User", "USER_ID").count());

			Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), loginUserID, 0);

			criteria = criteria.and(editModeUserHelper.getPublishPermissionZCCriteria());

			editModeUserSelectQuery.setCriteria(criteria);

			RelationalAPI relApi = RelationalAPI.getInstance();
			con = relApi.getConnection();
			ds = relApi.executeQuery(editModeUserSelectQuery, con);
			if (!ds.next()) {
				return false;
			}

			// A count above zero grants publish access; errors are logged and read as false, and
			// the connection and DataSet are closed the same way as in
			// has_Publish_Access_For_Environment.
			return ((Integer) ds.getValue(1)) > 0;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured",e);
			return false;
		} 
		finally {
			try {
				if (ds != null) {
					ds.close();
				}
			} finally {
				if (con != null) {
					con.close();
				}
			}
		}
	}
	
	public static Set<Long> get_List_Of_DevAppids_Of_Permitted_Apps(Long loginUserID) throws Exception{
		// Walks every app in the environment meta and collects its development environment app ID
		// when the user is account admin, admin of the app's production copy, or an environment
		// developer of it by the per-environment test below; the result is a set, so order is not
		// kept.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
		Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
		boolean isAdmin = is_Account_Admin(loginUserID);
		Set<Long> listOf_DevAppidsOf_PermittedApps = new HashSet<Long>();
		
		// Both permission lists are computed once before the loop and reused for every app, so the
		// loop itself issues no permission queries apart from the per-app admin check.
		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		
		while (iter.hasNext()) {
			ZCAdlmAppMeta appMeta = iter.next();
			boolean isApplicationAdmin = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appMeta.getAppDetails(envMeta.getProductionEnvironment()).getAppID(),loginUserID);
			boolean isPermittedApp = isAdmin || isApplicationAdmin || is_Environment_Developer_Of_The_App(appMeta,accessApps, publishPermittedApps);
			if (isPermittedApp) {
				Long devAppId = appMeta.getAppDetails(envMeta.getDevelopmentEnvironment()).getAppID();
				listOf_DevAppidsOf_PermittedApps.add(devAppId);
			}
		}
		return listOf_DevAppidsOf_PermittedApps;
	}
	
	
	/**
	 * Gathers the development app IDs from the packages' app versions, then stops at the first one
	 * whose production app the user administers or for which the user is environment developer. No
	 * app versions found gives false; account admins get no shortcut here, unlike
	 * get_List_Of_DevAppids_Of_Permitted_Apps.
	 */
	public static boolean is_Environment_Developer_Of_Any_Of_The_Apps_In_Packages(List<Long> pkgIds, Long loginUserID) throws Exception {
		boolean isEnvironmentDeveloperOfAnyOfTheApps = false;
		
		SelectQuery appVersSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		appVersSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		Criteria appVersSelectCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgIds.toArray(), 8);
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
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		ZCAdlmAppMeta appMeta;
		// The loop condition ends the scan as soon as one app qualifies.
		for (Iterator iterator = devAppIds.iterator(); iterator.hasNext() && !isEnvironmentDeveloperOfAnyOfTheApps;) {
			Long devAppId = (Long) iterator.next();
			// Each version's APPLICATION_ID is looked up as a development app ID to reach the
			// app's meta across all environments.
			appMeta = meta.getADLMAppWithDevAppID(devAppId);
			isEnvironmentDeveloperOfAnyOfTheApps = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appMeta.getAppDetails(envMeta.getProductionEnvironment()).getAppID(),loginUserID) 
					|| is_Environment_Developer_Of_The_App(appMeta,accessApps, publishPermittedApps);
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}
	
	public static boolean is_Environment_Developer_Of_Any_Of_the_Prod_Apps(Set<String> prodAppLinkNames, Long loginUserID) throws Exception {
		// Same early-exit scan, but over production link names resolved through getADLMApp; the
		// admin check uses that meta's own app ID.
		boolean isEnvironmentDeveloperOfAnyOfTheApps = false;

		EnvironmentAppsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();

		List<Long> publishPermittedApps = get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = get_Access_Permitted_Apps_Of_User(loginUserID);
		ZCAdlmAppMeta appMeta;
		for (Iterator iterator = prodAppLinkNames.iterator(); iterator.hasNext() && !isEnvironmentDeveloperOfAnyOfTheApps; ) {
			String prodAppLinkName = (String) iterator.next();
			appMeta = meta.getADLMApp(prodAppLinkName);
			isEnvironmentDeveloperOfAnyOfTheApps = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appMeta.getAppId(),loginUserID)
					|| is_Environment_Developer_Of_The_App(appMeta,accessApps, publishPermittedApps);
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}
	/**
	 * Visits the app's environments one by one and stops at the first match: the user qualifies
	 * through access on any non-production environment app, or through publish permission on any
	 * environment app including production. E.g. access to only the production copy is not enough,
	 * but publish permission on it is.
	 */
	private static boolean is_Environment_Developer_Of_The_App(ZCAdlmAppMeta appMeta,
			List<Long> accessApps, List<Long> publishPermittedApps) throws MissingMetaObjectException {

		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Iterator<Environment> environments = envMeta.getEnvironments();
		boolean isEnvironmentDeveloperOfAnyOfTheApps = false;
		
		Environment environment;
		EnvironmentAppDetails details;
		Long envAppid;
		for (boolean isAccessible; environments.hasNext() && !isEnvironmentDeveloperOfAnyOfTheApps; ) {
			environment = (Environment) environments.next();
			details = appMeta.getAppDetails(environment);
			envAppid = details.getAppID();
			isAccessible = accessApps.contains(envAppid);
			// && binds tighter than ||, so this reads (isAccessible AND not production) OR
			// publish-permitted.
			isEnvironmentDeveloperOfAnyOfTheApps = isAccessible && !environment.isProductiontEnvironment() || publishPermittedApps.contains(envAppid);
		}
		return isEnvironmentDeveloperOfAnyOfTheApps;
	}
	
	/**
	 * Returns the base app ID of every production App_Environment row, but only for the super
	 * admin or an account administrator; other users get null, and an empty result also gives null
	 * rather than an empty list.
	 */
	public static List<Long> getEnvBaseAppIdsOfAccountAdminApp(long userId) throws DataAccessException, ZCLSQLException, MissingMetaObjectException{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvironmentID = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();

		if(UserHelperImpl.getInstance().getSuperAdminUserId() != userId && !UserPermissionsProcessorImpl.getInstance().isAdministrator(userId)){
			return null;
		}
		
		List<Long> baseAppIds = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvironmentID, 0);
		selectQuery.setCriteria(criteria);
		
		// try-with-resources closes the dataset even when reading a row throws.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) { 
			 while (zcDataSet.next()) {
				baseAppIds.add(((Long) zcDataSet.getValue(1)).longValue());
			 }
		}

		return baseAppIds.isEmpty() ? null : baseAppIds;
	}
	
	/**
	 * Base app IDs of production App_Environment rows whose app the user administers, joined on
	 * APPLICATION_ID; null when there are none, as in the sibling methods.
	 */
	public static List<Long> getEnvBaseAppIdsOfAppAdminApp(long userId) throws ZCLSQLException, MissingMetaObjectException{
		
		List<Long> baseAppIds = new ArrayList<>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvironmentID = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Admins", "USER_ID"));
		selectQuery.addJoin(new Join("App_Environment", "Application_Admins", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvironmentID, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Admins", "USER_ID"), userId, 0));
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) { 
			 while (zcDataSet.next()) {
				baseAppIds.add(((Long) zcDataSet.getValue(1)).longValue());
			 }
		}
	
		return baseAppIds.isEmpty() ? null : baseAppIds;
	}
	
	/**
	 * Distinct base app IDs of environment apps on which the user has a Developer profile, in any
	 * environment; null when there are none.
	 */
	public static List<Long> getEnvBaseAppIdsOfDeveloperApp(long userId) throws ZCLSQLException {
		List<Long> baseAppIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID").distinct());
		selectQuery.addJoin(new Join("App_Environment", "MyAppUsers",
				new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles",
				new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Developer", 0));
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) { 
			while (zcDataSet.next()) {
				baseAppIds.add(((Long) zcDataSet.getValue(1)).longValue());
			}
		}
		return baseAppIds.isEmpty() ? null : baseAppIds;
	}

	// ENVIRONMENT CHECK
	public static boolean is_Update_Permitted_To_Env(Long appId, Long loginUserID, int env) throws Exception {
		// For the stage environment appId is taken as an environment app ID and only Developer
		// access is checked; for any other env value appId is taken as a production app ID and
		// publish rights on its environment apps are checked, so the meaning of appId depends on
		// env.
		if (env == EnvironmentUtil.EnvironmentType.STAGE.getValue()) {
			return EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(loginUserID, appId);
		}
		return EnvironmentPermissionUtil.hasPublishPermissionForEnvAppsOfGivenProdApp(loginUserID, appId);
	}
}
