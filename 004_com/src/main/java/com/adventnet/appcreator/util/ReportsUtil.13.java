package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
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
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.operations.ReportOperations;
import com.zoho.creator.operations.ReportOperationsBean;

import java.io.File;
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

	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
	public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath()+File.separator+"importfiles";
	/**
	 * Public and mutable, so a change applies to every sync that runs afterwards.
	 */
	public static int RECS_PER_FETCH = 2000;


	public static void pushDataToZohoReports(Long zcAppID) throws Exception
	{
		Long zuID = AppCreatorUtil.getOwnerZuid();
		String iscTicket = "";
		JSONObject authInfo = null;
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if(systemConnection != null) {
			authInfo = systemConnection.getAuthDetails();
		}
		// When the live report connection has auth details, its key and admin ZUID replace the
		// application owner's ZUID.
		if(authInfo != null && authInfo.length() > 0 ) {
			iscTicket = systemConnection.getAuthKey();
			zuID = Long.parseLong(authInfo.optString("adminUserZUID"));
		}
		// check if central credentials exist
		if(iscTicket != null){
			// get all views associated with the application, and sync each table one by one
			Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), zcAppID, 0);
			DataObject reportDO = getAppDetailsForReport(cr, false);
			Iterator<Row> itr = reportDO.getRows("AppCreator_Views");
			while (itr.hasNext()) 
			{
				Row syncRow = itr.next();
				Long zcViewID = (Long) syncRow.get("VIEW_ID");
				DataObject appDetailsDO = DataAccess.constructDataObject();
				// Auto views and other views load their metadata through different queries.
				boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
				if(isCreatorAutoView)
				{
					appDetailsDO.merge(getAppDetailsForReportView(zcAppID, zcViewID));
				}
				else
				{
					appDetailsDO.merge(getAppDetailsForView(zcViewID, false));
				}
				appendPageCompDetails(appDetailsDO, zcViewID, false);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
				if(zcBean.getIsFeatureEnabled(53)) {
					logger.log(Level.INFO,"devuser - using ReportOperations");
					ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
					// Only the first page is pushed here, from offset 0. If it came back full, the
					// rest is scheduled from RECS_PER_FETCH + 1, continuing after LAST_SYNCED_PK.
					Map<String, Object> reportDetails = rob.pushReportData(zcViewID, 0, ReportOperations.getRecsPerFetch(), Long.valueOf(0L));
					int recCount = (Integer) reportDetails.get("RECORD_COUNT");
					if(recCount >= ReportOperations.getRecsPerFetch()) {
						rob.scheduleReportSync(zcAppID, zcViewID, String.valueOf(mmb.getSuperAdminZuid()), ReportOperations.getRecsPerFetch() + 1, false, reportDetails.get("LAST_SYNCED_PK"));
					}
				} else {
					pushDataToZohoReports(zuID, appDetailsDO, zcAppID, zcViewID, new Hashtable(), new Range(1, RECS_PER_FETCH), false);
				}
			}
		}
	}


	public static void doDelayedBulkSync(Long zuID, List<Long> includeFormIds, boolean isFullSync) throws DataAccessException
	{
		Long zcViewID=null;
		logger.log(Level.SEVERE,"Executing DELAYED_BULK_SYNC for formIDs "+includeFormIds);
		SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
		query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
		Column formIdCol = new Column("Report_Sync_Task_Input", "FORM_ID");
		Criteria formIdsCr = null;
		if(includeFormIds != null){
			formIdsCr = new Criteria(formIdCol, AppCreatorUtil.getPrimitiveLongArray(includeFormIds), 8);
		}
		if(formIdsCr != null){
			query.setCriteria(formIdsCr);
		}
		query.addSortColumn(new SortColumn(formIdCol, true));
		query.addSortColumn(new SortColumn(new Column("Report_Sync_Task_Input", "ACTION"), true));
		DataObject reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
		// A full sync drops the queued ADDRECORD inputs in scope and persists the removal. The
		// removed rows also leave this DataObject, so the loop below never sees them.
		if(isFullSync){
			Criteria actionCr = new Criteria(new Column("Report_Sync_Task_Input", "ACTION"), "ADDRECORD", 0);
			if(formIdsCr == null){
				formIdsCr = actionCr;
			}
			else{
				formIdsCr = formIdsCr.and(actionCr);
			}
			reportSyncTaskInputDO.deleteRows("Report_Sync_Task_Input", formIdsCr);
			AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
		}
		if(reportSyncTaskInputDO.containsTable("Report_Sync_Task_Input")) {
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
			while (reportSyncTaskInputItr.hasNext()) {
				Row reportSyncTaskInputRow = reportSyncTaskInputItr.next();
				Long formId = (Long) reportSyncTaskInputRow.get("FORM_ID");
				String action = (String) reportSyncTaskInputRow.get("ACTION");
				appId = (Long) reportSyncTaskInputRow.get("APPLICATION_ID");
				// Rows arrive sorted by FORM_ID then ACTION, so a change in either value closes
				// the current group. The group just finished is synced before the next one starts.
				if (!formId.equals(previousFormId) || !action.equals(previousAction)) {
					if (shouldSync) {
						if(errorSyncIds == null){
							errorSyncIds = new ArrayList();
						}
						errorSyncIds.addAll(syncIds);
						// addRow recorded pending operations on this object. Clearing them passes
						// the rows on as data only.
						tempReportSyncTaskInputDO.clearOperations();
						syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds, tempReportSyncTaskInputDO);
					}
					previousFormId = formId;
					previousAction = action;
					recLinkIds = new ArrayList();
					pkIds = new ArrayList();
					syncIds = new ArrayList();
					shouldSync = true;
					tempReportSyncTaskInputDO = new WritableDataObject();
				}
				recLinkIds.add((Long) reportSyncTaskInputRow.get("RECORD_LINK_ID"));
				Long pkId = (Long) reportSyncTaskInputRow.get("RECORD_PK_ID");
				syncIds.add((Long) reportSyncTaskInputRow.get("REPORT_SYNC_TASK_INPUT_ID"));
				tempReportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
				if(pkId != null){
					pkIds.add(pkId);
				}
			}
			// The loop only flushes a group when the next one begins, so the last group has to be
			// synced here.
			if (shouldSync) {
				if(errorSyncIds == null){
					errorSyncIds = new ArrayList();
				}
				errorSyncIds.addAll(syncIds);
				tempReportSyncTaskInputDO.clearOperations();
				syncAllViews(zuID, previousAction, previousFormId, pkIds, recLinkIds, syncIds, tempReportSyncTaskInputDO);
			}
		}
	}
	public static void syncAllViews(Long zuID, String action, Long formId, List<Long> pkIds, List<Long> recLinkIds, List allSyncIds, DataObject reportSyncTaskInputDO) throws DataAccessException {
		SelectQuery refViewsQuery = (SelectQuery)new SelectQueryImpl(new Table("AppCreator_Views"));
		refViewsQuery.addSelectColumn(new Column(null, "*"));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, (int)2));
		refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, (int)2));
		refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0));
		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
		// Deletes and unknown actions are sent 400 ids at a time. Add and edit use RECS_PER_FETCH.
		int recsPerFetch = 400;
		if("ADDRECORD".equals(action) || "EDITRECORD".equals(action)) {
			recsPerFetch = RECS_PER_FETCH;
		} else if("DELETERECORD".equals(action)) {
			recsPerFetch = 400;
		}
		List<Long> fullList = null;
		boolean isPkIdBased = false;
		// Deletes always go by RECORD_LINK_ID, even when primary keys were collected.
		if(pkIds.size() > 0 && !"DELETERECORD".equals(action)){
			isPkIdBased = true;
		}
		if(isPkIdBased) {
			fullList = pkIds;
		} else {
			fullList = recLinkIds;
		}
		int lastIndex = fullList.size();
		// Ids are sent in slices. With 4500 ids and 2000 per slice, the calls cover [0,2000),
		// [2000,4000) and [4000,4500).
		for (int i = 0; i < lastIndex; i+=recsPerFetch)
		{
			int startIndex = i;
			int endIndex = i + recsPerFetch;
			endIndex = endIndex > lastIndex ? lastIndex : endIndex;
			List recList = fullList.subList(startIndex, endIndex);
			// allSyncIds is cut with the same bounds as fullList, so it must be at least as long
			// as fullList and in the same order.
			List syncIds = allSyncIds.subList(startIndex, endIndex);
			try {
				ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
				if(isPkIdBased) {
					rob.syncAllViews(zuID, action, formId, refViewsDO, recList, null, syncIds, reportSyncTaskInputDO);
				} else {
					rob.syncAllViews(zuID, action, formId, refViewsDO, null, recList, syncIds, reportSyncTaskInputDO);
				}
			} catch (Exception excp) {
				logger.log(Level.SEVERE,"Exception in 3519 : "+excp.getMessage()+",formId:"+formId+",recLinkIds:"+recLinkIds+",pkIds:"+pkIds,excp);
			}
		}
	}

	public static void syncRecordsInZohoReports(String zcAction, Long zcViewID, List<Long> pkValueList, List<Long> recLinkIDList, Long zuID, Long zcAppID) throws Exception
	{
		// check zcAction, and based on it, perform 'add' or 'update' or 'delete' in Zoho Reports
		if ("ADDRECORD".equals(zcAction) || "EDITRECORD".equals(zcAction)) 
		{
			DataObject appDetailsDO = null;
			boolean isCreatorAutoView = isCreatorAutoView(zcViewID);
			if(isCreatorAutoView)
			{
				appDetailsDO = getAppDetailsForReportView(zcAppID, zcViewID);
			}
			else
			{
				appDetailsDO = getAppDetailsForView(zcViewID, true);
			}
			if(appDetailsDO == null || appDetailsDO.isEmpty()){
				logger.log(Level.SEVERE, "syncrecords appDetailsDO empty for "+zcViewID+", appDetailsDO : "+appDetailsDO);
			}
			appendPageCompDetails(appDetailsDO, zcViewID, true);

			Row webAppRow = appDetailsDO.getRow("WebApplication");
			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcViewID);
			View view = (View) webApplication.getPageComponent(zcViewID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcViewID);
			List<Long> recList = null;
			String crtColName = null;
			// Primary keys are preferred when present. The criterion column follows the list
			// chosen, either the table's _PK column or RECORD_LINK_ID.
			if(pkValueList != null && pkValueList.size() > 0) {
				recList = pkValueList;
				crtColName = view.form.tableName+"_PK";
			} else{
				recList = recLinkIDList;
				crtColName = "RECORD_LINK_ID";
			}
			boolean isPkValueList = pkValueList != null && !pkValueList.isEmpty();
			boolean isRecLinkList = recLinkIDList != null && !recLinkIDList.isEmpty();
			// Mismatched list sizes are only logged. Syncing goes on with the list chosen above.
			if(isPkValueList && isRecLinkList && pkValueList.size() != recLinkIDList.size()) {
				logger.log(Level.SEVERE,"ReportsUtil line 3559 for view "+zcViewID+" : RECLINKIDLIST!=PKIDLIST : "+pkValueList.size()+":::"+recLinkIDList.size());
			}
			List<Long> fullList = recList;
			int lastIndex = fullList.size();
			for (int i = 0; i < lastIndex; i+=RECS_PER_FETCH) {
				try {
					int startIndex = i;
					int endIndex = i + RECS_PER_FETCH;
					endIndex = endIndex > lastIndex ? lastIndex : endIndex;
					recList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3572 for view "+zcViewID+": total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recList.size());
					Object crtValue = null;
					int crtOperator = 0;
					// A single id uses an equality criterion (0). Several ids go as a long array
					// with operator 8.
					if(recList.size() == 1) {
						crtValue = recList.get(0);
						crtOperator = 0;
					} else {
						crtValue = AppCreatorUtil.getPrimitiveLongArray(recList);
						crtOperator = 8;
					}
					viewQuery.setCriteria(new Criteria(new Column(view.form.tableName, crtColName), crtValue, crtOperator));

					DataObject viewDataDO = ViewUtil.getViewData(viewQuery, false);
					appDetailsDO.merge(getZRTableDetailsDO(zcViewID, true));
					Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
					Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");

					int size = viewDataDO.size(view.form.tableName);
					//Only for editrecord operation use the addorupdate Rest call
					if (size <= 5 && !"ADDRECORD".equals(zcAction)) 
					{
						List allRowsList = (List) formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "LIST");
						HashMap configMap = new HashMap();
						configMap.put("ZOHO_DATE_FORMAT", webApplication.dateFormat + " HH:mm:ss");

						List headerList = new ArrayList();
						for (int count = 0; count < allRowsList.size(); count++) 
						{
							// The first list from formatViewData is the header row. Each later
							// list is matched to it by position, with its RECORD_LINK_ID first.
							if (count == 0) 
							{
								headerList = (List) allRowsList.get(count);
							} 
							else 
							{
								List valueList = (List) allRowsList.get(count);
								Long recLinkID = Long.parseLong(valueList.get(0).toString());
								HashMap rowData = new HashMap();
								for (int colIDX = 0; colIDX < headerList.size(); colIDX++) 
								{
									String colName = (String) headerList.get(colIDX);
									String colValue = (String) valueList.get(colIDX);
									rowData.put(colName, colValue);
								}

								if ("EDITRECORD".equals(zcAction)) 
								{
									String criteriaStr = "\"RECORD_LINK_ID\" = '"+recLinkID+"'";
									updateRecordInZohoReports(zuID, zrTableID, rowData , configMap, criteriaStr);
								}
							}
						}

					} else 
					{
						File dataFile = null;
						try 
						{
							dataFile = (File)formatViewData(webApplication, view, viewQuery, appDetailsDO, viewDataDO, "FILE");
							HashMap configMap = new HashMap();
							HashMap dataTypeMap = new HashMap();
							fillConfigMapsForZR(webApplication, appDetailsDO, configMap, dataTypeMap, new Range(100, -1)); 
							if ("EDITRECORD".equals(zcAction) || "ADDRECORD".equals(zcAction)) 
							{
								// The import matches on RECORD_LINK_ID, so existing rows are
								// updated and new ones added in a single upload.
								configMap.put("ZOHO_IMPORT_TYPE", "UPDATEADD");
								configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
							}
							updateTableInZohoReports(zuID, zrTableID, dataTypeMap, configMap, dataFile);
						} 
						finally 
						{
							if (dataFile != null) 
							{
								// Only files under ABS_PATH are deleted. Anything else throws,
								// which the catch below logs, and the file is kept.
								if (!dataFile.getCanonicalPath().startsWith(ABS_PATH)) 
								{
									logger.log(Level.SEVERE,"File Path error");
									throw new Exception();
								}
								dataFile.delete();
							}
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Exception in 3669 for view : "+zcViewID+":::"+e.getMessage()+"crtColName:"+crtColName+",recList:"+recList,e);
				}
			}
		} 
		else if ("DELETERECORD".equals(zcAction)) // delete row from corresponding Pivot Table
		{
			SelectQuery delRecQuery = (SelectQuery)new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
			delRecQuery.addSelectColumn(new Column(null, "*"));
			delRecQuery.setCriteria(new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			DataObject appDetailsDO = AppCreatorUtil.getCachedPer().get(delRecQuery);

			Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), zcViewID, 0));
			Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
			List<Long> fullList = recLinkIDList;
			int lastIndex = fullList.size();
			for (int i = 0; i < lastIndex; i+=400) {
				try {
					int startIndex = i;
					int endIndex = i + 400;
					endIndex = endIndex > lastIndex ? lastIndex : endIndex;
					recLinkIDList = fullList.subList(startIndex, endIndex);
					logger.log(Level.SEVERE, "ReportsUtil line 3699 for view : "+zcViewID+", total size:"+fullList.size()+"::startIndex:"+startIndex+"::endIndex"+endIndex+"::recList size:"+recLinkIDList.size());

					boolean prependComma = false;
					// Builds a criterion such as "RECORD_LINK_ID" IN ('11', '12') for each slice
					// of up to 400 ids.
					StringBuilder sb = new StringBuilder("\"RECORD_LINK_ID\" IN (");
					Iterator recLinkIDItr = recLinkIDList.iterator();
					while (recLinkIDItr.hasNext()) {
						if (prependComma) {
							sb.append(", ");
						} else {
							prependComma = true;
						}
						sb.append("'").append(recLinkIDItr.next()).append("'");
					}
					sb.append(")");
					String criteriaStr = sb.toString();

					deleteRecordInZohoReports(zuID, zrTableID, criteriaStr);
				}catch(Exception e) {
					logger.log(Level.SEVERE, "Exception in 3716 for view : "+zcViewID+":::"+e.getMessage()+",recLinkIDList:"+recLinkIDList, e);
				}
			}

		}
	}
}
