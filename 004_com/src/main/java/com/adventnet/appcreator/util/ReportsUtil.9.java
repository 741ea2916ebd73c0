package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil
{
    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

    public static void deletePublicBackupEntry(List backupIds) throws Exception {
        // Input over 200 ids is rejected as a whole: nothing is queried or deleted, and a plain
        // Exception with no message is thrown after logging.
        if (backupIds.size() <= 200) {
            Criteria newCri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupIds.toArray(), 8);
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCReports_DS_DBConfig"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"));
            selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZUID"));
            selectQuery.setCriteria(newCri);
            DataObject dsDBConfigDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator<Row> dsDBConfigItr = dsDBConfigDO.getRows("ZCReports_DS_DBConfig");
            // ZUID -> (backup id -> reports database id)
            Map<Long, Map<Long, Long>> scopeIdMap = new HashMap<>();
            while (dsDBConfigItr.hasNext()) {
                Row row = dsDBConfigItr.next();
                Long databaseId = (Long) row.get("ZR_DATABASE_ID");
                Long backupId = (Long) row.get("ZC_BACKUP_ID");
                Long zuId = (Long) row.get("ZUID");
                // Rows are grouped by ZUID so the bean is looked up once per user. If the same
                // backup id appears twice for one user, the later row's database id replaces the
                // earlier one.
                if (scopeIdMap.containsKey(zuId)) {
                    scopeIdMap.get(zuId).put(backupId, databaseId);
                }
                else {
                    Map<Long, Long> backupVsDbId = new HashMap<Long, Long>();
                    backupVsDbId.put(backupId, databaseId);
                    scopeIdMap.put(zuId, backupVsDbId);
                }
            }
            for (Map.Entry<Long, Map<Long, Long>> entry : scopeIdMap.entrySet()) {
                Long zuId = entry.getKey();
                ReportActionBean reportActionNew = (ReportActionBean)BeanUtil.lookup("ReportActionTransactionBean", zuId.toString());
                // The ZUID condition is built once per user and ANDed with each backup id, so
                // every delete removes only that user's row for that backup.
                Criteria cri = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), zuId, 0);
                Map<Long, Long> backupIdsVsDbIds = entry.getValue();
                for (Map.Entry<Long, Long> backupIdVsDbId : backupIdsVsDbIds.entrySet()) {
                    Long backupId = backupIdVsDbId.getKey();
                    Long databaseId = backupIdVsDbId.getValue();
                    // A failure on one backup is logged and the loop moves on to the next one. The
                    // config row is deleted only after the reports database delete returns without
                    // throwing, so a failed remote delete leaves the row in place.
                    try {
                        reportActionNew.deleteDBFromZohoReports(zuId, databaseId);
                        AppCreatorUtil.getPersistence().delete(cri.and(ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZC_BACKUP_ID"), backupId, 0)));
                        // Waits 100 ms after each delete unless exactly one id was passed in. The
                        // sleep is inside the try, so an interrupt is logged as a delete error for
                        // that backup.
                        if (backupIds.size() != 1) {
                            Thread.sleep(100L);
                        }
                    }
                    catch (Exception e) {
                        ReportsUtil.logger.log(Level.SEVERE, "ERROR WHILE DELETING BACKUP_ID ::: {0}", new Object[] { backupId });
                    }
                }
            }
        }
        else {
            ReportsUtil.logger.log(Level.SEVERE, "SIZE OF THE BACKUPID LIST SHOULD BE LESS THAN OR EQUAL TO 200\n");
            throw new Exception();
        }
    }
    
    /**
     * Returns an empty map when the app has no reports database mapping, or when the copy call
     * fails or returns nothing. In those cases nothing is persisted.
     */
    public static HashMap copyDatabase(Long zcAppID, boolean copyData) throws Exception {
        final HashMap copyDBRetMap = new HashMap();
        final DataObject appDetailsDO = getAllReportsTableInAppNew(zcAppID, true);
        final Long zuID = AppCreatorUtil.getZohoSpaceId();
        final Row webAppRow = appDetailsDO.getRow("WebApplication");
        final Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
        if (zcAppVsRepDBRow != null && appDetailsDO.size("AppCreator_Reports") != -1) {
            final Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
            // The current millis make repeated copies of one database get distinct names, e.g.
            // "Copy of DB" + 42 + "_" + the time in ms.
            final String zrDBName = "Copy of DB" + zrDBID + "_" + System.currentTimeMillis();
            ReportsUtil.logger.log(Level.INFO, "zrDBID :: " + zrDBID + " zrDBName" + zrDBName);
            HashMap copyDBMap = new HashMap();
            // A failed copy is only logged. copyDBMap then stays empty and the block below is
            // skipped.
            try {
                copyDBMap = ReportsClient.copyDatabaseInZohoReports(zuID, null, zrDBID, zrDBName, copyData);
            }
            catch (Exception e) {
                ReportsUtil.logger.log(Level.SEVERE, e.getMessage(), e);
            }
            ReportsUtil.logger.log(Level.INFO, "copyDBMaphashmap " + copyDBMap);
            if (!copyDBMap.isEmpty()) {
                final DataObject copyDBConfigDO = new WritableDataObject();
                // The "dbid" entry holds the new database id. Other entries map old table and
                // report ids, as strings, to their new ids.
                final Long zrNewDBID = Long.parseLong(copyDBMap.get("dbid").toString());
                Row zcRepDSDBConfigRow = new Row("ZCReports_DS_DBConfig");
                zcRepDSDBConfigRow.set("ZR_DATABASE_ID", zrNewDBID);
                zcRepDSDBConfigRow.set("ZC_BACKUP_TYPE", 1);
                zcRepDSDBConfigRow.set("PRIVATE_KEY", AppCreatorUtil.getEncryptedString(100));
                zcRepDSDBConfigRow.set("CREATED_TIME", new Timestamp(System.currentTimeMillis()));
                zcRepDSDBConfigRow.set("ZC_BACKUP_ID", 0);
                zcRepDSDBConfigRow.set("ZC_PLATFORM_ID", 0);
                // A null space id is stored as 0.
                zcRepDSDBConfigRow.set("ZUID", (zuID == null) ? 0L : zuID);
                copyDBConfigDO.addRow(zcRepDSDBConfigRow);
                ReportsUtil.logger.log(Level.INFO, "Initial CopyDO created for zrNewDBID " + zrNewDBID);
                final Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
                while (appViewItr.hasNext()) {
                    final Row appViewRow = (Row)appViewItr.next();
                    final Row appViewPCRow = appDetailsDO.getRow("Page_Component", appViewRow);
                    // The reports-table mapping is keyed by PAGE_COMPONENT_ID, which is matched
                    // against the view's VIEW_ID.
                    final Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));
                    if (zcCompVsRepTblRow == null) {
                        continue;
                    }
                    final Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
                    // Views whose mapped table id is 0 get no table config row, and none of their
                    // reports are copied.
                    if (zrTableID.equals(0L)) {
                        continue;
                    }
                    final Long newZRTableID = Long.parseLong((String)copyDBMap.get(zrTableID.toString()));
                    if (newZRTableID == null) {
                        continue;
                    }
                    final Row zcRepDSTblConfigRow = new Row("ZCReports_DS_TableConfig");
                    // Table and report config rows take their parent's id from rows in the same
                    // data object. This lets all three levels be added in one call below.
                    zcRepDSTblConfigRow.set("ZC_DBCONFIG_ID", zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
                    zcRepDSTblConfigRow.set("ZR_TABLE_ID", newZRTableID);
                    zcRepDSTblConfigRow.set("COMPONENT_NAME", (String)appViewPCRow.get("COMPONENT_NAME"));
                    copyDBConfigDO.addRow(zcRepDSTblConfigRow);
                    final Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
                    while (appRepItr.hasNext()) {
                        final Row appRepRow = (Row)appRepItr.next();
                        final Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
                        final Long zrReportID = (Long)appRepRow.get("ZR_REPORT_ID");
                        ReportsUtil.logger.log(Level.INFO, "original zrReportID " + zrReportID);
                        // Reports with id 0, or with no entry in the copy result, get no report
                        // config row.
                        if (zrReportID == 0L || !copyDBMap.containsKey(zrReportID.toString())) {
                            continue;
                        }
                        ReportsUtil.logger.log(Level.INFO, "original zrReportID " + zrReportID);
                        final Long newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
                        final Row zcRepDSRepConfigRow = new Row("ZCReports_DS_ReportConfig");
                        zcRepDSRepConfigRow.set("ZC_TABLECONFIG_ID", zcRepDSTblConfigRow.get("ZC_TABLECONFIG_ID"));
                        zcRepDSRepConfigRow.set("ZC_REPORT_TYPE", appRepRow.get("REPORT_TYPE"));
                        zcRepDSRepConfigRow.set("ZR_REPORT_ID", newZRReportID);
                        zcRepDSRepConfigRow.set("COMPONENT_NAME", (String)appRepPCRow.get("COMPONENT_NAME"));
                        copyDBConfigDO.addRow(zcRepDSRepConfigRow);
                    }
                }
                ReportsUtil.logger.log(Level.SEVERE, "FinalCopyDo built for zrNewDBID " + zrNewDBID);
                AppCreatorUtil.getPersistence("Public").add(copyDBConfigDO);
                // The DB config row is read back after the add so the returned ZC_DBCONFIG_ID is
                // the one stored.
                zcRepDSDBConfigRow = copyDBConfigDO.getRow("ZCReports_DS_DBConfig");
                copyDBRetMap.put("ZC_DBCONFIG_ID", (Long)zcRepDSDBConfigRow.get("ZC_DBCONFIG_ID"));
                copyDBRetMap.put("PRIVATE_KEY", (String)zcRepDSDBConfigRow.get("PRIVATE_KEY"));
                ReportsUtil.logger.log(Level.SEVERE, "copyDBRetMap ZC_DBCONFIG_ID " + copyDBRetMap.get("ZC_DBCONFIG_ID"));
            }
        }
        return copyDBRetMap;
    }
    
    public static int getZRDataTypeInt(final FormComponent formComponent) {
        int componentType = formComponent.componentType;
        // Type 5 with decimals is treated as type 19. With decimalLength 2 the result is 19, then
        // 6 ("DECIMAL_NUMBER"). With decimalLength 0 it is 4 ("NUMBER").
        if (formComponent.componentType == 5 && formComponent.decimalLength > 0) {
            componentType = 19;
        }
        return getZRDataTypeInt(componentType);
    }
    
    /**
     * Unlisted types fall back to 1, which getZRColumnTypeStr names "PLAIN". No case here returns
     * 10.
     */
    public static int getZRDataTypeInt(final int formCompType) {
        switch (formCompType) {
            case 1: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                return 4;
            }
            case 6: {
                return 7;
            }
            case 7: {
                return 8;
            }
            case 19: {
                return 6;
            }
            case 9: {
                return 1;
            }
            case 24: {
                return 2;
            }
            case 20:
            case 21: {
                return 11;
            }
            case 31: {
                return 4;
            }
            case 10:
            case 22: {
                return 9;
            }
            default: {
                return 1;
            }
        }
    }
    
    public static String getZRColumnTypeStr(final int columnTypeInt) {
        switch (columnTypeInt) {
            case 1: {
                return "PLAIN";
            }
            case 2: {
                return "MULTI_LINE";
            }
            case 3: {
                return "EMAIL";
            }
            case 8: {
                return "PERCENT";
            }
            case 6: {
                return "DECIMAL_NUMBER";
            }
            case 4: {
                return "NUMBER";
            }
            case 9: {
                return "DATE";
            }
            case 7: {
                return "CURRENCY";
            }
            case 11: {
                return "URL";
            }
            case 10: {
                return "BOOLEAN";
            }
            default: {
                return "PLAIN";
            }
        }
    }
    
    /**
     * Only 1 maps to "AnalysisView". Every other value, including 0 and negatives, gives "Pivot".
     */
    public static String getZohoReportsType(final int zcReportType) {
        String zrReportType = "Pivot";
        if (zcReportType == 1) {
            zrReportType = "AnalysisView";
        }
        return zrReportType;
    }
    
    public static void setSelectColumnRows(final View view, final DataObject reportsDO, final Row zcCompVsZRTableRow) throws Exception {
        // Sequence numbers start at 1 and rise by one for every column added, merge fields
        // included.
        int zrTableColSeqNo = 0;
        final List<Long> wrapperCompInView = new ArrayList<Long>();
        final Iterator viewComponentItr = view.viewComponents.iterator();
        while (viewComponentItr.hasNext()) {
            final ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
            int baseFormCompType = viewComponent.formComponent.componentType;
            // For a mapped select field the mapped component's type decides the skip below. If the
            // mapped component isn't found, the field's own type is kept.
            if (viewComponent.mappingSelectComponent != null) {
                final FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
                if (mappingFormComponent != null) {
                    baseFormCompType = mappingFormComponent.componentType;
                }
            }
            // Components of type 13 get no column.
            if (baseFormCompType == 13) {
                continue;
            }
            if (viewComponent.formComponent.seqNo == -2104) {
                // Sub-fields of a composite field are added once, together with their merged fields
                final FormComponent compositeParent = viewComponent.formComponent.compositeParent;
                // Merge fields are skipped here because they are added from their parent's merge
                // list. The composite parent's id is recorded only after its columns are added, so
                // later sub-fields of the same composite are skipped.
                if (wrapperCompInView.contains(compositeParent.formComponentID) || viewComponent.isMergeField) {
                    continue;
                }
                addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, ++zrTableColSeqNo);
                for (final ViewComponent mergeViewComp : viewComponent.viewComponentMergeList) {
                    addPivotColumnRow(reportsDO, zcCompVsZRTableRow, mergeViewComp, ++zrTableColSeqNo);
                }
                wrapperCompInView.add(compositeParent.formComponentID);
            }
            else {
                addPivotColumnRow(reportsDO, zcCompVsZRTableRow, viewComponent, ++zrTableColSeqNo);
            }
        }
    }
    
    private static void addPivotColumnRow(final DataObject reportsDO, final Row zcCompVsZRTableRow, final ViewComponent viewComponent, final int colSeqNum) throws Exception {
        // Name clashes are checked only among columns of this ZC_TABLE_ID that already have a
        // COLUMN_ID.
        Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
        zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
        final String zcColumnName = viewComponent.displayName;
        final String zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zcColumnName);
        final Row zrTableColumnsRow = new Row("ZRTable_Columns");
        zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
        zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
        zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(viewComponent.formComponent)));
        zrTableColumnsRow.set("SEQUENCE_NUMBER", colSeqNum);
        reportsDO.addRow(zrTableColumnsRow);
        final Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
        // Links the select column to the column row added just above, through that row's
        // COLUMN_ID.
        zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
        zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID", viewComponent.subviewComponentID);
        zrTableSelectColsRow.set("VIEW_COMPONENT_ID", viewComponent.viewComponentID);
        reportsDO.addRow(zrTableSelectColsRow);
    }
    
    // Appends a running number to the name until no column of the table has it
    private static String getZRColumnName(final DataObject reportsDO, final Criteria appendCri, String zcColumnName) throws Exception {
        // Names over 99 characters are cut to 90, which leaves room for the counter added below. A
        // 120-character name keeps its first 90 characters, while a 99-character name is kept
        // whole.
        if (zcColumnName.length() > 99) {
            zcColumnName = zcColumnName.substring(0, 90);
        }
        String zrColumnName = zcColumnName;
        Row zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0)));
        int appendInt = 0;
        // Only columns matched by appendCri are checked. If "Total" is taken, "Total1" is tried,
        // then "Total2", and so on.
        while (zrTableColumnsRow != null) {
            zrColumnName = zcColumnName + ++appendInt;
            zrTableColumnsRow = reportsDO.getRow("ZRTable_Columns", appendCri.and(new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0)));
        }
        return zrColumnName;
    }
    
    /**
     * Walks the criteria tree. A node with no right criteria is handled as a leaf, even when it
     * has a left criteria.
     */
    public static void setCriteriaColumnRows(final View view, final DataObject reportsDO, final Row zcCompVsZRTableRow, final SelectQuery viewQuery, final Criteria criteria) throws Exception {
        if (criteria != null) {
            final Criteria leftCrit = criteria.getLeftCriteria();
            final Criteria rightCrit = criteria.getRightCriteria();
            if (leftCrit != null) {
                setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, leftCrit);
            }
            if (rightCrit != null) {
                setCriteriaColumnRows(view, reportsDO, zcCompVsZRTableRow, viewQuery, rightCrit);
            }
            else {
                final Column critCol = criteria.getColumn();
                if (critCol != null) {
                    final String critTableAlias = critCol.getTableAlias();
                    final String critColumnAlias = critCol.getColumnAlias();
                    // If no Form_Component row has this column name, the column is named just
                    // "Criteria_".
                    String zrColumnName = "Criteria_";
                    final Criteria formComCri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), critColumnAlias, 0);
                    final DataObject formCompDo = AppCreatorUtil.getPersistence().get("Form_Component", formComCri);
                    final Row formComRow = formCompDo.getRow("Form_Component");
                    if (formComRow != null) {
                        zrColumnName += (String)formComRow.get("LABEL_NAME");
                    }
                    Criteria criColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"), zrColumnName, 0);
                    criColCri = criColCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
                    final Row ZrtableRow = reportsDO.getRow("ZRTable_Columns", criColCri);
                    if (ZrtableRow != null) {
                        criColCri = new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ID"), ZrtableRow.get("COLUMN_ID"), 0);
                        criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "TABLE_ALIAS"), critTableAlias, 0));
                        criColCri = criColCri.and(new Criteria(new Column("ZRTable_Criteria_Columns", "COLUMN_ALIAS"), critColumnAlias, 0));
                    }
                    final Row critColsRow = reportsDO.getRow("ZRTable_Criteria_Columns", criColCri);
                    if (critColsRow == null) {
                        final String critTableName = viewQuery.getTableNameForTableAlias(critTableAlias);
                        final FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
                        final List tableList = new ArrayList();
                        tableList.add("ZRTable_Columns");
                        final DataObject reportsDODummy = reportsDO.getDataObject(tableList, zcCompVsZRTableRow);
                        // Criteria columns are numbered after the columns this table already has.
                        // With 5 existing columns the new one gets 6.
                        final int zrColumnSeqNo = reportsDODummy.size("ZRTable_Columns") + 1;
                        Criteria zrColNameCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), null, 1);
                        zrColNameCri = zrColNameCri.and(new Criteria(new Column("ZRTable_Columns", "ZC_TABLE_ID"), zcCompVsZRTableRow.get("ZC_TABLE_ID"), 0));
                        // The final name is made unique among the table's columns, so a clash gets
                        // a number appended.
                        zrColumnName = getZRColumnName(reportsDO, zrColNameCri, zrColumnName);
                        final Row zrTableColumnsRow = new Row("ZRTable_Columns");
                        zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsZRTableRow.get("ZC_TABLE_ID"));
                        zrTableColumnsRow.set("COLUMN_NAME", zrColumnName);
                        zrTableColumnsRow.set("COLUMN_TYPE", getZRDataTypeInt(getGenericComponentType(formComponent)));
                        zrTableColumnsRow.set("SEQUENCE_NUMBER", zrColumnSeqNo);
                        reportsDO.addRow(zrTableColumnsRow);
                        final Row zrTableCritColsRow = new Row("ZRTable_Criteria_Columns");
                        zrTableCritColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
                        // The view's criteria expression id goes into FILE_ID or
                        // CRITERIA_EXPRESSION_ID, depending on BusinessUtil.isNewPopulation().
                        if (BusinessUtil.isNewPopulation()) {
                            zrTableCritColsRow.set("FILE_ID", view.criteriaExpressionID);
                        }
                        else {
                            zrTableCritColsRow.set("CRITERIA_EXPRESSION_ID", view.criteriaExpressionID);
                        }
                        zrTableCritColsRow.set("TABLE_NAME", critTableName);
                        zrTableCritColsRow.set("TABLE_ALIAS", critTableAlias);
                        zrTableCritColsRow.set("COLUMN_ALIAS", critColumnAlias);
                        zrTableCritColsRow.set("VIEW_ID", view.viewID);
                        reportsDO.addRow(zrTableCritColsRow);
                    }
                }
            }
        }
    }
}
