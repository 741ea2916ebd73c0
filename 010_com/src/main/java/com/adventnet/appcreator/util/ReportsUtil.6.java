package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {

    private static Logger logger;

    static {
        logger = Logger.getLogger(ReportsUtil.class.getName());
    }

    /**
     * Only NUMBER, DECIMAL_NUMBER, CURRENCY and PERCENT count as numeric. A null columnType throws
     * NullPointerException on unboxing.
     */
    public static Boolean isNumberField(Integer columnType) {
        //Number, decimal, currency and percent columns are treated as numeric
        if (columnType.intValue() != ZCAnalyticsTableField.ColumnType.NUMBER.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.DECIMAL_NUMBER.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.CURRENCY.toIntValue()
                && columnType.intValue() != ZCAnalyticsTableField.ColumnType.PERCENT.toIntValue()) {
            return false;
        }
        return true;
    }

    /**
     * Brings every view that shows this form component in line with it in Zoho Reports. For each
     * view it stores the new column type. With deleteAndAdd it first drops and re-adds the Reports
     * column, and with isSyncData it schedules a full sync. If no view references the component,
     * nothing happens.
     */
    public static void syncData(Row formCompRow, boolean deleteAndAdd, boolean isSyncData) throws Exception {
        //deleteAndAdd - indicates to delete column and add it again in Reports
        Long formID = (Long) formCompRow.get("FORM_ID");
        Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
        //Get the required values of Form Component from datastore
        Criteria refViewsCri = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
        refViewsCri = refViewsCri.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0));

        SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
        refViewsQuery.addSelectColumn(new Column(null, "*"));
        // These joins chain from the view down to the component. The joins after them pull the
        // type-specific detail rows that getGenericComponentType and the decimal handling read.
        refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
        refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
        refViewsQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
        // Form_Component already appears in this query, so the referenced component is joined a
        // second time under the alias RFC.
        refViewsQuery.addJoin(new Join(new Table("Form_Select_Option", "Form_Select_Option"), new Table("Form_Component", "RFC"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        refViewsQuery.setCriteria(refViewsCri);

        DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCForm form = (ZCForm) mmb.getForm(formID);
        ZCApplication app = form.getApplication();

        // There is one pass per referencing view, and each pass schedules its own sync task.
        Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
        while (appViewItr.hasNext()) {
            logger.log(Level.SEVERE, "***** syncData is called for ZohoReports upon type change *****");
            Row appViewRow = appViewItr.next();
            Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
            Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
            Long viewID = (Long) appViewRow.get("VIEW_ID");
            Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");

            DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
            // Only the selected column of this subview component is touched; its ZRTable_Columns
            // row is reached through that selection.
            Row zrTableSelColsRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", new Criteria(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
            Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColsRow);
            Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");

            Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
            String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
            // When the call comes from a type change, formCompRow carries the changed values, so
            // the type derived here is the new one.
            int zrColumnType = getZRDataTypeInt(getGenericComponentType(refViewsDO, formCompRow));

            if (deleteAndAdd) {
                //On type change
                deleteColumnFromZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, null, true);
                addColumnToZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnType));

                // Decimal length is pushed only for column types 6, 7 and 8, and only type 7 also
                // gets value separators.
                if (zrColumnType == 6 || zrColumnType == 7 || zrColumnType == 8) {
                    // refViewsDO holds a single form component, so every view reads the same
                    // Form_Number_Field row.
                    Row formNumFieldRow = refViewsDO.getRow("Form_Number_Field");
                    int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");
                    String zrCurrencyValue = null;
                    HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
                    if (zrColumnType == 7) {
                        //Set currency format information
                        ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumFieldRow.get("FORMAT"), currencyFormatMap);
                    }
                    ReportsClient.addDecimalLengthToZohoReports(app.getReportDBId(), zrReportParentID, zrColumnName, decimalLength, zrCurrencyValue, currencyFormatMap);
                }
            }

            // The stored type is updated even without deleteAndAdd, so the local column type
            // always follows the component.
            zrTableColsRow.set("COLUMN_TYPE", zrColumnType);
            zrTableDetailsDO.updateRow(zrTableColsRow);
            AppCreatorUtil.getPersistence().update(zrTableDetailsDO);

            DataObject zcReportsDO = DataAccess.constructDataObject();
            zcReportsDO.merge(getAppDetailsForView(viewID, false));
            appendPageCompDetails(zcReportsDO, viewID, false);
            if (isSyncData) {
                // The task fires about five seconds from now, for example at now + 5000 ms.
                Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + (5000));
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                // These inputs are set before create() is called for this view's task. USECACHE is
                // false.
                zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
                zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(app.getApplicationId()));
                zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(viewID));
                zcSystemSchedule.addScheduleInput("USECACHE", "BOOLEAN", "false");
                zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
            }
        }
    }

    /**
     * Resyncs the component of every Form_Select_Fields row in the operation. The Reports column
     * is kept, and a full sync is scheduled. If feature 53 is enabled, nothing is done.
     */
    public static void changeColumn(OperationInfo opInfo) throws Exception {
        TrackingLogger.log("RU, changeColumn(OperationInfo opInfo) tableNames : " + opInfo.getTableNames());
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }
        List actionInfoList = opInfo.getDataObject().getOperations();
        List<Long> optionIds = new ArrayList<Long>();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("Form_Select_Fields")) {
                Long optionId = (Long) actionRow.get("OPTION_ID");
                // Several rows for the same option in one operation trigger only one sync.
                if(optionIds.contains(optionId)){
                    continue;
                }
                optionIds.add(optionId);
                SelectQuery sql = new SelectQueryImpl(new Table("Form_Select_Option"));
                sql.addSelectColumn(new Column("Form_Component", "*"));
                sql.setCriteria(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), actionRow.get("OPTION_ID"), 0));
                sql.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));

                DataObject fsoDobj = AppCreatorUtil.getCachedPer().get(sql);
                Row formCompRow = fsoDobj.getRow("Form_Component");
                syncData(formCompRow, false, true);
            }
        }
    }

    /**
     * A COMPONENT_TYPE change drops and re-adds the Reports column and schedules a full sync. An
     * EXP_DATATYPE change on a script field drops and re-adds the column without scheduling a
     * sync. If feature 53 is enabled, nothing is done.
     */
    public static void changeColumnType(OperationInfo opInfo) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        if (zcBean.getIsFeatureEnabled(53)) {
            return;
        }
        List actionInfoList = opInfo.getDataObject().getOperations();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("Form_Component")) {
                int[] changedColIndices = actionRow.getChangedColumnIndex();
                for (int count = 0; count < changedColIndices.length; count++) {
                    // Changed-column indices are one higher than positions in getColumns(), so
                    // index 3 maps to getColumns().get(2).
                    String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);

                    if (changedColName.equals("COMPONENT_TYPE")) {
                        syncData(actionRow, true, true);
                    }
                }
            }
            //Resync when the expression data type of a Form Script Field changes
            else if (actionRow.getTableName().equals("Form_Script_Field")) {
                Long formComponentID = (Long) actionRow.get("FORM_COMPONENT_ID");
                Criteria componentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
                List tableList = new ArrayList();
                tableList.add("Form_Component");
                tableList.add("Form_Script_Field");
                // The Form_Component row is loaded here because syncData reads FORM_ID and
                // FORM_COMPONENT_ID from it.
                DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, componentCr);
                Row formComponentRow = dataObject.getRow("Form_Component");
                int[] changedColIndices = actionRow.getChangedColumnIndex();
                for (int count = 0; count < changedColIndices.length; count++) {
                    String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
                    if (changedColName.equals("EXP_DATATYPE")) {
                        syncData(formComponentRow, true, false);
                    }
                }
            }
        }
    }

    private static void resetZRColumnSeqNo(Row zcCompVsRepTblRow) throws Exception {
        Long pageCompID = (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
        resetZRColumnSeqNo(pageCompID);
    }

    /**
     * Renumbers SEQUENCE_NUMBER from 1 in the order getRows returns the rows, so existing numbers
     * 1, 3, 7 become 1, 2, 3. All rows are written in a single update.
     */
    public static void resetZRColumnSeqNo(Long pageCompID) throws Exception {
        DataObject zrTableDetailsDO = getZRTableDetailsDO(pageCompID, false);

        int seqNo = 0;
        Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
        while (zrTableColsItr.hasNext()) {
            Row zrTableColsRow = (Row) zrTableColsItr.next();
            seqNo++;
            zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
            zrTableDetailsDO.updateRow(zrTableColsRow);
        }
        AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
    }

    /**
     * Saves a report in Zoho Reports and mirrors it locally. If zcReportID matches a stored
     * report, it is updated, and the stored type and name replace the passed zcReportType and
     * zcReportName. Otherwise the parent is found through zcReportParentID and new local rows are
     * created. The method returns the generated component name for a new report and null for an
     * update.
     */
    public static String saveReport(Long zrDbID, DataObject appDetailsDO, Long zcReportPageID, Long zcReportParentID, Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception {
        Long zrReportID = null;
        String zcReportDelName = null;
        Long zrReportParentID = null;
        Row zcCompVsRepTblRow = null;

        Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), zcReportID, 0));
        if (appReportsRow != null) {
            Row appReportsPCRow = appDetailsDO.getRow("Page_Component", appReportsRow);
            zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
            zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
            zrReportID = (Long) appReportsRow.get("ZR_REPORT_ID");
            // The stored values win over the arguments for an existing report.
            zcReportType = (Integer) appReportsRow.get("REPORT_TYPE");
            zcReportName = (String) appReportsPCRow.get("DISPLAY_NAME");
        } else {
            zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcReportParentID, 0));
            zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
        }

        // Reports is saved before the local rows because a new report's zrReportID is stored in
        // AppCreator_Reports. For a new report zrReportID is null here.
        zrReportID = ReportsUtil.saveAnalysisInZohoReports(zrDbID, zrReportParentID, zrReportID, ReportsUtil.getZohoReportsType(zcReportType), zcReportName, zrConfigXML);

        if (appReportsRow == null) {
            DataObject reportsDO = DataAccess.constructDataObject();

            Row webAppRow = appDetailsDO.getRow("WebApplication");
            Long zcAppID = (Long) webAppRow.get("APPLICATION_ID");
            Long basedOn = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");

            zcReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(zcAppID, zcReportName, "report");
            // The report is placed after the last component on the page, so a last sequence of 4
            // gives 5.
            int zcReportSeqNo = 1 + AppCreatorUtil.getLastCompSeqNumber(zcReportPageID);
            Long loginUserId = ReportBuilderUtil.getCurrentUser();
            // The same user and time are used for both the created and the modified fields.
            Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
            pageCompRow.set("PAGE_ID", zcReportPageID);
            pageCompRow.set("DESCRIPTION", "Report");
            pageCompRow.set("DISPLAY_NAME", zcReportName);
            pageCompRow.set("SEQUENCE_NUMBER", zcReportSeqNo);
            pageCompRow.set("COMPONENT_NAME", zcReportDelName);
            pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
            pageCompRow.set("APPLICATION_ID", zcAppID);
            pageCompRow.set("IS_SYSTEM_COMPONENT", false);
            pageCompRow.set("CREATED_BY", loginUserId);
            pageCompRow.set("CREATED_DATETIME", currentTime);
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("MODIFIED_DATETIME", currentTime);
            reportsDO.addRow(pageCompRow);

            Row appRepRow = new Row("AppCreator_Reports");
            appRepRow.set("ZR_REPORT_ID", zrReportID);
            appRepRow.set("REPORT_TYPE", zcReportType);
            appRepRow.set("BASED_ON", basedOn);
            // This links the report row to the page component created above.
            appRepRow.set("ZC_REPORT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
            reportsDO.addRow(appRepRow);

            if (ZohoCreatorUtil.isCreator5App(zcAppID)) {
                Row reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
                reportDeviceConfigRow.set("ZC_REPORT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
                reportDeviceConfigRow.set("DEVICE_TYPE", 1);
                reportDeviceConfigRow.set("CREATED_BY", loginUserId);
                reportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
                reportDeviceConfigRow.set("MODIFIED_BY", loginUserId);
                reportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
                reportsDO.addRow(reportDeviceConfigRow);
                // Device config rows are added only for Creator 5 apps. Type 1 gets a legend
                // position and type 2 gets a layout. A null zcReportType throws here on unboxing.
                if (zcReportType == 1) {
                    Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
                    zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLegendPosition.set("LEGEND_POSITION", "RIGHT");
                    reportsDO.addRow(zcReportLegendPosition);
                } else if (zcReportType == 2) {
                    Row zcReportLayout = new Row("ZC_Report_Layout");
                    zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID", reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE", 4);
                    reportsDO.addRow(zcReportLayout);
                }
            }

            // All new rows are written in one update.
            AppCreatorUtil.getPersistence().update(reportsDO);
        } else {
            ReportBuilderUtil.updateTrackingInfo(zcReportID);
        }
        return zcReportDelName;
    }

    /**
     * For each deleted AppCreator_Reports row, the report is deleted in Zoho Reports. The
     * ZCComp_Vs_ReportsTable mapping of its BASED_ON table is removed only if no reports remain
     * for that table. Lookups are cached per table, so several reports on one table are fetched
     * once.
     */
    public static void deleteReport(OperationInfo opInfo) throws Exception {
        logger.log(Level.SEVERE, "Reportsutil.deleteReport method");
        List actionInfoList = opInfo.getDataObject().getOperations();
        HashMap<Long, DataObject> zcTableIDVsDoMap = new HashMap<Long, DataObject>();

        Iterator actionInfoItr = actionInfoList.iterator();
        while (actionInfoItr.hasNext()) {
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
            if (actionRow.getTableName().equals("AppCreator_Reports")) {
                Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
                Long zcTableID = (Long) actionRow.get("BASED_ON");
                DataObject zcCompVsRepTblDO = zcTableIDVsDoMap.get(zcTableID);
                if (zcCompVsRepTblDO == null) {
                    List<String> tableList = new ArrayList<String>(2);
                    tableList.add("ZCComp_Vs_ReportsTable");
                    tableList.add("AppCreator_Reports");
                    List<String> optTableList = new ArrayList<String>(1);
                    optTableList.add("AppCreator_Reports");
                    // The size check below counts the AppCreator_Reports rows still stored for
                    // this table.
                    zcCompVsRepTblDO = AppCreatorUtil.getPersistence().get(tableList, optTableList, new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 0));
                    zcTableIDVsDoMap.put(zcTableID, zcCompVsRepTblDO);
                }
                Row zcCompVsRepTblRow = zcCompVsRepTblDO.getRow("ZCComp_Vs_ReportsTable");
                if (zcCompVsRepTblRow != null) {
                    logger.log(Level.SEVERE, "Reportsutil.deleteReport method deleteReportFromZohoReports");
                    deleteReportFromZohoReports(null, zrReportID);
                    // The mapping row is deleted only when no report row is left for the table.
                    if (zcCompVsRepTblDO.size("AppCreator_Reports") <= 0) {
                        zcCompVsRepTblDO.deleteRow(zcCompVsRepTblRow);
                        AppCreatorUtil.getPersistence().update(zcCompVsRepTblDO);
                    }
                }
            }
        }
    }

}
