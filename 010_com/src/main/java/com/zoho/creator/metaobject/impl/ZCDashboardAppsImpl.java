/*
 * Builds the dashboard's lists of ApplicationInfo entries for a user from several sources: Zoho
 * groups, Google groups, app groups, the domain, and the apps a user owns or has shared with them.
 * Each public getter fetches entity rows through inherited lookups, picks a role string for each
 * application, and hands the WebApplication to prepareDashboardApp, which copies its fields, role
 * flags, coded properties, owner, category and hybrid details. The personal and shared lists take
 * one of two role-resolution paths. One is processUserRoleForEachApp, which checks ownership, the
 * profile map and user-application rows. The other is processAccessibleAppsforC6, which walks the
 * account's environments and records per-environment permissions. The only shared state is a
 * static logger; each call builds a fresh list and returns its iterator.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances carry no fields, so calls never depend on one another.
 */
public class ZCDashboardAppsImpl extends ZCDashboardApps {

	private static final Logger LOGGER = Logger.getLogger(ZCDashboardAppsImpl.class.getName());
	
	/**
	 * Creates a new instance on every call with no caching; the private constructor makes this the
	 * only way to get one.
	 */
	public static ZCDashboardAppsImpl getInstance() throws MissingMetaObjectException {
		return new ZCDashboardAppsImpl();
	}
	
	private ZCDashboardAppsImpl() throws MissingMetaObjectException {
	}

