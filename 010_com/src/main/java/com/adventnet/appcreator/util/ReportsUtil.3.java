package com.adventnet.appcreator.util;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.report.PivotSyncDetailsUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsUtil {
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";

	public static void pushDataToZohoReports(Long zuID, DataObject appDetailsDO, Long zcAppID, Long zcRepParentID, Hashtable workflowTempHash, Range dataRange, boolean getFromCache) throws Exception {
		// A failing delayed bulk sync is only logged, so the full sync below still runs.
		try {
			logger.log(Level.INFO, "doing delayed bulk sync before full sync");
			Iterator<Row> subViews =appDetailsDO.getRows("Sub_View");
			List<Long> participatingFormIds = null;
			// The list exists only when Sub_View rows are present, so the loop below never runs on
			// a null list.
			if(subViews.hasNext()) {
				participatingFormIds = new ArrayList<Long>();
			}
			while(subViews.hasNext()) {
				Row subView = subViews.next();
				Long formId = (Long)subView.get("FORM_ID");
				// Several sub views can share a form, so each form ID is kept once.
				if(!participatingFormIds.contains(formId)) {
					participatingFormIds.add(formId);	
				}
			}
			if(participatingFormIds!=null && participatingFormIds.size()>0) {
				logger.log(Level.INFO, "doing delayed bulk sync before full sync for forms " + participatingFormIds);
				doDelayedBulkSync(zuID, participatingFormIds, true);				
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		Row webAppRow = appDetailsDO.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
		Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);

		Row zcRepParentPCRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0));
		Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);

		// The app must already have a ZCApp_Vs_ReportsDB row; without it this line throws a
		// NullPointerException.
		Long zrDBID = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
		Long zrTableID = (zcCompVsRepTblRow != null) ? (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID") : null;
		String zrTableName = (String) zcRepParentPCRow.get("DISPLAY_NAME") + " Table";

		WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
		View view = (View) webApplication.getPageComponent(zcRepParentID);
		SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);
		Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
		ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
		DataObject zrTableDetailsDO = DataAccess.constructDataObject();
		// A stored ZR_TABLE_ID means the table already exists and its column details are loaded.
		// Otherwise the mapping rows are built from the view here and persisted only after the
		// table is created.
		if(zrTableID != null) {
			zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, getFromCache);
		} else {
			Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcRepParentID, 1);
			// Derive a table name that differs from the other reports tables of the app
			zrTableName = getZRReportsTableName(getAllReportsTableInApp(zcAppID, getFromCache), zrTableNameCri, zrTableName);
			zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
			zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", zcRepParentID);
			zcCompVsRepTblRow.set("ZR_TABLE_NAME", zrTableName);
			zrTableDetailsDO.addRow(zcCompVsRepTblRow);

			Iterator viewComponentItr = view.viewComponents.iterator();
			while(viewComponentItr.hasNext()) {
				ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
				if(viewComponent.viewComponentMergeList.size()>0) {
					Iterator mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while(mergeViewCompItr.hasNext()) {
						ViewComponent component =(ViewComponent)mergeViewCompItr.next();
					}
				}
			}
			setSelectColumnRows(view,zrTableDetailsDO,zcCompVsRepTblRow);
			setCriteriaColumnRows(view,zrTableDetailsDO,zcCompVsRepTblRow,viewQuery,baseCriteria);
		}
		HashMap configMap = new HashMap();
		HashMap dataTypeMap = new HashMap();
		fillConfigMapsForZR(webApplication, zrTableDetailsDO, configMap, dataTypeMap, dataRange);

		// The range is set after the config maps are filled, because the import type depends on
		// the same range.
		viewQuery.setRange(dataRange);
		RelationalAPI relApi = RelationalAPI.getInstance();
		logger.log(Level.INFO, "jdoe ReportsUtil - viewQuery - "+relApi.getSelectSQL(viewQuery));
		DataObject viewDataDO = ViewUtil.getViewData(viewQuery, getFromCache);
		File dataFile = null;
		try {
			dataFile = (File) formatViewData(webApplication, view, viewQuery, zrTableDetailsDO, viewDataDO, "FILE");
			if (zrTableID != null) {
				updateTableInZohoReports(zrDBID, zrTableID, dataTypeMap, configMap, dataFile);
			} else {
				Long zrReportParentID = createTableInZohoReports(zrDBID, zrTableName, dataTypeMap, configMap, dataFile);
				zcCompVsRepTblRow.set("ZR_TABLE_ID", zrReportParentID);
				// The new table ID is saved only after the remote create returns it, and the
				// result is merged back into appDetailsDO.
				appDetailsDO.merge(AppCreatorUtil.getPersistence().update(zrTableDetailsDO));
			}
			int maxLimit = dataRange.getNumberOfObjects();
			// A full batch means more rows may remain: schedule the next range
			if(viewDataDO.size(view.form.tableName) >= maxLimit){
				long startIndex = dataRange.getStartIndex();
				// Start indexes 0 and 1 both mean the first row. For example, with 500 rows per
				// batch, a start of 0 or 1 gives 501 next, and 501 gives 1001.
				if(startIndex == 0){
					startIndex = 1;
				}
				startIndex +=  maxLimit;
				// The next batch runs as a scheduled task about five seconds later, not in this
				// call.
				Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + 5000);
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				zcSystemSchedule.addScheduleInput("ZCACTION","STRING", "FULLSYNC");
				zcSystemSchedule.addScheduleInput("ZCAPPID","STRING", String.valueOf(zcAppID));
				zcSystemSchedule.addScheduleInput("ZCVIEWID","STRING", String.valueOf(zcRepParentID));
				zcSystemSchedule.addScheduleInput("ZUID","STRING", String.valueOf(zuID));
				zcSystemSchedule.addScheduleInput("START_RANGE","STRING", String.valueOf(startIndex));

				Long scheduleID = zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
				logger.log(Level.INFO, "jdoe  - VIEWID - "+zcRepParentID+" - scheduleID -"+scheduleID);
			}else{
				// After the full sync, do the PivotSync delete operation to CQL
				PivotSyncDetailsUtil.deleteToCql(AppCreatorUtil.getOwnerZuid(),zcRepParentID);
				logger.log(Level.SEVERE, "PivotSyncSql Delete operation triggered ");
			}
		} finally {
			if(dataFile != null) {
				// The file is deleted only when its canonical path lies under ABS_PATH. Otherwise
				// it is kept and an exception is thrown, and that exception replaces any exception
				// from the try block.
				if(!dataFile.getCanonicalPath().startsWith(ABS_PATH)){
					logger.log(Level.SEVERE,"File Path error");
					throw new Exception();
				}
				dataFile.delete();
			}
		}
	}

	/**
	 * A start index of 0 or 1 truncates the table before import, while later batches append.
	 * configMap and dataTypeMap are filled in place.
	 */
	public static void fillConfigMapsForZR(WebApplication webApplication, DataObject zrTableDetailsDO, HashMap configMap, HashMap dataTypeMap, Range dataRange) throws Exception {
		configMap.put("ZOHO_IMPORT_TYPE", (dataRange.getStartIndex() > 1) ? "APPEND" : "TRUNCATEADD");
		configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat + " HH:mm:ss");
		configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", "RECORD_LINK_ID");
		configMap.put("ZOHO_ON_IMPORT_ERROR","ABORT");
		configMap.put("ZOHO_AUTO_IDENTIFY",false);
		configMap.put("ZOHO_DELIMITER",0);
		configMap.put("ZOHO_QUOTED",2);
		dataTypeMap.put("RECORD_LINK_ID", getZRColumnTypeStr(4));
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while(zrTableColsItr.hasNext()) {
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME");
			Row zrTableCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
			if(zrTableCritColsRow != null) {
				// Criteria columns are added to the comma-separated exclusion list, which always
				// starts with RECORD_LINK_ID, for example "RECORD_LINK_ID,Status".
				configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", (String) configMap.get("ZOHO_NOT_TOBELISTED_COLUMNS")+","+zrColumnName);
			}
			dataTypeMap.put(zrColumnName, getZRColumnTypeStr((Integer) zrTableColsRow.get("COLUMN_TYPE")));
		}
	}

	/**
	 * Only ZCComp_Vs_ReportsTable rows in the operation are handled. Each one deletes its remote
	 * table, and for an auto view it also deletes the page component.
	 */
	public static void deleteTable(OperationInfo opInfo) throws Exception {
		List actionInfoList = opInfo.getDataObject().getOperations();
		Iterator actionInfoItr = actionInfoList.iterator();
		while (actionInfoItr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equals("ZCComp_Vs_ReportsTable")) {
				Long zrTableID = (Long) actionRow.get("ZR_TABLE_ID");
				Long pageComponentId = (Long) actionRow.get("PAGE_COMPONENT_ID");
				Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
				DataObject appDetailsDO = ReportsUtil.getAppDetailsForView(pageCompCri, true);
				Long zrDBID = (Long) appDetailsDO.getRow("ZCApp_Vs_ReportsDB").get("DATABASE_ID");
				ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
				boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(pageComponentId);
				if(isCreatorAutoView) {
					Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
					AppCreatorUtil.getPersistence().delete(delViewCrit);
				}
			}
		}
	}
}
