package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ReportsUtil
{	
	private static Logger logger					= Logger.getLogger(ReportsUtil.class.getName());
	/**
	 * Batch size for add and edit syncs and for the first push of the range-based path.
	 */
	public static int RECS_PER_FETCH				= 2000;
		
	/**
	 * Method to get the Report Details from pageComp Details
	 * @param appid
	 * @param reportName
	 * @return
	 * @throws Exception
	 */
	public static HashMap getReportDetailsForReportName( Long appid,String reportName) throws Exception
	{
		Table webAppTbl = new Table("WebApplication");
		SelectQueryImpl appQuery = new SelectQueryImpl(webAppTbl);
		appQuery.addSelectColumn( new Column(null,"*"));
		String[] BaseTables = new String[]{"APPLICATION_ID"};
		String[] ReferenceTables = new String[]{"APPLICATION_ID"};
		Join AppVsPageComp = new Join("WebApplication","Page_Component",BaseTables,ReferenceTables,2);
		appQuery.addJoin(AppVsPageComp); 
		BaseTables = new String[]{"PAGE_COMPONENT_ID"};
		ReferenceTables = new String[]{"ZC_REPORT_ID"};
		Join PageCompVsReports = new Join("Page_Component","AppCreator_Reports",BaseTables,ReferenceTables,2);
		appQuery.addJoin(PageCompVsReports);
		BaseTables = new String[]{"BASED_ON"};
		ReferenceTables = new String[]{"ZC_TABLE_ID"};
		Join ReportsVsZCComp = new Join("AppCreator_Reports","ZCComp_Vs_ReportsTable",BaseTables,ReferenceTables,2);
		appQuery.addJoin(ReportsVsZCComp);
		BaseTables = new String[]{"PAGE_COMPONENT_ID"};
		ReferenceTables = new String[]{"VIEW_ID"};
		Join ZCCompVsSubView = new Join("ZCComp_Vs_ReportsTable","Sub_View",BaseTables,ReferenceTables,2);
		appQuery.addJoin(ZCCompVsSubView);
		
		Criteria appidCri = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appid,0);
		Criteria reportnameCri = ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),reportName,0);
		Criteria isNotSysGen = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),Boolean.valueOf(false),0);
		
		appQuery.setCriteria(appidCri.and(reportnameCri).and(isNotSysGen)) ;
		
		// The map holds only the keys that were resolved ("reportId", "viewId", "formName");
		// callers must expect any of them to be absent. A DataAccessException is logged and the
		// partial map is still returned.
		HashMap reportHash = new HashMap();
		Long viewId = null;
		Long reportId = null;
		Long reportBaseView = null;
		Long formId = null;
		String formName = null;
		Row pageCompRow =null;
		
		try{
		DataObject dobj = AppCreatorUtil.getCachedPer().get(appQuery);
		pageCompRow = dobj.getRow("Page_Component");
		if(pageCompRow != null)
		{
			Row reportRow = dobj.getRow("AppCreator_Reports",pageCompRow);
			if(reportRow != null)
			{
				reportId = (Long)reportRow.get("ZC_REPORT_ID"); 
				reportHash.put("reportId",reportId);
				reportBaseView = (Long)reportRow.get("BASED_ON");
			}
		}
		SelectQuery reportViewQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
		reportViewQuery.addSelectColumn(new Column(null, "*"));
		// reportBaseView stays null when no matching report row was found.
		Criteria reportViewCri = new Criteria(new Column("ZCComp_Vs_ReportsTable","ZC_TABLE_ID"), reportBaseView, 0);
		reportViewQuery.setCriteria(reportViewCri);
		DataObject reportViewObj = AppCreatorUtil.getCachedPer().get(reportViewQuery);
		if(reportViewObj != null)
		{
			Row reportViewRow = dobj.getRow("ZCComp_Vs_ReportsTable");
			viewId = (Long)reportViewRow.get("PAGE_COMPONENT_ID");
			reportHash.put("viewId",viewId);
		}
		SelectQuery viewQuery = new SelectQueryImpl(new Table("Sub_View"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		Criteria viewIdCri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
		viewQuery.setCriteria(viewIdCri);
		DataObject viewObj = AppCreatorUtil.getCachedPer().get(viewQuery);
		if(viewObj != null)
		{
			Row viewRow = dobj.getRow("Sub_View");
			if(viewRow != null)
			{
				formId = (Long)viewRow.get("FORM_ID");
				SelectQuery pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
				pageCompQuery.addSelectColumn(new Column(null,"*"));
				Criteria pageCompCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formId, 0);
				pageCompQuery.setCriteria(pageCompCri);
				DataObject formObj = AppCreatorUtil.getCachedPer().get(pageCompQuery);
				Row formRow = formObj.getRow("Page_Component");
				if(formRow != null)
				{
					formName = (String)formRow.get("COMPONENT_NAME");
					reportHash.put("formName",formName);
				}
			}
		}
		}catch (DataAccessException dae)
		{
			logger.log(Level.SEVERE,"Exception",dae);
		}
		return reportHash;
	}


	public static void markAllReportsAsDelete(Long appID) throws Exception
	{
		SelectQuery appDeatilSQ = new SelectQueryImpl(new Table("WebApplication"));
		// Each ZCComp_Vs_ReportsTable row is paired with the next Page_Component row in iteration
		// order, so both tables must yield the same number of rows in matching order; pcItr.next()
		// throws NoSuchElementException if Page_Component runs out first.
		appDeatilSQ.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
		appDeatilSQ.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
		appDeatilSQ.addSelectColumn(new Column("Page_Component", "*"));
		appDeatilSQ.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
		appDeatilSQ.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
		appDeatilSQ.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 2));
		Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		cri = cri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
		appDeatilSQ.setCriteria(cri);			
		
		DataObject reportsDO = AppCreatorUtil.getPersistence().get(appDeatilSQ);
		Iterator<Row> itr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
		Iterator<Row> pcItr = reportsDO.getRows("Page_Component");
		
		boolean needsToUpdate = false;
		while (itr.hasNext())
		{
			Row appCreatorRepRow = itr.next();
			// STATUS 2 is the marker that deleteAllMarkedReports later selects for deletion.
			appCreatorRepRow.set("STATUS", Integer.valueOf(2));
			reportsDO.updateRow(appCreatorRepRow);
			
			Row pcRow = pcItr.next();
			// Setting the name to the component's own id makes it unique and releases the original
			// report name for reuse.
			pcRow.set("COMPONENT_NAME", pcRow.get("PAGE_COMPONENT_ID"));
			reportsDO.updateRow(pcRow);
			needsToUpdate = true;
		}
		// Persist only when at least one row changed, so an application without reports issues no
		// update.
		if (needsToUpdate)
		{
			AppCreatorUtil.getPersistence().update(reportsDO);
		}
	}


	public static void deleteAllMarkedReports(Long appID) throws Exception
	{
		boolean isNeedUpdate = false;
		Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		DataObject reportDO = ReportsUtil.getAppDetailsForReport(cr,false);
		if (reportDO.containsTable("AppCreator_Reports"))
		{
			Criteria appRepCR = new Criteria(new Column("AppCreator_Reports", "ZR_REPORT_ID"), Integer.valueOf(0), 1);
			reportDO.deleteRows("AppCreator_Reports", appRepCR);
			isNeedUpdate = true;
		}

		if (reportDO.containsTable("ZCComp_Vs_ReportsTable"))
		{
			// Removes only rows that markAllReportsAsDelete set to STATUS 2.
			Criteria zcCompRepCr = new Criteria(new Column("ZCComp_Vs_ReportsTable", "STATUS"), Integer.valueOf(2), 0);
			reportDO.deleteRows("ZCComp_Vs_ReportsTable", zcCompRepCr);
			isNeedUpdate = true;
		}

		if (isNeedUpdate)
		{
			 AppCreatorUtil.getPersistence().update(reportDO);
		}

		//delete the Report DB
		DataObject appVsDB = AppCreatorUtil.getPersistence().get("ZCApp_Vs_ReportsDB", new Criteria(new Column("ZCApp_Vs_ReportsDB","APPLICATION_ID"),appID,0));
		Row appVsDBRow = appVsDB.getRow("ZCApp_Vs_ReportsDB");
		if(appVsDBRow != null)
		{
			Long zrDBID =(Long) appVsDBRow.get("DATABASE_ID");
			// The mapping row is removed and persisted before the remote database is deleted, so a
			// failure in deleteDBFromZohoReports leaves no mapping behind.
			appVsDB.deleteRow(appVsDBRow);
			
			AppCreatorUtil.getPersistence().update(appVsDB);
			deleteDBFromZohoReports(zrDBID);
		}
	}
	
	/**
	 * 
	 * <p> Pushes the data of every view of the application to Zoho Reports. </p>
	 * 
	 * @param zcAppID
	 * @throws Exception
	 */
	public static void pushDataToZohoReports(Long zcAppID) throws Exception
	{
		// Defaults to the owner, but is replaced by the admin user of the live-report system
		// connection when that connection has auth details.
		Long zuID = AppCreatorUtil.getOwnerZuid();
		String iscTicket = "";
		JSONObject authInfo = null;

		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if(systemConnection !=null){
			authInfo = systemConnection.getAuthDetails();
		}
		
		if(authInfo != null && authInfo.length() > 0)
		{
			iscTicket = systemConnection.getAuthKey();
			// If the auth details lack adminUserZUID, optString gives an empty string, parseLong
			// throws NumberFormatException, and nothing is pushed.
			zuID = Long.parseLong(authInfo.optString("adminUserZUID"));
		}

		// iscTicket starts as an empty string, so this is skipped only when getAuthKey returned
		// null.
		if(iscTicket != null)
		{
			Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
			DataObject reportDO = ReportsUtil.getAppDetailsForReport(cr, false);
			Iterator<Row> itr = reportDO.getRows("AppCreator_Views");
			while (itr.hasNext())
			{
				Row syncRow = itr.next();
				Long zcViewID = (Long)syncRow.get("VIEW_ID");
				// A fresh DataObject per view keeps one view's rows from mixing into another
				// view's push.
				final DataObject appDetailsDO = DataAccess.constructDataObject();
				final boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
				//Merge the DO one by one for each view(Query for that particular view)
				if (isCreatorAutoView == true) {
					appDetailsDO.merge(ReportsUtil.getAppDetailsForReportView(zcAppID, zcViewID));
				}
				else {
					appDetailsDO.merge(ReportsUtil.getAppDetailsForView(zcViewID,false));
				}
				ReportsUtil.appendPageCompDetails(appDetailsDO, zcViewID,false);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				if (zcBean.getIsFeatureEnabled(53))
				{
					logger.log(Level.INFO, "devuser - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
					// Only the first batch is pushed here, starting at offset 0.
					Map<String, Object> reportDetails = rob.pushReportData(zcViewID, 0, ReportOperations.getRecsPerFetch(), Long.valueOf(0L));
					int recCount = ((Integer) reportDetails.get("RECORD_COUNT")).intValue();
					// A full batch means more records may remain; the rest is scheduled to
					// continue after LAST_SYNCED_PK, starting at position recsPerFetch + 1.
					if (recCount >= ReportOperations.getRecsPerFetch())
					{
						rob.scheduleReportSync(zcAppID, zcViewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1, false,reportDetails.get("LAST_SYNCED_PK"));
					}
				}
				else
				{
					// This path pushes only records 1 to RECS_PER_FETCH, 2000 by default.
					ReportsUtil.pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID,new Hashtable(), new Range(1,RECS_PER_FETCH), false);
				}
			}
		}
	} 
	
	public static void doDelayedBulkSync(Long zuID, List<Long> includeFormIds, boolean isFullSync) throws DataAccessException
	{
		Long zcViewID = null;
		logger.log(Level.SEVERE,"Executing DELAYED_BULK_SYNC for formIDs "+includeFormIds);
		SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
		query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
		Column formIdCol = new Column("Report_Sync_Task_Input", "FORM_ID");
		Criteria formIdsCr = null;
        // A null list means no form filter, so inputs of every form are read.
        if (includeFormIds != null) {
            formIdsCr = new Criteria(formIdCol, AppCreatorUtil.getPrimitiveLongArray(includeFormIds), 8);
        }
        if(formIdsCr != null){
        	query.setCriteria(formIdsCr);
        }
        
		// Sorting by FORM_ID and then ACTION makes rows of the same form and action contiguous,
		// which the single-pass grouping below depends on.
		query.addSortColumn(new SortColumn(formIdCol, true));
		query.addSortColumn(new SortColumn(new Column("Report_Sync_Task_Input", "ACTION"), true));
		DataObject reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
		// A full sync drops the queued ADDRECORD inputs of the selected forms before grouping, so
		// they are not iterated below.
		if(isFullSync) {
            Criteria actionCr = new Criteria(new Column("Report_Sync_Task_Input", "ACTION"), "ADDRECORD", 0);
            if(formIdsCr == null){
            	formIdsCr = actionCr;
            }else{
            	formIdsCr = formIdsCr.and(actionCr);
            }
            reportSyncTaskInputDO.deleteRows("Report_Sync_Task_Input",formIdsCr);
            AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
		}
		if(reportSyncTaskInputDO.containsTable("Report_Sync_Task_Input"))
		{
			Iterator<Row> reportSyncTaskInputItr = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input");
			Long previousFormId = null;
			String previousAction = null;
			List<Long> recLinkIds = null;
			List<Long> pkIds = null;
			List<Long> syncIds = null;
			boolean shouldSync = false;
			Long appId = null;
			List<Long> errorSyncIds = null;
			WritableDataObject tempReportSyncTaskInputDO = null;
			while(reportSyncTaskInputItr.hasNext())
			{
				Row reportSyncTaskInputRow = reportSyncTaskInputItr.next();
				Long formId = (Long)reportSyncTaskInputRow.get("FORM_ID");
				String action = (String)reportSyncTaskInputRow.get("ACTION");
				appId = (Long)reportSyncTaskInputRow.get("APPLICATION_ID");
				// A change of form or action closes the previous group and syncs it before a new
				// group starts.
				if ((!formId.equals(previousFormId)) || (!action.equals(previousAction))) {
					if (shouldSync) {
						if (errorSyncIds == null) {
							errorSyncIds = new ArrayList<Long>();
						}
						errorSyncIds.addAll(syncIds);

						// Clears the operations recorded by addRow, so the group's rows reach
						// syncAllViews with no pending changes.
						tempReportSyncTaskInputDO.clearOperations();
						syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds,syncIds, tempReportSyncTaskInputDO);
					}
					previousFormId = formId;
					previousAction = action;
	
					recLinkIds = new ArrayList<Long>();
					pkIds = new ArrayList<Long>();
					syncIds = new ArrayList<Long>();
					shouldSync = true;
					tempReportSyncTaskInputDO = new WritableDataObject();
				}
				
				recLinkIds.add((Long)reportSyncTaskInputRow.get("RECORD_LINK_ID"));
				Long pkId = (Long)reportSyncTaskInputRow.get("RECORD_PK_ID");
				syncIds.add((Long)reportSyncTaskInputRow.get("REPORT_SYNC_TASK_INPUT_ID"));
				tempReportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
				if (pkId != null) {
					pkIds.add(pkId);
				}
			}
			// The last group has no following row to trigger its sync, so it is flushed here.
			if (shouldSync) {
				if (errorSyncIds == null) {
					errorSyncIds = new ArrayList<Long>();
				}
				errorSyncIds.addAll(syncIds);

				tempReportSyncTaskInputDO.clearOperations();
				syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds,tempReportSyncTaskInputDO);
			}
		}
	}
	public static void syncAllViews(Long zuID, String action, Long formId, List<Long> pkIds, List<Long> recLinkIds, List allSyncIds, DataObject reportSyncTaskInputDO) throws DataAccessException 
	{
		// Selects the views built on this form that have an entry in ZCComp_Vs_ReportsTable.
		SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0));
		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		// Deletes use batches of 400; adds and edits use RECS_PER_FETCH. Any other action also
		// falls back to 400.
		int recsPerFetch = 400;
        if (("ADDRECORD".equals(action)) || ("EDITRECORD".equals(action))) {
            recsPerFetch = RECS_PER_FETCH;
        }
        else if ("DELETERECORD".equals(action)) {
            recsPerFetch = 400;
        }
        
		List<Long> fullList = null;
		boolean isPkIdBased = false;
		// Record PK ids are used when at least one exists and the action is not a delete;
		// otherwise record link ids are used.
		if ((pkIds.size()  > 0) && (!"DELETERECORD".equals(action)))
		{
			isPkIdBased = true;
		}
		if (isPkIdBased)
		{
			fullList = pkIds;
		}
		else
		{
			fullList = recLinkIds;
		}

		int lastIndex = fullList.size();
		// Splits the list into batches, e.g. 4500 ids with 2000 per fetch gives [0,2000),
		// [2000,4000) and [4000,4500).
		for (int i = 0; i < lastIndex; i += recsPerFetch)
		{
			int startIndex = i;
			int endIndex = i + recsPerFetch;
			endIndex = endIndex > lastIndex ? lastIndex : endIndex;
			List recList = fullList.subList(startIndex, endIndex);
			// The same indices are applied to allSyncIds, so it must be at least as long as
			// fullList and ordered to match it, or subList throws IndexOutOfBoundsException.
			List syncIds = allSyncIds.subList(startIndex, endIndex); 
			try{
				ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
				if (isPkIdBased) 
				{
					rob.syncAllViews(zuID, action, formId, refViewsDO, recList, null, syncIds,reportSyncTaskInputDO);
				}
				else
				{
					rob.syncAllViews(zuID, action, formId, refViewsDO, null, recList, syncIds,reportSyncTaskInputDO);
				}
			}catch(Exception excp){
				logger.log(Level.SEVERE,"Exception in 3519 : "+excp.getMessage()+",formId:"+formId+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds,excp);
			}
		}
	}
}
