/*
 * Runs one scheduled form date-time event and builds a preview of which records an event would
 * fire for on a given day. The scheduler calls execute, which hands the schedule id to
 * executeEvent. executeEvent loads the schedule, event, form and record-link rows in one joined
 * query, checks that the event still exists, is active and is not migrated, and charges one unit
 * of the SCHEDULES usage limit. It then runs the workflow for the single record the schedule
 * points at, using one of two execution paths, and records Success or Failed in the application's
 * schedule log. executeForGivenDate instead fills a caller-supplied map with the records, times,
 * primary keys and start-date values scheduled within one calendar day.
 */
package com.adventnet.appcreator.scheduler.execute;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.util.PersistenceUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;
import com.zoho.deluge.execute.Resultant;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scheduled task for one form event schedule; every method is static apart from execute, so
 * executeEvent and executeForGivenDate can also be called without an instance.
 */
public class FormEventExecutorType3 extends ZCScheduleTask {

	private static Logger out = Logger.getLogger(FormEventExecutorType3.class.getName());
	/**
	 * Any exception from executeEvent is logged and swallowed here, so a failing run never
	 * propagates back into the scheduler.
	 */
	@Override
	public void execute(ZCScheduler zcUserScheduler) {
		try{

			final Long scheduleId = zcUserScheduler.getScheduleId();
			out.log(Level.SEVERE,"Form Event Type3 execution started for SCHEDULE_ID :: {0}",String.valueOf(scheduleId));
			executeEvent(scheduleId);
		} 
		catch (Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}
	}

