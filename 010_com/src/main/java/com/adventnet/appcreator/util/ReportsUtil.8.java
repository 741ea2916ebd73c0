package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {
    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
    /**
     * Used as the range size by the legacy push path in syncDataToAnalytics.
     */
    public static int RECS_PER_FETCH = 2000;
    /**
     * @param privateKeyOrsourceScopeId could either be source scope id or private key
     */
    public static void restoreDatabase(Long zcDBConfigOrsourceAppId, Object privateKeyOrsourceScopeId, Long zcAppID, Long sharedBy, boolean restoreData,ApplicationBean appBean) throws Exception {
        Row destZCAppVsRepDBRow = null;
        Long sourceAppId = null;
        Long sourceScopeId=null;
        Long sourceZrDbId =null;
        Long destZrDbId = null;
        DataObject appDetailsDO = null;
        DataObject sourceAppDetailsDO = null;

        // A non-null appBean only records the source ids on the pivot analytics app; no database
        // is copied in this branch. The updated-views set is cleared on every call.
        Boolean isC6Update = appBean != null;
        if (isC6Update) {
            PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appBean);
            pivotAnalyticsApp.getPivotUpdatedViewsSet().clear();

            // Source ids are set only once; later calls keep the first source app and scopes.
            if (pivotAnalyticsApp.getSourceAppId() == null) {
                sourceAppId = zcDBConfigOrsourceAppId;  //Here first parameter is the source app id
                // In this branch the second argument must be a Long, or the cast throws
                // ClassCastException.
                sourceScopeId=(Long) privateKeyOrsourceScopeId;
                Long superAdminZUID = ZCAccountUsers.getInstance().getSuperAdminZuid();
                pivotAnalyticsApp.setSourceAppId(sourceAppId);
                pivotAnalyticsApp.setFromScopeID(sourceScopeId);
                pivotAnalyticsApp.setToScopeID(sharedBy);
                pivotAnalyticsApp.setSuperAdminZUID(superAdminZUID);
            }
        }
        else{
            logger.log(Level.INFO, "restoreDatabasee");
            SelectQuery copyDBConfigQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            copyDBConfigQuery.addSelectColumn(new Column(null, "*"));
            copyDBConfigQuery.addJoin(new Join("ZCReports_DS_DBConfig", "ZCReports_DS_TableConfig",
                    new String[]{"ZC_DBCONFIG_ID"}, new String[]{"ZC_DBCONFIG_ID"}, 1));
            copyDBConfigQuery.addJoin(new Join("ZCReports_DS_TableConfig", "ZCReports_DS_ReportConfig",
                    new String[]{"ZC_TABLECONFIG_ID"}, new String[]{"ZC_TABLECONFIG_ID"}, 1));

            // The config row is read only when both the id and the private key conditions hold.
            Criteria copyDBConfigCri = new Criteria(new Column("ZCReports_DS_DBConfig",
                    "ZC_DBCONFIG_ID"), zcDBConfigOrsourceAppId, 0);
            copyDBConfigCri = copyDBConfigCri.and(new Criteria(new Column("ZCReports_DS_DBConfig",
                    "PRIVATE_KEY"), privateKeyOrsourceScopeId, 0));

            copyDBConfigQuery.setCriteria(copyDBConfigCri);

            sourceAppDetailsDO = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(copyDBConfigQuery);
            
            Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
            // With no matching config row, nothing is copied and the method returns quietly.
            if(zcRepDSDBConfigRow==null){
                return;
            }

        appDetailsDO = getAllReportsTableInAppNew(zcAppID, false);
        Row webAppRow = appDetailsDO.getRow("WebApplication");
        destZCAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);

            sourceZrDbId = (Long) zcRepDSDBConfigRow.get("ZR_DATABASE_ID");
            sourceScopeId =(Long) zcRepDSDBConfigRow.get("ZUID");
            // A missing mapping row leaves destZrDbId null, which sends copyZRDatabase down the
            // import path.
            destZrDbId = (destZCAppVsRepDBRow==null ? null : (Long) destZCAppVsRepDBRow.get("DATABASE_ID"));

            Map<String, Object> dObjDetails = new HashMap<>();
            dObjDetails.put("appDetailsDO", appDetailsDO);
            dObjDetails.put("sourceAppDetailsDO", sourceAppDetailsDO);

            copyZRDatabase(dObjDetails, zcAppID, sourceZrDbId, destZrDbId, sourceScopeId, sharedBy, restoreData, destZCAppVsRepDBRow);
        }
    }

    private static void copyZRDatabase(Map dObjDetails, Long zcAppID, Long sourceZrDbId, Long destZrDbId, Long fromZUID, Long toZUID, boolean restoreData, Row zcAppVsRepDBRow) throws Exception {
        DataObject appDetailsDO = (DataObject) dObjDetails.get("appDetailsDO");
        DataObject sourceAppDetailsDO = (DataObject) dObjDetails.get("sourceAppDetailsDO");
        Row zcRepDSDBConfigRow = sourceAppDetailsDO.getRow("ZCReports_DS_DBConfig");
        Row webAppRow = appDetailsDO.getRow("WebApplication");
        // The source map is fetched under fromZUID only when the data moves to a different
        // non-null owner. It serves later as a fallback from a source id to a name.
        HashMap srcDBMap = toZUID!=null && !toZUID.equals(fromZUID)? ReportsClient.getDatabaseMap(fromZUID, sourceZrDbId):ReportsClient.getDatabaseMap(null, sourceZrDbId);

        // With no destination database id, the whole source database is copied at once. Otherwise
        // each table and report is copied one by one into the existing database, using the copy
        // key.
        Boolean isImport = destZrDbId==null;
        DataObject copyAppRepsDO = new WritableDataObject();
        String copyDBKey =null;
        if(!isImport){
            MetaManagerBeanImpl.getInstance();
            copyDBKey = ReportsClient.getCopyDBKey(sourceZrDbId);
        }
        String newZRDBName = (String) webAppRow.get("APPLICATION_NAME");
        Criteria dbNameCri = ZCCriteria.get(new Column("ZCApp_Vs_ReportsDB", "APPLICATION_ID"), zcAppID, 1);
        newZRDBName = getZRDatabaseName(getAllZCAppVsRepDBDO(false), dbNameCri, newZRDBName);
        // Names of 50 characters or more are cut to their first 40. A 55-character name becomes 40
        // characters; a 49-character name is kept. Retry suffixes are appended after this cut.
        if (newZRDBName.length() >= 50) {
            newZRDBName = newZRDBName.substring(0, 40);
            logger.log(Level.SEVERE, "zrDBIDrestoreDatabaseTRIM :: {0} zrDBName {1}", new Object[]{sourceZrDbId, newZRDBName});
        }

        logger.log(Level.SEVERE, "zrDBID :: {0} zrDBName {1} zrDBName length {2}", new Object[]{sourceZrDbId, newZRDBName, newZRDBName.length()});

        HashMap copyDBMap = new HashMap();

        if(isImport){
            String checkZRDBName =newZRDBName;
            int count = 0;
            // retry with alternative names while the database name is reported as duplicate
            while (count < 10) {
                if (count ==1) {
                    checkZRDBName = "App_" + zcAppID;
                } else if (count > 1) {
                    checkZRDBName = newZRDBName+(count-1);
                }
                try {
                    copyDBMap = ReportsClient.copyDatabaseInZohoReports(fromZUID, toZUID, sourceZrDbId, checkZRDBName, restoreData); // copying the WebAPP database from ZR
                    // The accepted name replaces newZRDBName so the mapping row stores the name
                    // that was actually created.
                    newZRDBName = checkZRDBName;
                    logger.log(Level.SEVERE, "copyDBMaphashmapTry: {0}", copyDBMap);                    
                    break;
                } catch (Exception excp) {
                    // Only a duplicate-name failure leads to another attempt: error code 7101 or
                    // the message "META_DBNAME_DUPLICATE". Any other failure is rethrown at once.
                    // After the tenth duplicate, the last exception is rethrown.
                    if (excp instanceof ReportsException && ((ReportsException) excp).getErrorCode() == 7101 || excp.getMessage().equals("META_DBNAME_DUPLICATE")) {
                        count++;
                        if (count==10) {
                            logger.log(Level.SEVERE, "copyDBMaphashmapCatchIf: {0}", copyDBMap);
                            throw excp;
                        }
                    } else {
                        logger.log(Level.SEVERE, "copyDBMaphashmapCatchElse: {0}", copyDBMap);
                        throw excp;

                    }
                }                
            }
            // An empty result from a successful copy ends the method before any row is written.
            if (copyDBMap.isEmpty()) {
                return;
            }            
        }

        if(isImport){
            // The copy result must hold "dbid" as a numeric string.
            destZrDbId = Long.parseLong((String) copyDBMap.get("dbid"));
        }else{
            // A mapping row whose DATABASE_ID is 0 gets a fresh database. Only one fallback name
            // is tried here, and a second duplicate propagates.
            if (zcAppVsRepDBRow == null || ((Long) zcAppVsRepDBRow.get("DATABASE_ID")) == 0L) {
                try {
                    destZrDbId = createDBInZohoReports(newZRDBName);
                } catch (Exception excp) {
                    if (excp instanceof ReportsException && (((ReportsException) excp).getErrorCode() == 7101) || excp.getMessage().equals("META_DBNAME_DUPLICATE")) {
                        newZRDBName = "App_" + zcAppID;
                        destZrDbId = createDBInZohoReports(newZRDBName);
                        logger.log(Level.SEVERE, "createDBInZohoReports catch if :: {0}", destZrDbId);
                    } else {
                        logger.log(Level.SEVERE, "createDBInZohoReports catch else :: {0}", destZrDbId);
                        throw excp;
                    }
                }
            }
        }
        // The mapping row is only staged in copyAppRepsDO; nothing is persisted until the single
        // update after the loop.
        if (zcAppVsRepDBRow == null) {
            zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");
            zcAppVsRepDBRow.set("APPLICATION_ID", webAppRow.get("APPLICATION_ID"));
            zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
            zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
            copyAppRepsDO.addRow(zcAppVsRepDBRow);
        } else {
            zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);
            zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);
            copyAppRepsDO.updateRow(zcAppVsRepDBRow);
        }

        Map<String, Object> viewProcessMap = new HashMap<>();
        Iterator basedOnListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_TableConfig", zcRepDSDBConfigRow);
        while (basedOnListIterator.hasNext()) {
            Row zcRepDSTblConfigRow = (Row) basedOnListIterator.next();
            String appViewPCName = (String) zcRepDSTblConfigRow.get("COMPONENT_NAME");
            Long zrTableID = (Long) zcRepDSTblConfigRow.get("ZR_TABLE_ID");

            // Source tables whose component name has no page component in the destination app are
            // skipped.
            Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appViewPCName, 0));

            if (appViewPCRow != null) {
                Long appViewPCID = (Long) appViewPCRow.get("PAGE_COMPONENT_ID");
                String appViewPCDisplayName = (String) appViewPCRow.get("DISPLAY_NAME");

                // Existing report rows for the view are merged first, so the lookups below update
                // them instead of adding duplicates.
                copyAppRepsDO.merge(getReportDetailsForView(appViewPCID));

                Criteria repTblCr = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), appViewPCID, 0);
                Row zcCompVsRepTblRow = copyAppRepsDO.getRow("ZCComp_Vs_ReportsTable", repTblCr);

                Long newZRTableID =null;
                // An import resolves the new table id in this order: the source table id as key,
                // the display name, the display name plus " Table", and then srcDBMap from the
                // source id to a name and that name in copyDBMap. If every lookup is null,
                // Long.parseLong fails with NumberFormatException.
                if(isImport){
                    if (copyDBMap.get(zrTableID.toString())!=null) {
                        newZRTableID = Long.parseLong((String) copyDBMap.get(zrTableID.toString()));
                    }else if(copyDBMap.get(appViewPCDisplayName)!=null){
                        newZRTableID = Long.parseLong((String) copyDBMap.get(appViewPCDisplayName));
                    }else{
                        // The suffixed name stays in appViewPCDisplayName, so it is what gets
                        // stored as ZR_TABLE_NAME below, whichever lookup succeeds.
                        appViewPCDisplayName=appViewPCDisplayName+" Table";
                        if(copyDBMap.get(appViewPCDisplayName)!=null){
                            newZRTableID = Long.parseLong((String) copyDBMap.get(appViewPCDisplayName));
                        }else{
                            logger.log(Level.SEVERE, "Analytics Table Name and Creator end Table name is not same:: {0}", zrTableID);
                            newZRTableID = Long.parseLong((String) copyDBMap.get((String)srcDBMap.get(zrTableID.toString())));
                        }
                    }
                    logger.log(Level.SEVERE, "import newZRTableID :: {0}", newZRTableID);                    
                }else{
                    newZRTableID = ReportsClient.copyReportInZohoReports(sourceZrDbId, destZrDbId, zrTableID, copyDBKey);
                    logger.log(Level.SEVERE, "newZRTableID :: {0}", newZRTableID);
                }

                if (zcCompVsRepTblRow == null) {
                    logger.log(Level.SEVERE, "copyZRDatabase (zcCompVsRepTblRow == null) case :: appName:{0} appViewPCName:{1}", new Object[]{webAppRow.get("APPLICATION_NAME"), appViewPCName});

                    zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
                    zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);
                    zcCompVsRepTblRow.set("ZR_TABLE_NAME", appViewPCDisplayName);
                    zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", appViewPCID);
                    copyAppRepsDO.addRow(zcCompVsRepTblRow);
                } else {
                    zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);
                    zcCompVsRepTblRow.set("ZR_TABLE_NAME", appViewPCDisplayName);
                    copyAppRepsDO.updateRow(zcCompVsRepTblRow);
                }

                // The view's component details are added to appDetailsDO before the metadata model
                // is built from it.
                appendPageCompDetails(appDetailsDO, appViewPCID, true);

                WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, appViewPCID);
                View view = (View) webApplication.getPageComponent(appViewPCID);

                addReportColumns(webApplication, view, appViewPCID, copyAppRepsDO, zcCompVsRepTblRow);

                // Report ids resolve like table ids, but without the " Table" name variant.
                Iterator reportListIterator = sourceAppDetailsDO.getRows("ZCReports_DS_ReportConfig", zcRepDSTblConfigRow);
                while (reportListIterator.hasNext()) {
                    Row zcRepDSRepConfRow = (Row) reportListIterator.next();
                    Long zrReportID = (Long) zcRepDSRepConfRow.get("ZR_REPORT_ID");
                    String appRepPCName = (String) zcRepDSRepConfRow.get("COMPONENT_NAME");
                    ReportBean reportBean = null;
                    Long newZRReportID = null;

                    Row appRepPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), appRepPCName, 0));

                    if (appRepPCRow != null) {
                        String zrReportName = (String) appRepPCRow.get("DISPLAY_NAME");
                        if(isImport){
                            if(copyDBMap.get(zrReportID.toString())!=null){
                                newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportID.toString()));
                            }else{
                                if(copyDBMap.get(zrReportName)!=null){
                                    newZRReportID = Long.parseLong((String) copyDBMap.get(zrReportName));
                                }else{
                                    logger.log(Level.SEVERE, "Analytics Report Name and Creator end Report name is not same:: {0}", zrReportID);
                                    newZRReportID = Long.parseLong((String) copyDBMap.get((String)srcDBMap.get(zrReportID.toString())));
                                }
                            }                            
                        }else{
                            newZRReportID = ReportsClient.copyReportInZohoReports(sourceZrDbId, destZrDbId, zrReportID, copyDBKey);
                        }

                        Criteria appRepCr = ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), appRepPCRow.get("PAGE_COMPONENT_ID"), 0);
                        appRepCr = appRepCr.and(ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"), zcCompVsRepTblRow.get("ZC_TABLE_ID"), 0));
                        Row appRepRow = copyAppRepsDO.getRow("AppCreator_Reports", appRepCr);

                        if (appRepRow == null) {
                            logger.log(Level.SEVERE, "copyZRDatabase (appRepPCRow == null) case :: appName:{0} appRepPCName:{1}", new Object[]{webAppRow.get("APPLICATION_NAME"), appRepPCName});
                            appRepRow = new Row("AppCreator_Reports");
                            appRepRow.set("ZC_REPORT_ID", appRepPCRow.get("PAGE_COMPONENT_ID"));
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            appRepRow.set("REPORT_TYPE", zcRepDSRepConfRow.get("ZC_REPORT_TYPE"));
                            appRepRow.set("BASED_ON", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
                            appRepRow.set("ENABLED", true);
                            copyAppRepsDO.addRow(appRepRow);
                        } else {
                            appRepRow.set("ZR_REPORT_ID", newZRReportID);
                            // login user criteria: remember the form table for this view
                            if (((Integer) appRepRow.get("ZR_CRITERIA")).intValue() == 2) {
                                String tableName = view.form.tableName;
                                // One entry per view name, so several login-user reports under one
                                // view yield a single criteria call.
                                Map<String, Object> currentViewMap = viewProcessMap.get(appViewPCName) == null ? null : (Map<String, Object>) viewProcessMap.get(appViewPCName);
                                if (currentViewMap == null) {
                                    currentViewMap = new HashMap<>();
                                    viewProcessMap.put(appViewPCName, currentViewMap);
                                }
                                currentViewMap.put("loginUserCheckTableName", tableName);
                            }
                            copyAppRepsDO.updateRow(appRepRow);
                        }
                    }
                }
            }
        }
        logger.log(Level.SEVERE, "NotEmptyCopyAppRepsDO {0}", copyAppRepsDO);
        // All staged rows are written in one update. Login-user criteria are added only
        // afterwards, once per collected view.
        AppCreatorUtil.getPersistence().update(copyAppRepsDO);
        for (Map.Entry<String, Object> viewProcessMapEntry : viewProcessMap.entrySet()) {
            String viewLinkName = viewProcessMapEntry.getKey();
            Map<String, Object> currentViewMap = (Map<String, Object>) viewProcessMapEntry.getValue();
            if (currentViewMap.get("loginUserCheckTableName") != null) {
                Row appViewPCRow = appDetailsDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0));
                ReportIntegClient.addLoginUserCriteria((Long) webAppRow.get("APPLICATION_ID"), (Long) appViewPCRow.get("PAGE_COMPONENT_ID"), (String) currentViewMap.get("loginUserCheckTableName"),null);
            }
        }
    }

    public static void syncDataToAnalytics(DataObject appDetailsDO, Long appId, Long viewId, Long toZUID) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(toZUID));
        // Feature 53 of the target account's bean chooses between the batched push and the legacy
        // range push.
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
        if (isNewReportQuery) {
            ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
            Map<String, Object> reportDetails = rob.pushReportData(viewId, 0, ReportOperations.getRecsPerFetch(), 0L);
            int recCount = (int) reportDetails.get("RECORD_COUNT");
            // A full first batch means more records may remain. The rest is scheduled from offset
            // batch size + 1 after LAST_SYNCED_PK, so with a batch of 2000 the schedule starts at
            // 2001. A smaller count means everything was pushed.
            if (recCount >= ReportOperations.getRecsPerFetch()) {
                // The sync is scheduled under the owner's zuid, not toZUID.
                rob.scheduleReportSync(appId, viewId, String.valueOf(AppCreatorUtil.getOwnerZuid()), ReportOperations.getRecsPerFetch() + 1, false,reportDetails.get("LAST_SYNCED_PK"));
            }
        } else {
            // The legacy path merges the view's report details into the caller's appDetailsDO and
            // pushes records in the range 0 to RECS_PER_FETCH.
            DataObject appDetailsForReportDO = getAppDetailsForReportView(appId, viewId);
            appDetailsDO.merge(appDetailsForReportDO);
            appendPageCompDetails(appDetailsDO, viewId, true);
            pushDataToZohoReports(null, appDetailsDO, appId, viewId, new Hashtable(), new Range(0, RECS_PER_FETCH), false);
        }
    }
}
