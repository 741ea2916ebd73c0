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

 public class ReportsUtil
{
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
        public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles";
        
    	public static void pushDataToZohoReports(Long zuID, DataObject appDetailsDO, Long zcAppID, Long zcRepParentID,
                                             Hashtable workflowTempHash, Range dataRange, boolean getFromCache) throws Exception
    {
        // The delayed bulk sync for the sub view forms runs first. A failure in it is only logged,
        // so the full sync still goes ahead.
        try {
			logger.log(Level.INFO, "doing delayed bulk sync before full sync");
			Iterator<Row> subViews = appDetailsDO.getRows("Sub_View");
			List<Long> participatingFormIds = null;
			if (subViews.hasNext()) {
				participatingFormIds = new ArrayList<Long>();
				while (subViews.hasNext()) {
					Row subView = subViews.next();
					Long formId = (Long) subView.get("FORM_ID");
					// Each form id is kept once, even when several sub views use the same form.
					if (!participatingFormIds.contains(formId)) {
						participatingFormIds.add(formId);
					}
				}
			}
			if (participatingFormIds != null && participatingFormIds.size() > 0) {
				logger.log(Level.INFO, "doing delayed bulk sync before full sync for forms " + participatingFormIds);
				ReportsUtil.doDelayedBulkSync(zuID, participatingFormIds, true);
			}
		} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
        Row webAppRow = appDetailsDO.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0));
        Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
        Row zcRepParentPCRow = appDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcRepParentID, 0));
        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", zcRepParentPCRow);
        Long zrDBID = (Long)zcAppVsRepDBRow.get("DATABASE_ID");
        // A missing mapping row leaves zrTableID null, and that selects the create path below and
        // after the data is formatted.
        Long zrTableID = (zcCompVsRepTblRow!=null)? (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID") : null;
        String zrTableName = (String)zcRepParentPCRow.get("DISPLAY_NAME") +" Table";
        WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
        View view = (View)webApplication.getPageComponent(zcRepParentID);
        SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);

        Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
        ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);

        DataObject zrTableDetailsDO = DataAccess.constructDataObject();
  		// With a known table id, the stored table details are loaded and the table is updated.
  		// Otherwise a new mapping row and its column rows are built and the table is created.
  		if(zrTableID != null)
  		{
			zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, getFromCache);
  		}
        else
  		{
            Criteria zrTableNameCri = new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcRepParentID, 1);
            // The name passed in is the component's display name plus " Table". It is resolved
            // against all report tables of the app.
            zrTableName = getZRReportsTableName(getAllReportsTableInApp(zcAppID, getFromCache), zrTableNameCri, zrTableName);

            zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
            zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", zcRepParentID);
            zcCompVsRepTblRow.set("ZR_TABLE_NAME", zrTableName);
            zrTableDetailsDO.addRow(zcCompVsRepTblRow);

			Iterator viewComponentItr = view.viewComponents.iterator();
			while(viewComponentItr.hasNext())
			{
				ViewComponent viewComponent = (ViewComponent) viewComponentItr.next();
				if(viewComponent.viewComponentMergeList.size() > 0)
				{
					Iterator mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
					while(mergeViewCompItr.hasNext())
					{
						ViewComponent component = (ViewComponent) mergeViewCompItr.next();
					}
				}
			}
            setSelectColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow);
            setCriteriaColumnRows(view, zrTableDetailsDO, zcCompVsRepTblRow, viewQuery, baseCriteria);
        }

        HashMap configMap = new HashMap();
		HashMap dataTypeMap = new HashMap();
		fillConfigMapsForZR(webApplication, zrTableDetailsDO, configMap, dataTypeMap, dataRange);
		// The range limits this query to one batch; the batch size decides below whether a
		// follow-up is scheduled.
		viewQuery.setRange(dataRange);
		RelationalAPI relApi = RelationalAPI.getInstance();
		logger.log(Level.INFO, "jdoe ReportsUtil - viewQuery - " + relApi.getSelectSQL(viewQuery));
        DataObject viewDataDO = ViewUtil.getViewData(viewQuery, getFromCache);
		File dataFile = null;
		try {
	        dataFile = (File)formatViewData(webApplication, view, viewQuery, zrTableDetailsDO, viewDataDO, "FILE");

            Long zrReportParentID;
			if(zrTableID != null)
			{
				updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
			}
            else
			{
                zrReportParentID = createTableInZohoReports(zuID, zrDBID, zrTableName, dataTypeMap, configMap, dataFile);

                // The new table id is saved on the mapping row before persisting, so later runs
                // take the update path.
                zcCompVsRepTblRow.set("ZR_TABLE_ID", zrReportParentID);
                appDetailsDO.merge(AppCreatorUtil.getPersistence().update(zrTableDetailsDO));
            }
			int maxLimit = dataRange.getNumberOfObjects();
	        // Only a full batch, with as many rows as the range allows, means more rows may
	        // remain. A shorter batch ends the sync without scheduling another task.
	        if (viewDataDO.size(view.form.tableName) >= maxLimit) {
	        	long startIndex = dataRange.getStartIndex();
				// A start index of 0 is treated as 1 so the next batch follows a 1-based range.
				// With 500 rows per batch, start 0 schedules the next batch at 501, and start 501
				// schedules it at 1001.
				if (startIndex == 0) {
					startIndex = 1;
				}
				startIndex += maxLimit;
	        	// The next batch runs as a scheduled task about five seconds from now. It receives
	        	// the app, view, user and next start index as string inputs.
	        	Timestamp scheduleTime = new Timestamp(System.currentTimeMillis() + 5000);
	        	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	            zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "FULLSYNC");
	            zcSystemSchedule.addScheduleInput("ZCAPPID", "STRING", String.valueOf(zcAppID));
	            zcSystemSchedule.addScheduleInput("ZCVIEWID", "STRING", String.valueOf(zcRepParentID));
	            zcSystemSchedule.addScheduleInput("ZUID", "STRING", String.valueOf(zuID));
	            zcSystemSchedule.addScheduleInput("START_RANGE", "STRING", String.valueOf(startIndex));
	            Long scheduleID = zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
        		logger.log(Level.INFO, "jdoe  - VIEWID - "+zcRepParentID+" - scheduleID -"+scheduleID);
	        }

		} finally {
            // The file is deleted only when its canonical path lies under ABS_PATH; otherwise an
            // exception is thrown. An exception thrown here replaces any exception already
            // propagating from the try block.
            if (dataFile != null) {
                // checking whether file is existing in expected dir
                if(!dataFile.getCanonicalPath().startsWith(ABS_PATH))
                {
                        logger.log(Level.SEVERE, "File Path error");
                        throw new Exception();
                }
				dataFile.delete();
			}
		}
    }
  
	/**
	 * Fills the import settings and the column type map in place; both maps are passed in by the
	 * caller.
	 */
	public static void fillConfigMapsForZR(WebApplication webApplication,DataObject zrTableDetailsDO,
	                                       HashMap configMap,HashMap dataTypeMap, Range dataRange) throws Exception
	{     
        // Only the first batch (start index 0 or 1) replaces the table contents. Later batches
        // append to it.
        configMap.put("ZOHO_IMPORT_TYPE", (dataRange.getStartIndex() > 1) ? "APPEND" : "TRUNCATEADD");
		configMap.put("ZOHO_DATE_FORMAT", (webApplication.dateFormat + " HH:mm:ss"));
		configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", "RECORD_LINK_ID");
		configMap.put("ZOHO_ON_IMPORT_ERROR", "ABORT");
		configMap.put("ZOHO_AUTO_IDENTIFY", false);
		configMap.put("ZOHO_DELIMITER", 0);
		configMap.put("ZOHO_QUOTED", 2);
	        
		dataTypeMap.put("RECORD_LINK_ID", getZRColumnTypeStr(4));
		Iterator zrTableColsItr = zrTableDetailsDO.getRows("ZRTable_Columns");
		while(zrTableColsItr.hasNext())
		{
			Row zrTableColsRow = (Row) zrTableColsItr.next();
			String zrColumnName = (String) zrTableColsRow.get("COLUMN_NAME");
			Row zrTableCritColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
			if(zrTableCritColsRow != null)
			{
				// Criteria columns are appended comma-separated to the hidden list, for example
				// "RECORD_LINK_ID,Status".
				configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", (String)configMap.get("ZOHO_NOT_TOBELISTED_COLUMNS")+","+zrColumnName);
			}
			dataTypeMap.put(zrColumnName, getZRColumnTypeStr((Integer)zrTableColsRow.get("COLUMN_TYPE")));
		}
	}
    
    /**
     * For every ZCComp_Vs_ReportsTable row in the operation, the linked report table is deleted.
     * If the component is an auto-created view, its Page_Component row is deleted too.
     */
    public static void deleteTable(OperationInfo opInfo) throws Exception
    {
        DataObject appDetailsDO = null;
        List actionInfoList = opInfo.getDataObject().getOperations();
        Iterator actionInfoItr = actionInfoList.iterator();
        while(actionInfoItr.hasNext())
		{
            ActionInfo actionInfo = (ActionInfo) actionInfoItr.next();
            Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equals("ZCComp_Vs_ReportsTable"))
			{
				Long zrTableID = (Long) actionRow.get("ZR_TABLE_ID");
                Long pageComponentId = (Long) actionRow.get("PAGE_COMPONENT_ID");
                deleteTableFromZohoReports(null, zrTableID);
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(pageComponentId);
                if(isCreatorAutoView){
                    Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
                    AppCreatorUtil.getPersistence().delete(delViewCrit);
                }
			}
		}
    }
}
