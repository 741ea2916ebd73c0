/*
 * Turns a custom event definition into a ZC_Event row and a linked ZC_Custom_Event row, a
 * scheduler entry and a scheduled workflow. Both add and modify look up the application's time
 * zone and call populate. populate validates the due time, chooses a one-shot or calendar-based
 * schedule from the repeat setting, attaches the schedule and workflow IDs to the custom event
 * row, and writes both rows in one persistence update. add then stores the workflow script as a
 * draft, while modify keeps the old event's status, builds the replacement and then deletes the
 * old event; both return the new event and workflow IDs.
 */
package com.adventnet.appcreator.scheduler.populate;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ConfigureSchedules;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulateCustomEvent
{
	private static final Logger LOGGER = Logger.getLogger(PopulateCustomEvent.class.getName());
    /**
     * The current time in milliseconds is appended, so calls for the same app and task differ
     * unless they fall in the same millisecond; appID 5 and task "Remind" give
     * "CSchedule-5-Remind-" followed by the millisecond count.
     */
    public static String generateScheduleName(Long appID, String taskName)
    {
        String schName = "CSchedule-" + appID + "-" + taskName + "-" + System.currentTimeMillis();
        return schName;
    }

    /**
     * Nothing in the DataObject is written until the single persistence update near the end, so
     * any exception thrown before it leaves both rows unwritten; the schedule and workflow are
     * created before that point.
     */
    private static DataObject populate(Long appID, CustomEventObj customEvent, String timeZone, CreatorRequest populateRequest) throws DataAccessException, ScheduleConfigureException, WorkflowConfigureException, Exception
    {
        int schStatus = customEvent.getScheduleStatus();
        
        DataObject dataObject = DataAccess.constructDataObject();
        Row eventRow = new Row("ZC_Event");
        dataObject.addRow(eventRow);
        
        eventRow.set("APPLICATION_ID", appID);
        eventRow.set("EVENT_NAME", customEvent.getTaskName());
        eventRow.set("TYPE", Integer.valueOf(1));
        eventRow.set("DESCRIPTION", customEvent.getDescription());
        eventRow.set("ACTIVE_STATUS", customEvent.getScheduleStatus());
        eventRow.set("TIMEZONE", timeZone);
        dataObject.updateRow(eventRow);
                                
        Row customEventRow = new Row("ZC_Custom_Event");
        // EVENT_ID is copied from the event row so the two rows refer to the same event.
        customEventRow.set("EVENT_ID", eventRow.get("EVENT_ID"));
        customEventRow.set("TYPE", customEvent.getCustomEventType());
        dataObject.addRow(customEventRow);
        
        String dateformat = AppCreatorUtil.getDateFormat(appID);
        String repeatConf = customEvent.getRepeatConf();
        
        Long scheduleID = null;
        Long timePeriod = null;
        Integer weekOfMonth = null;
        Integer dateOfMonth = null;
        Integer monthOfYear = null;
        Integer year = null;
        Hashtable daysHash = null;
        Date startDate = null;
        Date endDate = null;
        List daysOfWeek = new ArrayList();
        
        // "hh" and "mm" mark an hour or minute that was never chosen; if either is still the
        // marker, no rows are built and the final else throws.
        if (!customEvent.getDueDateTimeHour().equals("hh") && !customEvent.getDueDateTimeMin().equals("mm"))
        {
            // The due date is parsed with the app's date format plus HH:mm:ss in the app time
            // zone; a null result means the text could not be parsed and is rejected.
            startDate = DateTimeUtil.getDateAndTimeObject(customEvent.getDueDate() + " " + customEvent.getDueDateTimeHour() + ":" + customEvent.getDueDateTimeMin() + ":" + "00", dateformat + " " + "HH:mm:ss", timeZone);
            if(startDate == null){
                throw new ScheduleConfigureException("Enter a valid date for start date");
            }
            // END_DATE is set only when a finish time is given; otherwise null is stored.
            if(customEvent.getFinishTime() != null){
                endDate = DateTimeUtil.getDateAndTimeObject(customEvent.getFinishTime() + " " + customEvent.getFinishTimeHour() + ":" + customEvent.getFinishTimeMin() + ":" + "00", dateformat + " " + "HH:mm:ss", timeZone);
            }
            customEventRow.set("END_DATE", endDate);
            dataObject.updateRow(customEventRow);
            
            Calendar startDateCal = ConfigureSchedules.getCalendar(startDate, timeZone);
            String schClass = "com.adventnet.appcreator.scheduler.execute.CustomEventExecutor";
            // With no repeat, a periodic schedule is created whose start and end are the same
            // instant with a period of 0 seconds, so it runs once.
            if (repeatConf.equalsIgnoreCase("NONE"))
            {
                try
                {
                    startDate = DateTimeUtil.getDateAndTimeObject(customEvent.getDueDate() + " " + customEvent.getDueDateTimeHour() + ":" + customEvent.getDueDateTimeMin() + ":" + "00", dateformat + " " + "HH:mm:ss", timeZone);
                    scheduleID = ConfigureSchedules.createPeriodicSchedule(schClass, startDate, startDate, 0L, CommonScheduleUtil.toSentenceCase("seconds"), false, null, schStatus);
                    // The due time is parsed again without the time-zone argument, and this value
                    // is what START_DATE receives for one-shot events.
                    startDate = DateTimeUtil.getDateAndTimeObject(customEvent.getDueDate() + " " + customEvent.getDueDateTimeHour() + ":" + customEvent.getDueDateTimeMin() + ":" + "00", dateformat + " " + "HH:mm:ss");
                }
                catch (Exception e)
                {
                	LOGGER.log(Level.SEVERE,"Exception",e);
                    throw new ScheduleConfigureException(e.getMessage());
                }
            }
            else
            {
                // Sub-day repeat units are rejected before any schedule is created.
                if (repeatConf.equalsIgnoreCase("hours") || repeatConf.equalsIgnoreCase("minutes") || repeatConf.equalsIgnoreCase("seconds"))
                {
                    throw new ScheduleConfigureException("Periodic repeat terms not supported");
                }
                else
                {
                    // Status values 0 and 4 create the calendar schedule with status false; every
                    // other value gives true.
                    boolean status = ((schStatus == 0) || (schStatus == 4)) ? false : true;
                    String unitOfTime = "Seconds";
                    
                    // Time of day in seconds since midnight; a start at 14:30:00 gives 14*3600 +
                    // 30*60 + 0 = 52200.
                    int timeOfDay = startDateCal.get(Calendar.HOUR_OF_DAY) * 3600 + startDateCal.get(Calendar.MINUTE) * 60 + startDateCal.get(Calendar.SECOND);
                    
                    // Daily repeats take their start day, month and year from the start date
                    // itself.
                    if (repeatConf.equalsIgnoreCase("Daily"))
                    {
                        monthOfYear = startDateCal.get(Calendar.MONTH); // 0 to 11, not 1 to 12
                        dateOfMonth = startDateCal.get(Calendar.DATE); // 1 to 31
                        year = startDateCal.get(Calendar.YEAR);
                    }
                    else if (repeatConf.equalsIgnoreCase("Weekly"))
                    {
                    	// Each weekday flag must be the exact string "true" to count; the checks
                    	// below then require exactly one selected day.
                    	if("true".equals(customEvent.getWeeklySunday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Sunday"));
                    	}
                    	if("true".equals(customEvent.getWeeklyMonday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Monday"));
                    	}
                    	if("true".equals(customEvent.getWeeklyTuesday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Tuesday"));
                    	}
                    	if("true".equals(customEvent.getWeeklyWednesday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Wednesday"));
                    	}
                    	if("true".equals(customEvent.getWeeklyThursday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Thursday"));
                    	}
                    	if("true".equals(customEvent.getWeeklyFriday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Friday"));
                    	}
                    	if("true".equals(customEvent.getWeeklySaturday())){
                    		daysOfWeek.add(ConfigureSchedules.dayToNumber("Saturday"));
                    	}
                    	if(daysOfWeek.size() == 0){
                    		throw new ScheduleConfigureException("Day of week is mandatory for weekly repeat");
                    	} else if(daysOfWeek.size() > 1){
                    		throw new ScheduleConfigureException("More than one 'day of week' cannot be specified");
                    	}
                    	
                        year = startDateCal.get(Calendar.YEAR);
                        monthOfYear = startDateCal.get(Calendar.MONTH);
                        dateOfMonth = startDateCal.get(Calendar.DATE);
                    }
                    else if (repeatConf.equalsIgnoreCase("Monthly"))
                    {
                        monthOfYear = startDateCal.get(Calendar.MONTH);
                        if(customEvent.getMonthlyWeekDayDay() != null){
                        	daysOfWeek.add(ConfigureSchedules.dayToNumber(customEvent.getMonthlyWeekDayDay()));	
                        }
                        if(customEvent.getMonthlyWeekDayWeek() != null){
                        	weekOfMonth = ConfigureSchedules.weekToNumber(customEvent.getMonthlyWeekDayWeek());
                    	}
                        if(daysOfWeek.size() > 0 || weekOfMonth != null){
                        	throw new ScheduleConfigureException("Day-of-week/Week-of-month not supported yet");
                        }
                        // parseInt throws NumberFormatException when the day number is not
                        // numeric.
                        dateOfMonth = Integer.parseInt(customEvent.getMonthlyMonthDayNo());
                        // If the start day is already past the target day, the first run moves to
                        // the next month; a start on day 20 of December with target day 10 gives
                        // month 12, which exceeds Calendar.DECEMBER (11), so it wraps to January
                        // of the next year.
                        if (startDateCal.get(Calendar.DATE) > dateOfMonth)
                        {
                            monthOfYear = monthOfYear + 1;
                        }
                        year = startDateCal.get(Calendar.YEAR);
                        if (monthOfYear > Calendar.DECEMBER)
                        {
                            monthOfYear = Calendar.JANUARY;
                            year = year + 1;
                        }
                    }
                    else if (repeatConf.equalsIgnoreCase("Yearly"))
                    {
                        // Yearly repeats take the month from the configured month name and reject
                        // weekday or week-of-month selections, as monthly repeats do.
                        monthOfYear = ConfigureSchedules.monthToNumber(customEvent.getYearlyMonth());
                        year = startDateCal.get(Calendar.YEAR);
                        if(customEvent.getYearlyWeekDayDay() != null){
                        	daysOfWeek.add(ConfigureSchedules.dayToNumber(customEvent.getYearlyWeekDayDay()));	
                        }
                        if(customEvent.getYearlyWeekDayWeek() != null){
                        	weekOfMonth = ConfigureSchedules.weekToNumber(customEvent.getYearlyWeekDayWeek());
                    	}
                        if(daysOfWeek.size() > 0 || weekOfMonth != null){
                        	throw new ScheduleConfigureException("Day-of-week/Week-of-month not supported yet");
                        }
                        dateOfMonth = Integer.parseInt(customEvent.getYearlyMonthDayNo());
                        // The first run moves to next year when the start month is after the
                        // target month, or is the same month with a later day; a start at month 5
                        // day 15 with target month 5 day 10 gives year + 1.
                        if (startDateCal.get(Calendar.MONTH) > monthOfYear)
                        {
                            year = year + 1;
                        }
                        else if (startDateCal.get(Calendar.MONTH) == monthOfYear && startDateCal.get(Calendar.DATE) > dateOfMonth)
                        {
                            year = year + 1;
                        }
                    }
                    try
                    {
                       // Any failure from the calendar schedule creation is logged and rethrown as
                       // ScheduleConfigureException carrying only its message.
                       scheduleID = ConfigureSchedules.createCECalendarSchedule(startDateCal, schClass, CommonScheduleUtil.toSentenceCase(repeatConf), timeOfDay, unitOfTime, daysOfWeek, weekOfMonth, dateOfMonth, monthOfYear, year, timeZone, status);
                    } 
                    catch (Exception e)
                    {
                    	LOGGER.log(Level.SEVERE,"Exception",e);
                        throw new ScheduleConfigureException(e.getMessage());
                    }
                    // START_DATE is rebuilt from the computed day, month and year; monthOfYear is
                    // 0-based, so 1 is added to match the "M" field of "d-M-yyyy", and no time
                    // zone is passed to this parse.
                    startDate = DateTimeUtil.getDateAndTimeObject(dateOfMonth + "-" + (monthOfYear + 1) + "-" + year + " " + customEvent.getDueDateTimeHour() + ":" + customEvent.getDueDateTimeMin() + ":" + "00", "d-M-yyyy" + " " + "HH:mm:ss");
                }
            }
            
            customEventRow.set("SCHEDULE_ID", scheduleID);
            Long workflowID;
            try
            {
            	// The workflow is registered under the name "<appID>-ce-<taskName>", and its
            	// failures become WorkflowConfigureException.
            	workflowID = PopulateWorkflow.addScheduledWorkflow(appID, null, customEvent.getWorkflowString(), customEvent.getWorkflowObject(), appID+"-ce-"+customEvent.getTaskName(), populateRequest);
            }
            catch (Exception e)
            {
            	LOGGER.log(Level.SEVERE,"Exception",e);
                throw new WorkflowConfigureException(e.getMessage());
            }
            customEventRow.set("WORKFLOW_ID", workflowID);
            customEventRow.set("START_DATE", startDate);
            dataObject.updateRow(customEventRow);
            
            // One update writes the event row and the custom event row together, now carrying the
            // schedule, workflow and dates.
            AppCreatorUtil.getPersistence().update(dataObject);
            
            // When schedules are not allowed, the event is still saved and returned but disabled
            // right away.
            if(!CommonScheduleUtil.isSchedulesAllowed())
            {
            	CommonScheduleUtil.disableEvent((Long) customEventRow.get("EVENT_ID"));
            }
            return dataObject;
        }
        else
        {
            throw new ScheduleConfigureException("select Hour/Minutes properly");
        }
    }
    
    /**
     * Reads the custom event row from the populated DataObject, saves the workflow script as a
     * draft under the new workflow ID, and returns the new IDs under the keys "eventid" and
     * "workflowid".
     */
    public static Hashtable add(Long appID, CustomEventObj customEvent, CreatorRequest populateRequest) throws ScheduleConfigureException, DataAccessException, WorkflowConfigureException, Exception
    {   	
    	String timeZone = AppScriptUtil.getAppTimeZone(appID);
        DataObject dataObject = populate(appID, customEvent, timeZone,populateRequest);
        Hashtable returnHash =new Hashtable();  
        Row customEventRow = dataObject.getRow("ZC_Custom_Event");
        ScriptDraftUtil.addScriptToDraft(customEvent.getWorkflowString(), null, (Long) dataObject.getRow("ZC_Custom_Event").get("WORKFLOW_ID"));
        returnHash.put("eventid",customEventRow.get("EVENT_ID"));
        returnHash.put("workflowid",customEventRow.get("WORKFLOW_ID"));
        return returnHash;
    }


    /**
     * The old event's status is copied onto the definition before populate runs, so the
     * replacement keeps it. The new event is written before the old one is deleted, and the
     * returned "eventid" is the new event's ID, not the eventID passed in.
     */
    public static Hashtable modify(Long appID, Long eventID, CustomEventObj customEvent, CreatorRequest populateRequest) throws DataAccessException, ScheduleConfigureException, MetaDataException, WorkflowConfigureException, Exception
    {
        customEvent.setScheduleStatus(CommonScheduleUtil.getStatus(eventID));
        String timeZone = AppScriptUtil.getAppTimeZone(appID);
        DataObject dataObject = populate(appID, customEvent, timeZone , populateRequest);
        // The event script draft is recorded against the old eventID and the new workflow ID
        // before the old event is deleted.
        ScriptDraftUtil.addEventScriptToDraft(customEvent.getWorkflowString(), "ZC_Custom_Event", eventID,(Long) dataObject.getRow("ZC_Custom_Event").get("WORKFLOW_ID"));
        CommonScheduleUtil.deleteCustomEvent(eventID);
        Hashtable returnHash =new Hashtable();
        Row customEventRow = dataObject.getRow("ZC_Custom_Event");
        returnHash.put("eventid",customEventRow.get("EVENT_ID"));
        returnHash.put("workflowid",customEventRow.get("WORKFLOW_ID"));
        return returnHash;
    }
}
