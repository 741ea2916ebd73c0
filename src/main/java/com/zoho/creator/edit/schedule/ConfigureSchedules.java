/*
 * Turns schedule settings into scheduler table rows and a registered scheduler job, and converts
 * between month, week-in-month and weekday names and numbers. Each create method builds
 * Scheduler_Task_Input and related rows in one DataObject and persists it through PopulationUtil.
 * It then reads SCHEDULE_ID back from the task row and passes it with a start Calendar to
 * createOneTimeJob or createCalendarJob, which configure ZCScheduler's job config before calling
 * create. addToZCEvent and the row helpers only add rows to the DataObject they are given; the
 * caller decides when to persist it.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.util.DataModelConstants;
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

public class ConfigureSchedules {
     public static final String FORMEVENTTYPE1_TASKNAME = "FormEventExecutorType1";
     public static final String FORMEVENTTYPE3_TASKNAME = "FormEventExecutorType3";
     public static final String CUSTOMEVENT_TASKNAME = "CustomEventExecutor";

     /**
      * Paired by index with MONTHNOS, so January maps to 0, matching the zero-based Calendar.MONTH
      * values that createCalendarJob sets.
      */
     private static final List MONTHSTRINGS = Arrays.asList(new String[]
            {"January", "February", "March", "April", "May", "June", "July", "August", "September","October","November", "December"});

     private static final List MONTHNOS = Arrays.asList(new Integer[]
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

    /**
     * Paired by index with WEEKINMONTHNOS: "First" is 1 and "Fifth" is 5.
     */
    private static final List WEEKINMONTHSTRINGS = Arrays.asList(new String[]
            {"First", "Second", "Third", "Fourth", "Fifth"});

     private static final List WEEKINMONTHNOS = Arrays.asList(new Integer[]
            {1, 2, 3, 4, 5});

     /**
      * Starts at Sunday so the paired WEEKNOS values 1 to 7 match Calendar.DAY_OF_WEEK, where
      * Sunday is 1.
      */
     private static final List WEEKDAYS = Arrays.asList(new String[]
            {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"});

     private static final List WEEKNOS = Arrays.asList(new Integer[]
            {1, 2, 3, 4, 5, 6, 7});

    /**
     * Looks up the exact, case-sensitive name and returns the number at the same index, so "March"
     * gives 2. An unknown name or null gives -1.
     */
    public static int monthToNumber(String month){
      if(MONTHSTRINGS.indexOf(month)!=-1){
        return ((Integer)MONTHNOS.get(MONTHSTRINGS.indexOf(month))).intValue();
       }
      else {
        return -1;
      }
    }

    /**
     * "Third" gives 3. An unknown name gives -1.
     */
    public static int weekToNumber(String weekNo){
      if(WEEKINMONTHSTRINGS.indexOf(weekNo) != -1){
        return ((Integer)WEEKINMONTHNOS.get(WEEKINMONTHSTRINGS.indexOf(weekNo))).intValue();
       }
      else {
        return -1;
      }
    }

    /**
     * "Monday" gives 2. An unknown name gives 0 rather than -1, so callers must test for 0 here.
     */
    public static int dayToNumber(String day){
      if(WEEKDAYS.indexOf(day) != -1){
        return ((Integer)WEEKNOS.get(WEEKDAYS.indexOf(day))).intValue();
       }
      else {
        return 0;
      }
     }

    /**
     * Reverse lookup by boxed value. A number outside 0 to 11 has index -1, so get throws
     * IndexOutOfBoundsException. The two methods below behave the same way for numbers outside
     * their lists.
     */
    public static String numberToMonth(int month){
      return (String)MONTHSTRINGS.get(MONTHNOS.indexOf(month));
    }

    public static String numberToWeek(int week){
      return (String)WEEKINMONTHSTRINGS.get(WEEKINMONTHNOS.indexOf(week));
    }

    public static String numberToDay(int day){
      return (String)WEEKDAYS.get(WEEKNOS.indexOf(day));
    }

   /**
    * Only adds the row to scheduleObj; nothing is written until the caller persists the
    * DataObject. LINK_NAME stays unset when linkName is null, and CREATION_DATE is the current
    * time.
    */
   public static Row addToZCEvent(Long appID, String eventName, String linkName, int eventType, String description, int status, String timeZone, Long workflowId, DataObject scheduleObj)
                        throws DataAccessException{
     Row eventRow = new Row("ZC_Event");
     eventRow.set("APPLICATION_ID", appID);
     eventRow.set("EVENT_NAME", eventName);
        if(linkName != null){
            eventRow.set("LINK_NAME", linkName);
        }
     eventRow.set("DESCRIPTION", description);
     eventRow.set("TYPE", eventType);
     eventRow.set("ACTIVE_STATUS", status);
     eventRow.set("TIMEZONE", timeZone);
     eventRow.set("WORKFLOW_ID", workflowId);
     eventRow.set("CREATION_DATE",new Timestamp(System.currentTimeMillis()));
     scheduleObj.addRow(eventRow);
     return eventRow;
   }

    /**
     * SCHEDULE_ID is not set here; callers read it from the returned row right after this call.
     */
    public static Row addToTaskInput(String taskName, String scheduleType, Timestamp execTime, DataObject scheduleObj)
                        throws DataAccessException{
      Row taskInputRow = new Row("Scheduler_Task_Input");
      taskInputRow.set("TASK_NAME", taskName);
      taskInputRow.set("SCHEDULE_TYPE", scheduleType);
      taskInputRow.set("SCHEDULE_TIME", execTime);
      scheduleObj.addRow(taskInputRow);
      return taskInputRow;
    }
    

    /**
     * Stores one named, typed variable for the task of the given schedule, for example
     * RECORD_LINK_ID as BIGINT in createPeriodicSchedule.
     */
    public static Row addToDefaultTaskInput(Object scheduleID, Object varName, Object varType, Object value, DataObject scheduleObj)
                         throws DataAccessException{
      Row defaultInputRow = new Row("Scheduler_Def_Task_Input");
      defaultInputRow.set("SCHEDULE_ID", scheduleID);
      defaultInputRow.set("VARIABLE_NAME", varName);
      defaultInputRow.set("VARIABLE_TYPE", varType);
      defaultInputRow.set("VARIABLE_VALUE", value);
      scheduleObj.addRow(defaultInputRow);
      return defaultInputRow;
    }


   /**
    * Sets only the non-null arguments, leaving the other columns unset.
    */
   public static void addToCalendar(DataObject dobj, Object scheduleID, String repeatFrequency,
                                   Integer timeOfDay, List daysOfWeek, Integer weekOfMonth, Integer dateOfMonth, Integer monthOfYear,
                                   Integer year, String timeZone)
                                   throws Exception{
        Row calendarRow = new Row("Scheduler_Calendar");
        calendarRow.set("SCHEDULE_ID", scheduleID);
        if (repeatFrequency != null)                               calendarRow.set("REPEAT_FREQUENCY", repeatFrequency);
        if (timeOfDay  != null)                                    calendarRow.set("TIME_OF_DAY", timeOfDay);
        // Only the first entry of daysOfWeek is stored; later days are dropped.
        if (daysOfWeek != null && daysOfWeek.size()  > 0) calendarRow.set("DAY_OF_WEEK", daysOfWeek.get(0));
        if (weekOfMonth != null)                                 calendarRow.set("WEEK", weekOfMonth);
        if (dateOfMonth != null)                                 calendarRow.set("DATE_OF_MONTH", dateOfMonth);
        if (monthOfYear != null)                                 calendarRow.set("MONTH_OF_YEAR", monthOfYear);
        if (year != null)                                               calendarRow.set("YEAR", year);
        // A null zone is stored as DataModelConstants.DEFAULTTIMEZONE, so TZ is always filled.
        if(timeZone != null){
            calendarRow.set("TZ",timeZone);
        } else{
            calendarRow.set("TZ",DataModelConstants.DEFAULTTIMEZONE);
        }
        dobj.addRow(calendarRow);                            
   }

     
//Create a one-time schedule for form events or custom events
    public static Long createPeriodicSchedule(String schClass, Date startDate, Date endDate, Long timePeriod, String unitOfTime,
                                       boolean isFE, Long recordLinkID ,Integer schStatus)
                                       throws Exception{
      int schTaskStatus = 3;
      String taskName = null;
      // startDate must be non-null. schStatus is unboxed in the comparisons below, so it must not
      // be null either.
      Timestamp execTime = new Timestamp(startDate.getTime());
      // Form events use the literal "FormEventExecutor" rather than the Type1 or Type3 task names.
      if(isFE) taskName = "FormEventExecutor";
      else taskName = CUSTOMEVENT_TASKNAME;
      // Example: a form event with schStatus equal to DISABLE_SCHEDULE_OP gives ADMIN_STATUS 4,
      // which in turn makes status false. schStatus 0 also gives false, while its ADMIN_STATUS
      // stays 3.
      if(isFE && schStatus == ScheduleUtil.DISABLE_SCHEDULE_OP) schTaskStatus = 4;
      boolean status = (schStatus == 0 || schTaskStatus == 0 || schTaskStatus == 4) ? false : true;

      DataObject scheduleObj = PopulationUtil.getPersistence().constructDataObject();
      Row scheduleRow = addToTaskInput(taskName, "OneTimeJob", execTime, scheduleObj);
      scheduleRow.set("ADMIN_STATUS", schTaskStatus);
      // Records the ADMIN_STATUS change in the DataObject before it is persisted.
      scheduleObj.updateRow(scheduleRow);
      Object scheduleID = scheduleRow.get("SCHEDULE_ID");

      if(isFE) addToDefaultTaskInput(scheduleID, "RECORD_LINK_ID", "BIGINT", recordLinkID, scheduleObj);

      // Persists the task row and, for form events, the default input row in a single add call.
      PopulationUtil.getPersistence().add(scheduleObj);

      // Reads the ID again after persisting, so the job is created with the value the row holds
      // after the add.
      scheduleID = scheduleRow.get("SCHEDULE_ID");
      long curTime = new Timestamp(System.currentTimeMillis()).getTime();
      // Rows are persisted in every case, but a scheduler job is only created when the start time
      // is still in the future.
      if(curTime < startDate.getTime()){
        Calendar calendarObj = Calendar.getInstance();
        calendarObj.setTime(startDate);
        createOneTimeJob((Long)scheduleID, schClass, calendarObj , status);
      }

      return (Long)scheduleID;
    }


  public static Long createCECalendarSchedule(Calendar startDate, String schClass, String repeatFrequency,
                                        Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth,
                                        Integer dateOfMonth, Integer monthOfYear, Integer year, String timeZone, boolean schStatus)
                                        throws Exception {
    String taskName = CUSTOMEVENT_TASKNAME;
    // The task row stores the start instant; the calendar fields set later decide how it repeats.
    Timestamp execTime = new Timestamp(startDate.getTime().getTime());

    // Defaults to 1 (Sunday) when no days are given, since createCalendarJob needs an int.
    int dayOfWeek = 1;
    if (daysOfWeek != null && daysOfWeek.size()  > 0)
       dayOfWeek = ((Integer)daysOfWeek.get(0)).intValue();

    DataObject scheduleObj = PopulationUtil.getPersistence().constructDataObject();
    Row scheduleRow = addToTaskInput(taskName, "Calendar", execTime, scheduleObj);
    Object scheduleID = scheduleRow.get("SCHEDULE_ID");

    // The raw timeZone string goes to the calendar row, while the job gets the resolved ID.
    // TimeZone.getTimeZone returns GMT for an unrecognized ID, so "Asia/Kolkata" stays as it is,
    // but a misspelled zone gives the job GMT while the row keeps the misspelling.
    String timeZoneID = "";
    if(timeZone != null){
        timeZoneID = TimeZone.getTimeZone(timeZone).getID();
    }
    else{
        timeZoneID = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
    }

    addToCalendar(scheduleObj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek,
                              weekOfMonth, dateOfMonth, monthOfYear, year,timeZone);
    PopulationUtil.getPersistence().add(scheduleObj);
    scheduleID = scheduleRow.get("SCHEDULE_ID");

    // isFS is false, so the resolved timeZoneID reaches the job unchanged.
    createCalendarJob((Long)scheduleID, startDate, schClass, repeatFrequency, dayOfWeek,
                              dateOfMonth, monthOfYear, timeZoneID, schStatus, false);

    return (Long)scheduleID;
  }


  public static Long createFECalendarSchedule(Calendar startDate, String schClass, String taskName, String repeatFrequency,
                                        Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth,
                                        Integer dateOfMonth, Integer monthOfYear, Integer year, int schStatus)
                                        throws Exception{
    // Example: schStatus 0 or 4 creates the job inactive, and any other value creates it active.
    // ADMIN_STATUS is not set on this path.
    boolean status = (schStatus == 0 || schStatus == 4) ? false : true;
    Timestamp execTime = new Timestamp(startDate.getTime().getTime());

    int dayOfWeek = 1;
    if (daysOfWeek != null && daysOfWeek.size()  > 0)
       dayOfWeek = ((Integer)daysOfWeek.get(0)).intValue();

    DataObject scheduleObj = PopulationUtil.getPersistence().constructDataObject();
    Row scheduleRow = addToTaskInput(taskName, "Calendar", execTime, scheduleObj);
    Object scheduleID = scheduleRow.get("SCHEDULE_ID");

    // A null zone makes the calendar row use the default time zone.
    addToCalendar(scheduleObj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek,
                              weekOfMonth, dateOfMonth, monthOfYear, year,null);

    PopulationUtil.getPersistence().add(scheduleObj);
    scheduleID = scheduleRow.get("SCHEDULE_ID");

    // isFS true makes createCalendarJob replace the null zone with the default zone.
    createCalendarJob((Long)scheduleID, startDate, schClass, repeatFrequency, dayOfWeek,
                              dateOfMonth, monthOfYear, null, status, true);

    return (Long)scheduleID;
  }

  public static Long createFCType3CalendarSchedule(Calendar startDate, String schClass, String repeatFrequency,
                                        Integer timeOfDay, String unitOfTime, List daysOfWeek, Integer weekOfMonth,
                                        Integer dateOfMonth, Integer monthOfYear, Integer year, Long recordLinkID, Integer schStatus)
                                        throws Exception {
    int schTaskStatus = 3;
    String taskName = FORMEVENTTYPE3_TASKNAME;
    Timestamp execTime = new Timestamp(startDate.getTime().getTime());
    // Job activity follows schStatus 0 or 4, while ADMIN_STATUS below follows DISABLE_SCHEDULE_OP,
    // so the two are derived separately.
    boolean status = (schStatus == 0 || schStatus == 4) ? false : true;

    int dayOfWeek = 1;
    if (daysOfWeek != null && daysOfWeek.size()  > 0)
       dayOfWeek = ((Integer)daysOfWeek.get(0)).intValue();

    DataObject scheduleObj = PopulationUtil.getPersistence().constructDataObject();
    Row scheduleRow = addToTaskInput(taskName, "Calendar", execTime, scheduleObj);
    Object scheduleID = (Long)scheduleRow.get("SCHEDULE_ID");

    // Must run before updateRow and the add below so that the persisted row carries 4 for a
    // disable request and 3 otherwise.
    if(schStatus == ScheduleUtil.DISABLE_SCHEDULE_OP) schTaskStatus = 4;
    scheduleRow.set("ADMIN_STATUS", schTaskStatus);
    scheduleObj.updateRow(scheduleRow);

    addToCalendar(scheduleObj, scheduleID, repeatFrequency, timeOfDay, daysOfWeek,
                 weekOfMonth, dateOfMonth, monthOfYear, year,null);
    PopulationUtil.getPersistence().add(scheduleObj);
    scheduleID = scheduleRow.get("SCHEDULE_ID");

    createCalendarJob((Long)scheduleID, startDate, schClass, repeatFrequency, dayOfWeek,
                          dateOfMonth, monthOfYear, null, status, true);

    return (Long)scheduleID;
  }

 
  public static void createOneTimeJob(Long scheduleID, String schClass, Calendar startDate, boolean status)
                                       throws Exception{
      // Every setting goes through getJobConfig before create, so create must stay last. Repeat 0
      // is used here, unlike the 1 to 4 codes of the calendar path.
      ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
      zcUserScheduler.getJobConfig().setExecutionCal(startDate);
      zcUserScheduler.getJobConfig().setStatus(status);
      zcUserScheduler.getJobConfig().setRepeat(0);
      zcUserScheduler.create(scheduleID, schClass);
    }


   public static void createCalendarJob(Long scheduleID, Calendar startDate, String schClass, String repeatFrequency,
                                        int dayOfWeek, Integer dateOfMonth, Integer monthOfYear, String timeZoneID, boolean status, boolean isFS)
                                        throws Exception{
       ZCScheduler zcUserScheduler = ZCScheduler.getInstance();

       // Repeat codes: 1 for any frequency not matched below, 2 for Weekly, 3 for Monthly and 4
       // for Yearly. repeatFrequency must be non-null.
       int repeat = 1;

       if(repeatFrequency.equalsIgnoreCase("Weekly")){                 
        // Changes the caller's Calendar in place. Example: dayOfWeek 4 moves startDate to the
        // Wednesday of its current week.
        startDate.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        repeat = 2;
       }
       else if(repeatFrequency.equalsIgnoreCase("Monthly")){
        // dateOfMonth must be non-null here and for Yearly. A lenient Calendar rolls an
        // out-of-range date over, so 31 in April becomes May 1.
        startDate.set(Calendar.DATE, dateOfMonth.intValue());
        repeat = 3;
       }
       else if(repeatFrequency.equalsIgnoreCase("Yearly")){
        startDate.set(Calendar.DATE, dateOfMonth.intValue());
        // monthOfYear is zero-based, as in MONTHNOS, so 11 means December.
        startDate.set(Calendar.MONTH, monthOfYear.intValue());
        repeat = 4;
       }

       // Form schedules always use the default zone, ignoring the timeZoneID argument.
       if (isFS) timeZoneID = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
       
       zcUserScheduler.getJobConfig().setRepeat(repeat);
       zcUserScheduler.getJobConfig().setExecutionCal(startDate);
       zcUserScheduler.getJobConfig().setTimeZone(timeZoneID);
       zcUserScheduler.getJobConfig().setStatus(status);
       zcUserScheduler.create(scheduleID, schClass);
   }

   
//This method returns a Calendar object for the given Date
     public static Calendar getCalendar(Date date) {
       return getCalendar(date, null);
     }

     /**
      * The zone is set before the time, and neither step changes the instant; they only decide
      * which zone the field values are read in. With a null zone, GregorianCalendar keeps the JVM
      * default zone. date must be non-null.
      */
     public static Calendar getCalendar(Date date, String timeZone) {
        Calendar cal = new GregorianCalendar();
        if(timeZone!=null){
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        cal.setTimeInMillis(date.getTime());
         
        return cal;
     }

 
}
