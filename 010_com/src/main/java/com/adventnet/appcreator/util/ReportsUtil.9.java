package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class ReportsUtil {
    
    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
    
   /**
    * Creates a copy of a report from the existing report. 
    * @param analyticsDBID Analytics DB ID.
    * @param analyticsReportID Report id of analytics report.
    * @param analyticsReportLinkName Link name of the report, used to build the new report name.
    * @return HashMap - Zoho Reports ID and DB ID of the copied report, and its name.
    * @throws ReportsException
    * @throws DataAccessException
    * @throws MissingMetaObjectException
    * @throws Exception 
    */    
    public static HashMap<String, String> copyReport(Long analyticsDBID, Long analyticsReportID, String analyticsReportLinkName) throws ReportsException, DataAccessException, MissingMetaObjectException, Exception {
        AppScriptUtil.isIntergrationLayer.set(true);
        String newReportName = analyticsReportLinkName;
        if (newReportName.length() > 70) {
            newReportName = newReportName.substring(0, 70);
        }
        // The link name is capped at 70 characters before the prefix and timestamp are added. A
        // 100-character link name gives "CopyOf " plus its first 70 characters, then "_" and the
        // current milliseconds, so repeated copies get distinct names.
        newReportName = "CopyOf " + newReportName + "_" + System.currentTimeMillis();
        Long newZRReportID = ReportsClient.copyReportInZohoReports(analyticsDBID, analyticsReportID, newReportName);
        AppScriptUtil.isIntergrationLayer.set(false);
        HashMap<String, String> copyReportRetMap = new HashMap();
        // Values are stored as strings; a null ID would be stored as the text "null".
        copyReportRetMap.put("zrReportID", newZRReportID + "");
        copyReportRetMap.put("zrDbID", analyticsDBID + "");
        copyReportRetMap.put("reportName", newReportName);
        return copyReportRetMap;
    }
    /**
     * Adds the select columns and the criteria columns of the view to the copied report.
     * @param webApplication - WebApplication Object of the app to which the Report belongs
     * @param view - the View Object of the copied View
     * @param appViewPCID - the PAGE_COMPONENT_ID of the AppView
     * @param copyAppRepsDO - the DataObject to which the column rows are added
     * @param zcCompVsRepTblRow - the ZCComp_Vs_ReportsTable Row of copied report.
     * @throws Exception
     */
    private static void addReportColumns(WebApplication webApplication, View view, Long appViewPCID, DataObject copyAppRepsDO, Row zcCompVsRepTblRow) throws Exception {
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, appViewPCID);
        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, new Hashtable());
        // The criteria tables are joined into viewQuery before it is passed to
        // setCriteriaColumnRows, which uses the query and the base criteria together.
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
        setSelectColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow);
        setCriteriaColumnRows(view, copyAppRepsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
    }
    
    /**
     * Selects all columns of Page_Component for the given ID, joined through AppCreator_Views and
     * ZCComp_Vs_ReportsTable to AppCreator_Reports.
     */
    public static DataObject getReportDetailsForView(Long viewID) throws Exception {
        SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
        reportsQuery.addSelectColumn(new Column(null, "*"));
        reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));

        reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] {"ZC_TABLE_ID"}, new String[] {"BASED_ON"}, 2));
        Criteria reportsCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0);
        reportsQuery.setCriteria(reportsCr);
        return AppCreatorUtil.getPersistence().get(reportsQuery);
    }
    
     /**
     * @param appDs
     * @return HashMap<String,String>
     * @throws Exception 
     */
    public static HashMap<String, String> getZCVersionAndKey(String appDs) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        try {
            CommonTree applicationTree = TreeWalker.getWorkflowTree("application", appDs);
            if(applicationTree!= null) {
                CommonTree reportConfig = (CommonTree) applicationTree.getFirstChildWithType(141);
                if (reportConfig != null) {
                    String version = reportConfig.getFirstChildWithType(639).getChild(0).getText();
                    String key =  ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(637).getChild(0).getText());
                    map.put("ZC_DBCONFIG_ID", version);
                    map.put("PRIVATE_KEY", key);
                }
            }
            return map;
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "ERROR OCCURED FOR THE DS :: {0}", new Object[]{appDs});
            logger.log(Level.SEVERE, "ERROR WHILE PARSING DS ::: ", exception.getCause());
            throw exception;
        }
    }
    /**
     * Method to delete the public dbs of a set of backupIDs and their DB config entries
     * @param backupIds List of backupIds
     * @throws Exception 
     */
    public static void deletePublicDBBackupEntries(List<Long> backupIds) throws Exception {
        
        // A null list fails here with a NullPointerException. A list containing 0 is rejected
        // before anything is read or deleted.
        validateBackupIds(backupIds);

        // At most 200 backup IDs are accepted per call. A larger list throws before any query or
        // remote deletion.
        if (backupIds.size() <= 200) {
            Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupIds.toArray(), 8);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
			selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
            selectQuery.setCriteria(newCri);
            DataObject dsDBConfigDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator<Row> dsDBConfigItr = dsDBConfigDO.getRows("ZCReports_DS_DBConfig");
            // Rows are grouped by ZUID so that the transaction bean is looked up once per scope,
            // not once per row.
            Map<Long, Map<Long, Long>> scopeIdVsDBConfigMap = new HashMap();
            while (dsDBConfigItr.hasNext()) {
                Row row = dsDBConfigItr.next();
                Long databaseId = (Long) row.get("ZR_DATABASE_ID");
                Long dbConfigId = (Long) row.get("ZC_DBCONFIG_ID");
				Long scopeId = (Long) row.get("ZUID");
            	if(scopeIdVsDBConfigMap.containsKey(scopeId))
                	scopeIdVsDBConfigMap.get(scopeId).put(dbConfigId, databaseId);
            	else {
                	Map<Long, Long> dbConfigIdVsDBId = new HashMap<>();
                	dbConfigIdVsDBId.put(dbConfigId, databaseId);
                	scopeIdVsDBConfigMap.put(scopeId, dbConfigIdVsDBId);
                }
            }
    		List<Long> deletedDBConfigIds = new ArrayList();  
            for (Map.Entry<Long, Map<Long, Long>> entry : scopeIdVsDBConfigMap.entrySet()) {
            	Long scopeId = entry.getKey();
				ReportActionBean reportActionNew = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", scopeId.toString());
            	Map<Long, Long> dbConfigIdVsDBIdMap = entry.getValue();
				for (Map.Entry<Long, Long> dbConfigEntry : dbConfigIdVsDBIdMap.entrySet()) {
					Long dbConfigId = dbConfigEntry.getKey();
					Long databaseId = dbConfigEntry.getValue();
					try {
						reportActionNew.deleteDBFromZohoReports(scopeId, databaseId);
						deletedDBConfigIds.add(dbConfigId);
						// The pause depends on the number of backup IDs passed, not on the number
						// of config rows, so a single backup ID with several config rows gets no
						// pause between remote deletions.
						if(backupIds.size() != 1) {
							Thread.sleep(40);
						}
					}
					catch (Exception exception) {
						// A failed remote deletion is logged and swallowed so the remaining
						// databases are still processed. Its config row is queued for deletion
						// only when shouldDeleteDBConfig allows it.
						if (shouldDeleteDBConfig(databaseId, exception)) {
							deletedDBConfigIds.add(dbConfigId);
						}
					}
				}
            }
            // All queued config rows are removed in one delete. These are only the rows whose
            // remote database was deleted or whose failure matched 7103.
            if (!deletedDBConfigIds.isEmpty()) {
                AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), deletedDBConfigIds.toArray(), 8));
            }
        } else {
            String errorMessage = "SIZE OF THE BACKUPID LIST SHOULD BE LESS THAN OR EQUAL TO 200";
            logger.log(Level.SEVERE, errorMessage);
            throw new Exception(errorMessage);
        }
    }

    /**
     * Method to delete the public db of a DB config entry and the entry itself
     * 
     * @param zcDbConfigId DBConfigId of the entry
     * @throws Exception
     */
    public static void deletePublicDBBackupEntry(Long zcDbConfigId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDbConfigId, 0));
        Long databaseId = null;
        Long scopeId = null;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                databaseId = (Long) zcDataSet.getValue("ZR_DATABASE_ID");
                scopeId = (Long) zcDataSet.getValue("ZUID");
            }
        }
        // No matching row, or a null database ID or ZUID, leaves everything untouched and returns
        // without an error.
        if (Objects.nonNull(databaseId) && Objects.nonNull(scopeId)) {
            boolean deleteDBConfig = true;
            try {
                ReportActionBean reportActionNew = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", String.valueOf(scopeId));
                reportActionNew.deleteDBFromZohoReports(scopeId, databaseId);
            } catch (Exception exception) {
                // A failed bean lookup also lands here, so the config row is kept unless the
                // failure carries error code 7103.
                deleteDBConfig = shouldDeleteDBConfig(databaseId, exception);
            }
            if (deleteDBConfig) {
                AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"), zcDbConfigId, 0));
            }
        }
    }
    
    /**
     * Only the value 0 is rejected; null entries pass this check.
     */
    private static void validateBackupIds(List<Long> backupIds) throws Exception {
        if (backupIds.contains(0L)) {
            throw new Exception ("Backup ID list contains an invalid ID: 0.");
        }
    }    
    
    /**
     * Every failure is logged with its stack trace, but only an AnalyticsException with error code
     * 7103 lets the caller delete the config row anyway. Any other failure keeps the row.
     */
    private static boolean shouldDeleteDBConfig(long databaseId, Exception exception) {
       logger.log(Level.SEVERE, "ERROR WHILE DELETING ANALYTICS DB FOR DATABASE_ID :: {0} :: EXCEPTION :: {1}", 
                            new Object[]{databaseId, ExceptionUtils.getStackTrace(exception)});
       if(exception instanceof AnalyticsException){
           return (((AnalyticsException) exception).getErrorCode() == 7103);
       } 
       return false;
    }
    
    public static void clearAnalyticsForScope(Long scopeId) throws Exception {
        ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean", "Public");
        // The returned list is appended to below, so it must be modifiable.
        List<Long> databaseList = reportAction.getPublicAnalyticsDBs(scopeId);
        // This query has no criteria, so DATABASE_ID from every row of ZCApp_Vs_ReportsDB is added
        // to the scope's own databases.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCApp_Vs_ReportsDB"));
        selectQuery.addSelectColumn(Column.getColumn("ZCApp_Vs_ReportsDB", "*"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                databaseList.add(Long.parseLong(zcDataSet.getValue("DATABASE_ID").toString()));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE FETCHING PIVOT DATA FROM USER SCOPE\n", e);
            throw e;
        }
        int dbCount = 0;
        // Failures are logged and skipped, and dbCount counts only successful deletions. The 100
        // ms pause is skipped when there is just one database.
        for (Long dbId : databaseList) {
            try {
                deleteDBFromZohoReports(dbId);
                dbCount = dbCount + 1;
				if(databaseList.size() != 1) {
					Thread.sleep(100);
				}
            } catch (Exception e) {
                logger.log(Level.SEVERE, "ERROR WHILE DELETING ANALYTICS DATABASE. DATABASE_ID: {0}\n", dbId);
            }
            // After every 200th successful deletion there is an extra one-second pause; with 450
            // successes it happens after the 200th and the 400th. A failed deletion leaves dbCount
            // unchanged, so while it stays at a multiple of 200 the pause is repeated.
            if (dbCount != 0 && dbCount % 200 == 0) {
				Thread.sleep(1000);
			}
        }
        logger.log(Level.SEVERE, "COMPLETED DELETING ANALYTICS DATABASES. DATABASE LIST: {0}\n", databaseList.toString());
    }
    
    /**
     * Returns a modifiable list, empty when the scope has no config rows. A null ZR_DATABASE_ID
     * throws while parsing, and fetch errors are logged and rethrown.
     */
    public static List<Long> getPublicAnalyticsDBs(Long scopeId) throws Exception {
        List<Long> dbIds = new ArrayList();
        Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), scopeId, 0);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
        selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "*"));
        selectQuery.setCriteria(newCri);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (zcDataSet.next()) {
                dbIds.add(Long.parseLong(zcDataSet.getValue("ZR_DATABASE_ID").toString()));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE FETCHING PIVOT DATA FROM PUBLIC DB\n", e);
            throw e;
        }
        return dbIds;
    }
}
