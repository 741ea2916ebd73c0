/*
 * Resolves developer app ids to their stage 2 app ids within one scope and reads those apps' link
 * names. Stage 2 apps are found by joining Installed_Packages to Deployment_App_Version, limited
 * to packages whose DEVELOPER_ACCOUNT is this target's scope. In that join, the installed
 * package's APPLICATION_ID is the stage 2 app and the deployment version's APPLICATION_ID is the
 * developer app. Lookups check the inherited master_devAppId_vs_targetAppId cache first, query the
 * database only for misses, and write what they find back into the cache. A helper can also build
 * missing stage 2 apps through DashboardApiUtil and then update their WebApplication rows.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Stage2Target extends TargetHost {

    private Stage2Target(Long targetScopeId) {
        super(targetScopeId);
    }

    public static Stage2Target getInstance(long scopeId) {
        return new Stage2Target(scopeId);
    }

    @Override
    public LinkedHashMap<Long, Long> getSourceAppIdsVsTargetAppIds
            (Set<Long> sourceAppIds) throws Exception {
        // Passes false for creation, so a developer app without a stage 2 entry ends in a
        // RuntimeException naming the missing ids rather than in a new app.
        return createIfNotCreated_and_getStage2AppIds(sourceAppIds, false);
    }

    @Override
    public Map<Long, Long> getSourceAppIdsVsTargetAppIds() throws DataAccessException {
        // Always reads every stage 2 app of this scope from the database, whatever the cache
        // already holds.
        DataObject dataObject = DataAccess.get(getAllStage2AppsQuery());
        Map<Long, Long> existingDevAppIdsVsStage2AppIds = new HashMap<>();
        Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
        while (ipRows.hasNext()) {
            Row ipRow = ipRows.next();
            long stage2AppId = (Long) ipRow.get("APPLICATION_ID");
            Row davRow = dataObject.getRow("Deployment_App_Version", ipRow);
            long devAppId = (Long) davRow.get("APPLICATION_ID");
            existingDevAppIdsVsStage2AppIds.put(devAppId, stage2AppId);
        }

        // The two merges keep different winners. The result keeps the database values and gains
        // only the cache-only entries, while the cache keeps its own values and gains only the
        // database-only entries. Example: cache {1=100} and database {1=101, 2=200} give the
        // result {1=101, 2=200} and the cache {1=100, 2=200}.
        master_devAppId_vs_targetAppId.forEach(existingDevAppIdsVsStage2AppIds::putIfAbsent);
        existingDevAppIdsVsStage2AppIds.forEach(master_devAppId_vs_targetAppId::putIfAbsent);

        return existingDevAppIdsVsStage2AppIds;
    }

    @Override
    public Map<Long, String> getSourceAppIdsVsTargetAppLinkNames() throws Exception {
        Map<Long, String> sourceAppIdsVsTargetLinkNames = new HashMap<>();
        // Link names come from the merged map above, so they cover every stage 2 app of the scope
        // plus any cached entries, keyed by developer app id. Each of those stage 2 ids is
        // expected to have a WebApplication row.
        Map<Long, Long> allDevAppIdsVsStage2AppIds = getSourceAppIdsVsTargetAppIds();
        Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(appIdColumn);
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.setCriteria(ZCCriteria.get(appIdColumn,
                allDevAppIdsVsStage2AppIds.values().toArray(), 8));
        DataObject dataObject= DataAccess.get(selectQuery);
        for (Map.Entry<Long, Long> devAppId_Vs_stage2AppId : allDevAppIdsVsStage2AppIds.entrySet()) {
            Row row = dataObject.getRow("WebApplication", ZCCriteria.get(appIdColumn,
                    devAppId_Vs_stage2AppId.getValue(), 0));
            sourceAppIdsVsTargetLinkNames.put(devAppId_Vs_stage2AppId.getKey(), (String)
                    row.get("LINK_NAME"));
        }
        return sourceAppIdsVsTargetLinkNames;
    }

    private SelectQuery getAllStage2AppsQuery() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
        selectQuery.addSelectColumn(new Column("Installed_Packages",
                "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages",
                "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages",
                "PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages",
                "PACKAGE_VERSION_ID"));
        selectQuery.addJoin(new Join("Installed_Packages",
                "Deployment_App_Version", new String[]{"PACKAGE_VERSION_ID"},
                new String[]{"DEPLOYMENT_APP_VERSION_ID"}, 1));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version",
                "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version",
                "APPLICATION_ID"));
        // This criteria has to stay set, because the fetch in the lookup helper takes
        // getCriteria() and ANDs its developer app filter onto it.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages","DEVELOPER_ACCOUNT"),
                getTargetScopeId(),0));
        return selectQuery;
    }

    /**
     * Returns a map in insertion order: cached hits first, in the input set's iteration order,
     * then rows found in the database, then created apps. Example: input {1, 2, 3} with cache
     * {1=100} queries only 2 and 3. A row 2=200 fills in 2 and leaves 3, which then either raises
     * an exception or is created, depending on allowCreation.
     */
    private LinkedHashMap<Long, Long> createIfNotCreated_and_getStage2AppIds
            (Set<Long> devAppIds, boolean allowCreation) throws Exception {
        LinkedHashMap<Long, Long> devAppId_Vs_stage2AppId = new LinkedHashMap<>();
        Set<Long> toBeFetchedDevAppIds = new HashSet<>();

        for (Long devAppId : devAppIds) {
            if (master_devAppId_vs_targetAppId.containsKey(devAppId)) {
                devAppId_Vs_stage2AppId.put(devAppId, master_devAppId_vs_targetAppId.get(devAppId));
            } else {
                toBeFetchedDevAppIds.add(devAppId);
            }
        }

        // When every id is already cached, no query runs at all.
        if (!toBeFetchedDevAppIds.isEmpty()) {
            SelectQuery selectQuery = getAllStage2AppsQuery();
            selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(new Column
                    ("Deployment_App_Version", "APPLICATION_ID"),
                    toBeFetchedDevAppIds.toArray(), 8)));
            DataObject dataObject = DataAccess.get(selectQuery);
            Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
            while (ipRows.hasNext()) {
                Row ipRow = ipRows.next();
                long stage2AppId = (Long) ipRow.get("APPLICATION_ID");
                Row davRow = dataObject.getRow("Deployment_App_Version", ipRow);
                long devAppId = (Long) davRow.get("APPLICATION_ID");
                master_devAppId_vs_targetAppId.put(devAppId, stage2AppId);
                devAppId_Vs_stage2AppId.put(devAppId, stage2AppId);
                // Removing each found id leaves exactly the ids that have no stage 2 row, and the
                // next step treats those as needing creation.
                toBeFetchedDevAppIds.remove(devAppId);
            }

            Set<Long> devAppIdsWhichNeedStage2Creation = toBeFetchedDevAppIds;
            if (!devAppIdsWhichNeedStage2Creation.isEmpty()) {
                if (!allowCreation) {
                    throw new RuntimeException("Stage2 app entries missing for: " +
                            devAppIdsWhichNeedStage2Creation);
                }
                Map<Long, Long> stage2Apps = createStage2Apps(devAppIdsWhichNeedStage2Creation);
                stage2Apps.forEach((devAppId1, stage2AppId1) -> {
                    master_devAppId_vs_targetAppId.put(devAppId1, stage2AppId1);
                    devAppId_Vs_stage2AppId.put(devAppId1, stage2AppId1);
                });
            }
        }
        return devAppId_Vs_stage2AppId;
    }

    /**
     * Each stage 2 app copies its names from the base app that EnvironmentUtil.getBaseAppID
     * resolves for the developer app. It is created in the meta manager's space under the meta
     * manager's super admin user id.
     */
    private Map<Long, Long> createStage2Apps(Set<Long> devAppIds) throws Exception {
        Map<Long, Long> devAppId_Vs_stage2AppId = new HashMap<>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        for (Long devAppId : devAppIds) {
            ZCApplication prodApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
            devAppId_Vs_stage2AppId.put(devAppId,
                    createStage2App(prodApp.getApplicationLinkName(),
                            prodApp.getApplicationDisplayName(),
                            mmb.getZohoSpaceId(),
                            mmb.getSuperAdminZuid()));
        }
        return devAppId_Vs_stage2AppId;
    }

    private Long createStage2App(String productionAppLinkName, String productionAppDispName,
                                 Long spaceId, Long zuid) throws Exception {
        // Both names are derived with CreateEnvAppUtil.generateEnvAppName. The link name comes
        // from the base app's link name with "-stage2" here, and the display name from its display
        // name with " - Stage 2" below.
        HashMap appCore = DashboardApiUtil.createAppCore(
                CreateEnvAppUtil.generateEnvAppName.apply(productionAppLinkName, "-stage2"),
                String.valueOf(spaceId), zuid, "scratch", null,
                null, null, "", false, false, false, false, true);
        Long stage2AppId = (Long) appCore.get("appId");
        // The new app's WebApplication row is found by the returned id and retagged in one update,
        // which overwrites its display name, its usage bucket (set to preproduction), its feature
        // property and its app type.
        UpdateQuery webAppUpdateQry = new UpdateQueryImpl("WebApplication");
        webAppUpdateQry.setCriteria
                (ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),
                        stage2AppId, 0));
        webAppUpdateQry.setUpdateColumn("APPLICATION_NAME",
                CreateEnvAppUtil.generateEnvAppName.apply(productionAppDispName, " - Stage 2"));
        webAppUpdateQry.setUpdateColumn("USAGE_BUCKET",
                DataModelConstants.UsageBucket.PREPRODUCTION.getIntValue());
        webAppUpdateQry.setUpdateColumn("FEATURE_PROPERTY", 8L);
        webAppUpdateQry.setUpdateColumn("APP_TYPE", 5);
        ZohoCreatorUtil.getPersistence().update(webAppUpdateQry);
        return stage2AppId;
    }
}
