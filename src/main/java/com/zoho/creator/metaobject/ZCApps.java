/*
 * Loads web applications, with their owner rows, and when any match also their languages,
 * properties, group links, user links, app-group rows, installed packages and every Zoho and
 * Google group row, into one EntityDataSet. Dashboard queries are then answered from that
 * in-memory set. getInstance runs the queries and wraps the set. Each public getter walks the set
 * by predicate or by child relation and turns every selected WebApplication into an
 * ApplicationInfo through prepareDashboardApp, tagged with a role string. The set is assigned only
 * in the constructor and never reloaded, so a fresh instance is needed to see later database
 * changes.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances are created only through getInstance, and each one holds its own snapshot of
 * application data.
 */
public class ZCApps 
{
	private static final Logger LOGGER = Logger.getLogger(ZCApps.class.getName());
	/**
	 * Holds WebApplication rows plus their Application_Owner rows, and, when at least one
	 * application matched, the child and group tables added in fetchAppDetails; no getter queries
	 * the database again.
	 */
	private EntityDataSet appDetailsEntity;
	
	/**
	 * Queries the database on every call; fetchAppDetails either returns a set or throws, and an
	 * EntityConstructionException reaches the caller wrapped in a RuntimeException.
	 */
	public static ZCApps getInstance() throws DataAccessException
	{
		EntityDataSet entityData = ZCApps.fetchAppDetails();
		return ZCApps.getZCApps(entityData);
	}
	
	/**
	 * Returns null only when given a null set.
	 */
	private static ZCApps getZCApps(EntityDataSet entityData)
	{
		if(entityData != null)
		{
			return new ZCApps(entityData);
		}
		return null;
	}
	
	private ZCApps(EntityDataSet entityData)
	{
		this.appDetailsEntity = entityData;
	}
	
	/**
	 * Runs a first query for applications and then, only if any were found, a batch of queries for
	 * their related rows, all filled into the same set.
	 */
	private static EntityDataSet fetchAppDetails()
	{
		EntityDataSet entityData = new EntityDataSet();
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			// The join brings Application_Owner rows in with the first fill, so owner lookups work
			// even when the child batch below is skipped.
			selectQuery.addJoin(Application_Owner.getApplicationIdJoin(1));
			selectQuery.addSelectColumn(new Column(null, "*")); 
			Criteria crit=AppCreatorUtil.filterAllExcludableAppsCriteria();
			crit = crit.and(new Criteria(new Column("WebApplication","APP_TYPE"),new int[]{4,6},9));
			// Platform servers accept only the platform service value; other servers accept either
			// the sheet or the creator service value, so the same query serves both deployments.
			if(DataModelConstants.IS_PLATFORM_SERVER){
				crit = crit.and(new Criteria(new Column("WebApplication","SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM, 0));
			}
			else{
				crit = crit.and(new Criteria(new Column("WebApplication","SERVICE"), new int[]{ServiceUtil.SERVICE_TYPE_ZOHOSHEET, ServiceUtil.SERVICE_TYPE_ZOHOCREATOR}, 8));
			}
			
			selectQuery.setCriteria(crit);
			entityData.fill(selectQuery);
			
			// The ids collected here become the filter for every per-application child query, so
			// children of applications rejected above are never loaded.
			Iterator<WebApplication> webIter = entityData.getEntities("WebApplication");
			List<Long> appIds = new ArrayList<Long>();
			
			while (webIter.hasNext())
			{
				WebApplication webapp = (WebApplication) webIter.next();
				appIds.add(webapp.getApplicationId());
			}
			
			// With no matching applications the child and group tables are never loaded, so later
			// group, property and user-link lookups find nothing.
			if(!appIds.isEmpty())
			{
				// One id array is shared as the filter value by all six per-application child
				// queries.
				Object criteriaValue = appIds.toArray();
				int comparator = 8;
				List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
				
				selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Application_Languages", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Application_Properties", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("Group_Applications"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Group_Applications", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("User_Applications"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("User_Applications", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), criteriaValue, comparator));
				selectQueryList.add(selectQuery);
				
				// Zoho_Groups and Google_Groups have no criteria, so all their rows are loaded;
				// the group getters later match them by external group id.
				selectQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery);
								
				// The queued queries are filled into the same set that already holds the
				// applications, so their rows are reachable through getChildEntities on each
				// WebApplication.
				entityData.fill(selectQueryList);
			}
		}
		catch (EntityConstructionException ex)
		{
			throw new RuntimeException(ex);
		}
		return entityData;
	}
	
	/**
	 * For each requested id, finds the Zoho_Groups row whose external id equals it, then every
	 * Group_Applications row for that row's internal group id, and emits one User-role entry per
	 * application, tagged with the requested id. The break means only the first matching
	 * Zoho_Groups row is used. An application linked to several requested groups appears once per
	 * group. An empty set gives an empty iterator.
	 */
	public Iterator<ApplicationInfo> getGroupApps(Set<Long> groupIds)
	{
		String role = "User";
		java.util.List<ApplicationInfo> groupApps=new ArrayList<ApplicationInfo>();
		for (Long groupId : groupIds)
		{
			// The Long id is matched as its decimal string, so 42 is compared as "42".
			BeanPredicate predicates=BeanPredicate.allPredicate(new BeanPredicate[]{Zoho_Groups.zohoGroupIdEqual(groupId+"")});
			Iterator<Zoho_Groups> zohoGroups=appDetailsEntity.getEntities(predicates);
			while(zohoGroups.hasNext())
			{
				BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Group_Applications.groupIdEqual(((Zoho_Groups)zohoGroups.next()).getGroupId())});
				Iterator<Group_Applications> groupApp=appDetailsEntity.getEntities(predicate);
				while(groupApp.hasNext())
				{
					Group_Applications appGroup=(Group_Applications)groupApp.next();
					WebApplication webapp=appGroup.getApplicationIdBean();
					groupApps.add(ZCApps.prepareDashboardApp(webapp, role,groupId+""));
				}
				break;
			}
		}
		return groupApps.iterator();
	}
	
