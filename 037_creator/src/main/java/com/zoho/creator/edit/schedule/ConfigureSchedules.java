/*
 * Builds and registers scheduled jobs: translates month, week and weekday names to and from
 * numbers, adds rows for Scheduler_Task_Input, Scheduler_Def_Task_Input, Scheduler_Calendar and
 * ZC_Event to a DataObject, persists it, and then registers a job with ZCScheduler. Each
 * create*Schedule method adds a task-input row first, then the calendar or default-input rows that
 * reference its SCHEDULE_ID, persists them together, re-reads the id from the row, and passes it
 * to createOneTimeJob or createCalendarJob. Those two methods fill the shared scheduler instance's
 * job config before calling create.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ConfigureSchedules
{
	public static final String FORMEVENTTYPE1_TASKNAME = "FormEventExecutorType1";
	public static final String FORMEVENTTYPE3_TASKNAME = "FormEventExecutorType3";
	public static final String CUSTOMEVENT_TASKNAME = "CustomEventExecutor";
	
	/**
	 * Parallel lists: a name's index in the string list picks the number at the same index in the
	 * number list. Month numbers are zero-based, matching Calendar.MONTH, so "January" gives 0.
	 */
	private static final List<String> MONTHSTRINGS=Arrays.asList("January","February","March","April","May","June","July","August","September","October","November","December");
	private static final List<Integer> MONTHNOS=Arrays.asList(0,1,2,3,4,5,6,7,8,9,10,11);
	private static final List<String> WEEKINMONTHSTRINGS=Arrays.asList("First","Second","Third","Fourth","Fifth");
	private static final List<Integer> WEEKINMONTHNOS=Arrays.asList(1,2,3,4,5);
	/**
	 * Weekday numbers run 1 to 7 from Sunday, matching Calendar.DAY_OF_WEEK, so "Sunday" gives 1
	 * and "Saturday" gives 7.
	 */
	private static final List<String> WEEKDAYS=Arrays.asList("Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday");
	private static final List<Integer> WEEKNOS=Arrays.asList(1,2,3,4,5,6,7);
	
	/**
	 * Matching is exact and case-sensitive; "january" is not found and gives -1.
	 */
	public static int monthToNumber(String month)
	{
		if(MONTHSTRINGS.indexOf(month)!=-1)
		{
			return MONTHNOS.get(MONTHSTRINGS.indexOf(month));
		}
		else
		{
			return -1;
		}
	}
	
	public static int weekToNumber(String weekNo)
	{
		if(WEEKINMONTHSTRINGS.indexOf(weekNo)!=-1)
		{
			return WEEKINMONTHNOS.get(WEEKINMONTHSTRINGS.indexOf(weekNo));
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * An unknown name gives 0 here, not -1 as in the other two lookups.
	 */
	public static int dayToNumber(String day)
	{
		if(WEEKDAYS.indexOf(day)!=-1)
		{
			return WEEKNOS.get(WEEKDAYS.indexOf(day));
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * An unknown number makes indexOf return -1, and get(-1) throws IndexOutOfBoundsException; the
	 * same holds for numberToWeek and numberToDay.
	 */
	public static String numberToMonth(int month)
	{
		return MONTHSTRINGS.get(MONTHNOS.indexOf(month));
	}
	
	public static String numberToWeek(int week)
	{
		return WEEKINMONTHSTRINGS.get(WEEKINMONTHNOS.indexOf(week));
	}
	
	public static String numberToDay(int day)
	{
		return WEEKDAYS.get(WEEKNOS.indexOf(day));
	}
	
	/**
	 * Only adds the row to scheduleObj; nothing is written until the caller persists the
	 * DataObject. CREATION_DATE is the current time.
	 */
	public static Row addToZCEvent(Long appID,String eventName,String linkName,int eventType,String description,int status,String timeZone,Long workflowId,DataObject scheduleObj) throws DataAccessException
	{
		Row eventRow=new Row("ZC_Event");
		eventRow.set("APPLICATION_ID",appID);
		eventRow.set("EVENT_NAME",eventName);
		if(linkName!=null)
		{
			eventRow.set("LINK_NAME",linkName);
		}
		eventRow.set("DESCRIPTION",description);
		eventRow.set("TYPE",eventType);
		eventRow.set("ACTIVE_STATUS",status);
		eventRow.set("TIMEZONE",timeZone);
		eventRow.set("WORKFLOW_ID",workflowId);
		eventRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
		scheduleObj.addRow(eventRow);
		return eventRow;
	}
	
	/**
	 * SCHEDULE_ID is not set here, so the returned row is what callers read the id from, before
	 * and after persisting.
	 */
	public static Row addToTaskInput(String taskName,String scheduleType,Timestamp execTime,DataObject scheduleObj) throws DataAccessException
	{
		Row taskInputRow=new Row("Scheduler_Task_Input");
		taskInputRow.set("TASK_NAME",taskName);
		taskInputRow.set("SCHEDULE_TYPE",scheduleType);
		taskInputRow.set("SCHEDULE_TIME",execTime);
		scheduleObj.addRow(taskInputRow);
		return taskInputRow;
	}
	
	public static Row addToDefaultTaskInput(Object scheduleID,Object varName,Object varType,Object value,DataObject scheduleObj) throws DataAccessException
	{
		Row defaultInputRow=new Row("Scheduler_Def_Task_Input");
		defaultInputRow.set("SCHEDULE_ID",scheduleID);
		defaultInputRow.set("VARIABLE_NAME",varName);
		defaultInputRow.set("VARIABLE_TYPE",varType);
		defaultInputRow.set("VARIABLE_VALUE",value);
		scheduleObj.addRow(defaultInputRow);
		return defaultInputRow;
	}
	
	/**
	 * Only the first entry of daysOfWeek is stored, and each null argument leaves its column
	 * unset. A null timeZone falls back to DataModelConstants.DEFAULTTIMEZONE.
	 */
	public static void addToCalendar(DataObject dobj,Object scheduleID,String repeatFrequency,Integer timeOfDay,
										   List daysOfWeek,Integer weekOfMonth,Integer dateOfMonth,Integer monthOfYear,Integer year,String timeZone) throws Exception
	{
		Row calendarRow = new Row("Scheduler_Calendar");
		calendarRow.set("SCHEDULE_ID",scheduleID);
		if(repeatFrequency!=null)
		{
			calendarRow.set("REPEAT_FREQUENCY",repeatFrequency);
		}
		if(timeOfDay!=null)
		{
			calendarRow.set("TIME_OF_DAY",timeOfDay);
		}
		if(daysOfWeek!=null && daysOfWeek.size()>0)
		{
			calendarRow.set("DAY_OF_WEEK",daysOfWeek.get(0));
		}
		if(weekOfMonth!=null)
		{
			calendarRow.set("WEEK",weekOfMonth);
		}
		if(dateOfMonth!=null)
		{
			calendarRow.set("DATE_OF_MONTH",dateOfMonth);
		}
		if(monthOfYear!=null)
		{
			calendarRow.set("MONTH_OF_YEAR",monthOfYear);
		}
		if(year!=null)
		{
			calendarRow.set("YEAR",year);
		}
		if(timeZone!=null)
		{
			calendarRow.set("TZ",timeZone);
		}
		else
		{
			calendarRow.set("TZ",DataModelConstants.DEFAULTTIMEZONE);
		}
		dobj.addRow(calendarRow);
	}
	
	
	public static Long createPeriodicSchedule(String schClass,Date startDate,Date endDate,Long timePeriod,String unitOfTime,boolean isFE,Long recordLinkID,Integer schStatus) throws Exception
	{
		// ADMIN_STATUS is 3 unless a form-event schedule is disabled, which gives 4.
		int schTaskStatus = 3;
		String taskName=null;
		Timestamp execTime=new Timestamp(startDate.getTime());
		if(isFE)
		{
			taskName="FormEventExecutor";
		}
		else
		{
			taskName=CUSTOMEVENT_TASKNAME;
		}
		if(isFE && schStatus == ScheduleUtil.DISABLE_SCHEDULE_OP){
			schTaskStatus = 4;
		}
		// Example: isFE true with schStatus equal to DISABLE_SCHEDULE_OP makes schTaskStatus 4, so
		// status is false; schStatus 0 also gives false.
		boolean status = schStatus != 0 && (schTaskStatus != 0 && schTaskStatus != 4);
		DataObject scheduleObj = DataAccess.constructDataObject();
		Row scheduleRow = addToTaskInput(taskName,"OneTimeJob",execTime,scheduleObj);
		scheduleRow.set("ADMIN_STATUS",schTaskStatus);
		scheduleObj.updateRow(scheduleRow);
		// The form-event default input row needs this id so it can be tied to the same schedule in
		// one persist.
		Object scheduleID = scheduleRow.get("SCHEDULE_ID");
		if(isFE)
		{
			addToDefaultTaskInput(scheduleID,"RECORD_LINK_ID","BIGINT",recordLinkID,scheduleObj);
		}
		PopulationUtil.getPersistence().add(scheduleObj);
		// the persisted row now carries the generated schedule id
		scheduleID=scheduleRow.get("SCHEDULE_ID");
		long curTime=new Timestamp(System.currentTimeMillis()).getTime();
		// A start date that is not in the future persists the rows but registers no scheduler job.
		if(curTime<startDate.getTime())
		{
			Calendar calendarObj=Calendar.getInstance();
			calendarObj.setTime(startDate);
			createOneTimeJob((Long)scheduleID,schClass,calendarObj,status);
		}
		return (Long)scheduleID;
	}
	
	public static Long createCECalendarSchedule(Calendar startDate,String schClass,String repeatFrequency,Integer timeOfDay,String unitOfTime,
			List daysOfWeek,Integer weekOfMonth,Integer dateOfMonth,Integer monthOfYear,Integer year,String timeZone, boolean schStatus) throws Exception
	{
		String taskName=CUSTOMEVENT_TASKNAME;
		Timestamp execTime=new Timestamp(startDate.getTime().getTime());
		// Sunday is used when no weekday is given; it only matters for weekly repeats.
		int dayOfWeek = 1;
		if(daysOfWeek!=null && daysOfWeek.size()>0)
		{
			dayOfWeek = (Integer)daysOfWeek.get(0);
		}
		DataObject scheduleObj = DataAccess.constructDataObject();
		Row scheduleRow = addToTaskInput(taskName,"Calendar",execTime,scheduleObj);
		Object scheduleID = scheduleRow.get("SCHEDULE_ID");
		// The job gets a resolved zone ID; TimeZone.getTimeZone returns GMT for an ID it does not
		// recognise. The calendar row still receives the raw timeZone and applies its own default.
		String timeZoneID = "";
		if(timeZone != null){
			timeZoneID = TimeZone.getTimeZone(timeZone).getID();
		}
		else {
			timeZoneID = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
		}
		addToCalendar(scheduleObj,scheduleID,repeatFrequency,timeOfDay,daysOfWeek,weekOfMonth,dateOfMonth,monthOfYear,year,timeZone);
		PopulationUtil.getPersistence().add(scheduleObj);
		scheduleID=scheduleRow.get("SCHEDULE_ID");
		createCalendarJob((Long)scheduleID,startDate,schClass,repeatFrequency,dayOfWeek,dateOfMonth,monthOfYear,timeZoneID,schStatus,false);
		return (Long)scheduleID;
	}
	
	
	public static Long createFECalendarSchedule(Calendar startDate,String schClass,String taskName,String repeatFrequency,Integer timeOfDay,String unitOfTime,
			List daysOfWeek,Integer weekOfMonth,Integer dateOfMonth,Integer monthOfYear,Integer year,int schStatus) throws Exception
	{
		// Enabled unless schStatus is 0 or 4; unlike the Type3 variant, no ADMIN_STATUS is set on
		// the task row.
		boolean status = schStatus != 0 && schStatus != 4;
		Timestamp execTime=new Timestamp(startDate.getTime().getTime());
		int dayOfWeek = 1;
		if(daysOfWeek!=null && daysOfWeek.size()>0)
		{
			dayOfWeek = (Integer)daysOfWeek.get(0);
		}
		DataObject scheduleObj = DataAccess.constructDataObject();
		Row scheduleRow = addToTaskInput(taskName,"Calendar",execTime,scheduleObj);
		Object scheduleID = scheduleRow.get("SCHEDULE_ID");
		// Passing a null zone stores the default zone in the calendar row, and isFS true makes
		// createCalendarJob use the same default.
		addToCalendar(scheduleObj,scheduleID,repeatFrequency,timeOfDay,daysOfWeek,weekOfMonth,dateOfMonth,monthOfYear,year,null);
		PopulationUtil.getPersistence().add(scheduleObj);
		scheduleID=scheduleRow.get("SCHEDULE_ID");
		createCalendarJob((Long)scheduleID,startDate,schClass,repeatFrequency,dayOfWeek,dateOfMonth,monthOfYear,null,status,true);
		return (Long)scheduleID;
	}
	
	public static Long createFCType3CalendarSchedule(Calendar startDate,String schClass,String repeatFrequency,Integer timeOfDay,String unitOfTime,
			List daysOfWeek,Integer weekOfMonth,Integer dateOfMonth,Integer monthOfYear,Integer year,Long recordLinkID,Integer schStatus) throws Exception
	{
		int schTaskStatus = 3;
		String taskName=FORMEVENTTYPE3_TASKNAME;
		Timestamp execTime=new Timestamp(startDate.getTime().getTime());
		boolean status = schStatus != 0 && schStatus != 4;
		int dayOfWeek = 1;
		if(daysOfWeek!=null && daysOfWeek.size()>0)
		{
			dayOfWeek = (Integer)daysOfWeek.get(0);
		}
		DataObject scheduleObj = DataAccess.constructDataObject();
		Row scheduleRow = addToTaskInput(taskName,"Calendar",execTime,scheduleObj);
		Object scheduleID=((Long)scheduleRow.get("SCHEDULE_ID"));
		// Disabling stores ADMIN_STATUS 4 on the task row; otherwise it stays 3.
		if(schStatus == ScheduleUtil.DISABLE_SCHEDULE_OP){
			schTaskStatus = 4;
		}
		scheduleRow.set("ADMIN_STATUS",schTaskStatus);
		scheduleObj.updateRow(scheduleRow);
		addToCalendar(scheduleObj,scheduleID,repeatFrequency,timeOfDay,daysOfWeek,weekOfMonth,dateOfMonth,monthOfYear,year,null);
		PopulationUtil.getPersistence().add(scheduleObj);
		scheduleID=scheduleRow.get("SCHEDULE_ID");
		createCalendarJob((Long)scheduleID,startDate,schClass,repeatFrequency,dayOfWeek,dateOfMonth,monthOfYear,null,status,true);
		return (Long)scheduleID;
	}
	
	/**
	 * Repeat 0 marks a job that runs once at startDate.
	 */
	public static void createOneTimeJob(Long scheduleID,String schClass,Calendar startDate, boolean status) throws Exception
	{
		ZCScheduler zcUserScheduler=ZCScheduler.getInstance();
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setStatus(status);
		zcUserScheduler.getJobConfig().setRepeat(0);
		zcUserScheduler.create(scheduleID,schClass);
	}
	
	/**
	 * Repeat codes: 1 daily, 2 weekly, 3 monthly, 4 yearly.
	 */
	public static void createCalendarJob(Long scheduleID,Calendar startDate,String schClass,String repeatFrequency,int dayOfWeek,Integer dateOfMonth,Integer monthOfYear,String timeZoneID, boolean status , boolean isFS) throws Exception
	{
		// The job config belongs to the shared scheduler instance, so it is filled completely
		// right before create is called.
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		// Any frequency other than Weekly, Monthly or Yearly, compared without case, keeps repeat
		// 1. A null repeatFrequency throws NullPointerException.
		int repeat = 1;
		if(repeatFrequency.equalsIgnoreCase("Weekly"))
		{
			// This changes the caller's Calendar. Example: a Wednesday start with dayOfWeek 6
			// moves it to that week's Friday, which can be before startDate.
			startDate.set(Calendar.DAY_OF_WEEK,dayOfWeek);
			repeat = 2;
		}
		else if(repeatFrequency.equalsIgnoreCase("Monthly"))
		{
			// dateOfMonth is unboxed, so a null value throws NullPointerException for Monthly and
			// Yearly.
			startDate.set(Calendar.DAY_OF_MONTH,dateOfMonth);
			repeat = 3;
		}
		else if(repeatFrequency.equalsIgnoreCase("Yearly"))
		{
			startDate.set(Calendar.DAY_OF_MONTH,dateOfMonth);
			// monthOfYear is zero-based here, as monthToNumber produces; 11 means December.
			startDate.set(Calendar.MONTH,monthOfYear);
			repeat = 4;
		}
		if(isFS)
		{
			// Form schedules always use the default zone, overriding the timeZoneID argument.
			timeZoneID=TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
		}
		zcUserScheduler.getJobConfig().setRepeat(repeat);
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setTimeZone(timeZoneID);
		zcUserScheduler.getJobConfig().setStatus(status);
		zcUserScheduler.create(scheduleID,schClass);
	}
	
	/**
	 * With no zone the calendar uses the JVM default zone.
	 */
	public static Calendar getCalendar(Date date)
	{
		return getCalendar(date,null);
	}
	
	public static Calendar getCalendar(Date date,String timeZone)
	{
		Calendar cal=new GregorianCalendar();
		if(timeZone!=null)
		{
			cal.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		// Only the zone changes; the instant is kept. For example, midnight UTC seen in a zone
		// five hours ahead reads as 05:00.
		cal.setTimeInMillis(date.getTime());
		return cal;
	}
}