	/**
	 * For each group id, resolves the Zoho group and lists its group-application rows, with role
	 * "User" and the id as text so every entry is marked group-shared. An app shared with two
	 * groups appears twice; an unknown group contributes nothing; an empty set gives an empty
	 * iterator.
	 */
	@Override
	public Iterator<ApplicationInfo> getGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<ApplicationInfo>();
		String role = "User";
		for (Iterator<Long> groupIdIter = groupIds.iterator(); groupIdIter.hasNext();) {
			Long groupId = groupIdIter.next();
			Iterator<Group_Applications> zohoGroupAppsIter = getZohoGroupApplications(groupId);

			while (zohoGroupAppsIter.hasNext()) {

				WebApplication webApplication = zohoGroupAppsIter
								.next().getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, groupId.toString()));

			}

		}
		return groupApps.iterator();
	}
	
	/**
	 * Ids arrive as strings and are parsed with Long.valueOf, so a non-numeric id throws
	 * NumberFormatException; the original string, not the parsed value, becomes the entry's group
	 * id.
	 */
	@Override
	public Iterator<ApplicationInfo> getGoogleGroupApps(List<String> googleGroupIdList) {
		List<ApplicationInfo> groupApps = new ArrayList<ApplicationInfo>();
		String role = "User";
		for (Iterator<String> googleGroupIdIter = googleGroupIdList.iterator(); googleGroupIdIter.hasNext();) {
			String googleGroupId = googleGroupIdIter.next();
			Iterator<Group_Applications> googleGroupAppsIter = getGoogleGroupApplications(Long.valueOf(googleGroupId));

			while (googleGroupAppsIter.hasNext()) {

				WebApplication webApplication = googleGroupAppsIter
						.next().getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, googleGroupId));

			}
		}
		return groupApps.iterator();
	}

	/**
	 * Same shape as getGroupApps, but the rows come from MyAppGroup entities of the resolved Zoho
	 * group.
	 */
	@Override
	public Iterator<ApplicationInfo> getAppGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<ApplicationInfo>();
		String role = "User";
		for (Iterator<Long> groupIdIter = groupIds.iterator(); groupIdIter.hasNext();) {
			Long groupId = groupIdIter.next();
			Iterator<MyAppGroup> myAppGroupsIter = getMyAppGroups(groupId);

			while (myAppGroupsIter.hasNext()) {

				WebApplication webApplication = myAppGroupsIter
						.next().getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, groupId.toString()));

			}
		}
		return groupApps.iterator();
	}

	/**
	 * A null user id yields an empty iterator; user-application rows without an application bean
	 * are skipped. Entries carry no group id.
	 */
	@Override
	public Iterator<ApplicationInfo> getDomainApps(Long userId) {
		List<ApplicationInfo> domainApps = new ArrayList<ApplicationInfo>();
		if (userId != null) {
			String role = "User";
			Iterator<User_Applications> userAppsIter = getUserApplicationsEntities(userId);
			while (userAppsIter.hasNext()) {

				User_Applications userApp = userAppsIter.next();
				WebApplication webAppDetails = userApp.getApplicationIdBean();
				if (webAppDetails != null) {

					ApplicationInfo appInfo = prepareDashboardApp(webAppDetails,
							role, null);
					domainApps.add(appInfo);
				}

			}

		}
		return domainApps.iterator();
	}

	/**
	 * Lists every web application as a "User" entry.
	 */
	@Override
	public Iterator<ApplicationInfo> getDomainSharedApps(Long loginUserId) {
		List<ApplicationInfo> domainApps = new ArrayList<ApplicationInfo>();
		String role = "User";
		Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();
		while (webApplicationIterator.hasNext()) {
			WebApplication webAppDetails = webApplicationIterator.next();
			ApplicationInfo appInfo = prepareDashboardApp(webAppDetails,
					role, null);
			// Must run after prepareDashboardApp, which sets the raw icon value from property
			// rows; the formatted value replaces it using the link name.
			appInfo.setAppIconValue(AppIconUtil.getFormattedAppIconValue(appInfo.getAppIconValue(),webAppDetails.getLinkName()));
			domainApps.add(appInfo);
			
		}
		return domainApps.iterator();
	}

	/**
	 * Both short overloads pass false for the C6 flag, so they always take
	 * processUserRoleForEachApp with isOwnScope true.
	 */
	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId) throws DataAccessException, MissingMetaObjectException {
		return getPersonalApps(loginUserId, null, false, null, null, false,false, false);
	}
	
	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MissingMetaObjectException {
		return getPersonalApps(loginUserId, appMyAppUsersDets, false, null, null, false,false, false);
	}

	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled, boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded) throws DataAccessException, MissingMetaObjectException {
		// With the C6 flag, personal and shared calls build the same list; otherwise isOwnScope
		// true keeps apps the user has no row for, labelled "SuperAdmin".
		List<ApplicationInfo> personalApps = isC6DashboardFetch ? processAccessibleAppsforC6(loginUserId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded) : processUserRoleForEachApp(loginUserId, appMyAppUsersDets, true);
		return personalApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MissingMetaObjectException {
		return getSharedApps(userId, appMyAppUsersDets, false, null, null, false, false, false);
	}

	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled, boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded) throws DataAccessException, MissingMetaObjectException {
		// isOwnScope false makes processUserRoleForEachApp drop apps the user neither owns, has a
		// profile for, nor has a user-application row for.
		List<ApplicationInfo> sharedApps = isC6DashboardFetch ? processAccessibleAppsforC6(userId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled, isCRMAppsNeeded, isDevelopmentTypeAppsNeeded) : processUserRoleForEachApp(userId, appMyAppUsersDets, false);
		return sharedApps.iterator();
	}

	/**
	 * A null id or unknown group gives an empty iterator; otherwise the group-application rows are
	 * fetched with the id read back from the group entity.
	 */
	private Iterator<Group_Applications> getZohoGroupApplications(
			Long groupId) {
		if (groupId != null) {
			Zoho_Groups zohoGroups = getZohoGroupsEntity(groupId);
			if (zohoGroups != null) {
				groupId = zohoGroups.getGroupId();
				return getGroupApplicationEntities(groupId);
			}
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Same as the Zoho version, but the group row is looked up among Google groups.
	 */
	private Iterator<Group_Applications> getGoogleGroupApplications(
			Long googleGroupId) {
		if (googleGroupId != null) {
			Google_Groups googleGroups = getGoogleGroupsEntity(googleGroupId);
			if (googleGroups != null) {
				googleGroupId = googleGroups.getGroupId();
				return getGroupApplicationEntities(googleGroupId);
			}
		}
		return Collections.emptyIterator();
	}

	/**
	 * Resolves the Zoho group and returns its MyAppGroup rows, or an empty iterator when the group
	 * is not found.
	 */
	private Iterator<MyAppGroup> getMyAppGroups(
			Long groupId) {

		Zoho_Groups zohoGroups = getZohoGroupsEntity(groupId);
		if (zohoGroups != null) {
			Long zohoGroupId = zohoGroups.getGroupId();
			return getMyAppGroupEntities(zohoGroupId);
		}
		return Collections.emptyIterator();
	}
	
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role,
			String groupId) {
		ApplicationInfo appInfo = new ApplicationInfo();
		return prepareDashboardApp(webAppDetails, role, groupId, appInfo);
	}

	/**
	 * Fills the passed appInfo rather than a new one, so the C6 path keeps the environment
	 * permissions it added before calling.
	 */
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role,
			String groupId,ApplicationInfo appInfo) {
		appInfo.setAppId(webAppDetails.getApplicationId());
		appInfo.setAppIdString("" + webAppDetails.getApplicationId());
		appInfo.setAppLinkName(webAppDetails.getLinkName());
		appInfo.setAppName(webAppDetails.getApplicationName());
		// The creation date must be non-null, since toString and getTime are called on it.
		appInfo.setCreationDate(webAppDetails.getCreationDate().toString());
		appInfo.setModificationDate(webAppDetails.getCreationDate().getTime());
		appInfo.setAppStatus(webAppDetails.getStatus());
		appInfo.setAppTimeZone(webAppDetails.getTimeZone());
		appInfo.setAppDateFormat(webAppDetails.getDateFormat());
		appInfo.setOPHybridApp(HybridUtil.isOPHybridApp(webAppDetails));
		appInfo.setUserRole(role);
		// Only Owner, Administrator and Developer make an app editable; "User", "SuperAdmin" and
		// "NoAccess" do not.
		appInfo.setAppEditable(role.equals("Owner") || role
				.equals("Administrator") || role.equals("Developer"));
		// A null app type would throw here, since equals is called on it.
		appInfo.setExternalApp(webAppDetails.getAppType().equals(2));
		Iterator<Application_Properties> appProps = webAppDetails
				.getChildEntities("Application_Properties", new String[] { "APPLICATION_ID" });
		// Owner sets both the owner and administrator flags. "SuperAdmin" and "NoAccess" match no
		// case and leave all role flags unset. A null role would throw, but every caller passes a
		// literal or a value from checkAppSharing.
		switch (role) {
		case "Developer":
			appInfo.setDeveloper(true);
			break;
		case "Owner":
			appInfo.setApplicationOwner(true);
			appInfo.setAdministrator(true);
			break;
		case "Administrator":
			appInfo.setAdministrator(true);
			break;
		case "User":
			appInfo.setApplicationUser(true);
			break;
		}
		if(groupId != null){
			appInfo.setGroupId(groupId);
			appInfo.setGroupSharedApp(true);
		}

		// Application property codes
		while (appProps.hasNext()) {
			Application_Properties appProp = appProps.next();
			switch (appProp.getProperty()) {

				case 15:
					appInfo.setAppIconType(appProp.getValue());
					break;
	
				case 16:
					appInfo.setAppIconValue(appProp.getValue());
					break;
	
				case 17:
					appInfo.setAppIconTheme(appProp.getValue());
					appInfo.setIsIconThemeUpddated(true);
					break;
				case 19:
					appInfo.setAppIconForegroundTheme(appProp.getValue());
					appInfo.setIsIconThemeUpddated(true);
					break;
				case 500:
					appInfo.setCreator5App(Boolean.parseBoolean(appProp.getValue()));
					break;
				case 516:
					appInfo.setAdvancedShare(Boolean.parseBoolean(appProp.getValue()));
					break;
				case 520:
					appInfo.setPermissionModelApp(Boolean.parseBoolean(appProp.getValue()));
					break;
				case 1005:
					// After storing the value, looks up the Application_Languages row whose
					// language equals it and copies language, status and file id from the first
					// match only; with no match those stay unset.
					appInfo.setLanguageWithLogin(appProp.getValue());
					Iterator<Application_Languages> languageDetails = webAppDetails.getChildEntities("Application_Languages",
							"APPLICATION_ID", Application_Languages.languageEqual(appProp.getValue()));
					if(languageDetails.hasNext()) {
						Application_Languages languageDetail = languageDetails.next();
						appInfo.setLanguage(languageDetail.getLanguage());
						appInfo.setLangStatus(languageDetail.getStatus());
						appInfo.setLangFileId(languageDetail.getFileId());
					}
					break;
				case 18:
					appInfo.set24HourFormat(Boolean.parseBoolean(appProp.getValue()));
					break;
			}
		}
		// Only the first owner row is read.
		Iterator<Application_Owner> appOwner = webAppDetails.getChildEntities("Application_Owner", new String[]{"APPLICATION_ID"});
		if (appOwner.hasNext()) {
			appInfo.setAppOwnerID(appOwner.next().getUserId());
		}
		// Any installed-package row with source 4 marks the app as a paid app; otherwise it is a
		// creator app.
		Iterator<Installed_Packages> workAppItr = webAppDetails.getChildEntities("Installed_Packages",
				"APPLICATION_ID", Installed_Packages.sourceEqual(Integer.valueOf(4)));
		if (workAppItr.hasNext()) {
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP)));
		} else {
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.CREATOR_APP)));
		}
		
		// Failures are logged and swallowed so the app is still listed; if the version lookup
		// fails, the update flag set just before it remains.
		if(appInfo.isOPHybridApp()) {
			try {
				appInfo.setOPHybridAppInUpdate(HybridUtil.isOPHybridAppInUpdate(webAppDetails.getApplicationId()));
				appInfo.setOpHybridAppVersion(HybridUtil.getLatestOnPremVersion(HybridUtil.getDeveloperAppIdFromOnPremAppId(webAppDetails.getApplicationId() )));
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error in  getting OP-HYBRID-APP details ::: ", e);
			}
		}
		return appInfo;
	}

	/**
	 * Lists the accessible apps with one permission entry per environment sequence. Apps with no
	 * permission entry are left out. role is declared outside the loop, so it keeps its value
	 * across apps unless a step below assigns it.
	 */
	private List<ApplicationInfo> processAccessibleAppsforC6(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled, boolean isCRMAppsNeeded, boolean isDevelopmentTypeAppsNeeded) throws DataAccessException, MissingMetaObjectException {

		String role = "NoAccess";
		List<ApplicationInfo> processedApps = new ArrayList<ApplicationInfo>();
		Iterator<WebApplication> webAppsIter = null;
		// Without CRM apps, only entities matching type 1 are fetched; the check below still drops
		// any type other than 1 or 2.
		if (isCRMAppsNeeded) {
			webAppsIter = getWebApplicationEntities();
		} else {
			webAppsIter = getWebApplicationEntities(Integer.valueOf(1));
		}
		boolean isC6DeveloperZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
		while (webAppsIter.hasNext()) {
			WebApplication webAppDetails = webAppsIter.next();
			if (!webAppDetails.getAppType().equals(1)
					&& !webAppDetails.getAppType().equals(2)) {
				 continue;
			}
			// Rows where the login user owns this app; checkAppSharing only calls hasNext on it,
			// so reusing it for every environment gives the same answer.
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities(
					"Application_Owner", "APPLICATION_ID",
					Application_Owner.userIdEqual(loginUserId));
			
			Long prodAppId = webAppDetails.getApplicationId();
			
			// accountEnvironments must be non-null when environments are enabled; envAppsMeta is
			// dereferenced just below for every app, so it must never be null on this path.
			int appCurrentType = isEnvironmentEnabled ? accountEnvironments.getProductionEnvironment().getSequence() : 1;
			ApplicationInfo appInfo = new ApplicationInfo();
			//this code will work for both cases of whether environments configured or not
			//check whether application in using ADLM 
			boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(prodAppId);
			appInfo.setHasEnvironment(hasEnvironment);
			// For an app under environment management, each account environment's copy of the app
			// is checked separately with checkAppSharing.
			if(hasEnvironment) {
				ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(prodAppId);
				Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();

				while(environmentItr.hasNext()) {
					Environment env = environmentItr.next();
					EnvironmentAppDetails envDetails = zcAdlmAppMeta.getAppDetails(env);
					
					//if development environment, add development environment status
					if(env.isDevelopmentEnvironment()){
						// Assumes a development environment's details are DevelopmentAppDetails;
						// any other type throws ClassCastException.
						DevelopmentAppDetails devAppDetails = (DevelopmentAppDetails)envDetails;
						EnvironmentUtil.DevAppStatus status = devAppDetails.getDevAppStatus();
						appInfo.setDevelopmentEnvironmentStatus(status.getValue());
					}
					
					Long envAppID = envDetails.getAppID();
					String envRole = checkAppSharing(envAppID, appOwners, appMyAppUsersDets);
					// role follows each environment whose sequence differs from appCurrentType,
					// and also the environment whose copy is the production app; whichever comes
					// later in iteration wins.
					if(env.getSequence() != appCurrentType)
						role = envRole;
					
					boolean isEnvDeveloper = envRole == "Administrator" || envRole == "Developer" || envRole == "Owner";
					LOGGER.log(Level.INFO,"PRODUCTION_APP - check {0}, {1} ,{2}",new Object[]{envAppID,prodAppId,envAppID.equals(prodAppId)});	
					// The production copy records a permission (1 if accessible, else 0) only when
					// the user has some role there.
					if(envAppID.equals(prodAppId)) {
						LOGGER.log(Level.INFO,"PRODUCTION_APP - true");	
						role = envRole;
						if (role != "NoAccess") {
							appInfo.addAppPerm(env.getSequence(), zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0);
						}
					}
					else if (isEnvDeveloper) {
						appInfo.addAppPerm(env.getSequence(), zcAdlmAppMeta.getAppDetails(env).isAccessible() ? 1 : 0);
						if(isDevelopmentTypeAppsNeeded && zcAdlmAppMeta.getAppDetails(env).isAccessible()) {
							Map<String, String> envAppDetails = new HashMap<String, String>();
							envAppDetails.put("app_id",""+envDetails.getAppID());
							envAppDetails.put("app_name",envDetails.getAppName());
							envAppDetails.put("app_link_name",envDetails.getAppLinkName());
							appInfo.addEnvironmentAppDetails(env.getSequence(),envAppDetails);
						}
					}
					
					
				}
				// After the loop, the current type becomes the app's label rather than the
				// production sequence.
				appCurrentType = zcAdlmAppMeta.getAppLabel();
			}
			else {
				// Without environment management, access comes from the production app alone and
				// is always recorded as 1 under appCurrentType.
				role = checkAppSharing(prodAppId, appOwners, appMyAppUsersDets);
				if (role != "NoAccess")
					appInfo.addAppPerm(appCurrentType,1 );	
			}
			
			// An app with no permission entry is skipped entirely.
			if(appInfo.getAppEnvironmentsPerm().isEmpty()) {
				continue;
			}
			
			// Runs after the permission check, so the creator becomes "Owner" only for apps that
			// passed it.
			role = loginUserId.equals(webAppDetails.getCreatedBy()) ? "Owner" : role;

			appInfo.setAppCurrentType(appCurrentType);
			// Overrides the current type with the production sequence, which needs
			// accountEnvironments to be non-null here even when environments are not enabled.
			if (isC6DeveloperZoneAccount && isCustomApp(prodAppId) && WebAppsUtil.canBeConsideredAsProd(prodAppId)) {
				appInfo.setAppCurrentType(accountEnvironments.getProductionEnvironment().getSequence());
			}
			
			// Passes the prepared appInfo so the permissions and environment details above
			// survive.
			processedApps.add(prepareDashboardApp(webAppDetails, role,null,appInfo));
		}

		return processedApps;
	
	}
	
	/**
	 * True when the id is in either the marketplace or the private-share id set; any failure is
	 * rethrown as RuntimeException, which aborts the whole list build.
	 */
	private boolean isCustomApp(long productionAppId) {
	
		try {
			return getPlatformMarketPlaceAppIds().contains(productionAppId) || getPlatformPrivateShareAppIds().contains(productionAppId);
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	
	}

	/**
	 * Role is reset to "User" for each app and resolved in order: ownership, then the profile map
	 * entry, then a user-application row.
	 */
	private List<ApplicationInfo> processUserRoleForEachApp(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isOwnScope) {
		List<ApplicationInfo> processedApps = new ArrayList<ApplicationInfo>();
		Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();
		while (webApplicationIterator.hasNext()) {
			String role = "User";
			WebApplication webAppDetails = webApplicationIterator.next();
			Map<String, String> appMyAppUsersDet = null;

			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities(
					"Application_Owner", "APPLICATION_ID",
					Application_Owner.userIdEqual(loginUserId));
			if (appOwners.hasNext()) {
				role = "Owner";
			} else {
				// A null map is treated as having no entry for any app.
				if (appMyAppUsersDets != null) {
					appMyAppUsersDet = appMyAppUsersDets.get(webAppDetails
							.getApplicationId());
				}
				if (appMyAppUsersDet == null) {
					Iterator<User_Applications> userapps = webAppDetails
							.getChildEntities("User_Applications",
									"APPLICATION_ID",
									User_Applications.userIdEqual(loginUserId));
					// With no user-application row, personal scope keeps the app as "SuperAdmin"
					// (not editable, no role flag) and shared scope skips it.
					if (!userapps.hasNext()) {
						if(isOwnScope) {
							role = "SuperAdmin";
						}
						else {
							continue;
						}
						
					}
				} else {
					// The entry must hold ProfileStatus, ProfileName and UserStatus, since equals
					// is called on each; if either status is "InActive" the app is skipped.
					String profileStatus = appMyAppUsersDet
							.get("ProfileStatus");
					String profileName = appMyAppUsersDet.get("ProfileName");
					String userStatus = appMyAppUsersDet.get("UserStatus");
					if (profileStatus.equals("InActive")
							|| userStatus.equals("InActive")) {
						continue;
					}
					// Profile names other than Developer and Administrator keep the default
					// "User".
					if (profileName.equals("Developer")) {
						role = "Developer";
					}
					if (profileName.equals("Administrator")) {
						role = "Administrator";
					}

				}

			}

			
			processedApps.add(prepareDashboardApp(webAppDetails, role,null));

		}
		return processedApps;
	}
	
	/**
	 * Returns "Owner" if the owner iterator has a row; otherwise the profile name decides:
	 * "Developer", "Administrator", or "User" for any other name, e.g. "Viewer". With no map entry
	 * the result is "NoAccess". Profile and user status are not checked here, and ProfileName must
	 * be non-null.
	 */
	private String checkAppSharing(Long appId, Iterator<Application_Owner> appOwners, HashMap<Long, Map<String, String>> appMyAppUsersDets) {
		String role = "NoAccess";
		Map<String, String> appMyAppUsersDet = null;
		if (appOwners.hasNext()) {
			role = "Owner";
		} 
		else {
			if (appMyAppUsersDets != null) {
				appMyAppUsersDet = appMyAppUsersDets.get(appId);
			}

			if (appMyAppUsersDet != null) {
				String profileName = appMyAppUsersDet.get("ProfileName");
				if (profileName.equals("Developer")) {
					role = "Developer";
				} else if (profileName.equals("Administrator")) {
					role = "Administrator";
				} else {
					role = "User";
				}
			} 
		}

		return role;
	}

}
