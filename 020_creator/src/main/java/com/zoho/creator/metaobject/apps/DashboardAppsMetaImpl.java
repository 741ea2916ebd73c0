/*
 * Loads a snapshot of application metadata and answers lookups against it, with logo preferences
 * and app menu membership computed lazily from the database. The constructor runs one batch of
 * queries into an EntityDataSet, which is kept for the object's lifetime. Entity lookups then
 * filter that in-memory set by id, type, user or group. The two logo preference maps and the app
 * menu id set are each built on their first request under a lock on this instance, then published
 * through a volatile field as read-only collections.
 */
package com.zoho.creator.metaobject.apps;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class DashboardAppsMetaImpl implements DashboardAppsMeta {
	
	/**
	 * Filled once by the constructor and only read afterwards; every entity lookup in this class
	 * filters this set.
	 */
	private final EntityDataSet eds;
	/**
	 * Null until the first call to getMobileLogoPreference; the volatile write of the finished map
	 * lets unlocked readers in the outer null check see a fully built map.
	 */
	private volatile Map<Long, DashboardAppsMeta.LogoPreference> mobileLogoPreferenceMap;
	private volatile Map<Long, DashboardAppsMeta.LogoPreference> tabletLogoPreferenceMap;
	/**
	 * Built lazily like the logo maps; null means not loaded yet, or the last load attempt threw.
	 */
	private volatile Set<Long> appMenuEnabledAppIds;
	
	/**
	 * Loading is eager, so constructing this object costs the full query batch and fails with
	 * MissingMetaObjectException when no application row matches.
	 */
	protected DashboardAppsMetaImpl() throws MissingMetaObjectException {
		eds = fetchAllQueries();
	}

	/**
	 * Runs in two phases: first the filtered WebApplication query joined with Application_Owner,
	 * then one batched fill of related tables restricted to the application ids found in the first
	 * phase.
	 */
	private static EntityDataSet fetchAllQueries() throws MissingMetaObjectException {
		EntityDataSet entityDataSet = new EntityDataSet();
		SelectQuery selectQuery;
		try {
			selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addJoin(Application_Owner.getApplicationIdJoin(1));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Exclude cloned, deleted and restoring apps
			Criteria criteria = ZCCriteria.get(
					new Column("WebApplication", "STATUS"),
					new int[] {
							WebApplicationStatus.PRIVATE_PUBLISH_CLONED_APP.getIntValue(),
							WebApplicationStatus.DELETED.getIntValue(),
							WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue()
						},
					9);
			// Status, app type and service conditions are joined with and, so a row must pass all
			// three filters to be loaded.
			criteria = criteria.and(
					ZCCriteria.get(
							new Column("WebApplication", "APP_TYPE"),
							new int[] {
									WebApplicationType.HIDDEN_APP.getIntValue(),
									WebApplicationType.DEVELOPMENT_APP.getIntValue()

								},
							9));
			// The service filter depends on the server role: a platform server compares SERVICE
			// against the single platform value, others against a list of two service values.
			if(PropertiesUtil.ZCProperties.isPlatformServer()) {
				criteria = criteria.and(
						ZCCriteria.get(
								new Column("WebApplication", "SERVICE"),
								ServiceType.SERVICE_TYPE_PLATFORM.getIntValue(),
								0));
			}
			else {
				criteria = criteria.and(
					ZCCriteria.get(
						new Column("WebApplication", "SERVICE"),
						new int[] {
								ServiceType.SERVICE_TYPE_ZOHOSHEET.getIntValue(),
								ServiceType.SERVICE_TYPE_ZOHOCREATOR.getIntValue()
							},
						8));
			}
			selectQuery.setCriteria(criteria);
			entityDataSet.fill(selectQuery);
			// An empty result is treated as a missing meta object rather than an empty snapshot,
			// so callers never get an instance without applications.
			if (!entityDataSet.hasEntityType("WebApplication")) {
				throw new MissingMetaObjectException("ZC Dashboard Apps does not exists", "ZCDashboardApps", null);
			}
			// Collects the ids of the loaded applications so each related table below is limited
			// to rows for those same applications.
			Iterator<WebApplication> webApplicationIterator = entityDataSet.getEntities("WebApplication");
			List<Long> appIds = new ArrayList<Long>();
			while (webApplicationIterator.hasNext()) {
				appIds.add(webApplicationIterator.next().getApplicationId());
			}
			if (!appIds.isEmpty()) {
				List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
				selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// Each call to appIds.toArray() makes a fresh array, so the same id list is passed
				// to six separate criteria.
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
				// Zoho_Groups and Google_Groups get no criteria, so their whole tables are loaded
				// into the snapshot.
				selectQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery);
				selectQuery = new SelectQueryImpl(new Table("Google_Groups"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQueryList.add(selectQuery);
				// All related queries go to the data set in one fill call, adding their entities
				// alongside the WebApplication entities already loaded.
				entityDataSet.fill(selectQueryList);
			}
		}
		catch (EntityConstructionException e) {
			// EntityConstructionException is rethrown unchecked, so only
			// MissingMetaObjectException reaches callers as a checked failure.
			throw new RuntimeException(e);
		}
		return entityDataSet;
	}
	
	@Override
	public WebApplication getWebApplicationEntity(Long appId) {
		// A null id returns null without touching the data set; otherwise the id becomes a
		// one-column EntityKey for the WebApplication lookup.
		if (appId != null) {
			return (WebApplication) eds.getEntity("WebApplication", new EntityKey(new Object[]{appId}));
		}
		return null;
	}
	
	@Override
	public Iterator<WebApplication> getWebApplicationEntities() {
		return eds.getEntities("WebApplication");
	}


	@Override
	public Iterator<WebApplication> getWebApplicationEntities(Integer appType) {
		// Null filters return an empty iterator here and in the user, group and app group lookups
		// below, so callers can iterate without a null check.
		if (appType != null) {
			return eds.getEntities(WebApplication.appTypeEqual(appType));
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<User_Applications> getUserApplicationsEntities(Long userId) {
		if (userId != null) {
			return eds.getEntities(User_Applications.userIdEqual(userId));
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Group_Applications> getGroupApplicationEntities(Long groupId) {
		if (groupId != null) {
			return eds.getEntities(Group_Applications.groupIdEqual(groupId));
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities(Long appGroupId) {
		if (appGroupId != null) {
			return eds.getEntities(MyAppGroup.zcGroupIdEqual(appGroupId));
		}
		return Collections.emptyIterator();
	}

	@Override
	public Zoho_Groups getZohoGroupsEntity(Long zohoGroupId) {
		if (zohoGroupId != null) {
			// Group ids are matched as strings, so an id of 42L is looked up as "42".
			return (Zoho_Groups) eds.getEntity(Zoho_Groups.zohoGroupIdEqual(String.valueOf(zohoGroupId)));
		}
		return null;
	}

	@Override
	public Google_Groups getGoogleGroupsEntity(Long googleGroupId) {
		if (googleGroupId != null) {
			return (Google_Groups) eds.getEntity(Google_Groups.googleGroupIdEqual(String.valueOf(googleGroupId)));
		}
		return null;
	}
	
	@Override
	public LogoPreference getMobileLogoPreference(Long applicationId) throws ZCLSQLException {
		// Double-checked locking: the outer check skips the lock once the map exists, and the
		// inner check stops two threads that both saw null from each running the query.
		if (mobileLogoPreferenceMap == null) {
			synchronized (this) {
				if (mobileLogoPreferenceMap == null) {
					fillMobileLogoPreferenceMap();
				}
			}
		}
		// Returns null both for an application with no iOS mobile theme row and for a null id,
		// unless a null key was loaded from the database.
		return mobileLogoPreferenceMap.get(applicationId);
	}

	@Override
	public LogoPreference getTabletLogoPreference(Long applicationId) throws ZCLSQLException {
		if (tabletLogoPreferenceMap == null) {
			synchronized (this) {
				if (tabletLogoPreferenceMap == null) {
					fillTabletLogoPreferenceMap();
				}
			}
		}
		return tabletLogoPreferenceMap.get(applicationId);
	}

	@Override
	public Boolean isAppMenuEnabledApp(Long applicationId) throws ZCLSQLException {
		if (appMenuEnabledAppIds == null) {
			synchronized (this) {
				if (appMenuEnabledAppIds == null) {
					fillAppMenuEnabledAppIdsSet();
				}
			}
		}
		// Returns false for ids with no matching row; the set is shared by all callers and cannot
		// be modified.
		return appMenuEnabledAppIds.contains(applicationId);
	}

	private void fillMobileLogoPreferenceMap() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Mobile_Theme"));
		// APPLICATION_ID comes from App_Device_Config through the join below, while the platform
		// filter uses the Mobile_Theme row itself.
		selectQuery.addSelectColumn(new Column("App_Device_Config", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Mobile_Theme", "LOGO_PREFERENCE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Mobile_Theme", "PLATFORM"), AppLayoutMeta.Platform.IOS.getIntValue(), 0));
		selectQuery.addJoin(Mobile_Theme.getReversedAppDeviceConfigIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			Map<Long, LogoPreference> logoPreferenceMap = new HashMap<Long, LogoPreference>();
			// The first next() both tests for rows and moves to the first one, so the do-while
			// reads each row once; with no rows the map stays empty but is still published.
			if (dataSet.next()) {
				do {
					// If two rows share an application id, the later row's preference replaces the
					// earlier one in the map.
					logoPreferenceMap.put((Long) dataSet.getValue("APPLICATION_ID"),
							LogoPreference.fromIntValue((Integer) dataSet.getValue("LOGO_PREFERENCE")));
				}
				while (dataSet.next());
			}
			// The field is assigned only after the loop finishes, so if the query or a cast
			// throws, the field stays null and the next call tries again.
			mobileLogoPreferenceMap = Collections.unmodifiableMap(logoPreferenceMap);
		}
	}
	
	private void fillTabletLogoPreferenceMap() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Tablet_Theme"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Tablet_Theme", "LOGO_PREFERENCE"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Tablet_Theme", "PLATFORM"), AppLayoutMeta.Platform.IOS.getIntValue(), 0));
		selectQuery.addJoin(Tablet_Theme.getReversedAppDeviceConfigIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			Map<Long, LogoPreference> logoPreferenceMap = new HashMap<Long, LogoPreference>();
			if (dataSet.next()) {
				do {
					logoPreferenceMap.put((Long) dataSet.getValue("APPLICATION_ID"),
							LogoPreference.fromIntValue((Integer) dataSet.getValue("LOGO_PREFERENCE")));
				}
				while (dataSet.next());
			}
			// Same publication rule as the mobile map: assigned once at the end, and left null on
			// failure so a later call retries.
			tabletLogoPreferenceMap = Collections.unmodifiableMap(logoPreferenceMap);
		}
	}
	
	private void fillAppMenuEnabledAppIdsSet() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		// The two joins keep only applications that have a device config and a primary spaces row
		// under it; the application id is the only column read.
		selectQuery.addJoin(App_Device_Config.getApplicationIdJoin(2));
		selectQuery.addJoin(App_Device_Primary_Spaces.getAppDeviceConfigIdJoin(2));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Set<Long> appMenuEnabledAppIds = new HashSet<>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// An application with several matching rows is added more than once, but the set keeps
			// one entry per id.
			while (dataSet.next()) {
				appMenuEnabledAppIds.add((Long)dataSet.getValue("APPLICATION_ID"));
			}
		}
		// Assigned outside the try block, so the set is published only after the data set has been
		// closed without an exception.
		this.appMenuEnabledAppIds = Collections.unmodifiableSet(appMenuEnabledAppIds);
	}
}
