package com.adventnet.appcreator.util;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.collections.ListUtils;

public class ReportsUtil
 {
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
	/**
	 * Wraps each non-null ID in a one-element list. A null ID stays a null list, so the list
	 * method treats it as absent.
	 */
	public static void syncRecordInZohoReports(String zcAction, HashMap paramsMap, Long recLinkID, Long pkValue) throws Exception
	{
		List recLinkIDList = null;
		if(recLinkID != null)
		{
			recLinkIDList = new ArrayList();
			recLinkIDList.add(recLinkID);
		}
		List pkValueList = null;
		if(pkValue != null)
		{
			pkValueList = new ArrayList();
			pkValueList.add(pkValue);
		}
		syncRecordsInZohoReports(zcAction, paramsMap, recLinkIDList, pkValueList);
	}
	
	public static void syncRecordsInZohoReports(String zcAction, HashMap paramsMap, List recLinkIDList, List pkValueList) throws Exception
	{
		// Without ZCFORMID nothing is synced.
		Long zcFormID = (Long)paramsMap.get("ZCFORMID");
		if(zcFormID != null)
		{
			//Check if form has reports
			SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
			refViewsQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), zcFormID, 0));
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			// Continues only when some view built on this form has a reports table mapping.
			if(refViewsDO.containsTable("AppCreator_Views"))
			{
				// Check whether report sync should be converted to delayed bulk sync or not
				boolean useDelayedBulkReportSync = DataModelConstants.ZR_DELAY_BULK_SYNC;
				logger.log(Level.SEVERE, "IN METHOD :::::: ReportsUtil.syncRecordsInZohoReports() ::::: check server key useDelayedBulkReportSync :::: {0}", new Object[] {useDelayedBulkReportSync});
				if(useDelayedBulkReportSync) 
				{
					int bulkReportSyncDelay = DataModelConstants.ZR_BULK_SYNC_DELAY_MINS;
					DataObject scheduleDetailsDO = getExistingScheduleDetails();
					// The product is computed in int before widening to long. For example, 5
					// minutes gives 300000 ms.
					long timeToDelay = bulkReportSyncDelay * 60 * 1000;
					Timestamp scheduleTime = new Timestamp((System.currentTimeMillis()+timeToDelay));
					// Only one pending ReportsIntegTask is kept. When none is found a new one is
					// created; otherwise the existing one is reused or pushed back.
					if(!scheduleDetailsDO.containsTable("Scheduler_Task_Input"))
					{
						logger.log(Level.SEVERE, "Creating a DELAYED_BULK_SYNC - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
						SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
						zcSystemSchedule.addScheduleInput("ZCACTION", "STRING", "DELAYED_BULK_SYNC");
						for(Iterator parmItr = paramsMap.keySet().iterator(); parmItr.hasNext();)
						{
							String key = (String)parmItr.next();
							// Form ID, app ID and action are left out because the action is fixed
							// to DELAYED_BULK_SYNC. Per-record details reach the task only through
							// Report_Sync_Task_Input rows.
							if(!"ZCFORMID".equals(key) && !"ZCAPPID".equals(key) && !"ZCACTION".equals(key))
							{
								zcSystemSchedule.addScheduleInput(key, "STRING", String.valueOf(paramsMap.get(key)));
							}
						}
						zcSystemSchedule.setTxnTimeOut(-1);
						zcSystemSchedule.create("ReportsIntegTask", "com.zoho.creator.task.ReportsIntegTask", scheduleTime.getTime());
					}
					else
					{
						Row taskInputRow = scheduleDetailsDO.getRow("Scheduler_Task_Input");
						Timestamp existingScheduleTime = (Timestamp)taskInputRow.get("SCHEDULE_TIME");
						// A schedule found here that is due within the next 5 seconds is moved to
						// the new delay time. This way records queued now are not left to a run
						// that may already be starting. A later schedule is reused as it is.
						Timestamp currentTime = new Timestamp((System.currentTimeMillis()+5000));
						if(existingScheduleTime.before(currentTime))
						{
							Long scheduleID = (Long)taskInputRow.get("SCHEDULE_ID");
							try 
							{
								SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
								zcSystemSchedule.setExecutionTime(scheduleTime.getTime());
								zcSystemSchedule.setTxnTimeOut(-1);
								zcSystemSchedule.update(scheduleID);	
							} 
							catch(Exception e) 
							{
								// A failed reschedule is only logged, and the task input rows
								// below are still written.
								logger.log(Level.SEVERE, "Error in uptating Schedule Time For Schedule ::  "+scheduleID);
								logger.log(Level.SEVERE, "Exception", e);
							}
							logger.log(Level.SEVERE, "Scheduling DELAYED_BULK_SYNC to new time @ "+scheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);
						}
						else
						{
							logger.log(Level.SEVERE, "Using existing DELAYED_BULK_SYNC schedule @ "+existingScheduleTime+" - Form:"+zcFormID+",Action:"+zcAction+",recLinkIds:"+recLinkIDList+",pkIds:"+pkValueList);	
						}
					}//Update the schedule time
					
					DataObject reportSyncTaskInputDO = null;
					Column recLinkIdCol = new Column("Report_Sync_Task_Input", "RECORD_LINK_ID");
					Column recPkIDCol = new Column("Report_Sync_Task_Input", "RECORD_PK_ID");
					// ADDRECORD skips the lookup and starts from an empty DataObject, so every ID
					// passed in becomes a new row.
					if(!"ADDRECORD".equals(zcAction))
					{
						Criteria reportSyncTaskInputsCr = new Criteria(recLinkIdCol, AppCreatorUtil.getPrimitiveLongArray(recLinkIDList), 8);
						if(pkValueList != null)
						{
							reportSyncTaskInputsCr = reportSyncTaskInputsCr.or(new Criteria(recPkIDCol, AppCreatorUtil.getPrimitiveLongArray(pkValueList), 8));
						}
						SelectQuery query = new SelectQueryImpl(new Table("Report_Sync_Task_Input"));
						query.addSelectColumn(new Column("Report_Sync_Task_Input", "*"));
						query.setCriteria(reportSyncTaskInputsCr);
						reportSyncTaskInputDO = AppCreatorUtil.getPersistence().get(query);
					}
					else
					{
						reportSyncTaskInputDO = DataAccess.constructDataObject();
					}
					//Create task_input entries
					Long zcAppID = (Long)paramsMap.get("ZCAPPID");
					// When the request gave no app ID, it is read from the form. An inline subform
					// takes the app of the form that holds it.
					if(zcAppID == null)
					{
						ZCForm formInstance = BeanCreationUtil.getForm(zcFormID);
						zcAppID = formInstance.isInlineSubForm() ? BeanCreationUtil.getInlineSubFormApp(formInstance).getApplicationId() : formInstance.getApplicationId();
					}
					if(recLinkIDList != null)
					{
						// Filters in memory the rows fetched above, to find which link IDs already
						// have a pending input.
						Criteria recLinkIdsCr = new Criteria(recLinkIdCol, recLinkIDList.toArray(), 8);
						Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recLinkIdsCr);
						List existingRecLinkIDs = Collections.emptyList();
						if(existingReportSyncTaskInputRows.hasNext())
						{
							existingRecLinkIDs = new ArrayList();
							while(existingReportSyncTaskInputRows.hasNext())
							{
								Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
								existingRecLinkIDs.add(existingReportSyncTaskInputRow.get("RECORD_LINK_ID"));
								String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
								// A pending ADDRECORD followed by an EDITRECORD stays ADDRECORD.
								// Any other action overwrites the stored one, so ADDRECORD
								// followed by DELETERECORD becomes DELETERECORD.
								if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction))
								{
									// Do Nothing
									existingReportSyncTaskInputRow.set("ACTION", existingAction);
								}
								else
								{
									existingReportSyncTaskInputRow.set("ACTION", zcAction);
								}
								reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
							}
						}
						// The loop walks the original list by index instead of newRecLinkIDs, so
						// the primary key at the same index in pkValueList is paired with each new
						// link ID. The two lists are expected to be parallel.
						List newRecLinkIDs = (List)ListUtils.subtract(recLinkIDList, existingRecLinkIDs);
						for(int i=0; i<recLinkIDList.size(); i++)
						{
							if(newRecLinkIDs.contains(recLinkIDList.get(i)))
							{
								Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
								reportSyncTaskInputRow.set("RECORD_LINK_ID", recLinkIDList.get(i));
								reportSyncTaskInputRow.set("ACTION", zcAction);
								reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
								reportSyncTaskInputRow.set("FORM_ID", zcFormID);
								if(pkValueList != null && pkValueList.size() > i)
								{
									reportSyncTaskInputRow.set("RECORD_PK_ID", pkValueList.get(i));
								}
								reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
							}
						}
					}
					else if(pkValueList != null)
					{
						Criteria recPkIdsCr = new Criteria(recPkIDCol, pkValueList.toArray(), 8);
						Iterator<Row> existingReportSyncTaskInputRows = reportSyncTaskInputDO.getRows("Report_Sync_Task_Input", recPkIdsCr);
						List existingRecPkIDs = Collections.emptyList();
						if(existingReportSyncTaskInputRows.hasNext())
						{
							existingRecPkIDs = new ArrayList();
							while(existingReportSyncTaskInputRows.hasNext())
							{
								Row existingReportSyncTaskInputRow = existingReportSyncTaskInputRows.next();
								existingRecPkIDs.add(existingReportSyncTaskInputRow.get("RECORD_PK_ID"));
								String existingAction = (String)existingReportSyncTaskInputRow.get("ACTION");
								if("ADDRECORD".equals(existingAction) && "EDITRECORD".equals(zcAction))
								{
									// Do Nothing
									existingReportSyncTaskInputRow.set("ACTION", existingAction);
								}
								else
								{
									existingReportSyncTaskInputRow.set("ACTION", zcAction);
								}
								reportSyncTaskInputDO.updateRow(existingReportSyncTaskInputRow);
							}
						}
						// Used only when no link IDs were given, so these rows carry a primary key
						// but no RECORD_LINK_ID.
						List newRecPkIDs = (List)ListUtils.subtract(pkValueList, existingRecPkIDs);
						for(int i=0; i<newRecPkIDs.size(); i++)
						{
							Row reportSyncTaskInputRow = new Row("Report_Sync_Task_Input");
							reportSyncTaskInputRow.set("RECORD_PK_ID", newRecPkIDs.get(i));
							reportSyncTaskInputRow.set("ACTION", zcAction);
							reportSyncTaskInputRow.set("APPLICATION_ID", zcAppID);
							reportSyncTaskInputRow.set("FORM_ID", zcFormID);
							reportSyncTaskInputDO.addRow(reportSyncTaskInputRow);
						}
					}
					// A single update persists both the modified and the added
					// Report_Sync_Task_Input rows.
					AppCreatorUtil.getPersistence().update(reportSyncTaskInputDO);
				}//Populate task_input
				else 
				{
					// In the immediate path every paramsMap entry, including ZCFORMID and ZCAPPID,
					// goes in as a STRING input. Each ID gets its own key, such as
					// RECORD_LINK_ID:42.
					List defTaskInputList = new ArrayList();
					ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", zcAction);
					for(Iterator parmItr = paramsMap.keySet().iterator(); parmItr.hasNext();)
					{
						String key = (String)parmItr.next();
						ScheduleUtil.getDefTaskInputList(defTaskInputList, key, "STRING", paramsMap.get(key));
					}
					if(recLinkIDList != null)
					{
						for(Iterator recLlinkIDItr = recLinkIDList.iterator(); recLlinkIDItr.hasNext();)
						{
							Long recLinkID = (Long)recLlinkIDItr.next();
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_LINK_ID:"+recLinkID, "LONG", recLinkID);
						}
					}
					// Record IDs are not passed for DELETERECORD.
					if(pkValueList != null && !"DELETERECORD".equals(zcAction))
					{
						for(Iterator recIDItr = pkValueList.iterator(); recIDItr.hasNext();)
						{
							Long pkValue = (Long)recIDItr.next();
							ScheduleUtil.getDefTaskInputList(defTaskInputList, "RECORD_ID:"+pkValue, "LONG", pkValue);
						}
					}
					ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");
				}
			}
		}
	}
	
	/**
	 * Fetches the ReportsIntegTask schedule rows together with their Scheduler_Def_Task_Input
	 * rows. SCHEDULE_TIME is compared against now plus 5 seconds.
	 */
	private static DataObject getExistingScheduleDetails() throws DataAccessException
	{
		List<String> tableList = Arrays.asList("Scheduler_Task_Input", "Scheduler_Def_Task_Input");
		Timestamp currentTime = new Timestamp((System.currentTimeMillis()+5000));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), currentTime, 5);
		criteria = criteria.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "ReportsIntegTask", 0));
		return AppCreatorUtil.getPersistence().get(tableList, tableList, criteria);
	}
	/**
	 * SCHEDULE_ID is copied from the given task input row, so that row must already carry it.
	 */
	public static Row getDefTaskInputRow(Row taskInputRow, String variableName, String variableType, Object variableValue)
	{
		Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
		defTaskInputRow.set("SCHEDULE_ID", taskInputRow.get("SCHEDULE_ID"));
		defTaskInputRow.set("VARIABLE_NAME", variableName);
		defTaskInputRow.set("VARIABLE_TYPE", variableType);
		defTaskInputRow.set("VARIABLE_VALUE", variableValue);
		return defTaskInputRow;
	}
	/**
	 * ZCFORMID is always set. The other keys are added only for non-null request attributes, and a
	 * null request yields a map holding only the form ID. Attributes must be Long or String as
	 * cast, or a ClassCastException is thrown.
	 */
	public static HashMap getParamsMapForSynching(HttpServletRequest request, Long formID)
	{
		HashMap paramsMap = new HashMap();
		paramsMap.put("ZCFORMID", formID);
		if (request != null)
		{
			Object appID = request.getAttribute("appID");
			Object sharedByDisp = request.getAttribute("sharedByDisp");
			Object loginUserDisp = request.getAttribute("loginUserDisp");
			Object sharedByEmailID = request.getAttribute("sharedByEmailID");
			Object loginUserEmailID = request.getAttribute("loginUserEmailID");
			Object loginUserIPAddress = request.getAttribute("loginUserIPAddress");
			if(appID != null)
			{
				paramsMap.put("ZCAPPID", (Long)appID);
			}
			if(sharedByDisp != null)
			{
				paramsMap.put("SHAREDBY", (String)sharedByDisp);
			}
			if(loginUserDisp != null)
			{
				paramsMap.put("LOGINUSER", (String)loginUserDisp);
			}
			if(sharedByEmailID != null)
			{
				paramsMap.put("SHAREDBYMAILID", (String)sharedByEmailID);
			}
			if(loginUserEmailID != null)
			{
				paramsMap.put("LOGINUSERMAILID", (String)loginUserEmailID);
			}
			if(loginUserIPAddress != null)
			{
				paramsMap.put("LOGINUSERIPADDRESS", (String)loginUserIPAddress);
			}
		}
		return paramsMap;
	}
	/**
	 * Returns null when the report's view has no base criteria row. Which table is read depends on
	 * BusinessUtil.isNewPopulation().
	 */
	public static String getCritStringForZohoReports(DataObject appDetailsDO, Hashtable workflowTempHash) throws Exception
	{
		String viewCritStr = null;
		Row webAppRow = appDetailsDO.getRow("WebApplication");
		
		Row appReportsRow = appDetailsDO.getRow("AppCreator_Reports");
		Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
		Row appViewRow = appDetailsDO.getRow("AppCreator_Views", zcCompVsRepTblRow);
		appDetailsDO.getRow("Page_Component", appViewRow);
		
		Row viewToBaseCriRow = BusinessUtil.isNewPopulation() ? appDetailsDO.getRow("View_To_BaseCriteria_Workflow", appViewRow) : appDetailsDO.getRow("View_To_BaseCriteria", appViewRow);
		if(viewToBaseCriRow != null)
		{
			Long zcRepParentID = (Long)appViewRow.get("VIEW_ID");

			WebApplication webApplication = ViewUtil.getMetaDataModelForView(appDetailsDO, webAppRow, zcRepParentID);
			View view = (View)webApplication.getPageComponent(zcRepParentID);
			SelectQuery viewQuery = ViewUtil.getViewQueryForReports(webApplication, zcRepParentID);
			Criteria baseCriteria = ViewUtil.getBaseCriteriaForView(webApplication, view, workflowTempHash);
			ViewUtil.joinCriteriaTablesToQuery(webApplication, view, viewQuery, baseCriteria, true);
			viewQuery.setCriteria(baseCriteria);
			// Column types must be set before the WHERE clause is generated below.
			QueryUtil.setTypeForCriteria(baseCriteria, viewQuery.getTableList());
			viewCritStr = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(baseCriteria);
			DataObject zrTableDetailsDO = getZRTableDetailsDO(zcRepParentID, true);
			for(Iterator zrTableColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns"); zrTableColsRowItr.hasNext();)
			{
				Row zrTableColsRow = (Row)zrTableColsRowItr.next();
				Row zrTableCriColsRow = zrTableDetailsDO.getRow("ZRTable_Criteria_Columns", zrTableColsRow);
				if(zrTableCriColsRow != null)
				{
					String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME");
					String critTableAlias = (String)zrTableCriColsRow.get("TABLE_ALIAS");
					String critColumnAlias = (String)zrTableCriColsRow.get("COLUMN_ALIAS");
					// Rewrites each backquoted `alias`.`column` in the WHERE clause to the
					// double-quoted report column name. The aliases and names are used as regex
					// patterns and replacements.
					viewCritStr = viewCritStr.replaceAll("\u0060"+critTableAlias+"\u0060.\u0060"+critColumnAlias+"\u0060", "\""+zrColumnName+"\"");
					int zrColumnType = (Integer)zrTableColsRow.get("COLUMN_TYPE");
					FormComponent formComponent = ViewUtil.getFCFromViewQuery(viewQuery, view, critTableAlias, critColumnAlias);
					// Quoted '1'/'0' become 'Yes'/'No', and unquoted 1/0 also accept
					// 'true'/'false'. Both rewrites work on names already converted to double
					// quotes, so they must run after the alias rewrite above.
					if(zrColumnType == 10 || (formComponent != null && formComponent.componentType == 9))
					{
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '1'", "\""+zrColumnName+"\" = 'Yes'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = '0'", "\""+zrColumnName+"\" = 'No'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 1", "\""+zrColumnName+"\" = 'Yes' or \""+zrColumnName+"\" = 'true'");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" = 0", "\""+zrColumnName+"\" = 'No' or \""+zrColumnName+"\" = 'false'");
					}
					else if(zrColumnType == 9 && formComponent != null && formComponent.componentType == 10)
					{
						// IS tests are first switched to backquotes so the date() wrap in the next
						// step skips them, then switched back. For example, "D" = x becomes
						// date("D") = x, while "D" IS NULL is left as it was.
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\" IS ", "\u0060"+zrColumnName+"\u0060"+" IS ");
						viewCritStr = viewCritStr.replaceAll("\""+zrColumnName+"\"", "date(\""+zrColumnName+"\")");
						viewCritStr = viewCritStr.replaceAll("\u0060"+zrColumnName+"\u0060"+" IS ", "\""+zrColumnName+"\" IS ");
					}
				}
			}
			// Removes every BINARY keyword from the generated clause.
			viewCritStr = viewCritStr.replaceAll("BINARY ", "");
		}
		return viewCritStr;
	}
	public static boolean isReportEnabled(Row appReportsRow) throws Exception
	{
		boolean repEnabled = false;
		if(appReportsRow != null)
		{
			// A missing row means disabled. When the row exists, ENABLED must be non-null, since
			// it is unboxed.
			repEnabled = (Boolean)appReportsRow.get("ENABLED");
		}
		return repEnabled;
	}
	}