	/**
	 * Same walk as getGroupApps, but through MyAppGroup rows instead of Group_Applications.
	 */
	public Iterator<ApplicationInfo> getAppGroupApps(Set<Long> groupIds)
	{
		String role = "User";
		java.util.List<ApplicationInfo> groupApps=new ArrayList<ApplicationInfo>();
		for (Long groupId : groupIds)
		{
			BeanPredicate predicates=BeanPredicate.allPredicate(new BeanPredicate[]{Zoho_Groups.zohoGroupIdEqual(groupId+"")});
			Iterator<Zoho_Groups> zohoGroups=appDetailsEntity.getEntities(predicates);
			while(zohoGroups.hasNext())
			{
				BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{MyAppGroup.groupIdEqual(((Zoho_Groups)zohoGroups.next()).getGroupId())});
				Iterator<MyAppGroup> groupApp=appDetailsEntity.getEntities(predicate);
				while(groupApp.hasNext())
				{
					MyAppGroup appGroup=(MyAppGroup)groupApp.next();
					WebApplication webapp=appGroup.getApplicationIdBean();
					groupApps.add(ZCApps.prepareDashboardApp(webapp, role,groupId+""));
				}
				break;
			}
		}
		return groupApps.iterator();
	}
	
	/**
	 * Resolves one role per loaded application. Owner if the user has an Application_Owner row.
	 * Otherwise, with no profile-map entry: User if a User_Applications row exists, else
	 * SuperAdmin when isOwnScope is true, else the app is skipped. With a map entry: skipped if
	 * the profile or user status is InActive, otherwise Developer, Administrator or User by
	 * profile name. Example: an app with no owner row, no map entry and no user row is skipped
	 * when isOwnScope is false and listed as SuperAdmin when it is true.
	 */
	private List<ApplicationInfo> processUserRoleForEachApp(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isOwnScope) 
	{
		List<ApplicationInfo> processedApps = new ArrayList<ApplicationInfo>();
		Iterator<WebApplication> webAppsIter = this.appDetailsEntity.getEntities("WebApplication");
		while (webAppsIter.hasNext())
		{
			// Reset for each application so one app's role never carries into the next.
			String role = "User";
			WebApplication webAppDetails = (WebApplication) webAppsIter.next();
			
			Map<String,String> appMyAppUsersDet=null;
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities("Application_Owner", "APPLICATION_ID", Application_Owner.userIdEqual(loginUserId));
			if (appOwners.hasNext())
			{
				role = "Owner";
			}
			else
			{
				if(appMyAppUsersDets!=null)
				{
					appMyAppUsersDet =appMyAppUsersDets.get(webAppDetails.getApplicationId());
				}
				if(appMyAppUsersDet==null)
				{
					Iterator<User_Applications> userapps = webAppDetails.getChildEntities("User_Applications", "APPLICATION_ID", User_Applications.userIdEqual(loginUserId));
					if (userapps.hasNext())
					{
						role = "User";
					}
					else
					{
						if(isOwnScope)
						{
							role = "SuperAdmin";
						}
						else
						{
							continue;
						}
					}
				}
				else
				{
					// A map entry must hold ProfileStatus, UserStatus and ProfileName; a missing
					// key ends in a NullPointerException at the comparisons below.
					String profileStatus=appMyAppUsersDet.get("ProfileStatus");
					String profileName=appMyAppUsersDet.get("ProfileName");
					String userStatus=appMyAppUsersDet.get("UserStatus");
					
					if(profileStatus.equals("InActive") || userStatus.equals("InActive"))   
					{
						continue;
					}
					
					if (profileName.equals("Developer"))
					{
						role = "Developer";
					}
					if (profileName.equals("Administrator"))
					{
						role = "Administrator";
					}
				}
			}
			processedApps.add(ZCApps.prepareDashboardApp(webAppDetails, role,null));
		}
		return processedApps;
	}
	
	/**
	 * Only applications whose app type equals 1 are considered. An app with an ADLM counterpart
	 * gets a role and a permission entry per account environment; any other app gets a role from
	 * checkAppSharing on its own id and one permission at the current type. The same
	 * Application_Owner iterator is passed for every environment; checkAppSharing only calls
	 * hasNext on it, so an owner of the production app counts as Owner in each environment.
	 */
	private List<ApplicationInfo> processAccessibleAppsforC6(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled) throws DataAccessException, MissingMetaObjectException 
	{
		String role = "NoAccess";
		List<ApplicationInfo> processedApps = new ArrayList<ApplicationInfo>();
		Iterator<WebApplication> webAppsIter = this.appDetailsEntity.getEntities(WebApplication.appTypeEqual(Integer.valueOf(1)));
		while (webAppsIter.hasNext())
		{
			WebApplication webAppDetails = (WebApplication) webAppsIter.next();
			Iterator<Application_Owner> appOwners = webAppDetails.getChildEntities("Application_Owner", "APPLICATION_ID", Application_Owner.userIdEqual(loginUserId));
			Long prodAppId = webAppDetails.getApplicationId();
			// The production environment's sequence is the default current type when environments
			// are enabled, otherwise 1; an ADLM app replaces it with its app label after the loop.
			int appCurrentType = isEnvironmentEnabled ? accountEnvironments.getProductionEnvironment().getSequence() : 1;
			ApplicationInfo appInfo = new ApplicationInfo();
			boolean hasEnvironment = envAppsMeta.hasADLMAppWithProdAppID(prodAppId);
			appInfo.setHasEnvironment(hasEnvironment);
			if (hasEnvironment){
				ZCAdlmAppMeta zcAdlmAppMeta = envAppsMeta.getADLMAppWithProdAppID(prodAppId);
				Iterator<Environment> environmentItr = accountEnvironments.getEnvironments();
				while (environmentItr.hasNext()){
					Environment env = (Environment) environmentItr.next();
					EnvironmentAppDetails envDetails = zcAdlmAppMeta.getAppDetails(env);
					if (env.isDevelopmentEnvironment()){
						// Details for a development environment must be DevelopmentAppDetails, or
						// this cast throws ClassCastException.
						DevelopmentAppDetails devAppDetails = (DevelopmentAppDetails) envDetails;
						EnvironmentUtil.DevAppStatus status = devAppDetails.getDevAppStatus(); 
						appInfo.setDevelopmentEnvironmentStatus(status.getValue());
					}
					Long envAppID = envDetails.getAppID();
					String envRole = checkAppSharing(envAppID, appOwners, appMyAppUsersDets);
					// The carried role follows environments whose sequence differs from
					// appCurrentType; the production match below overwrites it again.
					if (env.getSequence() != appCurrentType)	{
						role = envRole;
					}
					boolean isEnvDeveloper =  envRole == "Administrator" || 
											envRole == "Developer" || 
											envRole == "Owner" ;
					LOGGER.log(Level.INFO, "PRODUCTION_APP - check {0}, {1} ,{2}",new Object[]{envAppID, prodAppId, envAppID.equals(prodAppId)});
					// In the environment that holds the production app itself, any role other than
					// NoAccess adds a permission. In the other environments only Owner,
					// Administrator or Developer do. The value is 1 when that environment's copy
					// is accessible, else 0. Example: a plain User with an accessible production
					// copy gets only the production sequence mapped to 1.
					if (envAppID.equals(prodAppId))	{
						LOGGER.log(Level.INFO, "PRODUCTION_APP - true");
						role = envRole;
						if (role != "NoAccess"){	
							appInfo.addAppPerm(env.getSequence(), (zcAdlmAppMeta.getAppDetails(env).isAccessible()) ? 1 : 0);	
						}
						continue;
					}
					else{
						if (isEnvDeveloper){
							appInfo.addAppPerm(env.getSequence(), (zcAdlmAppMeta.getAppDetails(env).isAccessible()) ? 1 : 0);
						}
					}
				}
				appCurrentType = zcAdlmAppMeta.getAppLabel();
			}
			else
			{
				role = checkAppSharing(prodAppId, appOwners, appMyAppUsersDets);
				if (role != "NoAccess"){	
					appInfo.addAppPerm(appCurrentType, 1);
				}
			}
			// Apps where the user earned no permission in any environment are left out.
			if (appInfo.getAppEnvironmentsPerm().isEmpty()){
				continue;
			}
			// The creator is reported as Owner whatever the sharing says.
			role = loginUserId.equals(webAppDetails.getCreatedBy())  ? "Owner" : role;
			appInfo.setAppCurrentType(appCurrentType);
			processedApps.add(ZCApps.prepareDashboardApp(webAppDetails, role,null, appInfo));
		}
		return processedApps;
	}
	
	/**
	 * Returns Owner if the iterator has any element, checked with hasNext only, so nothing is
	 * consumed. Otherwise the map entry's ProfileName decides: Developer, Administrator, or User
	 * for any other name. It returns NoAccess when the map is null or has no entry for appId.
	 */
	private String checkAppSharing(Long appId, Iterator<Application_Owner> appOwners, HashMap<Long, Map<String, String>> appMyAppUsersDets) 
	{
		String role = "NoAccess";
		Map<String,String> appMyAppUsersDet=null;
		if (appOwners.hasNext()){
			role = "Owner";
		}
		else{
			if(appMyAppUsersDets!=null){
				appMyAppUsersDet =appMyAppUsersDets.get(appId);
			}
			if (appMyAppUsersDet != null){				
				String profileName=appMyAppUsersDet.get("ProfileName");
				if (profileName.equals("Developer")){
					role = "Developer";
				}
				else if (profileName.equals("Administrator")){
					role = "Administrator";
				}
				else{
					role = "User";	
				}
			}
		}
		return role;
	}
	
	/**
	 * Runs the non-environment path with no profile map and own scope, so every loaded application
	 * is listed, with unowned, unlinked ones shown as SuperAdmin.
	 */
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId) throws DataAccessException, MissingMetaObjectException 
	{
		return getPersonalApps(loginUserId, null, false, null, null, false);
	}
	
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MissingMetaObjectException 
	{
		return getPersonalApps(loginUserId, appMyAppUsersDets, false, null, null, false);
	}
	
	/**
	 * When isC6DashboardFetch is true, envAppsMeta must be non-null, and accountEnvironments must
	 * be set whenever environments are enabled or an app has an ADLM counterpart. Otherwise own
	 * scope keeps apps that lack owner and user rows, unless their map entry is inactive.
	 */
	public Iterator<ApplicationInfo> getPersonalApps(Long loginUserId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled) throws DataAccessException, MissingMetaObjectException 
	{
		List<ApplicationInfo> personalApps = isC6DashboardFetch ? processAccessibleAppsforC6(loginUserId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled) : processUserRoleForEachApp(loginUserId, appMyAppUsersDets, true);
		return personalApps.iterator();
	}

	public Iterator<ApplicationInfo> getSharedApps(Long userId, HashMap<Long, Map<String, String>> appMyAppUsersDets) throws DataAccessException, MissingMetaObjectException 
	{
		return getSharedApps(userId, appMyAppUsersDets, false, null, null, false);
	}
	/**
	 * With own scope off, applications the user neither owns, holds a map entry for, nor is linked
	 * to through User_Applications are dropped.
	 */
	public Iterator<ApplicationInfo> getSharedApps(Long userId, HashMap<Long, Map<String, String>> appMyAppUsersDets, boolean isC6DashboardFetch, EnvironmentAppsMeta envAppsMeta, EnvironmentsMeta accountEnvironments, boolean isEnvironmentEnabled) throws DataAccessException, MissingMetaObjectException 
	{
		List<ApplicationInfo> sharedApps = isC6DashboardFetch ? processAccessibleAppsforC6( userId, appMyAppUsersDets, envAppsMeta, accountEnvironments, isEnvironmentEnabled) : processUserRoleForEachApp(userId, appMyAppUsersDets,false);
		return sharedApps.iterator();
	}
	
	/**
	 * Same walk as getGroupApps, keyed by the string Google group id, which also tags each entry.
	 */
	public Iterator<ApplicationInfo> getGoogleGroupApps(List<String> groupIdList)
	{
		String role = "User";
		java.util.List<ApplicationInfo> googleGroupApps=new ArrayList<ApplicationInfo>();
		for (String groupId : groupIdList)
		{
			BeanPredicate predicates=BeanPredicate.allPredicate(new BeanPredicate[]{Google_Groups.googleGroupIdEqual(groupId)});
			Iterator<Google_Groups> googleGroups=appDetailsEntity.getEntities(predicates);
			while(googleGroups.hasNext())
			{
				BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Group_Applications.groupIdEqual(((Google_Groups)googleGroups.next()).getGroupId())});
				Iterator<Group_Applications> groupApp=appDetailsEntity.getEntities(predicate);
				while(groupApp.hasNext())
				{
					Group_Applications appGroup = (Group_Applications) groupApp.next();
					WebApplication webapp = appGroup.getApplicationIdBean();
					googleGroupApps.add(ZCApps.prepareDashboardApp(webapp, role,groupId));
				}
				break;
			}
		}
		return googleGroupApps.iterator();
	}
	
	/**
	 * Looks up User_Applications by the composite key made of the application id and then the user
	 * id; that order has to match the table's key. A null userId gives an empty iterator.
	 */
	public Iterator<ApplicationInfo> getDomainApps(Long userId)
	{
		java.util.List<ApplicationInfo> domainApps=new ArrayList<ApplicationInfo>();
		if(userId != null)
		{
			String role = "User";
			Iterator<WebApplication> webAppsIter = this.appDetailsEntity.getEntities("WebApplication");
			while (webAppsIter.hasNext())
			{
				WebApplication webAppDetails = (WebApplication) webAppsIter.next();
				EntityKey entityKey = new EntityKey(new Object[] { webAppDetails.getApplicationId(), userId });
				User_Applications user_Applications = (User_Applications) this.appDetailsEntity.getEntity("User_Applications", entityKey);
				if(user_Applications != null)
				{
					domainApps.add(ZCApps.prepareDashboardApp(webAppDetails, role,null));
				}
			}
		}
		return domainApps.iterator();
	}
	
	/**
	 * Lists every loaded application with the User role.
	 */
	@Deprecated
	public Iterator<ApplicationInfo> getDomainSharedApps(Long loginUserId)
	{
		String role = "User";
		java.util.List<ApplicationInfo> domainApps=new ArrayList<ApplicationInfo>();
		Iterator<WebApplication> webAppsIter = this.appDetailsEntity.getEntities("WebApplication");
		while (webAppsIter.hasNext())
		{
			WebApplication webAppDetails = (WebApplication) webAppsIter.next();
			domainApps.add(ZCApps.prepareDashboardApp(webAppDetails, role,null));
		}
		return domainApps.iterator();
	}
    
    /**
     * Starts from an empty ApplicationInfo; the C6 path passes its own, already carrying
     * environment permissions.
     */
    private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId)
	{
		ApplicationInfo appInfo = new ApplicationInfo();
		return prepareDashboardApp(webAppDetails, role, groupId, appInfo);
	}
	
	/**
	 * Copies the application's fields, sets role flags, applies known property rows, records the
	 * first owner and picks a category. Both the creation date and the role must be non-null, or
	 * this throws NullPointerException.
	 */
	private static ApplicationInfo prepareDashboardApp(WebApplication webAppDetails, String role, String groupId, ApplicationInfo appInfo)
	{
		appInfo.setAppId(webAppDetails.getApplicationId());
		appInfo.setAppIdString(webAppDetails.getApplicationId() + "");
		appInfo.setAppLinkName(webAppDetails.getLinkName());
		appInfo.setAppName(webAppDetails.getApplicationName());
		appInfo.setCreationDate(webAppDetails.getCreationDate().toString());
		appInfo.setModificationDate(webAppDetails.getCreationDate().getTime());
		appInfo.setAppStatus(webAppDetails.getStatus());
		appInfo.setAppTimeZone(webAppDetails.getTimeZone());
		appInfo.setAppDateFormat(webAppDetails.getDateFormat());
		appInfo.setUserRole(role);
		// Editing is allowed for Owner, Administrator and Developer; SuperAdmin, User and NoAccess
		// are not editable.
		appInfo.setAppEditable((role.equals("Owner") || role.equals("Administrator") || role.equals("Developer")));
		
		Iterator<Application_Properties> appProps = webAppDetails.getChildEntities("Application_Properties", new String[] { "APPLICATION_ID" });
		
		// Owner has no break, so it falls through and also sets the administrator flag; SuperAdmin
		// and NoAccess match no case and set no flag.
		switch (role) {
		case "Developer":
			appInfo.setDeveloper(true);
			break;
		case  "Owner":
			appInfo.setApplicationOwner(true);
		case  "Administrator":
			appInfo.setAdministrator(true);
			break;
		case "User":
			appInfo.setApplicationUser(true);
			break;
		}
		
		// Only group getters pass a group id, so only their entries are marked as group-shared.
		if(groupId != null){
			appInfo.setGroupId(groupId);
			appInfo.setGroupSharedApp(true);
		}
		
		while (appProps.hasNext())
		{
			Application_Properties appProp = (Application_Properties) appProps.next();
			
			// application property ids
			switch (appProp.getProperty())
			{
				case 1005:
				{
					// The raw value is kept, and is also used to find the matching
					// Application_Languages child; only the first match fills the language, status
					// and file id.
					appInfo.setLanguageWithLogin(appProp.getValue());
					Iterator<Application_Languages> languageDetails = webAppDetails.getChildEntities("Application_Languages", "APPLICATION_ID", Application_Languages.languageEqual(appProp.getValue()));
					if (languageDetails.hasNext())
					{
						Application_Languages languageDetail = languageDetails.next();
						appInfo.setLanguage(languageDetail.getLanguage());
						appInfo.setLangStatus(languageDetail.getStatus());
						appInfo.setLangFileId(languageDetail.getFileId());
					}
					break;
				} 
				case 15:
				{
					appInfo.setAppIconType(appProp.getValue());
					break;
				} 
				case 17:
				{
					appInfo.setAppIconTheme(appProp.getValue());
					appInfo.setIsIconThemeUpddated(true);
					break;
				} 
				case 16:
				{
					appInfo.setAppIconName(appProp.getValue());
					break;
				}
				case 500:
				{
					// Boolean.parseBoolean gives true only for "true", ignoring case; anything
					// else, including null, gives false.
					appInfo.setCreator5App(Boolean.parseBoolean(appProp.getValue()));
					break;
				}		
				case 516:
				{
					appInfo.setAdvancedShare(Boolean.parseBoolean(appProp.getValue()));
					break;
				}		
				case 520:
				{
					appInfo.setPermissionModelApp(Boolean.parseBoolean(appProp.getValue()));
					break;
				}		
			}
		}
		
		// When several owner rows exist, only the first one returned is reported.
		Iterator<Application_Owner> appOwner = webAppDetails.getChildEntities("Application_Owner", new String[] { "APPLICATION_ID" });
		if(appOwner.hasNext()){
			appInfo.setAppOwnerID(appOwner.next().getUserId());
		}
		
		// Any Installed_Packages child with source 4 marks the application as paid; all others get
		// the creator category.
		Iterator<Installed_Packages> workAppItr = webAppDetails.getChildEntities("Installed_Packages", "APPLICATION_ID",Installed_Packages.sourceEqual(Integer.valueOf(4)));
		if(workAppItr.hasNext()){
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP)));
		}
		else{
			appInfo.setAppCategoryType(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.CREATOR_APP)));
		}
		return appInfo;
	}
}