	public static void executeEvent(final Long scheduleID) throws Exception{

		// One query returns every row the run needs; later steps only read rows out of this
		// DataObject and never query the event tables again.
		DataObject dataObject = getFEScheduleExecutionObjects(scheduleID);

		Row eventRow = dataObject.getRow("ZC_Event");
		// With no ZC_Event row the event has been removed, so the schedule itself is deleted to
		// keep it from firing again.
		if(eventRow == null){
			CommonScheduleUtil.deleteOldSchedule(scheduleID);
			return;
		}
		// A disabled event returns without deleting the schedule, so it can run again once the
		// event is re-enabled.
		if(((Integer)eventRow.get("ACTIVE_STATUS")).intValue() == 0){
			out.log(Level.SEVERE,"[C4_FORM_DATETIME_EVENT] - STATUS IS DISABLED, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID),(String)eventRow.get("EVENT_NAME")});
			return;
		}
		// A migrated event is handled elsewhere, so this old schedule is deleted as well as
		// skipped.
		if((Boolean)eventRow.get("IS_SCHEDULE_MIGRATED")){
			out.log(Level.SEVERE,"[C4_FORM_DATETIME_EVENT] - SCHEDULE IS MIGRATED TO C5, SO QUITING THE SCHEDULE ::: {0}, EVENT_NAME :: {1}", new Object[]{String.valueOf(scheduleID),(String)eventRow.get("EVENT_NAME")});
			CommonScheduleUtil.deleteOldSchedule(scheduleID);
			return;
		}
		
		Long appID = (Long)eventRow.get("APPLICATION_ID");

		Long eventId = (Long)eventRow.get("EVENT_ID");
		String eventLinkName = (String)eventRow.get("EVENT_NAME");
		String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
		// The app link name is stored per thread for later calls; when the lookup returns null the
		// thread keeps whatever value it held before.
		if(currentAppLinkName!=null){
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
		}
		out.log(Level.SEVERE,"Form Event Type3 execution in progress for EVENT_ID :: {0}, EVENT_NAME :: {1}",new Object []{eventId.toString(),eventLinkName});

		// The usage counter is charged before any work is done; when it refuses, the else branch
		// logs a Failed entry with the limit flag set to true and the workflow does not run.
		if (UsageLimit.incrementCurrentUsage(Limit.SCHEDULES)) {
			Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
			AppCreatorUtil.getLoginUserZuid();
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
			String adminUserDisp;
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			// Org accounts resolve the admin's display name through the space's bean, mapping the
			// zuid to a user id first; other accounts use the screen name for the zuid.
			if(zcuser.getIsOrg()){
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
				adminUserDisp = zohoCreatorBean.getUserName(zohoCreatorBean.getUserIdFromZuid(adminUserZuid));
			}
			else{
				adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
			}
			String adminUserEmail = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
			String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminUserZuid.toString());
			try {
				out.log(Level.INFO,"executed schedule: dataObject:FE:{0}",dataObject);
				Row formEventRow = dataObject.getRow("ZC_Form_Event");
				Long workflowID = (Long)formEventRow.get("WORKFLOW_ID");
				Row formRow = dataObject.getRow("Form");
				Row pageCompRow = dataObject.getRow("Page_Component");
				HashMap logMap = new HashMap();
				logMap.put("Event Row", eventRow);
				logMap.put("workflowID", workflowID);

				String adminMailID = AppCreatorUtil.getEmailFromZuid(adminUserZuid);
				// Org accounts run under the space id, others under the admin's zuid
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null, (zcuser.getIsOrg() ? spaceId : adminUserZuid), null); // No I18N
				clientObject.setUserTimeZone(userTimeZone);
				clientObject.setInvokedBy("FORM EVENT SCHEDULER");
				// Turns the schedule's RECORD_LINK_ID into the form table's primary key; if no
				// record matches, getPkValue ends in a NullPointerException, which the Exception
				// catch below logs as Failed.
				Long pkValue = getPkValue(formRow,(Long)dataObject.getRow("ZC_DEvent_ExecParams2").get("RECORD_LINK_ID"));
				
				String formDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
				String formLinkName = (String) pageCompRow.get("COMPONENT_NAME");
				// Sets the current form link name for this thread before the workflow runs.
				ApiUtil.CURRENT_FORM_LINK_NAME.set(formLinkName);
				
				out.log(Level.SEVERE,"Form Event Type3 execution in progress for FORM_NAME :: {0}, RECORD_LINK_ID :: {1}",new Object [] {formDisplayName, pkValue});
				
				Resultant resultant = null;
				Hashtable workflowTempHash = new Hashtable();
				// The new path returns a Resultant that can report failure; the old path sets no
				// Resultant, so it is logged as Success unless it throws.
				if(isNewPopulation){
					out.log(Level.SEVERE,"Entered New population Code::::::");
					String appZuid = zcuser.getIsOrg() ? spaceId.toString() : adminUserZuid.toString();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", appZuid);
					String appLinkName = zohoCreatorBean.getApplicationLinkName(appID);
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(appZuid), Long.valueOf(appZuid), adminUserDisp,
							adminUserEmail, adminUserDisp, adminUserEmail, appLinkName,"127.0.0.1");
					// executeFormSchedule takes an array of keys; this scheduled run always passes
					// exactly one.
					Long[] pklist = new Long[1];
					pklist[0] = pkValue;
					resultant = ScheduleUtil.executeFormSchedule(dataObject,systemProps,appID,pklist);
				}else{
					out.log(Level.SEVERE,"Entered Old population Code::::::");
					ExecuteWorkFlow exec = new ExecuteWorkFlow();
					// The old path passes the record to the workflow under the "this" key, along
					// with admin and login details; both roles are filled with the owner's name
					// and mail.
					workflowTempHash.put("this", pkValue);
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, adminUserDisp, adminMailID, "127.0.0.1");

					exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true, true , new ConnectionInterfaceImpl(clientObject.getAppId()));
				}

				// Only a Resultant that reports failure is logged as Failed; a null Resultant from
				// the old path counts as success.
				if(resultant!=null && resultant.isFailure()){
					AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), false, "Failed", resultant.getExecException());
				}
				else{
					AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), false, "Success", null);
				}
				out.log(Level.INFO,"Schedule Debug Log map ::: "+logMap);
			} catch (WorkEngineException we) {
				out.log(Level.SEVERE,"Exception",we);
				try {
					AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), false, "Failed", we);
				} catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			} catch (Exception exp) {
				out.log(Level.SEVERE,"Exception",exp);
				try {
					AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), false, "Failed", exp);
				} catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			} catch (Error err) {
				out.log(Level.SEVERE, "Error", err);
				try {
					AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), false, "Failed", err);
				} catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		} else {
			out.log(Level.SEVERE, "FormEventExecutorType3 - schedule monthly usage limit reached");
			AppLogsUtil.scheduleLog(appID, (Long)eventRow.get("EVENT_ID"), true, "Failed", null);
		}
	
	}

	/**
	 * Fills returnMap with the records scheduled for eventID on the day of currentDate and returns
	 * the merged DataObject. Record-dependent lists stay aligned by index: recordLinkIDList.get(i)
	 * was scheduled at dateTimeList.get(i).
	 */
	public static DataObject executeForGivenDate(final Long eventID, final Timestamp currentDate, HashMap returnMap) throws DataAccessException, QueryConstructionException, SQLException{

		//		EF - Regular Records
		List tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("Form");
		tableList.add("Page_Component");
		Criteria cr = null;

		cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);

		// The first query loads the event, form and page-component rows without any time filter.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);

		//	EF - Schedule and Exec Params

		tableList = new ArrayList();
		tableList.add("ZC_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_DEvent_ExecParams2");
		tableList.add("Scheduler_Task_Input");

		// Clears the time of day to get a window covering one calendar day. A time of 15:30 on day
		// D gives start 00:00 of D and end 00:00 of D+1. Leniency lets DATE+1 on the last day of a
		// month roll into the next month.
		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(currentDate.getTime());
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0); 
		cal.set(Calendar.AM_PM, 0);
		cal.setLenient(true);

		Timestamp startDate = new Timestamp(cal.getTimeInMillis());
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
		Timestamp endDate = new Timestamp(cal.getTimeInMillis());

		cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);

		// Keeps only task inputs whose SCHEDULE_TIME falls within the one-day window built above.
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), startDate, 4));
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), endDate, 7));
		SelectQuery query = QueryConstructor.get(tableList, cr);
		// Schedule rows are merged into the first DataObject, so the event and form rows and the
		// day's schedule rows can be read from one object.
		dataObject.merge(AppCreatorUtil.getPersistence().get(query));

		returnMap.put("executionObject",dataObject);

		List recordLinkIDList = new ArrayList();

		Row formRow = dataObject.getRow("Form");
		Row pageCompRow = dataObject.getRow("Page_Component");
		Row zcEventRow = dataObject.getRow("ZC_Event");
		List dateTimeList = new ArrayList();
		if(!dataObject.isEmpty()){
			Iterator itr = dataObject.getRows("ZC_DEvent_ExecParams2");
			while(itr.hasNext()){
				Row rr = (Row)itr.next();
				// Pulls out the rows related to this execution-params row, giving the matching
				// Scheduler_Task_Input row and its schedule time.
				DataObject subObject = dataObject.getDataObject(tableList, rr);
				Row tt = subObject.getRow("Scheduler_Task_Input");
				recordLinkIDList.add(rr.get("RECORD_LINK_ID"));
				dateTimeList.add(tt.get("SCHEDULE_TIME"));
			}
			// pklist is added only when the DataObject has rows; callers must allow for the key
			// being missing.
			returnMap.put("pklist",getPkValues(formRow, recordLinkIDList));
		}

		returnMap.put("recordLinkIDList",recordLinkIDList);
		returnMap.put("dateTimeList",dateTimeList);

		Row eventDataRow = dataObject.getRow("ZC_Data_Event");

		List componentList = new ArrayList();
		// START_DATE points to a ZC_Scheduler_CDate row, whose DATE value is the id of the form
		// component that holds each record's start date.
		componentList.add((Long)eventDataRow.get("START_DATE"));
		DataObject compObject = CommonScheduleUtil.getFormEventCompObjects(componentList);
		Row zcStartCompRow = compObject.getRow("ZC_Scheduler_CDate");
		Long startDateLong = (Long) zcStartCompRow.get("DATE");
		// A row that has only the key set is used as a template to pick the matching
		// Form_Component row from compObject.
		Row zcStartFormCompRow = new Row("Form_Component");
		zcStartFormCompRow.set("FORM_COMPONENT_ID", startDateLong);
		zcStartFormCompRow = compObject.getRow("Form_Component", zcStartFormCompRow);

		returnMap.put("startDateMap",getStartDateMap(formRow, startDateLong, recordLinkIDList));
		returnMap.put("startDateList","");
		returnMap.put("meetExecuteCriteria","Not Valid");
		returnMap.put("eventName",zcEventRow.get("EVENT_NAME"));
		returnMap.put("formRow",formRow);
		returnMap.put("startDateDisplay",zcStartFormCompRow.get("DISPLAY_NAME"));
		returnMap.put("pageCompRow",pageCompRow);	

		// queryString holds the SQL text of the second, time-filtered query.
		returnMap.put("queryString",RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().getSQLForSelect(query));
		out.log(Level.INFO,"Return map :{0}",returnMap);

		return dataObject;
	}

	/**
	 * Maps each record link id to that record's value in the start-date column. An empty id list
	 * returns an empty map without touching the database.
	 */
	private static HashMap getStartDateMap(Row formRow, Long startDateLong, List recordLinkIDS) throws DataAccessException{

		DataObject formCompObject = null;
		HashMap returnMap = new HashMap();

		if(recordLinkIDS.size() > 0){
			Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), startDateLong, 0);
			formCompObject = AppCreatorUtil.getCachedPer().get("Form_Component", cr);

			String startDateCol = (String) formCompObject.getRow("Form_Component").get("COLUMN_NAME");
			String tableName = (String)formRow.get("TABLE_NAME");
			// All listed record link ids are fetched in one query on the form's own data table.
			Criteria dataCr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recordLinkIDS.toArray(), 8);
			DataObject data = AppCreatorUtil.getCachedPer().get(tableName, dataCr);

			Iterator itr=data.getRows(tableName);
			while(itr.hasNext()){

				Row row = (Row)itr.next();
				returnMap.put(row.get("RECORD_LINK_ID"),row.get(startDateCol));
			}
		}
		return returnMap;
	}

	/**
	 * The query is selected by schedule id and sorted by SCHEDULE_TIME ascending.
	 * Form_Event_Workflow is joined optionally, so a missing workflow row does not drop the other
	 * rows.
	 */
	private static DataObject getFEScheduleExecutionObjects(final Long scheduleID) throws DataAccessException{

		//		Scheduler object
		List tableList = new ArrayList();
		tableList.add("Scheduler_Task_Input");
		tableList.add("ZC_DEvent_ExecParams2");
		tableList.add("ZC_Data_Event");
		tableList.add("ZC_Form_Event");
		tableList.add("ZC_Event");
		tableList.add("Form");
		tableList.add("Page_Component");
		tableList.add("Form_Event_Workflow");
		List optTableList = new ArrayList();
		optTableList.add("Form_Event_Workflow");
		Criteria cr = null;
		cr = new Criteria(new Column("ZC_DEvent_ExecParams2", "SCHEDULE_ID"), scheduleID, 0);
		SelectQuery query = QueryConstructor.get(tableList, optTableList, cr);
		query.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_TIME", true));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);

		return dataObject;
	}

	/**
	 * Fetches the record by link id and reads the value of the first primary-key column as a Long.
	 */
	private static Long getPkValue(final Row formRow, Long recordLinkID) throws DataAccessException{

		String tableName = (String)formRow.get("TABLE_NAME");
		Criteria cr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recordLinkID, 0);
		Row row = AppCreatorUtil.getCachedPer().get(tableName,cr).getRow(tableName);
		return (Long)row.get((String)row.getPKColumns().get(0));
	}

	/**
	 * Same lookup as getPkValue but for many link ids at once, giving the first primary-key value
	 * of each record found. Ids without a matching record are skipped, so the result can be
	 * shorter than the input.
	 */
	private static List getPkValues(final Row formRow, List recordLinkIDs) throws DataAccessException{

		String tableName = (String)formRow.get("TABLE_NAME");
		Criteria cr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), recordLinkIDs.toArray(), 8);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableName,cr);
		Iterator<Row> itr = dataObject.getRows(tableName);
		List pkList = new ArrayList();
		// The primary-key column name is read from the first row only when a row exists; with no
		// matches an empty list is returned.
		if(itr.hasNext()){
			String pkCol = (String)dataObject.getRow(tableName).getPKColumns().get(0);
			while(itr.hasNext()){
				Row row = itr.next();
				pkList.add(row.get(pkCol));
			}
		}
		return pkList;
	}

	/**
	 * Loads the task input rows for one schedule id joined to Scheduler_Def_Task_Input on
	 * SCHEDULE_ID, using the work engine's cached persistence.
	 */
	private static DataObject getTaskInput(final long instanceID) throws Exception {

		SelectQuery query  = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		String[] leftRel = {"SCHEDULE_ID"};
		String[] rightRel = {"SCHEDULE_ID"};
		Join join = new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input", leftRel, rightRel, 1);
		query.addJoin(join);

		Column selectCol = new Column("Scheduler_Task_Input", "*");
		query.addSelectColumn(selectCol);
		Column selectCol1 = new Column("Scheduler_Def_Task_Input", "*");
		query.addSelectColumn(selectCol1);

		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), Long.valueOf(instanceID), 0);
		query.setCriteria(criteria);

		// The cast holds only if the cached persistence returns a WritableDataObject; any other
		// type throws ClassCastException to the caller.
		WritableDataObject taskInput = (com.adventnet.persistence.WritableDataObject)PersistenceUtil.getCachedPersistence().get(query);
		return taskInput;
	}
}
