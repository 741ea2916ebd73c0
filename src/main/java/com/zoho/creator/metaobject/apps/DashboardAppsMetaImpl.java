/*
 * Serves dashboard application metadata from two sources. The constructor runs one batch of
 * queries and loads WebApplication rows, their dependent rows and all group rows into an
 * EntityDataSet; the entity getters only read that snapshot. Logo preferences, app-menu ids and
 * platform app-id sets are queried on first use and cached in volatile fields. Each cache uses
 * double-checked locking on this instance, so one thread builds it and later calls read the stored
 * unmodifiable collection. A failed query leaves its field null, so the next call tries again.
 */
package com.zoho.creator.metaobject.apps;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Primary_Spaces;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.application.AppLayoutMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DashboardAppsMetaImpl implements DashboardAppsMeta 
{
	/**
	 * Filled once in the constructor and never reassigned, so the entity getters never see rows
	 * that change after construction.
	 */
	private final EntityDataSet eds;
	/**
	 * The volatile fields below stay null until their first use. Volatile makes a reader that sees
	 * a non-null reference also see the collection fully built.
	 */
	private volatile Map<Long, LogoPreference> mobileLogoPreferenceMap;
	private volatile Map<Long, LogoPreference> tabletLogoPreferenceMap;
	private volatile Set<Long> appMenuEnabledAppIds;
	private volatile Set<Long> platformMarketPlaceAppIds;
	private volatile Set<Long> platformPrivateShareAppIds;
	/**
	 * All queries in fetchAllQueries run synchronously here. Construction fails with
	 * MissingMetaObjectException when no WebApplication entity type results.
	 */
	protected DashboardAppsMetaImpl() throws MissingMetaObjectException
	{
		eds = fetchAllQueries();
	}
	/**
	 * Two phases: first the filtered WebApplication rows, then dependent tables restricted to the
	 * ids found, filled into the same data set so lookups can resolve across them.
	 */
	private static EntityDataSet fetchAllQueries() throws MissingMetaObjectException 
	{
		EntityDataSet entityDataSet = new EntityDataSet();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addJoin(Application_Owner.getApplicationIdJoin(1));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Compares STATUS against codes 2, 3 and 9 using comparison code 9; the next line
			// applies the same comparison code to APP_TYPE codes 4 and 6.
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[] {WebApplicationStatus.PRIVATE_PUBLISH_CLONED_APP.getIntValue(), WebApplicationStatus.DELETED.getIntValue(), WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue()}, 9);
			criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[] {WebApplicationType.HIDDEN_APP.getIntValue(), WebApplicationType.DEVELOPMENT_APP.getIntValue()}, 9));
			// The SERVICE restriction to codes 4 and 1 (comparison code 8) applies only off the
			// platform server; on a platform server every service type passes.
			if (!PropertiesUtil.ZCProperties.isPlatformServer()) 
			{
				criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), new int[] {ServiceType.SERVICE_TYPE_ZOHOSHEET.getIntValue(), ServiceType.SERVICE_TYPE_ZOHOCREATOR.getIntValue()}, 8));
			}
			selectQuery.setCriteria(criteria);
			entityDataSet.fill(selectQuery);
			// A snapshot without WebApplication entities is treated as missing metadata, not as an
			// empty dashboard.
			if (!entityDataSet.hasEntityType("WebApplication")) 
			{
				throw new MissingMetaObjectException("ZC Dashboard Apps does not exists", "ZCDashboardApps", null);
			}
			Iterator<WebApplication> webApplicationIterator = entityDataSet.getEntities("WebApplication");
			// Ids collected here restrict each dependent query below, so those tables load only
			// rows of the applications kept above.
			List<Long> appIds = new ArrayList<>();
			while (webApplicationIterator.hasNext())
			{
				appIds.add(webApplicationIterator.next().getApplicationId());
			}
			// The guard stops the dependent queries from running with an empty id list in their
			// criteria.
			if (!appIds.isEmpty())
			{
				List<SelectQuery> selectQueryList = new ArrayList<>();
				selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// The same APPLICATION_ID criterion with comparison code 8 repeats for each of the
				// six dependent tables.
				selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Languages", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("Group_Applications"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("User_Applications"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), appIds.toArray(), 8));
				selectQueryList.add(selectQuery); 

				// Zoho_Groups and Google_Groups get no criteria, so every row of both tables is
				// loaded whatever the application ids.
				selectQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery); 

				selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery); 

				// Filling the list into the same entityDataSet puts these rows beside the
				// WebApplication rows, which the group and link getters depend on.
				entityDataSet.fill(selectQueryList);
			}
			return entityDataSet;
		} 
		catch (EntityConstructionException ex) 
		{
			throw new RuntimeException(ex);
		}
	}
	@Override
	public WebApplication getWebApplicationEntity(Long applicationId)
	{
		// The key is a one-element EntityKey holding the application id; a null id returns null
		// without touching the data set.
		return applicationId != null ? (WebApplication) eds.getEntity("WebApplication", new EntityKey(new Object[] {applicationId})) : null;
	}
	@Override
	public Iterator<WebApplication> getWebApplicationEntities()
	{
		return eds.getEntities("WebApplication");
	}
	@Override
	public Iterator<WebApplication> getWebApplicationEntities(Integer appType)
	{
		// The type filter runs in memory against the snapshot; there is no database query.
		return appType != null ? eds.getEntities(WebApplication.appTypeEqual(appType)) : Collections.emptyIterator();
	}

	@Override
	public Iterator<User_Applications> getUserApplicationsEntities(Long userId) 
	{
		return userId != null ? eds.getEntities(User_Applications.userIdEqual(userId)) : Collections.emptyIterator();
	}
	@Override
	public Iterator<Group_Applications> getGroupApplicationEntities(Long groupId) 
	{
		return groupId != null ? eds.getEntities(Group_Applications.groupIdEqual(groupId)) : Collections.emptyIterator();
	}
	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities(Long groupId) 
	{
		return groupId != null ? eds.getEntities(MyAppGroup.zcGroupIdEqual(groupId)) : Collections.emptyIterator();
	}
	@Override
	public Zoho_Groups getZohoGroupsEntity(Long zohoGroupId)
	{
		// The group id is passed in decimal string form (42L becomes "42") because the filter
		// takes a String.
		return zohoGroupId != null ? (Zoho_Groups) eds.getEntity(Zoho_Groups.zohoGroupIdEqual(zohoGroupId.toString())) : null;
	}
	@Override
	public Google_Groups getGoogleGroupsEntity(Long googleGroupId)
	{
		return googleGroupId != null ? (Google_Groups) eds.getEntity(Google_Groups.googleGroupIdEqual(googleGroupId.toString())) : null;
	}
	@Override
	public LogoPreference getMobileLogoPreference(Long applicationId) throws ZCLSQLException
	{
		// The unlocked check is the fast path once the map exists. The second check inside the
		// lock stops a thread that waited from querying again. If the fill throws, the field stays
		// null and the exception reaches the caller.
		if (mobileLogoPreferenceMap == null)
		{
			synchronized(this) 
			{
				if (mobileLogoPreferenceMap == null)
				{
					fillMobileLogoPreferenceMap();
				}
			}
		}
		// Returns null for an application with no iOS mobile theme row, and also for a null id,
		// since the underlying HashMap accepts null as a key.
		return mobileLogoPreferenceMap.get(applicationId);
	}
	@Override
	public LogoPreference getTabletLogoPreference(Long applicationId) throws ZCLSQLException 
	{
		if (tabletLogoPreferenceMap == null)
		{
			synchronized(this) 
			{
				if (tabletLogoPreferenceMap == null)
				{
					fillTabletLogoPreferenceMap();
				}
			}
		}
		return tabletLogoPreferenceMap.get(applicationId);
	}
	@Override
	public Boolean isAppMenuEnabledApp(Long applicationId) throws ZCLSQLException 
	{
		if (appMenuEnabledAppIds == null)
		{
			synchronized(this) 
			{
				if (appMenuEnabledAppIds == null)
				{
					fillAppMenuEnabledAppIdsSet();
				}
			}
		}
		// A null id or an id with no primary-space row gives false; contains on the HashSet
		// accepts null.
		return appMenuEnabledAppIds.contains(applicationId);
	}
	@Override
	public Set<Long> getPlatformPrivateShareAppIds() throws ZCLSQLException 
	{
		if (platformPrivateShareAppIds == null)
		{
			synchronized(this) 
			{
				if (platformPrivateShareAppIds == null)
				{
					 fillPlatformPrivateShareAppIds();
				}
			}
		}
		// Callers share one unmodifiable set, so any attempt to modify it throws
		// UnsupportedOperationException.
		return platformPrivateShareAppIds;
	}
	@Override
	public Set<Long> getPlatformMarketPlaceAppIds() throws ZCLSQLException  
	{
		if (platformMarketPlaceAppIds == null)
		{
			synchronized(this) 
			{
				if (platformMarketPlaceAppIds == null)
				{
					fillPlatformMarketplaceAppIds();
				}
			}
		}
		return platformMarketPlaceAppIds;
	}
	
	/**
	 * Walks WebApplication.APPLICATION_ID to App_Environment.BASE_APPLICATION_ID, then
	 * App_Environment.APPLICATION_ID to Private_Share_App, so a base application qualifies through
	 * any of its environments; duplicates collapse in the set.
	 */
	private void fillPlatformPrivateShareAppIds() throws ZCLSQLException 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("WebApplication", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"BASE_APPLICATION_ID"}, 2));
		selectQuery.addJoin(new Join("App_Environment", "Private_Share_App", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// With no rows the shared immutable empty set is kept, and no HashSet is allocated.
			Set<Long> privateShareApps = Collections.emptySet();
			if (dataSet.next())
			{
				privateShareApps = new HashSet<>();
				do 
				{
					privateShareApps.add((Long) dataSet.getValue("APPLICATION_ID"));
				}
				while (dataSet.next());
			}
			
			// The field is assigned only after the set is complete, which keeps the double-checked
			// read in the getter sound.
			this.platformPrivateShareAppIds = Collections.unmodifiableSet(privateShareApps);
		}
	}
	/**
	 * Same walk as the private-share method, ending at Marketplace_App instead.
	 */
	private void fillPlatformMarketplaceAppIds() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("WebApplication", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"BASE_APPLICATION_ID"}, 2));
		selectQuery.addJoin(new Join("App_Environment", "Marketplace_App", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			Set<Long> marketPlaceApps = Collections.emptySet();
			if (dataSet.next())
			{
				marketPlaceApps = new HashSet<>();
				do 
				{
					marketPlaceApps.add((Long) dataSet.getValue("APPLICATION_ID"));
				}
				while (dataSet.next());
			}
			
			this.platformMarketPlaceAppIds = Collections.unmodifiableSet(marketPlaceApps);
		}
	}
	/**
	 * Maps APPLICATION_ID, reached through App_Device_Config, to the decoded LOGO_PREFERENCE of
	 * Mobile_Theme rows whose PLATFORM equals the iOS code. A stored 1 becomes APP_ICON.
	 */
	private void fillMobileLogoPreferenceMap() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Mobile_Theme"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Mobile_Theme", "LOGO_PREFERENCE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Mobile_Theme", "PLATFORM"), AppLayoutMeta.Platform.IOS.getIntValue(), 0));
		selectQuery.addJoin(Mobile_Theme.getReversedAppDeviceConfigIdJoin(2));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			Map<Long, DashboardAppsMeta.LogoPreference> logoPreferenceMap = new HashMap<>();
			if (dataSet.next())
			{
				do
				{
					// If two rows share an application id, the later row overwrites the earlier
					// one. An undefined preference code throws IllegalArgumentException, which
					// aborts the fill and leaves the cache null.
					logoPreferenceMap.put((Long) dataSet.getValue("APPLICATION_ID"), DashboardAppsMeta.LogoPreference.fromIntValue((Integer) dataSet.getValue("LOGO_PREFERENCE")));
				} 
				while (dataSet.next());
			}
			// The field is assigned after the map is complete, so readers never see a partially
			// built map.
			mobileLogoPreferenceMap = Collections.unmodifiableMap(logoPreferenceMap);
		}
	}
	/**
	 * Same as the mobile version but reads Tablet_Theme, still limited to the iOS platform code.
	 */
	private void fillTabletLogoPreferenceMap() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Tablet_Theme"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Tablet_Theme", "LOGO_PREFERENCE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Tablet_Theme", "PLATFORM"), AppLayoutMeta.Platform.IOS.getIntValue(), 0));
		selectQuery.addJoin(Tablet_Theme.getReversedAppDeviceConfigIdJoin(2));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			Map<Long, DashboardAppsMeta.LogoPreference> logoPreferenceMap = new HashMap<>();
			if (dataSet.next())
			{
				do
				{
					logoPreferenceMap.put((Long) dataSet.getValue("APPLICATION_ID"), DashboardAppsMeta.LogoPreference.fromIntValue((Integer) dataSet.getValue("LOGO_PREFERENCE")));
				} 
				while (dataSet.next());
			}
			tabletLogoPreferenceMap = Collections.unmodifiableMap(logoPreferenceMap);
		}
	}
	
	/**
	 * Collects ids of applications joined through App_Device_Config to App_Device_Primary_Spaces;
	 * an application with several matching rows appears once.
	 */
	private void fillAppMenuEnabledAppIdsSet() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addJoin(App_Device_Config.getApplicationIdJoin(2));
		selectQuery.addJoin(App_Device_Primary_Spaces.getAppDeviceConfigIdJoin(2));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Set<Long> appMenuAppIdList = new HashSet<>();
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
		{
			while (dataSet.next())
			{
				appMenuAppIdList.add((Long) dataSet.getValue("APPLICATION_ID"));
			}
		}
		// Assigned after the data set has closed; if the query throws, this line is skipped and
		// the cache stays null.
		appMenuEnabledAppIds = Collections.unmodifiableSet(appMenuAppIdList);
	}
}
