/*
 * Builds and stores a custom scheduled event from a CustomScheduleBean. populate makes a ZC_Event
 * row and a scheduler entry, either a one-shot periodic schedule or a repeating calendar schedule.
 * It then works out a start date, may populate a workflow, and adds a ZC_Custom_Event row. All of
 * these go into one DataObject that is written with a single update. add and modify wrap populate.
 * The workflow methods populate only workflow statements. Each public method first stores its
 * PopulateData argument in the shared field that populate and populateWorkflow read.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class CustomSchedule {
	
	private static final Logger LOGGER = Logger.getLogger(CustomSchedule.class.getName());
	/**
	 * Holds the PopulateData from the most recent public call. Every entry point overwrites it
	 * before any use, so calls on one instance must not overlap with different data.
	 */
	private PopulateData populateData=null;


	/**
	 * Returns the unsaved-then-updated DataObject holding the event rows. As side effects, it
	 * writes the new event and workflow ids back into the bean.
	 */
	public DataObject populate(CustomScheduleBean customScheduleBean,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData) throws Exception
	{
		this.populateData=populateData;
		String dateformat = ScheduleUtil.getDateFormat(symTable.getAppID());
		String repeatConf = customScheduleBean.getFrequency();
		int schStatus = customScheduleBean.getStatus();
		Long scheduleID = null;
		String dayOfWeek=null;
		Integer weekOfMonth=null;
		Integer dateOfMonth=null;
		Integer monthOfYear=null;
		Integer year=null;
		Date startDate=null;

		List daysOfWeek=new ArrayList();
		String timeZone = symTable.getTimeZone();
		// Stored as TYPE on ZC_Custom_Event: 1 for an ordinary custom schedule, 2 when the bean is
		// a report schedule.
		int eventType=1;
		if(customScheduleBean.isReportSchedule())
			eventType=2;
		Long appWorkflowId = null;
		// When updating an existing event, its WORKFLOW_ID is looked up so the replacement
		// ZC_Event row stays linked to the same workflow.
		if(customScheduleBean.isUpdate() && customScheduleBean.getOldEventID()!=null)
		{
			SelectQuery sq=new SelectQueryImpl(new Table("ZC_Event"));
			sq.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
			sq.addSelectColumn(new Column("ZC_Event","WORKFLOW_ID"));
			sq.setCriteria(ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), customScheduleBean.getOldEventID(), 0));
			DataObject dob=PopulationUtil.getPersistence().get(sq);
			Row oldEventRow=dob.getRow("ZC_Event");
			appWorkflowId=(Long)oldEventRow.get("WORKFLOW_ID");
		}
		DataObject scheduleObj=DataAccess.constructDataObject();
		String customEventName=customScheduleBean.getEventName();
		// Turns escaped quotes back into plain ones, so the text Say \"Hi\" becomes Say "Hi".
		customEventName=customEventName.replace("\\\"", "\"");
		Row eventRow = ConfigureSchedules.addToZCEvent(symTable.getAppID(), customEventName, customScheduleBean.getLinkName(),1,"",schStatus,timeZone,appWorkflowId,scheduleObj);
		// Parsed in the app's time zone with the bean's seconds. The resulting calendar supplies
		// the time of day and the default date parts for the repeating cases.
		startDate = DateTimeUtil.getDateAndTimeObject(customScheduleBean.getStartDate() + " " + customScheduleBean.getHours() + ":" + customScheduleBean.getMinutes() + ":" + customScheduleBean.getSeconds(), dateformat + " HH:mm:ss",timeZone);//return startDate based on time zone
		Calendar startDateCal =  ConfigureSchedules.getCalendar(startDate,timeZone); //get start date calendar based on timezone
		String schClass = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
		if (repeatConf.equalsIgnoreCase("NONE")) {
			try 
			{
				// For a non-repeating schedule, seconds are forced to zero. The start and end are
				// the same instant with a zero interval, so the job runs once.
				startDate = DateTimeUtil.getDateAndTimeObject(customScheduleBean.getStartDate() + " " + customScheduleBean.getHours() + ":" + customScheduleBean.getMinutes() + ":00", dateformat + " HH:mm:ss",timeZone);
				scheduleID = ConfigureSchedules.createPeriodicSchedule(schClass, startDate, startDate, 0L, ScheduleUtil.toSentenceCase("seconds"), false, null, schStatus);
				// The value kept for START_DATE is parsed again without the time zone argument,
				// unlike the one handed to the scheduler.
				startDate = DateTimeUtil.getDateAndTimeObject(customScheduleBean.getStartDate() + " " + customScheduleBean.getHours() + ":" + customScheduleBean.getMinutes() + ":00", dateformat + " HH:mm:ss");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception",e);
				// Any scheduler or parse failure surfaces as a PopulateException with code -1.
				throw new PopulateException(e.getMessage(),-1);
	
			}
		} 
		else
		{
			boolean status = true;
			// Status 0 or 4 creates the calendar schedule in a disabled state; every other status
			// creates it enabled.
			if (schStatus == 0 || schStatus == 4) {
				status = false;
			}
			String unitOfTime = "Seconds";
			// Seconds since midnight, e.g. 14:30:15 gives 14*3600 + 30*60 + 15 = 52215.
			int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + startDateCal.get(Calendar.MINUTE) * 60 + startDateCal.get(Calendar.SECOND);
			if (repeatConf.equalsIgnoreCase("Daily")) {
				monthOfYear = startDateCal.get(Calendar.MONTH);
				dateOfMonth = startDateCal.get(Calendar.DATE);
				year = startDateCal.get(Calendar.YEAR);
			} 
			else if (repeatConf.equalsIgnoreCase("Weekly")) {
				dayOfWeek = customScheduleBean.getDayOfWeek();
				daysOfWeek.add(ConfigureSchedules.dayToNumber(dayOfWeek));
				year = startDateCal.get(Calendar.YEAR);
				monthOfYear = startDateCal.get(Calendar.MONTH);
				dateOfMonth = startDateCal.get(Calendar.DATE);
			} 
			else if (repeatConf.equalsIgnoreCase("Monthly")) {
				monthOfYear = startDateCal.get(Calendar.MONTH);
				dayOfWeek = customScheduleBean.getDayOfWeek();
				daysOfWeek.add(ConfigureSchedules.dayToNumber(dayOfWeek));
				// If the start day is already past the requested day of month, the first run moves
				// to the next month.
				dateOfMonth = Integer.parseInt(customScheduleBean.getDayOfMonth());
				if (startDateCal.get(Calendar.DATE) > dateOfMonth) {
					monthOfYear = monthOfYear+1;
				}
				// Only reachable as 11+1: (12 % 11) - 1 = 0, i.e. January, with the year advanced
				// by one.
				if(monthOfYear>11)
				{
					monthOfYear=((monthOfYear%11)-1);
					startDateCal.add(Calendar.YEAR,1);
				}
				year = startDateCal.get(Calendar.YEAR);
			} 
			else if (repeatConf.equalsIgnoreCase("Yearly")) {
				monthOfYear = ConfigureSchedules.monthToNumber(customScheduleBean.getMonthOfYear());
				year = startDateCal.get(Calendar.YEAR);
				dateOfMonth = Integer.parseInt(customScheduleBean.getDayOfMonth());
				// If the requested month and day have already passed in the start year, the first
				// run goes to the next year. For example, a start in month index 8 with a target
				// month of 2 adds one year.
				if (startDateCal.get(Calendar.MONTH) > monthOfYear) 
				{
					year = year+1;
				} 
				else if (startDateCal.get(Calendar.MONTH) == monthOfYear && startDateCal.get(Calendar.DATE) > dateOfMonth) 
				{
					year = year+1;
				}
			}
			try 
			{
				// weekOfMonth is never set here, so it is always passed as null. Failures are
				// rethrown as ScheduleConfigureException.
				scheduleID = ConfigureSchedules.createCECalendarSchedule(startDateCal, schClass, ScheduleUtil.toSentenceCase(repeatConf), timeOfDay, unitOfTime, daysOfWeek, weekOfMonth,dateOfMonth, monthOfYear, year, timeZone, status);
			} 
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE,"Exception",e);
				throw new ScheduleConfigureException(e.getMessage());
			}
			// The stored start date is rebuilt from the computed first-run parts; monthOfYear is
			// 0-based, hence the +1. For example, day 7 and month 0 give "7-1-<year> H:M:00".
			startDate = DateTimeUtil.getDateAndTimeObject(dateOfMonth + "-" + (monthOfYear+1) + "-" + year + " " + customScheduleBean.getHours() + ":" + customScheduleBean.getMinutes() + ":00", "dd-MM-yyyy HH:mm:ss");
			// If that string does not parse, the same fields are set on a Calendar in the default
			// zone instead.
			if(startDate==null)
			{
				Calendar startTimeCal = Calendar.getInstance();
				int hours = Integer.parseInt(customScheduleBean.getHours());
				int mins = Integer.parseInt(customScheduleBean.getMinutes());
				startTimeCal.set(Calendar.HOUR_OF_DAY, hours);
				startTimeCal.set(Calendar.MINUTE, mins);
				startTimeCal.set(Calendar.SECOND, 0);
				startTimeCal.set(Calendar.DATE, dateOfMonth);
				startTimeCal.set(Calendar.MONTH, monthOfYear);
				startTimeCal.set(Calendar.YEAR, year);
				startDate = startTimeCal.getTime();
			}
		}
		Object workflowID = null;
		if(customScheduleBean.getWorkflowTree()!=null)
		{
			// For a new population the workflow is not built here. populateCustomSchedule handles
			// it later, once the event id is known.
			if(this.populateData.isNewPopulation())
				workflowID = null;
			else
			{
				// Workflow rows are added to the same scheduleObj, so they are saved by the single
				// update below.
				Row workflowTemplateRow=this.populateData.populateWorkflow(customScheduleBean.getWorkflowTree(), wfSymbolTable, null,scheduleObj);
				workflowID=workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID");
			}	
		}
		
		Row customEventRow=addToZCCustomEvent(eventRow, eventType, startDate, scheduleID, workflowID ,scheduleObj);
		if(this.populateData.isNewPopulation())
			this.populateData.populateCustomSchedule(customScheduleBean, scheduleObj.getRow("ZC_Custom_Event").get("EVENT_ID"), wfSymbolTable,scheduleObj);
		// One update writes ZC_Event, ZC_Custom_Event and any workflow rows together. The ids are
		// then read back from scheduleObj rather than from the rows built earlier.
		PopulationUtil.getPersistence().update(scheduleObj);
		customEventRow=scheduleObj.getRow("ZC_Custom_Event");
		Long eventID=(Long)customEventRow.get("EVENT_ID");
		customScheduleBean.setEventID(eventID);
		customScheduleBean.setWorkflowID((Long)customEventRow.get("WORKFLOW_ID"));
		if(this.populateData.isNewPopulation())
		{
			// In the new-population path, the bean's workflow id is replaced by FILE_ID from the
			// Custom_Event_Workflow row.
			Row customEventWFRow = scheduleObj.getRow("Custom_Event_Workflow");
			customScheduleBean.setWorkflowID((Long)customEventWFRow.get("FILE_ID"));
		}
		// When schedules are not allowed, the event is still saved but disabled straight after.
		if(!CommonScheduleUtil.isSchedulesAllowed()){
			CommonScheduleUtil.disableEvent((Long)eventRow.get("EVENT_ID"));
		}
		return scheduleObj;
	}
	/**
	 * With a null tree this still runs an update on an empty DataObject and returns null.
	 * Otherwise the id comes from the Workflow_Statements row.
	 */
	public Object populateWorkflow(CommonTree customScheduleTree,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData) throws Exception
	{
		this.populateData=populateData;
		DataObject scheduleObj=DataAccess.constructDataObject();
		if(customScheduleTree!=null)
		{
			this.populateData.populateWorkflow(customScheduleTree, wfSymbolTable, null,scheduleObj);
		}
		PopulationUtil.getPersistence().update(scheduleObj);
		Row customEventRow=scheduleObj.getRow("Workflow_Statements");
		Object workflowID=customEventRow!=null?customEventRow.get("WORKFLOW_TEMPLATE_ID"):null;
		return workflowID;
	}
	/**
	 * Adds by calling populate only; no extra rows are written here.
	 */
	public DataObject add(CustomScheduleBean customScheduleBean,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData) throws Exception
	{
		this.populateData=populateData;
		DataObject dataObject=populate(customScheduleBean, symTable, wfSymbolTable,populateData);
		Hashtable customScheduleRow=new Hashtable();
			
		return dataObject;
	}
	public Object addWorkflow(CommonTree customScheduleTree,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData) throws Exception
	{
		this.populateData=populateData;
		return populateWorkflow(customScheduleTree, symTable, wfSymbolTable,populateData);
	}
	/**
	 * The old event's current status is copied into the bean first, so the replacement keeps the
	 * same active state. The old event is deleted and a draft saved only after populate has stored
	 * the new one.
	 */
	public DataObject modify(CustomScheduleBean customScheduleBean,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData) throws Exception
	{
		this.populateData=populateData;
		Long eventID=customScheduleBean.getOldEventID();
		if(eventID!=null)
		{
			Integer activeStatus=CommonScheduleUtil.getStatus(eventID);
			customScheduleBean.setStatus(activeStatus);
		}
		DataObject dataObject=populate(customScheduleBean, symTable, wfSymbolTable,populateData);
		ScheduleUtil.deleteCustomEventAndSaveDraft(customScheduleBean, customScheduleBean.getOldEventID());
		return dataObject;
	}
	public Object modifyWorkflow(CommonTree customScheduleTree,SymbolTable symTable,WorkFlowSymbolTable wfSymbolTable,PopulateData populateData,Long oldWorkFlowID) throws Exception
	{
		this.populateData=populateData;
		// The new workflow is stored before the old one is deleted. The old thread is removed only
		// when its id is given.
		Object newWorkflowId=populateWorkflow(customScheduleTree, symTable, wfSymbolTable,populateData);
		if(oldWorkFlowID!=null)
			AppScriptUtil.deleteWorkflowThread(oldWorkFlowID);
		return newWorkflowId;
	}
	/**
	 * Only adds the row to scheduleObj without writing it; the caller's update persists it.
	 * EVENT_ID is copied from the ZC_Event row to link the two tables.
	 */
	private Row addToZCCustomEvent(Row eventRow,int eventType,Date startDate,Long scheduleID,Object workflowID,DataObject scheduleObj) throws DataAccessException
	{
		Row customEventRow=new Row("ZC_Custom_Event");
		customEventRow.set("SCHEDULE_ID", scheduleID);
		customEventRow.set("EVENT_ID",eventRow.get("EVENT_ID"));
		customEventRow.set("TYPE", eventType);
		customEventRow.set("START_DATE", startDate);
		
		customEventRow.set("WORKFLOW_ID", workflowID);
		scheduleObj.addRow(customEventRow);
		return customEventRow;
	}
}
