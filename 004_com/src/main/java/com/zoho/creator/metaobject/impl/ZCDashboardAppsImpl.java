/*
 * Builds the dashboard's lists of applications as ApplicationInfo objects, for a user, from
 * several sources: Zoho group, Google group and app-group shares, per-user domain assignments, all
 * web applications, and per-user role resolution. Each public getter gathers entity rows through
 * lookups inherited from ZCDashboardApps and passes each WebApplication to prepareDashboardApp.
 * That method copies the app fields, sets role flags, reads property rows and records the owner
 * and category. The personal and shared getters choose one of two role resolvers:
 * processUserRoleForEachApp, or processAccessibleAppsforC6, which also builds per-environment
 * permissions. Every getter returns an iterator over a new list, and instances keep no fields of
 * their own.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCDashboardAppsImpl extends ZCDashboardApps {
	
	private static final Logger LOGGER = Logger.getLogger( ZCDashboardAppsImpl.class.getName() );
        
        /**
         * Returns a new instance on every call with no caching; since the class has no instance
         * fields, any two instances behave the same.
         */
        public static ZCDashboardAppsImpl getInstance() throws MissingMetaObjectException
        {
            return new ZCDashboardAppsImpl();
        }
        
        /**
         * Private so that instances are made only through getInstance.
         */
        private ZCDashboardAppsImpl() throws MissingMetaObjectException
        {
            
        }
        
	
	@Override
	public Iterator<ApplicationInfo> getGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		String role = "User";
		for (Long groupId : groupIds) {
			Iterator<Group_Applications> zohoGroupApplications = getZohoGroupApplications( groupId);
			while (zohoGroupApplications.hasNext()) {
				Group_Applications grpApp = zohoGroupApplications.next();
				WebApplication webApplication = grpApp.getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, groupId.toString()));
			}
		}
		return groupApps.iterator();
	}
	
	@Override
	public Iterator<ApplicationInfo> getGoogleGroupApps(List<String> googleGroupIdList) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		String role = "User";
		for (String googleGroupId : googleGroupIdList) {
			Iterator<Group_Applications> googleGroupApplications = getGoogleGroupApplications( Long.valueOf(googleGroupId) );
			while (googleGroupApplications.hasNext()) {
				Group_Applications grpApp = googleGroupApplications.next();
				WebApplication webApplication = grpApp.getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, googleGroupId));
			}
		}
		return groupApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getAppGroupApps(Set<Long> groupIds) {
		List<ApplicationInfo> groupApps = new ArrayList<>();
		String role = "User";
		for (Long groupId : groupIds) {
			Iterator<MyAppGroup> myAppGroups = getMyAppGroups( groupId );
			while (myAppGroups.hasNext()) {
				MyAppGroup grpApp = myAppGroups.next();
				WebApplication webApplication = grpApp.getApplicationIdBean();
				groupApps.add(prepareDashboardApp(webApplication, role, groupId.toString()));
			}
		}
		return groupApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getDomainApps(Long userId) {
		List<ApplicationInfo> domainApps = new ArrayList<>();
		if (userId != null) {
			String role = "User";
			Iterator<User_Applications> userAppsIter = getUserApplicationsEntities( userId );
			while (userAppsIter.hasNext()) {
				User_Applications userApp = userAppsIter.next();
				WebApplication webAppDetails = userApp.getApplicationIdBean();
				if (webAppDetails != null) {
					domainApps.add(prepareDashboardApp(webAppDetails, role, null));
				}
			}
		}
		return domainApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getDomainSharedApps(Long loginUserId) {
		List<ApplicationInfo> domainApps = new ArrayList<>();
		
        String role = "User";
        
        Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();
        
        while (webApplicationIterator.hasNext()) {
            WebApplication webAppDetails = webApplicationIterator.next();
            domainApps.add(prepareDashboardApp(webAppDetails, role, null));
        }
        return domainApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId)
			throws DataAccessException, MissingMetaObjectException {
		// Delegates with the C6 flag false, so the environment arguments stay null and
		// processUserRoleForEachApp runs in own scope.
		return getPersonalApps(loginUserId, null, false, null, null, false);
	}
	
	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MissingMetaObjectException {
		return getPersonalApps(loginUserId, appMyAppUsersDets, false, null, null, false);
	}

	@Override
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch,
			EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled
			) throws DataAccessException, MissingMetaObjectException {
		// When the C6 flag is false the environment arguments are ignored; own scope (true) means
		// apps where the user has no owner row, profile entry or assignment are listed as
		// SuperAdmin instead of dropped.
		List<ApplicationInfo> personalApps = isC6DashboardFetch ?
				processAccessibleAppsforC6(loginUserId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled) :
				processUserRoleForEachApp(loginUserId, appMyAppUsersDets, true);
		return  personalApps.iterator();
	}

	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId, HashMap<Long, Map<String, String>> appMyAppUsersDets)
			throws DataAccessException, MissingMetaObjectException {
		return getSharedApps(userId, appMyAppUsersDets, false, null, null, false);
	}
	
	@Override
	public Iterator<ApplicationInfo> getSharedApps(Long userId,
			HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch,
			EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled
			) throws DataAccessException, MissingMetaObjectException {
		// Passes false for own scope, so apps where the user has no owner row, profile entry or
		// User_Applications row are left out.
		List<ApplicationInfo> sharedApps = isC6DashboardFetch ?
				processAccessibleAppsforC6(userId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled) :
				processUserRoleForEachApp(userId, appMyAppUsersDets, false);
		return sharedApps.iterator();
		
	}
	
	/**
	 * A null id or a Zoho group that is not found yields an empty iterator; otherwise the group
	 * entity's own GroupId is used to fetch its application rows.
	 */
	private Iterator<Group_Applications> getZohoGroupApplications(Long zohoGroupId) {
		if (zohoGroupId != null) {
			Zoho_Groups zohoGroups = getZohoGroupsEntity( zohoGroupId );
			if (zohoGroups != null) {
				Long groupId = zohoGroups.getGroupId();
				return getGroupApplicationEntities( groupId );
			}
		}
		return Collections.emptyIterator();
	}
	
	private Iterator<Group_Applications> getGoogleGroupApplications(Long googleGroupId) {
		if (googleGroupId != null) {
			Google_Groups googleGroups = getGoogleGroupsEntity( googleGroupId );
			if (googleGroups != null) {
				Long groupId = googleGroups.getGroupId();
				return getGroupApplicationEntities( groupId );
			}
		}
		return Collections.emptyIterator();
	}

	/**
	 * Returns an empty iterator when the Zoho group is not found; otherwise fetches MyAppGroup
	 * rows by the group's GroupId.
	 */
	private Iterator<MyAppGroup> getMyAppGroups(Long groupId) {
		Zoho_Groups zohoGroups = getZohoGroupsEntity( groupId );
		if (zohoGroups != null) {
			Long zohoGroupId = zohoGroups.getGroupId();
			return getMyAppGroupEntities( zohoGroupId );
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Wraps the four-argument form with a new ApplicationInfo; the other form lets
	 * processAccessibleAppsforC6 fill permissions on the object first.
	 */
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId) {
        ApplicationInfo appInfo = new ApplicationInfo();
        return prepareDashboardApp(webAppDetails, role, groupId, appInfo);
        
    }
    
    /**
     * Fills appInfo in place and returns the same object. It needs a non-null webAppDetails with a
     * creation date, and a non-null role, because role.equals is called on it.
     */
    private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId, ApplicationInfo appInfo) {
        appInfo.setAppId( webAppDetails.getApplicationId() );
        appInfo.setAppIdString( webAppDetails.getApplicationId() + "" );
        
        appInfo.setAppLinkName( webAppDetails.getLinkName() );
        
        appInfo.setAppName( webAppDetails.getApplicationName() );

        appInfo.setCreationDate( webAppDetails.getCreationDate().toString() );
        
        appInfo.setModificationDate( webAppDetails.getCreationDate().getTime() );
        
        appInfo.setAppStatus( webAppDetails.getStatus() );
        
        appInfo.setAppTimeZone( webAppDetails.getTimeZone() );
        
        appInfo.setAppDateFormat( webAppDetails.getDateFormat() );
       
        appInfo.setUserRole( role );
        
        // Only Owner, Administrator and Developer make the app editable; User, SuperAdmin and
        // NoAccess do not.
        appInfo.setAppEditable( role.equals("Owner") || role.equals("Administrator") ||role.equals("Developer")  );
        Iterator<Application_Properties> appProps = webAppDetails.getChildEntities("Application_Properties", new String[]{"APPLICATION_ID"});
        // Owner falls through to Administrator, so role "Owner" sets applicationOwner and
        // administrator together, and appEditable is true. Roles such as SuperAdmin and NoAccess
        // set no role flag.
        switch (role) {
			case "Developer":
				appInfo.setDeveloper(true);
				break;
			case "Owner":
				appInfo.setApplicationOwner(true);
				// an owner is also an administrator
			case "Administrator":
				appInfo.setAdministrator(true);
				break;
			case "User":
				appInfo.setApplicationUser(true);
			default:
				break;
		}
        // Only the group-based getters pass a group id; the domain, personal and shared paths pass
        // null and leave the group fields unset.
        if (groupId != null) {
        	appInfo.setGroupId( groupId);
        	appInfo.setGroupSharedApp(true);
        }
        // Each property row is dispatched on its property code, and codes not listed are ignored.
        // If a code appears twice, the later row overwrites the earlier value.
        while (appProps.hasNext()) {
            Application_Properties appProp = appProps.next();
            switch (appProp.getProperty()) {
            case 15:
                appInfo.setAppIconType( appProp.getValue() );
                break;
            case 16:
            	appInfo.setAppIconName( appProp.getValue() );
                break;
            case 17:
            	appInfo.setAppIconTheme( appProp.getValue() );
		    	appInfo.setIsIconThemeUpddated(true);
                break;
            case 19:
            	appInfo.setAppIconForegroundTheme( appProp.getValue() );
		    	appInfo.setIsIconThemeUpddated(true);
                break;
            case 500:
            	// Boolean.parseBoolean turns any value other than "true" (in any case) into false.
            	appInfo.setCreator5App( Boolean.parseBoolean( appProp.getValue() ));
                break;
            case 516:
            	appInfo.setAdvancedShare( Boolean.parseBoolean( appProp.getValue() ));
                break;
            case 520:
            	appInfo.setPermissionModelApp( Boolean.parseBoolean( appProp.getValue() ));
            	break;
            // Stores the raw value, then looks up the Application_Languages row with that
            // language. Only the first match is used; if there is none, the language fields stay
            // unset.
            case 1005:
            	appInfo.setLanguageWithLogin( appProp.getValue() );
                Iterator<Application_Languages> languageDetails = webAppDetails.getChildEntities("Application_Languages", "APPLICATION_ID", Application_Languages.languageEqual( appProp.getValue() ));
                if (languageDetails.hasNext()) {
                    Application_Languages languageDetail = languageDetails.next();
                    appInfo.setLanguage( languageDetail.getLanguage() );
                    appInfo.setLangStatus( languageDetail.getStatus() );
                    appInfo.setLangFileId( languageDetail.getFileId() );
                }
                break;
            default:
                break;
            }
        }
        Iterator<Application_Owner> appOwner = webAppDetails.getChildEntities("Application_Owner",
                new String[]{"APPLICATION_ID"});
        // Only the first Application_Owner row supplies the owner id.
        if (appOwner.hasNext()) {
            appInfo.setAppOwnerID( appOwner.next().getUserId() );
        }
        
        // The app is filed as a paid app if any Installed_Packages row matches the source filter,
        // and as a creator app otherwise.
        Iterator<Installed_Packages> workAppItr = webAppDetails.getChildEntities( "Installed_Packages", "APPLICATION_ID", Installed_Packages.sourceEqual(4) );
        if( workAppItr.hasNext() ){
        	appInfo.setAppCategoryType( Constants.ApplicationListing.APP_CATEGORY.getCategoryValue( String.valueOf( Constants.ApplicationListing.APP_CATEGORY.PAID_APP ) ) );
        }
        else{
        	appInfo.setAppCategoryType( Constants.ApplicationListing.APP_CATEGORY.getCategoryValue( String.valueOf( Constants.ApplicationListing.APP_CATEGORY.CREATOR_APP ) ) );
        }
        
        return appInfo;
    }
	
	
	/**
	 * For each app from getWebApplicationEntities(1), decides a role and a map from environment
	 * sequence to permission. The app is listed only if at least one permission entry is added.
	 * Needs a non-null envAppsMeta, and needs accountEnvironments when environments are enabled or
	 * the app has environments.
	 */
	private List<ApplicationInfo> processAccessibleAppsforC6(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, 
			EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled) throws DataAccessException, MissingMetaObjectException {
		
		String role = "NoAccess";
		List<ApplicationInfo> processedApps = new ArrayList<>();
		
		Iterator<WebApplication> webAppsIter =  getWebApplicationEntities(1);
		
		while(webAppsIter.hasNext()) {
		
			WebApplication webAppDetails = webAppsIter.next();
			
			// Only the login user's owner rows are fetched; checkAppSharing uses hasNext alone, so
			// this one iterator serves every environment of the app.
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities("Application_Owner",
					"APPLICATION_ID", Application_Owner.userIdEqual(loginUserId));
			
			Long prodAppId = webAppDetails.getApplicationId();
			// Starts as the production environment's sequence when environments are enabled, else
			// 1; for apps with environments it is replaced by the app label after the loop.
			int appCurrentType = isEnvironmentEnabled ? accountEnvironments.getProductionEnvironment().getSequence() : 1;
			ApplicationInfo appInfo = new ApplicationInfo();
			
			boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(prodAppId);
			appInfo.setHasEnvironment(hasEnvironment);
			if (hasEnvironment) {
				ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(prodAppId);
				
				Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
				
				while(environmentItr.hasNext()) {
					Environment env = environmentItr.next();
					
					// Each environment has its own app copy, whose id decides the user's role
					// there.
					EnvironmentAppDetails envDetails = zcAdlmAppMeta.getAppDetails(env);
					
					if (env.isDevelopmentEnvironment()) {
						// Development details are cast to read their status. If several
						// development environments exist, the last one's status is kept.
						DevelopmentAppDetails devAppDetails = (DevelopmentAppDetails)envDetails;
						EnvironmentUtil.DevAppStatus status =  devAppDetails.getDevAppStatus();
						appInfo.setDevelopmentEnvironmentStatus(status.getValue());
					}
					
					Long envAppID = envDetails.getAppID();
					String envRole = checkAppSharing(envAppID, appOwners, appMyAppUsersDets);
					
					// Before the loop, appCurrentType is still the production sequence, so this
					// picks up roles from non-production copies; a production-id match below
					// overrides them.
					if (env.getSequence() != appCurrentType) {
						role = envRole;
					}
					
					boolean isEnvDeveloper = (envRole == "Administrator" || envRole == "Developer" || envRole == "Owner");
					
					LOGGER.log(Level.INFO, "PRODUCTION_APP - check {0}, {1} ,{2}", new Object[] {envAppID, prodAppId, envAppID.equals(prodAppId)} );
					
					// The production copy records a permission whenever the user has any access,
					// while other copies record one only for Administrator, Developer or Owner.
					// The value is 1 if that copy is accessible, else 0. Example: User on
					// production and Developer on a development copy gives two entries; User only
					// on a development copy and NoAccess on production gives none, so the app is
					// skipped.
					if (envAppID.equals(prodAppId)) {
						LOGGER.log(Level.INFO, "PRODUCTION_APP - true");
						role = envRole;
						if (role != "NoAccess") {
							appInfo.addAppPerm(env.getSequence(),
									(zcAdlmAppMeta.getAppDetails(env).isAccessible()) ? 1 : 0);
						} 
					}
					else if (isEnvDeveloper) {
						appInfo.addAppPerm(env.getSequence(),
								(zcAdlmAppMeta.getAppDetails(env).isAccessible()) ? 1 : 0);
					}
					

				}
				appCurrentType = zcAdlmAppMeta.getAppLabel();
			}
			else {
				// Apps without environments get one entry, under appCurrentType with value 1, when
				// the user has any access.
				role = checkAppSharing(prodAppId, appOwners, appMyAppUsersDets);
				if (role != "NoAccess") {
					appInfo.addAppPerm(appCurrentType, 1);
				}
			}
			// An empty permission map leaves the app out. The app's creator is always shown as
			// Owner, whatever role was resolved.
			if (!appInfo.getAppEnvironmentsPerm().isEmpty()) {
				role = loginUserId.equals(webAppDetails.getCreatedBy()) ? "Owner" :role;
				appInfo.setAppCurrentType(appCurrentType);
				processedApps.add(prepareDashboardApp(webAppDetails, role, null, appInfo));
			}
		}
		return processedApps;
	}
	
	/**
	 * Decides each app's role from owner rows, then the profile map, then User_Applications rows,
	 * with User as the default role.
	 */
	private List<ApplicationInfo> processUserRoleForEachApp(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isOwnScope) {
		
		List<ApplicationInfo> processedApps = new ArrayList<>();

		Iterator<WebApplication> webApplicationIterator = getWebApplicationEntities();

		while(webApplicationIterator.hasNext()) {
			
			String role = "User";
			WebApplication webAppDetails = webApplicationIterator.next();
			Map<String, String> appMyAppUsersDet = null;
			
			Iterator<Application_Owner> appOwners =
					webAppDetails.getChildEntities("Application_Owner", "APPLICATION_ID", Application_Owner.userIdEqual(loginUserId));
			
			// An owner row takes precedence over every other source.
			if (appOwners.hasNext()) {
				role = "Owner";
			} else {
				
				// The profile map is keyed by application id; when it has an entry, that entry is
				// used instead of User_Applications rows.
				if (appMyAppUsersDets != null) {
					appMyAppUsersDet = appMyAppUsersDets.get(webAppDetails.getApplicationId());
				}
				
				if (appMyAppUsersDet == null) {
					
					Iterator<User_Applications> userapps = webAppDetails.getChildEntities("User_Applications", "APPLICATION_ID",
							User_Applications.userIdEqual(loginUserId));
					
					// With no assignment row, own scope lists the app as SuperAdmin and shared
					// scope skips it.
					if (!userapps.hasNext()) {
						if (isOwnScope) {
							role = "SuperAdmin";
						}
						else {
							continue;
						}
					}
				} else {
					
					// The entry is expected to hold ProfileStatus, ProfileName and UserStatus; a
					// missing key leads to a NullPointerException in the checks below.
					String profileStatus = appMyAppUsersDet.get("ProfileStatus");
					String profileName = appMyAppUsersDet.get("ProfileName");
					String userStatus = appMyAppUsersDet.get("UserStatus");
					// An inactive profile or user drops the app from the list entirely.
					if (profileStatus.equals("InActive") || userStatus.equals("InActive")) {
						continue;
					}
					// Any other profile name keeps the default User role.
					if (profileName.equals("Developer")) {
						role = "Developer";
					}
					if (profileName.equals("Administrator")) {
						role = "Administrator";
					}
				}
			}
			processedApps.add(prepareDashboardApp(webAppDetails, role, null));
		}
		return processedApps;
	}
	
	/**
	 * Gives Owner if the owner iterator has a row. Otherwise it maps the profile name for appId to
	 * Developer, Administrator or User, and gives NoAccess when the map is null or lacks appId.
	 * Unlike processUserRoleForEachApp, it does not check profile or user status. Example: profile
	 * "Manager" gives User.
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
