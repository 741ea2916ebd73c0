/*
 * Loads and caches dashboard application metadata for one instance. The constructor runs
 * `fetchAllQueries` once. That query selects WebApplication rows joined with Application_Owner,
 * filtered by status, app type and a service condition chosen by server role. It then collects
 * their ids and loads related language, property, group, user, MyAppGroup and package rows for
 * those ids, plus every Zoho_Groups and Google_Groups row, into one EntityDataSet. The entity
 * getters filter that in-memory set and never touch the database again. Mobile and tablet logo
 * preferences are loaded lazily on first request, each into its own unmodifiable map keyed by
 * application id, guarded by a lock on this instance.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DashboardAppsMetaImpl implements DashboardAppsMeta {

    /**
     * Filled once in the constructor and never reassigned, so every entity getter sees the
     * snapshot taken at construction.
     */
    private final EntityDataSet eds;
    /**
     * Null until the first `getMobileLogoPreference` call fills it. After that it is an
     * unmodifiable map from application id to preference.
     */
    private Map<Long, LogoPreference> mobileLogoPreferenceMap;
    /**
     * Null until the first `getTabletLogoPreference` call, then filled the same way as the mobile
     * map.
     */
    private Map<Long, LogoPreference> tabletLogoPreferenceMap;

    /**
     * Construction does all database work for the entity data up front, and fails with
     * `MissingMetaObjectException` if the first query yields no WebApplication entity type.
     */
    protected DashboardAppsMetaImpl() throws MissingMetaObjectException {
        this.eds = fetchAllQueries();
    }

    /**
     * Runs two phases. A single WebApplication query comes first, and its application ids then
     * scope a batch of related-table queries filled into the same set.
     */
    private static EntityDataSet fetchAllQueries()
            throws MissingMetaObjectException {
        EntityDataSet entityDataSet = new EntityDataSet();

        try {
            // Fetch WebApplication

            SelectQuery selectQuery = new SelectQueryImpl(
                    new Table("WebApplication"));

            // The owner join is added before the criteria, so owner rows arrive together with each
            // application.
            selectQuery.addJoin(
                    Application_Owner.getApplicationIdJoin(1));

            selectQuery.addSelectColumn(new Column(null, "*"));

            // Each condition passes a list of enum codes and a comparator code. The status list
            // (2, 3, 9) and the app type list (4, 6) are combined with `and`, so a row must
            // satisfy both.
            Criteria criteria = ZCCriteria.get(new Column("WebApplication",
                    "STATUS"),
                    new int[] {
                            WebApplicationStatus.PRIVATE_PUBLISH_CLONED_APP
                                    .getIntValue(),
                            WebApplicationStatus.DELETED.getIntValue(),
                            WebApplicationStatus.APP_RESTORE_IN_PROGRESS
                                    .getIntValue() },
                    9);
            criteria = criteria.and(ZCCriteria.get(
                    new Column("WebApplication", "APP_TYPE"),
                    new int[] { WebApplicationType.HIDDEN_APP.getIntValue(),
                            WebApplicationType.DEVELOPMENT_APP.getIntValue() },
                    9));
            // The service condition depends on the server role. Platform servers use a single
            // SERVICE_TYPE_PLATFORM value with comparator 0, and other servers use the list of
            // SERVICE_TYPE_ZOHOSHEET (4) and SERVICE_TYPE_ZOHOCREATOR (1) with comparator 8.
            if (PropertiesUtil.ZCProperties.isPlatformServer()) {
                criteria = criteria.and(ZCCriteria.get(
                        new Column("WebApplication", "SERVICE"),
                        ServiceType.SERVICE_TYPE_PLATFORM, 0));
            } else {
                criteria = criteria.and(
                        ZCCriteria.get(new Column("WebApplication", "SERVICE"),
                                new int[] {
                                        ServiceType.SERVICE_TYPE_ZOHOSHEET
                                                .getIntValue(),
                                        ServiceType.SERVICE_TYPE_ZOHOCREATOR
                                                .getIntValue() },
                                8));
            }
            selectQuery.setCriteria(criteria);

            entityDataSet.fill(selectQuery);

            // Checked before reading ids, because the later `getEntities("WebApplication")` call
            // depends on that entity type being present.
            if (!entityDataSet.hasEntityType("WebApplication")) {
                throw new MissingMetaObjectException(
                        "ZC Dashboard Apps does not exists", "ZCDashboardApps",
                        null);
            }

            Iterator<WebApplication> webApplicationIterator = entityDataSet
                    .getEntities("WebApplication");

            // These ids become the filter value for each related-table query below, so related
            // rows belonging to applications excluded above are never loaded.
            List<Long> appIds = new ArrayList<Long>();

            while (webApplicationIterator.hasNext()) {
                appIds.add(webApplicationIterator.next().getApplicationId());
            }

            // With no ids the related queries are skipped entirely, including the unfiltered group
            // tables, so the set holds only the first query's result.
            if (appIds.isEmpty()) {
                return entityDataSet;
            }

            // Collected into one list and filled in a single call at the end. The six
            // per-application tables each use the same `appIds` array with comparator 8.
            List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
            // Add Select Query on ApplicationLanguages to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Application_Languages"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("Application_Languages", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on ApplicationProperties to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Application_Properties"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("Application_Properties", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on GroupApplications to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Group_Applications"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("Group_Applications", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on UserApplications to the list
            selectQuery = new SelectQueryImpl(
                    new Table("User_Applications"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("User_Applications", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on MyAppGroup to the list
            selectQuery = new SelectQueryImpl(
                    new Table("MyAppGroup"));

            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("MyAppGroup", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on InstalledPackages to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Installed_Packages"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(ZCCriteria.get(
                    new Column("Installed_Packages", "APPLICATION_ID"),
                    appIds.toArray(), 8));

            selectQueryList.add(selectQuery);

            // Add Select Query on ZohoGroups to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Zoho_Groups"));

            // No criteria is set, so every Zoho_Groups row is loaded regardless of application.
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQueryList.add(selectQuery);

            // Add Select Query on GoogleGroups to the list
            selectQuery = new SelectQueryImpl(
                    new Table("Google_Groups"));

            // Like Zoho_Groups, the whole Google_Groups table is loaded without a filter.
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQueryList.add(selectQuery);

            // Adds the related rows to the same set that already holds the WebApplication
            // entities.
            entityDataSet.fill(selectQueryList);

            return entityDataSet;
        } catch (EntityConstructionException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Iterator<WebApplication> getWebApplicationEntities() {
        return eds.getEntities("WebApplication");
    }

    @Override
    public Iterator<WebApplication> getWebApplicationEntities(
            Integer appType) {
        // A null type short-circuits to an empty iterator instead of filtering the set. The other
        // id-based getters follow the same pattern.
        if (appType == null) {
            return Collections.emptyIterator();
        }

        // Filtering happens on the in-memory set, so only applications that passed the
        // constructor's criteria can match.
        return eds.getEntities(WebApplication.appTypeEqual(appType));
    }

    @Override
    public Iterator<User_Applications> getUserApplicationsEntities(
            Long userId) {
        if (userId == null) {
            return Collections.emptyIterator();
        }

        // Only User_Applications rows for applications loaded at construction are present to
        // match.
        return eds.getEntities(User_Applications.userIdEqual(userId));
    }

    @Override
    public Iterator<Group_Applications> getGroupApplicationEntities(
            Long groupId) {
        if (groupId == null) {
            return Collections.emptyIterator();
        }

        return eds.getEntities(Group_Applications.groupIdEqual(groupId));
    }

    @Override
    public Iterator<MyAppGroup> getMyAppGroupEntities(Long groupId) {
        if (groupId == null) {
            return Collections.emptyIterator();
        }

        // MyAppGroup rows were loaded only for the selected application ids, so groups tied to
        // other applications return nothing here.
        return eds.getEntities(MyAppGroup.groupIdEqual(groupId));
    }

    @Override
    public Zoho_Groups getZohoGroupsEntity(Long zohoGroupId) {
        // The group id is compared as a string, for example 42L becomes "42". A null id returns
        // null without searching.
        if (zohoGroupId != null) {
            return (Zoho_Groups) eds
                    .getEntity(Zoho_Groups.zohoGroupIdEqual(zohoGroupId.toString()));
        }

        return null;
    }

    @Override
    public Google_Groups getGoogleGroupsEntity(Long googleGroupId) {
        if (googleGroupId != null) {
            // Same string comparison as the Zoho lookup, against the fully loaded Google_Groups
            // rows.
            return (Google_Groups) eds.getEntity(Google_Groups.googleGroupIdEqual(googleGroupId.toString()));
        }

        return null;
    }

    @Override
    public LogoPreference getMobileLogoPreference(Long applicationId)
            throws ZCLSQLException {
        // The outer null check skips locking once the map exists. The inner check stops a second
        // thread from refilling after the first one finishes. If filling throws, the map stays
        // null and the next call retries the query.
        if (mobileLogoPreferenceMap == null) {
            synchronized (this) {
                if (mobileLogoPreferenceMap == null) {
                    fillMobileLogoPreferenceMap();
                }
            }
        }

        // Returns null for any application without an iOS mobile theme row, including a null id.
        return mobileLogoPreferenceMap.get(applicationId);
    }

    @Override
    public LogoPreference getTabletLogoPreference(Long applicationId)
            throws ZCLSQLException {
        if (tabletLogoPreferenceMap == null) {
            // Shares the same lock object as the mobile map, so a tablet fill waits while a mobile
            // fill is in progress.
            synchronized (this) {
                if (tabletLogoPreferenceMap == null) {
                    fillTabletLogoPreferenceMap();
                }
            }
        }

        return tabletLogoPreferenceMap.get(applicationId);
    }

    /**
     * Queries Mobile_Theme rows whose PLATFORM equals the iOS code, reversed-joined to
     * App_Device_Config to obtain each row's application id. It selects only that id and
     * LOGO_PREFERENCE.
     */
    private void fillMobileLogoPreferenceMap() throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(
                new Table("Mobile_Theme"));

        selectQuery.addSelectColumn(
                new Column("App_Device_Config", "APPLICATION_ID"));

        selectQuery.addSelectColumn(
                new Column("Mobile_Theme", "LOGO_PREFERENCE"));

        selectQuery
                .setCriteria(
                        ZCCriteria
                                .get(new Column("Mobile_Theme", "PLATFORM"),
                                        AppLayoutMeta.Platform.IOS.getIntValue(),
                                        0));

        selectQuery.addJoin(
                Mobile_Theme.getReversedAppDeviceConfigIdJoin(2));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess()
                .getDataSet(selectQuery)) {

            Map<Long, LogoPreference> logoPreferenceMap = new HashMap<>();

            // The `if` followed by `do`/`while` reads every row exactly once, and an empty result
            // leaves an empty map rather than null.
            if (dataSet.next()) {

                do {
                    // A repeated application id keeps the last row read. An unknown preference
                    // number makes `fromIntValue` throw, which aborts the fill and leaves the
                    // field null.
                    logoPreferenceMap.put(
                            (Long) dataSet.getValue("APPLICATION_ID"),
                            LogoPreference
                                    .fromIntValue((Integer) dataSet
                                            .getValue("LOGO_PREFERENCE")));
                } while (dataSet.next());
            }

            // The field is assigned only after every row has been read, and the data set is closed
            // by try-with-resources even when reading fails.
            mobileLogoPreferenceMap = Collections
                    .unmodifiableMap(logoPreferenceMap);
        }
    }

    /**
     * Mirrors the mobile fill for Tablet_Theme, filtered to the iOS platform code and joined to
     * App_Device_Config for the application id.
     */
    private void fillTabletLogoPreferenceMap() throws ZCLSQLException {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Tablet_Theme"));
        selectQuery.addSelectColumn(
                new Column("App_Device_Config", "APPLICATION_ID"));

        selectQuery.addSelectColumn(new Column("Tablet_Theme", "LOGO_PREFERENCE"));

        selectQuery.setCriteria(ZCCriteria.get(
                new Column("Tablet_Theme", "PLATFORM"),
                AppLayoutMeta.Platform.IOS.getIntValue(), 0));
        selectQuery.addJoin(
                Tablet_Theme.getReversedAppDeviceConfigIdJoin(2));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess()
                .getDataSet(selectQuery)) {
            Map<Long, LogoPreference> logoPreferenceMap = new HashMap<>();

            // An empty result leaves an empty map, and duplicate application ids keep the last row
            // read.
            if (dataSet.next()) {
                do {
                    logoPreferenceMap.put(
                            (Long) dataSet.getValue("APPLICATION_ID"),
                            LogoPreference.fromIntValue(
                                    (Integer) dataSet.getValue("LOGO_PREFERENCE")));
                } while (dataSet.next());
            }

            // Wrapped unmodifiable so callers cannot change the cached preferences.
            tabletLogoPreferenceMap = Collections.unmodifiableMap(logoPreferenceMap);
        }
    }
}
