/*
 * Builds dashboard application listings as ApplicationInfo objects from application entity rows.
 * Group, Google group, app-group and domain lookups resolve entities through inherited query
 * helpers and pass each WebApplication to prepareDashboardApp with a fixed User role. Personal and
 * shared listings work out a role for each application instead. They do this either from owner and
 * user rows in processUserRoleForEachApp or, for the C6 dashboard, across deployment environments
 * in processAccessibleAppsforC6 and checkAppSharing. Every public method collects into a fresh
 * list and returns its iterator, so apart from the static logger no state is kept between calls.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.devzone.util.WebAppsUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.environment.metaobject.DevelopmentAppDetails;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppDetails;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.home.common.Constants;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDashboardAppsImpl extends ZCDashboardApps {

	private static final Logger LOGGER = Logger.getLogger(ZCDashboardAppsImpl.class.getName());

	/**
	 * Creates a new instance on each call; nothing is cached.
	 */
	public static ZCDashboardAppsImpl getInstance() throws MissingMetaObjectException {
		return new ZCDashboardAppsImpl();
	}

	/**
	 * Private, so construction goes through getInstance.
	 */
	private ZCDashboardAppsImpl() throws MissingMetaObjectException {
	}

	/**
	 * Each group ID is first resolved to its group row, and IDs without a row contribute nothing.
	 * Every app gets the User role and the group ID as a string, which makes prepareDashboardApp
	 * flag it as group-shared. An app linked to two requested groups appears twice, once for each
	 * group.
	 */
	@Override
	public Iterator<ApplicationInfo> getGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		ApplicationInfo groupAppObj;
		String role = "User";
		for(Long groupId : groupIds) {
			Iterator<Group_Applications> zohoGroupApplications = getZohoGroupApplications(groupId);
			while (zohoGroupApplications.hasNext()) {
				Group_Applications usGrpApps = zohoGroupApplications.next();
				WebApplication webApplication = usGrpApps.getApplicationIdBean();
				groupAppObj = prepareDashboardApp(webApplication, role, groupId.toString());
				groupApps.add(groupAppObj);
			}
		}
		return groupApps.iterator();
	}

	/**
	 * Follows the same flow as getGroupApps but goes through Google group rows. Long.valueOf
	 * throws NumberFormatException on a non-numeric entry, which aborts the whole listing. The
	 * original string, not the parsed number, is stored as the group ID.
	 */
	@Override
	public Iterator<ApplicationInfo> getGoogleGroupApps(List<String> googleGroupIdList) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		ApplicationInfo groupAppObj;
		String role = "User";
		for (String googleGroupId : googleGroupIdList) {
			Iterator<Group_Applications> googleGroupApplications = getGoogleGroupApplications(
					Long.valueOf(googleGroupId));
			while (googleGroupApplications.hasNext()) {
				Group_Applications usGrpApps = googleGroupApplications.next();
				WebApplication webApplication = usGrpApps.getApplicationIdBean();
				groupAppObj = prepareDashboardApp(webApplication, role, googleGroupId);
				groupApps.add(groupAppObj);
			}
		}
		return groupApps.iterator();
	}


	/**
	 * Reads MyAppGroup rows of the resolved group instead of Group_Applications rows; role and
	 * group tagging match getGroupApps.
	 */
	@Override
	public Iterator<ApplicationInfo> getAppGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		ApplicationInfo groupAppObj;
		String role = "User";
		for(Long groupId : groupIds) {
			Iterator<MyAppGroup> myAppGroups = getMyAppGroups(groupId);
			while (myAppGroups.hasNext()) {
				MyAppGroup usGrpApps = myAppGroups.next();
				WebApplication webApplication = usGrpApps.getApplicationIdBean();
				groupAppObj = prepareDashboardApp(webApplication, role, groupId.toString());
				groupApps.add(groupAppObj);
			}
		}
		return groupApps.iterator();
	}
	
	/**
	 * A null userId yields an empty iterator rather than an error. Rows whose application bean is
	 * null are skipped, and no group ID is set, so these apps are not marked group-shared.
	 */
	@Override
	public Iterator<ApplicationInfo> getDomainApps(Long userId) {
		List<ApplicationInfo> domainApps = new ArrayList<>();
		if(userId != null) {
			String role = "User";
			Iterator<User_Applications> userAppsIter = getUserApplicationsEntities(userId);
			while(userAppsIter.hasNext()) {
				User_Applications userApp = userAppsIter.next();
				WebApplication webAppDetails = userApp.getApplicationIdBean();
				if(webAppDetails != null) {
					ApplicationInfo appInfo = prepareDashboardApp(webAppDetails, role, null);
					domainApps.add(appInfo);
				}
			}
		}
		return domainApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getDomainSharedApps(Long loginUserId) {
		List<ApplicationInfo> domainApps = new ArrayList<>();
		ApplicationInfo appInfo;
		String role = "User";
		// Lists every application entity from getWebApplicationEntities with the User role.
		Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();
		while (webApplicationIterator.hasNext()) {
			WebApplication webAppDetails = webApplicationIterator.next();
			appInfo = prepareDashboardApp(webAppDetails, role, null);
			// The icon value is rewritten through AppIconUtil using the app link name after
			// preparation; of the listings here, only this one does so.
			appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValue(appInfo.getAppIconValue(), webAppDetails.getLinkName()));
			domainApps.add(appInfo);
		}
		return domainApps.iterator();
	}
	
	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId) throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// Takes the non-C6 path with no sharing map, so ownership and User_Applications rows alone
		// decide roles.
		return getPersonalApps(loginUserId, null, false, null, null, false, false, false);
	}

	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// Takes the non-C6 path; an entry in the map replaces the User_Applications lookup for
		// that app.
		return getPersonalApps(loginUserId, appMyAppUsersDets, false, null, null, false, false, false);
	}
	
	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch, 
				EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled,
				boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded) 
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// With the C6 flag off, the environment arguments are ignored. With it on, envAppsMeta is
		// dereferenced for every app, and accountEnvironments is read when environments are
		// enabled or an app has environments. The personal path passes own scope as true, so apps
		// with no user link still appear as SuperAdmin.
		List<ApplicationInfo> personalApps = isC6DashboardFetch ?
			processAccessibleAppsforC6(loginUserId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded) :
			processUserRoleForEachApp(loginUserId, appMyAppUsersDets, true);
		return personalApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId, HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		return getSharedApps(userId, appMyAppUsersDets, false, null, null, false, false, false);
	}
	
	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch,
			EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled, boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded) 
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		// Same split as the personal listing, but own scope is false, so apps the user neither
		// owns nor is linked to are dropped. On the C6 path the personal and shared results are
		// identical for the same arguments.
		List<ApplicationInfo> sharedApps = isC6DashboardFetch ?
				processAccessibleAppsforC6(userId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded) :
				processUserRoleForEachApp(userId, appMyAppUsersDets, false);
		return sharedApps.iterator();
	}

	/**
	 * A null ID or a missing group row gives an empty iterator; the group ID read back from the
	 * row keys the Group_Applications query.
	 */
	private Iterator<Group_Applications> getZohoGroupApplications(Long zohoGroupId) {
		if(zohoGroupId != null) {
			Zoho_Groups zohoGroups = getZohoGroupsEntity(zohoGroupId);
			if(zohoGroups != null) {
				Long groupId = zohoGroups.getGroupId();
				return getGroupApplicationEntities(groupId);
			}
		}
		return Collections.emptyIterator();
	}

	private Iterator<Group_Applications> getGoogleGroupApplications(Long googleGroupId) {
		if (googleGroupId != null) {
			Google_Groups googleGroups = getGoogleGroupsEntity(googleGroupId);
			if (googleGroups != null) {
				Long groupId = googleGroups.getGroupId();
				return getGroupApplicationEntities(groupId);
			}
		}
		return Collections.emptyIterator();
	}

	/**
	 * A missing group row yields an empty iterator; the row's group ID keys the MyAppGroup query.
	 */
	private Iterator<MyAppGroup> getMyAppGroups(Long groupId) {
		Zoho_Groups zohoGroups = getZohoGroupsEntity(groupId);
		if(zohoGroups != null) {
			Long zohoGroupId = zohoGroups.getGroupId();
			return getMyAppGroupEntities(zohoGroupId);
		}
		return Collections.emptyIterator();
	}

	/**
	 * Fills a fresh ApplicationInfo.
	 */
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId) {
		ApplicationInfo appInfo = new ApplicationInfo();
		return prepareDashboardApp(webAppDetails, role, groupId, appInfo);
	}
	
	/**
	 * Copies application columns, role flags, property-driven settings, owner, category and
	 * hybrid-package details into the given object and returns that same object. The role must be
	 * non-null because it is compared with equals; Owner, Administrator and Developer make the app
	 * editable.
	 */
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId, ApplicationInfo appInfo) {
		appInfo.setAppId(webAppDetails.getApplicationId());
		// Gives the string form of the ID by concatenation, for example 1234 becomes "1234".
		appInfo.setAppIdString(""+webAppDetails.getApplicationId());
		appInfo.setAppLinkName(webAppDetails.getLinkName());
		appInfo.setAppName(webAppDetails.getApplicationName());
		appInfo.setCreationDate(webAppDetails.getCreationDate().toString());
		appInfo.setModificationDate(webAppDetails.getCreationDate().getTime());
		appInfo.setAppStatus(webAppDetails.getStatus());
		appInfo.setAppTimeZone(webAppDetails.getTimeZone());
		appInfo.setAppDateFormat(webAppDetails.getDateFormat());
		appInfo.setOPHybridApp(ZipInstallationUtil.isOPHybridApp(webAppDetails));
		appInfo.setUserRole(role);
		appInfo.setAppEditable(role.equals("Owner") || role.equals("Administrator") || role.equals("Developer"));
		// An app type of 2 marks the app as external; getAppType must return non-null here.
		appInfo.setExternalApp(webAppDetails.getAppType().equals(2));
		Iterator<Application_Properties> appProps = webAppDetails.getChildEntities("Application_Properties", new String[] {"APPLICATION_ID"});
		// The Owner case has no break, so it falls through and also sets the administrator flag.
		// Roles outside these four, such as NoAccess or SuperAdmin, set no role flag.
		switch(role) {
			case "Developer":
				appInfo.setDeveloper(true);
				break;
			case "Owner":
				appInfo.setApplicationOwner(true);
			case "Administrator":
				appInfo.setAdministrator(true);
				break;
			case "User":
				appInfo.setApplicationUser(true);
				break;
		}
		if(groupId != null) {
			appInfo.setGroupId(groupId);
			appInfo.setGroupSharedApp(true);
		}
		// Carries only the app ID and is shared by both theme colour computations below.
		Map<String, Object> contextMap = new HashMap<>();
		contextMap.put("appId", webAppDetails.getApplicationId());
		while(appProps.hasNext()) {
			Application_Properties appProp = appProps.next();
			// Each property row is matched on its numeric code, and unlisted codes are ignored. A
			// repeated code lets the later row overwrite the earlier value. Boolean.parseBoolean
			// reads anything other than "true", in any letter case, as false.
			switch(appProp.getProperty()) {
				case 15 : appInfo.setAppIconType(appProp.getValue());
							break;
				case 16 : appInfo.setAppIconValue(appProp.getValue());
							break;
				case 17 : appInfo.setAppIconTheme(appProp.getValue());
							appInfo.setAppIconThemePreview(CustomThemeUtil.getComputedThemeColor(appProp.getValue(), contextMap));
							appInfo.setIsIconThemeUpddated(true);
							break;
				case 18 : appInfo.set24HourFormat(Boolean.parseBoolean(appProp.getValue()));
							break;
				case 19 : appInfo.setAppIconForegroundTheme(appProp.getValue());
							appInfo.setAppIconForegroundThemePreview(CustomThemeUtil.getComputedThemeColor(appProp.getValue(), contextMap));
							appInfo.setIsIconThemeUpddated(true);
							break;
				case 500 :appInfo.setCreator5App(Boolean.parseBoolean(appProp.getValue()));
							break;
				case 516 : appInfo.setAdvancedShare(Boolean.parseBoolean(appProp.getValue()));
							break;
				case 520 : appInfo.setPermissionModelApp(Boolean.parseBoolean(appProp.getValue()));
							break;
				// The stored language also selects the matching Application_Languages row. When
				// none matches, only the login language is set, and language, status and file ID
				// stay unset.
				case 1005 : {
								appInfo.setLanguageWithLogin(appProp.getValue());
								Iterator<Application_Languages> languageDetails = webAppDetails.getChildEntities("Application_Languages", "APPLICATION_ID" ,Application_Languages.languageEqual(appProp.getValue()));
								if(languageDetails.hasNext()) {
									Application_Languages languageDetail = languageDetails.next();
									appInfo.setLanguage(languageDetail.getLanguage());
									appInfo.setLangStatus(languageDetail.getStatus());
									appInfo.setLangFileId(languageDetail.getFileId());
								}
							}
							break;
				// Only the row's presence matters; its value is not read.
				case 1010 : appInfo.setOnboardApp(Boolean.TRUE);
							break;
			}
		}
		Iterator<Application_Owner> appOwner = webAppDetails.getChildEntities("Application_Owner", new String[] {"APPLICATION_ID"});
		// Only the first owner row is used when several exist.
		if(appOwner.hasNext()) {
			appInfo.setAppOwnerID(appOwner.next().getUserId());
		}
		// Any Installed_Packages row with this source code classifies the app as paid; otherwise
		// it counts as a Creator app.
		Iterator<Installed_Packages> workAppItr = webAppDetails.getChildEntities("Installed_Packages", "APPLICATION_ID", Installed_Packages.sourceEqual(4));
		if(workAppItr.hasNext()) {
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP)));
		} else {
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.CREATOR_APP)));
		}
		// Update state and latest installed version are looked up only for hybrid apps. A failure
		// is logged, and the app is still returned with the fields already set.
		if(appInfo.isOPHybridApp()) {
			try {
				appInfo.setOPHybridAppInUpdate(ZipInstallationUtil.isOPHybridAppInUpdate(webAppDetails.getApplicationId()));
				appInfo.setOpHybridAppVersion(ZipInstallationUtil.getLatestInstalledAppVersion(ZipInstallationUtil.getDeveloperAppIdForZipInstall(webAppDetails.getApplicationId())));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error in  getting OP-HYBRID-APP details ::: ", e);
			}
		}
		return appInfo;
	}
	
	
	/**
	 * Apps with a type other than 1 or 2 are skipped. For apps with environments, the role and the
	 * per-environment permission map come from each environment's copy of the app; for other apps
	 * they come from the production app alone. Apps whose permission map stays empty are left out,
	 * so that map also acts as the access filter.
	 */
	private List<ApplicationInfo> processAccessibleAppsforC6(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets,
			EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled, 
			boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded)
			throws DataAccessException, MetaException, SQLException, QueryConstructionException, UserException, ZCLSQLException {
		
		String role = "NoAccess";
		List<ApplicationInfo> processedApps = new ArrayList<>();
		Iterator<WebApplication> webAppsIter = null;
		// Without CRM apps the entity query is given the argument 1; with them every application
		// entity is read.
		if (isCRMAppsNeeded) {
			webAppsIter = getWebApplicationEntities();
		} else {
			webAppsIter = getWebApplicationEntities(1);
		}
		boolean isC6DeveloperZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
		
		while (webAppsIter.hasNext()) {
			WebApplication webAppDetails = webAppsIter.next();
			if(!webAppDetails.getAppType().equals(1) && !webAppDetails.getAppType().equals(2)) {
				continue;
			}
			// Filters on the production app's owner rows only. checkAppSharing just calls hasNext,
			// so each environment sees the same answer, and a production owner counts as Owner in
			// every environment.
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities("Application_Owner", "APPLICATION_ID",
					Application_Owner.userIdEqual(loginUserId));
			
			Long prodAppId = webAppDetails.getApplicationId();
			// Starts as the production environment's sequence, or 1 when environments are
			// disabled. For apps with environments it is replaced after the loop by the ADLM app
			// label.
			int appCurrentType = isEnvironmentEnabled ? accountEnvironments.getProductionEnvironment().getSequence() : 1;
			
			ApplicationInfo appInfo = new ApplicationInfo();
			
			boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(prodAppId);
			appInfo.setHasEnvironment(hasEnvironment);
			if(hasEnvironment) {
				ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(prodAppId);
				Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
				while (environmentItr.hasNext()) {
					Environment env = environmentItr.next();
					EnvironmentAppDetails envDetails = zcAdlmAppMeta.getAppDetails(env);
					// Development environments must hold DevelopmentAppDetails because of the
					// cast. The status is recorded whatever the user's role there.
					if(env.isDevelopmentEnvironment()) {
						DevelopmentAppDetails devAppDetails = (DevelopmentAppDetails)envDetails;
						EnvironmentUtil.DevAppStatus status = devAppDetails.getDevAppStatus();
						appInfo.setDevelopmentEnvironmentStatus(status.getValue());
					}
					Long envAppID = envDetails.getAppID();
					String envRole = checkAppSharing(envAppID, appOwners, appMyAppUsersDets);
					// The role ends as the last assignment in environment order, from either this
					// check or the production match below.
					if(env.getSequence() != appCurrentType) {
						role = envRole;
					}
					boolean isEnvDeveloper = envRole.equals("Administrator") || envRole.equals("Developer") || envRole.equals("Owner");
					
					LOGGER.log(Level.INFO, "PRODUCTION_APP - check {0}, {1} ,{2}", new Object[]{envAppID, prodAppId, envAppID.equals(prodAppId)});
					// The environment copy carrying the production ID sets the role and adds a
					// permission unless the role is NoAccess. Other environments add a permission
					// only for Owner, Administrator or Developer. The value is 1 when that
					// environment's app is accessible and 0 otherwise.
					if(envAppID.equals(prodAppId)) {
						LOGGER.log(Level.INFO, "PRODUCTION_APP - true");
						role = envRole;
						if(!role.equals("NoAccess")) {
							appInfo.addAppPerm(env.getSequence(), zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0);
						}
					}
					else if(isEnvDeveloper) {
						appInfo.addAppPerm(env.getSequence(), zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0);
						// Link details are collected only when requested and when the environment
						// app is accessible; the ID is stored as a string, for example 5678
						// becomes "5678".
						if (isDevelopmentTypeAppsNeeded && zcAdlmAppMeta.getAppDetails(env).isAccessible()) {
							Map<String, String> envAppDetails = new HashMap<String, String>();
							envAppDetails.put("app_id", "" + envDetails.getAppID());
							envAppDetails.put("app_name", envDetails.getAppName());
							envAppDetails.put("app_link_name", envDetails.getAppLinkName());
							appInfo.addEnvironmentAppDetails(env.getSequence(), envAppDetails);
						}
					}
				}
				appCurrentType = zcAdlmAppMeta.getAppLabel();
			}
			else {
				// Any role other than NoAccess grants permission 1 under the current type. For
				// example, a User with environments disabled gets the entry 1 → 1.
				role = checkAppSharing(prodAppId, appOwners, appMyAppUsersDets);
				if(!Objects.equals(role, "NoAccess")) {
					appInfo.addAppPerm(appCurrentType, 1);
				} 
			}
			if(appInfo.getAppEnvironmentsPerm().isEmpty()) {
				continue;
			}
			
			// An account administrator or app-admin maintainer who also created the app is
			// promoted to Owner; otherwise the role is kept. Lookup failures are logged, and the
			// earlier role stands.
			try {
				if(ZCAccountUsers.getInstance().isAccountAdministrator(loginUserId) || AppUserHelperImpl.getInstance().isAppMaintainer(prodAppId, loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN))) {
					role = loginUserId.equals(webAppDetails.getCreatedBy()) ? "Owner" : role;
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while assigning Role Owner ::: ", e);
			}

			appInfo.setAppCurrentType(appCurrentType);
			// For developer-zone accounts, marketplace or private-share apps that count as
			// production are reported at the production environment's sequence instead.
			if (isC6DeveloperZoneAccount && isCustomApp(prodAppId) && WebAppsUtil.canBeConsideredAsProd(prodAppId)) {
				appInfo.setAppCurrentType(accountEnvironments.getProductionEnvironment().getSequence());
			}
			// Passes the same object that holds the permissions and environment details, so they
			// survive preparation.
			processedApps.add(prepareDashboardApp(webAppDetails, role, null, appInfo));
		}
		return processedApps;
	}
	/**
	 * Checked failures from either ID lookup are rethrown unchecked, which ends the whole C6
	 * listing rather than skipping one app.
	 */
	private boolean isCustomApp(long productionAppId) {
	    try {
			return getPlatformMarketPlaceAppIds().contains(productionAppId) || getPlatformPrivateShareAppIds().contains(productionAppId);
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}
	}
	
	/**
	 * Decides the role for each app in this order: ownership, then the supplied profile map, then
	 * a User_Applications row. With own scope, apps lacking every link appear as SuperAdmin;
	 * otherwise they are dropped.
	 */
	private List<ApplicationInfo> processUserRoleForEachApp(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isOwnscope) {
		List<ApplicationInfo> processedApps = new ArrayList<>();
		Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();
		while (webApplicationIterator.hasNext()) {
			// Reset for each app, so no role carries over from the previous one.
			String role = "User";
			WebApplication webAppDetails = webApplicationIterator.next();
			Map<String, String> appMyAppUsersDet = null;
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities("Application_Owner", "APPLICATION_ID",
					Application_Owner.userIdEqual(loginUserId));
			if (appOwners.hasNext()) {
				role = "Owner";
			} else {
				if (appMyAppUsersDets != null) {
					appMyAppUsersDet = appMyAppUsersDets.get(webAppDetails.getApplicationId());
				}
				if (appMyAppUsersDet == null) {
					Iterator<User_Applications> userapps = webAppDetails.getChildEntities("User_Applications",
							"APPLICATION_ID", User_Applications.userIdEqual(loginUserId));
					if (!userapps.hasNext()) {
						if(isOwnscope) {
							role = "SuperAdmin";
						}else {
							continue;
						}
					}
				} else {
					// ProfileStatus and UserStatus must be present. "InActive" in either drops the
					// app, while a missing ProfileName reads as empty.
					String profileStatus = appMyAppUsersDet.get("ProfileStatus");
					String profileName = appMyAppUsersDet.getOrDefault("ProfileName", "");
					String userStatus = appMyAppUsersDet.get("UserStatus");
					if(profileStatus.equals("InActive") || userStatus.equals("InActive")){
						continue;
					}
					if (profileName.equals("Developer")) {
						role = "Developer";
					}
					// The app admin flag must be exactly "True". It and the Administrator profile
					// are checked after Developer, so they win over it.
					boolean isAppAdmin = (appMyAppUsersDet.getOrDefault("IsAppAdmin", null) != null && appMyAppUsersDet.getOrDefault("IsAppAdmin", null).equals("True"));
					if (isAppAdmin || profileName.equals("Administrator")) {
						role = "Administrator";
					}
				}
			}
			processedApps.add(prepareDashboardApp(webAppDetails, role, null));
		}
		return processedApps;
	}

	/**
	 * Precedence runs owner row, then IsAppAdmin, then the Developer profile, then the
	 * Administrator profile, else User; an app with no map entry gives NoAccess. For example,
	 * {ProfileName=Developer, IsAppAdmin=true} returns Administrator. Here IsAppAdmin is parsed
	 * ignoring case, unlike processUserRoleForEachApp, and ProfileName must be present whenever an
	 * entry exists.
	 */
	private String checkAppSharing(Long appId, Iterator<Application_Owner> appOwners,
			HashMap<Long, Map<String, String>> appMyAppUsersDets) {
		String role = "NoAccess";
		Map<String, String> appMyAppUsersDet = null;		
		if (appOwners.hasNext()) {
			role = "Owner";
		} else {
			if (appMyAppUsersDets != null) {
				appMyAppUsersDet = appMyAppUsersDets.get(appId);
			}
			if (appMyAppUsersDet != null) {
				String profileName = appMyAppUsersDet.get("ProfileName");
				Boolean isAppAdmin = Boolean.parseBoolean(appMyAppUsersDet.getOrDefault("IsAppAdmin", "false"));
				if (isAppAdmin) {
					role = "Administrator";
				} else if (profileName.equals("Developer")) {
					role = "Developer";
				} else if(profileName.equals("Administrator")) {
					role = "Administrator";
				} else {
					role = "User";
				}
			}
		}
		return role;
	}

}
