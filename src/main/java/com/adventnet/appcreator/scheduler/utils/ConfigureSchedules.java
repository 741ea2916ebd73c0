/*
 * Builds scheduler records for form-event and custom-event jobs and registers them with the
 * workflow scheduler. Each create method first adds a Scheduler_Task_Input row through the
 * persistence layer and reads back the generated SCHEDULE_ID. It then adds dependent rows to the
 * same DataObject (a Scheduler_Def_Task_Input variable row, or a Scheduler_Calendar row via
 * addCalendar) and updates it. Finally it hands the id, an enabled flag, a start Calendar and a
 * repeat code to WorkflowUtil.createUserSchedule. Parallel lists map month, week-of-month and
 * weekday names to numbers and back by matching index positions.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.WorkflowUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigureSchedules {                        
    private static Logger logger = Logger.getLogger(ConfigureSchedules.class.getName());

    public static final String FORMEVENTTYPE1_TASKNAME = "FormEventExecutorType1";
    public static final String FORMEVENTTYPE3_TASKNAME = "FormEventExecutorType3";
    
    public static final String CUSTOMEVENT_TASKNAME = "CustomEventExecutor";

	/**
	 * Month numbers are zero-based, like the java.util.Calendar MONTH constants, so "January"
	 * pairs with 0 and "December" with 11.
	 */
	public static List monthStrings = Arrays.asList(new String[] {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"});
    public static List monthNos = Arrays.asList(new Integer[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
    	
    /**
     * Looks the name up by exact, case-sensitive match and returns the number at the same index,
     * so "March" gives 2 while "march", null or any unknown name gives -1.
     */
    public static int monthToNumber( String month )	{
    	if( monthStrings.indexOf(month) != -1)    		
    		return ((Integer)monthNos.get( monthStrings.indexOf(month))).intValue();
    	else
    		return -1;
    }
    
    public static List weekInMonthStrings = Arrays.asList(new String[] {"First", "Second", "Third", "Fourth", "Fifth"});
    public static List weekInMonthNos = Arrays.asList(new Integer[] { 1, 2, 3, 4, 5 });
    
    /**
     * "Third" sits at index 2 and maps to 3; any name outside the list gives -1.
     */
    public static int weekToNumber( String weekNo )	{
    	if( weekInMonthStrings.indexOf(weekNo) != -1)    		
    		return ((Integer)weekInMonthNos.get( weekInMonthStrings.indexOf(weekNo))).intValue();
    	else
    		return -1;
    }
    
    public static List weekDays = Arrays.asList(new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"});
    /**
     * Weekday numbers 1 to 7 match Calendar.SUNDAY through Calendar.SATURDAY.
     */
    public static List weekNos = Arrays.asList(new Integer[] {1, 2, 3, 4, 5, 6, 7});
    
    /**
     * Unlike the month and week lookups, an unknown day name yields 0 rather than -1.
     */
    public static int dayToNumber( String day )	{
    	if( weekDays.indexOf(day) != -1)    		
    		return ((Integer)weekNos.get( weekDays.indexOf(day))).intValue();
    	else
    		return 0;
    } 
    
    /**
     * Reverse lookup through the same index pairing, so 11 gives "December". A number outside 0 to
     * 11 makes indexOf return -1, and get(-1) then throws an index exception.
     */
    public static String numberToMonth( int month )	{
    	return (String) monthStrings.get( monthNos.indexOf(month) );
    }
    
    /**
     * Valid input is 1 to 5; any other number fails in get(-1).
     */
    public static String numberToWeek( int week )	{
    	return (String) weekInMonthStrings.get( weekInMonthNos.indexOf(week) );
    }
    
    /**
     * Valid input is 1 to 7; any other number fails in get(-1).
     */
    public static String numberToDay( int day )	{
    	return (String) weekDays.get( weekNos.indexOf(day) );
    }

    
    /**
     * Stores a single OneTimeJob row timed at startDate; no other date or period argument is read.
     * recordLinkID must be non-null even for custom events, because the log call dereferences it,
     * and schStatus must be non-null for intValue.
     */
    public static Long createPeriodicSchedule( String schClass, Date startDate, Date endDate, Long timePeriod, String unitOfTime, boolean isFE, Long recordLinkID, Integer schStatus) throws Exception {
        logger.log(Level.SEVERE, "[C4_Schedule] - Creating OneTime Schedule :: {0}", recordLinkID.toString());
        int schTaskStatus = 3;
        String taskName = null;
        if(isFE)
            taskName = "FormEventExecutor";
        else
            taskName = "CustomEventExecutor";

        DataObject dobj = DataAccess.constructDataObject();
        // ADMIN_STATUS starts at 3 and becomes 4 only for a form event whose schStatus is the
        // disable operation.
        if(isFE && schStatus == ScheduleConstants.DISABLE_SCHEDULE_OP) {
            schTaskStatus = 4;
        }
        boolean status = true;
        // The user schedule is registered as inactive when the caller's status is 0 or the task
        // row was marked with admin status 4.
        if(schStatus.intValue() == 0 || schTaskStatus == 0 || schTaskStatus == 4) {
            status = false;
        }
        Row taskInputRow = new Row("Scheduler_Task_Input");
        taskInputRow.set("ADMIN_STATUS", schTaskStatus);
        taskInputRow.set("TASK_NAME", taskName);
        taskInputRow.set("SCHEDULE_TYPE", "OneTimeJob");
        taskInputRow.set("SCHEDULE_TIME", new Timestamp(startDate.getTime()));
        dobj.addRow(taskInputRow);
        // The insert must precede reading SCHEDULE_ID, since the dependent variable row below
        // needs the generated id.
        AppCreatorUtil.getPersistence().add(dobj);
        Long scheduleID = (Long)dobj.getRow("Scheduler_Task_Input").get("SCHEDULE_ID");
        
        //create row in def task input to hold RecordID
        if(isFE) {
            // Stores the record link id as a named BIGINT variable keyed to the new schedule id.
            Row infoRow1 = new Row("Scheduler_Def_Task_Input");
            infoRow1.set("SCHEDULE_ID", scheduleID);
            infoRow1.set("VARIABLE_NAME", "RECORD_LINK_ID");
            infoRow1.set("VARIABLE_TYPE", "BIGINT");
            infoRow1.set("VARIABLE_VALUE", recordLinkID);

            dobj.addRow(infoRow1);
        }
        
        // The second write persists the DataObject now holding the variable row as well as the
        // task row.
        AppCreatorUtil.getPersistence().update(dobj);
        
        // Wrapping the millis in a Timestamp and unwrapping gives back the same value as
        // currentTimeMillis.
        long curTime = new java.sql.Timestamp(System.currentTimeMillis()).getTime();
        // When startDate is now or past, the rows above stay stored but no user schedule is
        // created. Otherwise it is registered with repeat code 0 and no time zone.
        if(curTime < startDate.getTime())
		{
        	// only start times still in the future are registered as a user schedule
			   Calendar startDateCal = Calendar.getInstance();
			   startDateCal.setTime(startDate);
        	   WorkflowUtil.createUserSchedule( scheduleID, schClass, status, startDateCal, 0, null);
		}

        return scheduleID;
    }

    /**
     * Custom-event calendar schedule. The calendar row records the raw timeZone string, while the
     * scheduler receives the ID resolved by TimeZone.getTimeZone, which returns GMT for an
     * unrecognised name. startDate is passed on unchanged.
     */
    public static Long createCECalendarSchedule(Calendar startDate, String schClass, String repeatFrequency, Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth, Integer dateOfMonth, Integer monthOfYear, Integer year, String timeZone, boolean schStatus) throws Exception {
        String taskName = null;
        taskName = "CustomEventExecutor";
        int dayOfWeek = 1;
        if( daysOfWeek != null && daysOfWeek.size() > 0 ) {
            dayOfWeek = ((Integer) daysOfWeek.get(0)).intValue();
        }

        DataObject dobj = DataAccess.constructDataObject();
        Row tiRow1 = new Row( "Scheduler_Task_Input" );
        tiRow1.set("TASK_NAME", taskName );
        tiRow1.set("SCHEDULE_TYPE", "Calendar");
        tiRow1.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()) );
        dobj.addRow( tiRow1 );
        AppCreatorUtil.getPersistence().add(dobj);
        Long scheduleID = (Long) tiRow1.get("SCHEDULE_ID");

        addCalendar(dobj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear, year, timeZone);
        
        String timeZoneID = "";
        if(timeZone != null)
    		timeZoneID = TimeZone.getTimeZone(timeZone).getID();
    	else
    		timeZoneID = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
    	    	
		// repeat code handed to the scheduler: 1 default, 2 weekly, 3 monthly, 4 yearly
		int repeat = 1;
		// repeatFrequency must be non-null here even though addCalendar tolerates null. Matching
		// ignores case, so "monthly" gives 3, and any other value such as "Daily" keeps 1.
		if( repeatFrequency.equalsIgnoreCase("Weekly") )
			repeat = 2;
		else if( repeatFrequency.equalsIgnoreCase("Monthly") )
			repeat = 3;
		else if( repeatFrequency.equalsIgnoreCase("Yearly") )
			repeat = 4;
    	
        WorkflowUtil.createUserSchedule( scheduleID, schClass, schStatus, startDate, repeat, timeZoneID);
        return scheduleID;
    }
    
    /**
     * Loads the task input row for the given schedule id and rewrites its task name and type to a
     * calendar job for that task, then saves it.
     */
    public static void scheduleCustomEvent(Long scheduleID, String taskName) throws Exception {
        Criteria cr  = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
        DataObject dobj = AppCreatorUtil.getPersistence().get("Scheduler_Task_Input", cr);
        Row tiRow = dobj.getRow( "Scheduler_Task_Input" );
        tiRow.set("TASK_NAME", taskName);
        tiRow.set("SCHEDULE_TYPE", "Calendar");
        AppCreatorUtil.getPersistence().update(dobj);
    }

    /**
     * Enabled unless schStatus is 0 or 4. No ADMIN_STATUS is set on the row, and both the calendar
     * row and the scheduler use the default time zone.
     */
    public static Long createFECalendarSchedule(Calendar startDate, String schName, String taskName, String repeatFrequency, Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth, Integer dateOfMonth, Integer monthOfYear, Integer year, int schStatus) throws Exception {
        boolean status = false;
        if(schStatus != 0 && schStatus != 4) {
            status = true;
        }
        int dayOfWeek = 1;
        if( daysOfWeek != null && daysOfWeek.size() > 0 ) {
            dayOfWeek = ((Integer) daysOfWeek.get(0)).intValue();
        }

        // These defaults are applied before addCalendar, so the stored WEEK and MONTH_OF_YEAR
        // columns also read 1 when the caller passed null.
        if(weekOfMonth == null) weekOfMonth = 1;
        if(monthOfYear == null) monthOfYear = 1;

        DataObject dobj = DataAccess.constructDataObject();
        Row tiRow1 = new Row( "Scheduler_Task_Input" );
        tiRow1.set("TASK_NAME", taskName );
        tiRow1.set("SCHEDULE_TYPE", "Calendar");
        tiRow1.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()) );
        dobj.addRow( tiRow1 );
        AppCreatorUtil.getPersistence().add(dobj);
        Long scheduleID = (Long) tiRow1.get("SCHEDULE_ID");

        addCalendar(dobj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear, year, null);

    	int repeat = 1;
		// Moves the caller's startDate in place onto the chosen slot. Weekly uses the first
		// daysOfWeek entry, or 1 (Sunday) when the list is empty or null. Monthly and Yearly
		// require a non-null dateOfMonth; for example, Monthly with 15 sets day 15 and repeat code
		// 3.
		if( repeatFrequency.equalsIgnoreCase("Weekly") ) {
			startDate.set(Calendar.DAY_OF_WEEK, dayOfWeek);
			repeat = 2;
		} else if( repeatFrequency.equalsIgnoreCase("Monthly") ) {
			startDate.set(Calendar.DAY_OF_MONTH, dateOfMonth.intValue() );
			repeat = 3;
		} else if( repeatFrequency.equalsIgnoreCase("Yearly") ) {
			startDate.set(Calendar.DAY_OF_MONTH, dateOfMonth.intValue() );
			// Calendar.MONTH is zero-based, so monthOfYear is read on the same 0 to 11 scale as
			// monthNos.
			startDate.set(Calendar.MONTH, monthOfYear.intValue() );
			repeat = 4;
		} 
		String timeZoneID = TimeZone.getTimeZone( DataModelConstants.DEFAULTTIMEZONE ).getID(); 
        WorkflowUtil.createUserSchedule( scheduleID, schName, status, startDate, repeat, timeZoneID);
        return scheduleID;
    }
    
    /**
     * Same flow as createFECalendarSchedule, but with the fixed type-3 task name and an explicit
     * ADMIN_STATUS. recordLinkID is only logged here, yet it must be non-null for toString.
     */
    public static Long createFCType3CalendarSchedule(Calendar startDate, String schName, String repeatFrequency, Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth, Integer dateOfMonth, Integer monthOfYear, Integer year, Long recordLinkID, Integer schStatus) throws Exception {
        logger.log(Level.SEVERE, "[C4_Schedule] - Creating Form Event Type3 Schedule");
        int schTaskStatus = 3;
        String taskName = FORMEVENTTYPE3_TASKNAME;
        boolean status = true;
        if(schStatus.intValue() == 0 || schStatus.intValue() == 4) {
            status = false;
        }
        int dayOfWeek = 1;
        if( daysOfWeek != null && daysOfWeek.size() > 0 ) {
            dayOfWeek = ((Integer) daysOfWeek.get(0)).intValue();
        }

        if(weekOfMonth == null) weekOfMonth = 1;
        if(monthOfYear == null) monthOfYear = 1;

        DataObject dobj = DataAccess.constructDataObject();
        Row tiRow1 = new Row( "Scheduler_Task_Input" );
        tiRow1.set("TASK_NAME", taskName );
        tiRow1.set("SCHEDULE_TYPE", "Calendar");
        tiRow1.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()) );
        // Admin status 4 marks the task disabled when schStatus is the disable operation;
        // otherwise it stays 3.
        if(schStatus == ScheduleConstants.DISABLE_SCHEDULE_OP) {
            schTaskStatus = 4;
        }
        tiRow1.set("ADMIN_STATUS", schTaskStatus);
        dobj.addRow( tiRow1 );
        AppCreatorUtil.getPersistence().add(dobj);
        Long scheduleID = (Long) tiRow1.get("SCHEDULE_ID");
        
        logger.log(Level.SEVERE, "[C4_Schedule] - SCHEDULE_ID :: {0}, RECORD_LINK_NAME :: {1}", new Object[]{scheduleID.toString(), recordLinkID.toString()});

        addCalendar(dobj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear, year, null);

    	int repeat = 1;
		if( repeatFrequency.equalsIgnoreCase("Weekly") ) {
			startDate.set(Calendar.DAY_OF_WEEK, dayOfWeek);
			repeat = 2;
		} else if( repeatFrequency.equalsIgnoreCase("Monthly") ) {
			startDate.set(Calendar.DAY_OF_MONTH, dateOfMonth.intValue() );
			repeat = 3;
		} else if( repeatFrequency.equalsIgnoreCase("Yearly") ) {
			startDate.set(Calendar.DAY_OF_MONTH, dateOfMonth.intValue() );
			startDate.set(Calendar.MONTH, monthOfYear.intValue() );
			repeat = 4;
		} 
		String timeZoneID = TimeZone.getTimeZone( DataModelConstants.DEFAULTTIMEZONE ).getID(); 
        WorkflowUtil.createUserSchedule( scheduleID, schName, status, startDate, repeat, timeZoneID);
        return scheduleID;
    }    	
    
    /**
     * Appends one Scheduler_Calendar row to the caller's DataObject and writes the whole object,
     * so the task row added earlier must already carry the scheduleID passed in. Only non-null
     * options become columns, and only the first daysOfWeek entry is kept.
     */
    public static void addCalendar(DataObject dobj, Long scheduleID, String repeatFrequency, Integer timeOfDay, List daysOfWeek, Integer weekOfMonth, Integer dateOfMonth, Integer monthOfYear, Integer year, String timeZone) throws Exception{
    	Row calendarRow = new Row( "Scheduler_Calendar" );
        calendarRow.set("SCHEDULE_ID", scheduleID);
        if( repeatFrequency != null )
            calendarRow.set("REPEAT_FREQUENCY", repeatFrequency);
        if( timeOfDay != null )
            calendarRow.set("TIME_OF_DAY", timeOfDay);
        if( daysOfWeek != null && daysOfWeek.size() > 0 )
            calendarRow.set("DAY_OF_WEEK", daysOfWeek.get(0));
        if( weekOfMonth != null )
            calendarRow.set("WEEK", weekOfMonth);
        if( dateOfMonth != null )
            calendarRow.set("DATE_OF_MONTH", dateOfMonth);
        if( monthOfYear != null )
            calendarRow.set("MONTH_OF_YEAR", monthOfYear);
        if( year != null )
            calendarRow.set("YEAR", year);
        // TZ is never left empty; a null zone falls back to the application default.
        if(timeZone != null)
        	calendarRow.set("TZ", timeZone);
        else
        	calendarRow.set("TZ", DataModelConstants.DEFAULTTIMEZONE);
 
        dobj.addRow(calendarRow);
        AppCreatorUtil.getPersistence().update(dobj);
    }

    public static void addDefaultTaskInputRows() {
    }

    public static void addTaskRow() throws DataAccessException {
    }
    
    /**
     * With no zone given, the calendar keeps the JVM default time zone.
     */
    public static java.util.Calendar getCalendar(java.util.Date date) {
        return getCalendar(date, null);
    }

    /**
     * The instant copied from date is the same whatever the zone; the zone only changes the field
     * values read from the calendar. An unknown zone name resolves to GMT.
     */
    public static java.util.Calendar getCalendar(java.util.Date date, String timeZone) {
        java.util.Calendar cal = new GregorianCalendar();
        if(timeZone != null){
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        cal.setTimeInMillis(date.getTime());
        return cal;
    }
    
}
