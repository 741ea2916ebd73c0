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
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	/**
	 * Pushes a form component's type to every report table view that uses it; deleteAndAdd
	 * rebuilds the remote column and isSyncData schedules a full data sync.
	 */
	public static void syncData(Row formCompRow,boolean deleteAndAdd,boolean isSyncData) throws Exception
	{
		Long formID = (Long) formCompRow.get("FORM_ID");
		Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
		Criteria refViewsCri = new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
		refViewsCri = refViewsCri.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0));
		SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
		refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[] { "SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
		refViewsQuery.addJoin(new Join("SubView_Components", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Number_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Script_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Currency", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
        refViewsQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[] { "OPTION_ID" }, new String[] { "OPTION_ID" }, 1));
		// Form_Component is already in this query, so the referenced component is joined under the
		// alias RFC to let the table appear a second time.
		refViewsQuery.addJoin(new Join(new Table("Form_Select_Option","Form_Select_Option"), new Table("Form_Component","RFC"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		refViewsQuery.setCriteria(refViewsCri);
 		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
 		ZCForm form = (ZCForm)mmb.getForm(formID);
 		
 		// A null form makes this throw before any view is handled.
 		ZCApplication app = form.getApplication();
 
		Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
		while (appViewItr.hasNext()) 
		{
			// This is logged once per referring view.
			logger.log(Level.SEVERE, "***** syncData is called for ZohoReports upon type change *****");
			Row appViewRow = appViewItr.next();
			Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
			Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
			Long viewID = (Long) appViewRow.get("VIEW_ID");			
			Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
			DataObject zrTableDetailsDO = getZRTableDetailsDO(viewID, false);
			// Picks the report column tied to this view component; if there is none, reading
			// COLUMN_NAME below throws.
			Row zrTableSelColsRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", new Criteria(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
			Row zrTableColsRow = zrTableDetailsDO.getRow("ZRTable_Columns", zrTableSelColsRow);
			Row zcCompVsRepTblRow = zrTableDetailsDO.getRow("ZCComp_Vs_ReportsTable");
			Long zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
			// The reports type is derived from the component's current generic type, not from the
			// stored column type.
			int zrColumnType = getZRDataTypeInt(getGenericComponentType(refViewsDO, formCompRow));
			if(deleteAndAdd){
				// The column is removed and re-added under the same name so it carries the new
				// type.
				deleteColumnFromZohoReports(null,zrReportParentID, zrColumnName,null,true);
				addColumnToZohoReports(null, zrReportParentID, zrColumnName, getZRColumnTypeStr(zrColumnType));
				if (zrColumnType == 6 || zrColumnType == 7 || zrColumnType == 8) 
				{
					// The criteria fix a single form component, so the first Form_Number_Field row
					// belongs to it; a null DECIMAL_LENGTH fails on unboxing.
					Row formNumFieldRow = refViewsDO.getRow("Form_Number_Field");
					int decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");
					String zrCurrencyValue = null;
					HashMap<String, Integer> currencyFormatMap = new HashMap<String, Integer>();
					if (zrColumnType == 7) 
					{
					    // Only type 7 takes value separators, derived from the field's FORMAT.
					    ZohoCreatorUtil.getZohoReportsValueSeparators((Integer) formNumFieldRow.get("FORMAT"), currencyFormatMap);
						
					}
					ReportsClient.addDecimalLengthToZohoReports(null, zrReportParentID, zrColumnName, decimalLength, zrCurrencyValue, currencyFormatMap);
				}				
			}
			// The stored column type is updated for every referring view, even when the column is
			// not rebuilt.
			zrTableColsRow.set("COLUMN_TYPE", zrColumnType);
			zrTableDetailsDO.updateRow(zrTableColsRow);
			AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
			DataObject zcReportsDO = DataAccess.constructDataObject();
			zcReportsDO.merge(getAppDetailsForView(viewID, false));
			appendPageCompDetails(zcReportsDO,viewID,false);
			if(isSyncData){
                // The full sync starts five seconds later and bypasses the cache.
                Timestamp scheduleTime = new Timestamp(System.currentTimeMillis()+5000L);
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
                zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(app.getApplicationId()));
                zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(viewID));
                zcSystemSchedule.addScheduleInput("USECACHE", "BOOLEAN", "false");
                zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
			}
		}
	}

	public static void changeColumn(OperationInfo opInfo) throws Exception {
		TrackingLogger.log("RU, changeColumn(OperationInfo opInfo) tableNames : "+opInfo.getTableNames());
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        // When feature 53 is enabled, column changes are not pushed to the reports side.
        if(zcBean.getIsFeatureEnabled(53)){
            return ;
        }
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> optionIds = new ArrayList<Long>();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("Form_Select_Fields")) 
			{
				Long optionId= (Long)actionRow.get("OPTION_ID");
				// Several Form_Select_Fields rows can share one option, so each option is synced
				// at most once per call.
				if(optionIds.contains(optionId))
				{
					continue;
				}
				else
				{
					optionIds.add(optionId);
				}

				SelectQuery sql = new SelectQueryImpl(new Table("Form_Select_Option"));
				sql.addSelectColumn(new Column("Form_Component", "*"));
				sql.setCriteria(new Criteria(new Column("Form_Select_Option", "OPTION_ID"), actionRow.get("OPTION_ID"), 0));
				sql.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
				DataObject fsoDobj = AppCreatorUtil.getCachedPer().get(sql);
				// With no matching component the null row makes syncData throw.
				Row formCompRow = fsoDobj.getRow("Form_Component");
				// The column is not rebuilt here; only its stored type is refreshed and a full
				// sync scheduled.
				syncData(formCompRow,false,true);
			}
		}
	}
	
	public static void changeColumnType(OperationInfo opInfo) throws Exception {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(AppCreatorUtil.getZohoSpaceId()));
        // When feature 53 is enabled, type changes are not pushed to the reports side.
        if(zcBean.getIsFeatureEnabled(53)){
            return ;
        }
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) 
		{
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("Form_Component")) 
			{
				int[] changedColIndices = actionRow.getChangedColumnIndex();
				for (int count = 0; count < changedColIndices.length; count++) 
				{
					// getChangedColumnIndex returns 1-based positions, so one is subtracted to
					// index the zero-based column list.
					String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
					if (changedColName.equals("COMPONENT_TYPE")) 
					{
						// A COMPONENT_TYPE change rebuilds the column and schedules a full sync.
						syncData(actionRow,true,true);
					}
				}
			}
			else if (actionRow.getTableName().equals("Form_Script_Field")) 
			{
				Long formComponentID =  (Long)actionRow.get("FORM_COMPONENT_ID");
				Criteria componentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
				List tableList = new ArrayList();
				tableList.add("Form_Component");
				tableList.add("Form_Script_Field");
				// The action row belongs to Form_Script_Field, so the owning Form_Component row is
				// read before syncing.
				DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,componentCr);
				Row formComponentRow = dataObject.getRow("Form_Component");
				int[] changedColIndices = actionRow.getChangedColumnIndex();
				for (int count = 0; count < changedColIndices.length; count++) 
				{
					String changedColName = (String) actionRow.getColumns().get(changedColIndices[count] - 1);
					if (changedColName.equals("EXP_DATATYPE")) 
					{
						// An expression data type change rebuilds the column but schedules no
						// sync.
						syncData(formComponentRow,true,false);
					}
				}
			
			}
		}
	}

	/*
	 * Renumbers the report columns stored for the page component from 1,
	 * in the order they are read.
	 */
	private static void resetZRColumnSeqNo(Row zcCompVsRepTblRow) throws Exception {
		Long pageCompID = (Long) zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
		resetZRColumnSeqNo(pageCompID);
	}
	
	public static void resetZRColumnSeqNo(Long pageCompID) throws Exception
	{
		// Numbering follows the order the rows are read, e.g. three columns get 1, 2 and 3.
		DataObject zrTableDetailsDO = getZRTableDetailsDO(pageCompID, false);
		int seqNo = 0;
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while (zrTableColsItr.hasNext()) {
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			seqNo = seqNo + 1;
			zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
			zrTableDetailsDO.updateRow(zrTableColsRow);
		}
		// All renumbered rows are written in one update after the loop.
		AppCreatorUtil.getPersistence().update(zrTableDetailsDO);
	}
	
	public static String saveReport(Long zuID, DataObject appDetailsDO, Long zcReportPageID, Long zcReportParentID, Long zcReportID, Integer zcReportType, String zcReportName, String zrConfigXML) throws Exception {
		Long zrReportID = null;
		String zcReportDelName = null;
		Long zrReportParentID = null;
		Row zcCompVsRepTblRow = null;
		Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), zcReportID, 0));
		// For an existing report the stored type and display name replace the ones passed in.
		if (appReportsRow != null) {
			Row appReportsPCRow = appDetailsDO.getRow("Page_Component", appReportsRow);
			zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
			zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			zrReportID = (Long) appReportsRow.get("ZR_REPORT_ID");
			zcReportType = (Integer) appReportsRow.get("REPORT_TYPE");
			zcReportName = (String) appReportsPCRow.get("DISPLAY_NAME");
		} else {
			// A new report is placed in the reports table mapped to zcReportParentID.
			zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcReportParentID, 0));
			zrReportParentID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
		}
		// The remote save runs first so the returned report ID can be stored locally; a null
		// zrReportID creates a new report.
		zrReportID = saveAnalysisInZohoReports(zuID, zrReportParentID, zrReportID, getZohoReportsType(zcReportType), zcReportName, zrConfigXML);
		if (appReportsRow == null) 
		{
			DataObject reportsDO = DataAccess.constructDataObject();
			Row webAppRow = appDetailsDO.getRow("WebApplication");
			Long zcAppID = (Long) webAppRow.get("APPLICATION_ID");
			Long basedOn = (Long) zcCompVsRepTblRow.get("ZC_TABLE_ID");
			zcReportDelName = AppScriptUtil.generateDelugeFmNameWithAppid(zcAppID, zcReportName, "report");
			// The new component goes after the last one on the page, e.g. last 4 gives 5.
			int zcReportSeqNo = 1 + AppCreatorUtil.getLastCompSeqNumber(zcReportPageID);
			Long loginUserId = ReportBuilderUtil.getCurrentUser();
			Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
			pageCompRow.set("PAGE_ID", zcReportPageID);
			pageCompRow.set("DESCRIPTION", "Report");
			pageCompRow.set("DISPLAY_NAME", zcReportName);
			pageCompRow.set("SEQUENCE_NUMBER", zcReportSeqNo);
			pageCompRow.set("COMPONENT_NAME", zcReportDelName);
			pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
	    	pageCompRow.set("CREATED_BY", loginUserId);
	    	pageCompRow.set("CREATED_DATETIME", currentTime);
	    	pageCompRow.set("MODIFIED_BY", loginUserId);
	    	pageCompRow.set("MODIFIED_DATETIME", currentTime);
			reportsDO.addRow(pageCompRow);
	    	Row appRepRow = new Row("AppCreator_Reports");
	    	appRepRow.set("ZR_REPORT_ID", zrReportID);
	    	appRepRow.set("REPORT_TYPE", zcReportType);
	    	appRepRow.set("BASED_ON" , basedOn);
	    	// The report row is linked to the new page component row by that row's key.
	    	appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
			reportsDO.addRow(appRepRow);
			// Device configuration rows are added only for apps isCreator5App accepts.
			if(ZohoCreatorUtil.isCreator5App(zcAppID)){
                Row reportDeviceConfigRow = new Row("ZC_Report_Device_Config");
                reportDeviceConfigRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
                reportDeviceConfigRow.set("DEVICE_TYPE",1);
                reportDeviceConfigRow.set("CREATED_BY",loginUserId);
                reportDeviceConfigRow.set("CREATED_DATETIME",currentTime);
                reportDeviceConfigRow.set("MODIFIED_BY",loginUserId);
                reportDeviceConfigRow.set("MODIFIED_DATETIME",currentTime);
                reportsDO.addRow(reportDeviceConfigRow);
                // zcReportType is unboxed here, so a null type throws.
                if(zcReportType == 1){
                    Row zcReportLegendPosition = new Row("ZC_Report_Legend_Position");
                    zcReportLegendPosition.set("ZC_REPORT_DEVICE_CONFIG_ID",reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLegendPosition.set("LEGEND_POSITION","RIGHT");
                    reportsDO.addRow(zcReportLegendPosition);
                }
                else if(zcReportType == 2){
                    Row zcReportLayout=new Row("ZC_Report_Layout");
                    zcReportLayout.set("ZC_REPORT_DEVICE_CONFIG_ID",reportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
                    zcReportLayout.set("ZC_REPORT_LAYOUT_TYPE",4);
                    reportsDO.addRow(zcReportLayout);
                }
			}
			// All new rows are written in one update.
			AppCreatorUtil.getPersistence().update(reportsDO);
		}
		else{
			// An existing report only has its tracking info refreshed.
			ReportBuilderUtil.updateTrackingInfo(zcReportID);
		}
		// Holds the generated component name for a new report and null for an update.
		return zcReportDelName;
	}

	public static void deleteReport(OperationInfo opInfo) throws Exception {
		List actionInfoList = opInfo.getDataObject().getOperations();
		HashMap<Long, DataObject> zcTableIDVsDoMap = new HashMap<Long, DataObject>();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("AppCreator_Reports")) {
				Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
				Long zcTableID = (Long) actionRow.get("BASED_ON");
				// Fetched objects are cached per BASED_ON table, so several deleted reports on one
				// table share a single lookup.
				DataObject zcCompVsRepTblDO = zcTableIDVsDoMap.get(zcTableID);
				if (zcCompVsRepTblDO == null) 
				{
					List<String> tableList = new ArrayList<String>(2);
					tableList.add("ZCComp_Vs_ReportsTable");
					tableList.add("AppCreator_Reports");
					List<String> optTableList = new ArrayList<String>(1);
					optTableList.add("AppCreator_Reports");
					// AppCreator_Reports is optional here, so the mapping row is returned even
					// when no reports remain for the table.
					zcCompVsRepTblDO = AppCreatorUtil.getPersistence().get(tableList, optTableList,new Criteria(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"), zcTableID, 0));
					zcTableIDVsDoMap.put(zcTableID, zcCompVsRepTblDO);
				}
				Row zcCompVsRepTblRow = zcCompVsRepTblDO.getRow("ZCComp_Vs_ReportsTable");
				if(zcCompVsRepTblRow != null)
				{
					deleteReportFromZohoReports(null, zrReportID);
					// The reports table mapping is removed only when no AppCreator_Reports rows
					// remain for it in the fetched object.
					if(zcCompVsRepTblDO.size("AppCreator_Reports") <= 0)
					{
						zcCompVsRepTblDO.deleteRow(zcCompVsRepTblRow);
						AppCreatorUtil.getPersistence().update(zcCompVsRepTblDO);
					}
				}
			}
		}
	}
	
	
}
