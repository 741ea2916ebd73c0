/*
 * Static helpers that support editing schedules. They convert schedule settings (repeat kinds,
 * weekdays, months, delay kinds, ordinal days) between numeric codes and strings, and read
 * application and event data from persistence. They also delete form or custom schedule events
 * after saving their old workflow script to draft, and run the Deluge script behind a schedule. No
 * mutable state is shared, only constants and a logger. getFormEventDetails gathers its rows
 * through getFormEventCompObjects, and deleteFormEventAndSaveDraft merges all three objects it
 * returns; executeFormSchedule builds a detail map and hands it to executeSchedule.
 */
package com.zoho.creator.edit.schedule;

import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.DelugeCacheUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleUtil {
  /**
   * Records from this class are logged under the CommonScheduleUtil logger name, so filter on that
   * name to find them.
   */
  private static final Logger out = Logger.getLogger(CommonScheduleUtil.class.getName());
  
  public static final String REPEAT_NONE = "NONE";
  public static final String EXECUTE_ONCE = "ONCE";
  public static final String REPEAT_DAILY = "Daily";
  public static final String REPEAT_WEEKLY = "Weekly";
  public static final String REPEAT_MONTHLY = "Monthly";
  public static final String REPEAT_YEARLY = "Yearly";
  public static final String REPEAT_HOURS = "hours";
  public static final String REPEAT_MINUTES = "minutes";
  public static final String REPEAT_SECONDS = "seconds";
  public static final String USEDUEDATE = "duedate";
  public static final String END_DATE_NONE = "NONE";
  public static final String DELAY_WHEN_NONE = "none";
  public static final String DELAY_WHEN_BEFORE = "before";
  public static final String DELAY_WHEN_AFTER = "after";
  public static final String DELAY_WHEN_BEFORE_FIELD = "before_field";
  public static final String DELAY_WHEN_AFTER_FIELD = "after_field";
  public static final String TIME_NONE = "NONE";
  public static final String TIME_LAPSE_NONE = "NONE";
  /**
   * These codes equal the values returned by getDelayConstant for the matching DELAY_WHEN_
   * strings, so either form can be stored and compared.
   */
  public static final int DELAY_WHEN_NONE_INT = 0;
  public static final int DELAY_WHEN_BEFORE_INT = 1;
  public static final int DELAY_WHEN_AFTER_INT = 2;
  public static final int DELAY_WHEN_BEFORE_FIELD_INT = 3;
  public static final int DELAY_WHEN_AFTER_FIELD_INT = 4;
  public static final int CUSTOM_NORMAL_EVENT = 1;
  public static final int CUSTOM_REPORT_EVENT = 2;
  /**
   * Integer-boxed operation codes, with 1 to enable and 0 to disable.
   */
  public static final Integer ENABLE_SCHEDULE_OP = 1;
  public static final Integer DISABLE_SCHEDULE_OP = 0;
  public static final String ENABLE_SCHEDULE = "enable";
  public static final String DISABLE_SCHEDULE = "disable";

  /**
   * A separate pair of enable/disable codes, distinct from the 1/0 operation codes above.
   */
  public static final int SCHEDULER_ENABLE = 3;
  public static final int SCHEDULER_DISABLE = 4;
  
  public static final String ONETIME_JOB = "OneTimeJob";
  public static final String PERIODIC_JOB = "Periodic";
  public static final String CALENDAR_JOB = "Calendar";
  
  public static final String SUNDAY_STR = "sunday";
  public static final String MONDAY_STR = "monday";
  public static final String TUESDAY_STR = "tuesday";
  public static final String WEDNESDAY_STR = "wednesday";
  public static final String THURSDAY_STR = "thursday";
  public static final String FRIDAY_STR = "friday";
  public static final String SATURDAY_STR = "saturday";

  /**
   * Lower-case names of the recurrence periods; getScheduleRecurssiveType compares its input
   * against lower-case names in the same way.
   */
  public static final String MONTH_STR = "monthly";
  public static final String WEEK_STR = "weekly";
  public static final String YEAR_STR = "yearly";

  /**
   * Indexed from 0 by getMonthString, so JANUARY_STR is month 0 and DECEMBER_STR is month 11.
   */
  public static final String JANUARY_STR = "january";
  public static final String FEBRUARY_STR = "february";
  public static final String MARCH_STR = "march";
  public static final String APRIL_STR = "april";
  public static final String MAY_STR = "may";
  public static final String JUNE_STR = "june";
  public static final String JULY_STR = "july";
  public static final String AUGUST_STR = "august";
  public static final String SEPTEMBER_STR = "september";
  public static final String OCTOBER_STR = "october";
  public static final String NOVEMBER_STR = "november";
  public static final String DECEMBER_STR = "december";
  
  /**
   * Appends an ordinal suffix to a day number. Only 1, 2 and 3 get "st", "nd" and "rd"; every
   * other value, including zero and negatives, gets "th", so 4 gives "4th" and 0 gives "0th".
   */
  public static String getDateString(int value) {
    String str = "";
    switch (value) {
      case 1:
        str = "1st";
        break;
      case 2:
        str = "2nd";
        break;
      case 3:
        str = "3rd";
        break;
      default:
        str = value + "th";
        break;
    }
    return str;
  }
  
  /**
   * Maps 1 to 4 onto Daily, Weekly, Monthly and Yearly; any other value, 0 included, falls to the
   * default and yields ONCE.
   */
  public static String getScheduleRecurssiveTypeString(int recurssiveType) {
    String recurssiveTypeStr = EXECUTE_ONCE;
    switch (recurssiveType) {
      case 1:
        recurssiveTypeStr = REPEAT_DAILY;
        break;
      case 2:
        recurssiveTypeStr = REPEAT_WEEKLY;
        break;
      case 3:
        recurssiveTypeStr = REPEAT_MONTHLY;
        break;
      case 4:
        recurssiveTypeStr = REPEAT_YEARLY;
        break;
      default:
        recurssiveTypeStr = EXECUTE_ONCE;
        break;
    }
    return recurssiveTypeStr;
  }
  
  /**
   * Reverse of getScheduleRecurssiveTypeString, but it compares against the lower-cased names and
   * the match is case-sensitive. So "weekly" gives 2 while "Weekly", null or any unknown text
   * gives 0.
   */
  public static int getScheduleRecurssiveType(String recurssiveTypeStr) {
    if(REPEAT_DAILY.toLowerCase().equals(recurssiveTypeStr)) {
      return 1;
    }
    if(REPEAT_WEEKLY.toLowerCase().equals(recurssiveTypeStr)) {
      return 2;
    }
    if(REPEAT_MONTHLY.toLowerCase().equals(recurssiveTypeStr)) {
      return 3;
    }
    if(REPEAT_YEARLY.toLowerCase().equals(recurssiveTypeStr)) {
      return 4;
    }
    return 0;
  }
  
  /**
   * Uses 1 for sunday through 7 for saturday, the same numbering as java.util.Calendar day-of-week
   * values; anything outside 1..7 returns the empty string.
   */
  public static String getDayString(int day) {
    String dayStr = "";
    switch(day) {
      case 1:
        dayStr = SUNDAY_STR;
        break;
      case 2:
        dayStr = MONDAY_STR;
        break;
      case 3:
        dayStr = TUESDAY_STR;
        break;
      case 4:
        dayStr = WEDNESDAY_STR;
        break;
      case 5:
        dayStr = THURSDAY_STR;
        break;
      case 6:
        dayStr = FRIDAY_STR;
        break;
      case 7:
        dayStr = SATURDAY_STR;
        break;
    }
    return dayStr;
  }

  /**
   * Uses 0-based months like java.util.Calendar (0 is january, 11 is december); any other value
   * returns the empty string.
   */
  public static String getMonthString(int month) {
    String monthStr = "";
    switch(month) { 
      case 0:
        monthStr = JANUARY_STR;
        break;
      case 1:
        monthStr = FEBRUARY_STR;
        break;
      case 2:
        monthStr = MARCH_STR;
        break;
      case 3:
        monthStr = APRIL_STR;
        break;
      case 4:
        monthStr = MAY_STR;
        break;
      case 5:
        monthStr = JUNE_STR;
        break;
      case 6:
        monthStr = JULY_STR;
        break;
      case 7:
        monthStr = AUGUST_STR;
        break;
      case 8:
        monthStr = SEPTEMBER_STR;
        break;
      case 9:
        monthStr = OCTOBER_STR;
        break;
      case 10:
        monthStr = NOVEMBER_STR;
        break;
      case 11:
        monthStr = DECEMBER_STR;
        break;
    }
    return monthStr;
  }

  /**
   * Builds an HH:MM:SS string from the bean. For the start time, each delay part shorter than two
   * characters gets a leading zero, so hour "9", minute "5" and second "0" give "09:05:00". The
   * finish-time parts are joined unchanged, so "17", "30", "0" gives "17:30:0", and a null finish
   * hour returns null.
   */
  public static String constructTime(FormScheduleBean formScheduleBean, boolean isStart) {
    String timeVal = null;
    if (isStart) {
      // getDelayHour, getDelayMin and getDelaySec have length() called on them, so all three must
      // be non-null when isStart is true.
      String delayHour = formScheduleBean.getDelayHour().length() < 2 ? "0" + formScheduleBean.getDelayHour() :
              formScheduleBean.getDelayHour();
      String delayMin = formScheduleBean.getDelayMin().length() < 2 ? "0" + formScheduleBean.getDelayMin() :
              formScheduleBean.getDelayMin();
      String delaySec = formScheduleBean.getDelaySec().length() < 2 ? "0" + formScheduleBean.getDelaySec() :
              formScheduleBean.getDelaySec();
      if (delayHour != null) {
        timeVal = delayHour + ":" + delayMin + ":" + delaySec;
      }
    }
    else {
      String finishHr = formScheduleBean.getFinishHour();
      if (finishHr != null) {
        timeVal = finishHr + ":" + formScheduleBean.getFinishMin() + ":" + formScheduleBean.getFinishSec();
      }
    }
    return timeVal;
  }
  
  /**
   * Translates a schedule setting into a numeric database code, and returns null for anything it
   * does not recognise. Integer or Long values are returned as int only when they lie in 1..31, so
   * 15L gives 15 while 0 or 40 gives null. Booleans map to 3000 (true) and 3001 (false).
   */
  public static Integer getDBConstant(Object value) {
    if (value == null) {
      return null;
    }
    if ((value instanceof Integer) || (value instanceof Long)) {
      Integer constant = null;
      if (value instanceof Integer) {
        constant = (Integer)value;
      }
      else {
        constant = ((Long)value).intValue();
      }
      if ((constant > 0) && (constant < 32)) {
        return constant;
      }
    }
    else if (value instanceof Boolean) {
      Boolean constant = (Boolean)value;
      if (constant) {
        return 3000;
      }
      return 3001;
    }
    else if (value instanceof String) {
      // Only "duedate" is matched ignoring case; every other string must be capitalised exactly,
      // so "Monday" gives 1002 but "monday" gives null.
      String constant = (String)value;
      if (constant.equalsIgnoreCase("duedate")) {
        return 4000;
      }
      if (constant.equals("Sunday")) {
        return 1001;
      }
      if (constant.equals("Monday")) {
        return 1002;
      }
      if (constant.equals("Tuesday")) {
        return 1003;
      }
      if (constant.equals("Wednesday")) {
        return 1004;
      }
      if (constant.equals("Thursday")) {
        return 1005;
      }
      if (constant.equals("Friday")) {
        return 1006;
      }
      if (constant.equals("Saturday")) {
        return 1007;
      }
      if (constant.equals("Sunday")) {
        return 1001;
      }
      // Week ordinals First to Fifth map to 5001..5005, months January to December to 2001..2012,
      // and NONE, Yearly, Monthly, Weekly, Daily to 6000..6004.
      if (constant.equals("First")) {
        return 5001;
      }
      if (constant.equals("Second")) {
        return 5002;
      }
      if (constant.equals("Third")) {
        return 5003;
      }
      if (constant.equals("Fourth")) {
        return 5004;
      }
      if (constant.equals("Fifth")) {
        return 5005;
      }
      if (constant.equals("January")) {
        return 2001;
      }
      if (constant.equals("February")) {
        return 2002;
      }
      if (constant.equals("March")) {
        return 2003;
      }
      if (constant.equals("April")) {
        return 2004;
      }
      if (constant.equals("May")) {
        return 2005;
      }
      if (constant.equals("June")) {
        return 2006;
      }
      if (constant.equals("July")) {
        return 2007;
      }
      if (constant.equals("August")) {
        return 2008;
      }
      if (constant.equals("September")) {
        return 2009;
      }
      if (constant.equals("October")) {
        return 2010;
      }
      if (constant.equals("November")) {
        return 2011;
      }
      if (constant.equals("December")) {
        return 2012;
      }
      if (constant.equals("NONE")) {
        return 6000;
      }
      if (constant.equals("Yearly")) {
        return 6001;
      }
      if (constant.equals("Monthly")) {
        return 6002;
      }
      if (constant.equals("Weekly")) {
        return 6003;
      }
      if (constant.equals("Daily")) {
        return 6004;
      }
    }
    return null;
  }
  
  /**
   * Reads the DATE_FORMAT column of the WebApplication row whose APPLICATION_ID is appid. A
   * DataAccessException is logged and swallowed, and the method then returns null.
   */
  public static String getDateFormat(Long appid) {
    String dateFormat = null;
    try {
      Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
      DataObject result = PopulationUtil.getPersistence().get("WebApplication",ct);
      dateFormat = (String)result.getFirstRow("WebApplication").get("DATE_FORMAT");
    }
    catch (DataAccessException dae) {
      out.log(Level.SEVERE, "Exception", (Throwable)dae);
    }
    return dateFormat;
  }

  /**
   * Upper-cases the first character and lower-cases the rest, so "mONDAY" becomes "Monday", the
   * capitalised form getDBConstant matches. An empty string makes substring(0, 1) throw, and null
   * throws a NullPointerException.
   */
  public static String toSentenceCase(String inputString) {
    return inputString.substring(0, 1).toUpperCase() + inputString.substring(1).toLowerCase();
  }
  
  /**
   * Case-sensitive match of the DELAY_WHEN_ strings onto their _INT codes; "none", null or any
   * other text gives 0, which equals DELAY_WHEN_NONE_INT.
   */
  public static int getDelayConstant(String constant) {
    if ("before".equals(constant)) {
      return 1;
    }
    if ("after".equals(constant)) {
      return 2;
    }
    if ("before_field".equals(constant)) {
      return 3;
    }
    if ("after_field".equals(constant)) {
      return 4;
    }
    return 0;
  }
  
  /**
   * Loads the WebApplication row for appid and returns its TIME_ZONE. If the result holds no
   * WebApplication table at all, meaning no row matched, the platform default time zone is
   * returned instead. A null TIME_ZONE column is returned as null; query failures propagate.
   */
  public static String getAppTimeZone(Long appid) throws DataAccessException {
    Table table = new Table("WebApplication");
    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
    DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
    if (dataObject.containsTable("WebApplication")) {
      Row appRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
      return (String)appRow.get("TIME_ZONE");
    }
    return DataModelConstants.DEFAULTTIMEZONE;
  }

  /**
   * Returns ACTIVE_STATUS from the ZC_Event row for eventID, or -1 when no such row exists. The
   * value is cast to Integer, so the column is read as an integer type.
   */
  public static Integer getStatus(Long eventID) throws DataAccessException {
    Table tab = new Table("ZC_Event");
    SelectQuery query = new SelectQueryImpl(tab);
    query.addSelectColumn(new Column(null, "*"));
    Criteria cri = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
    query.setCriteria(cri);
    DataObject dataObject = PopulationUtil.getPersistence().get(query);
    Row zcEventRow = dataObject.getFirstRow("ZC_Event");
    if (zcEventRow != null) {
      return (Integer)zcEventRow.get("ACTIVE_STATUS");
    }
    return -1;
  }

  /**
   * Removes a custom schedule event and returns its previous workflow ID, which may be null. When
   * an old workflow exists, the bean's workflow script is first saved to draft against both the
   * old and the bean's workflow ID. Any failure, including a missing ZC_Custom_Event row or a null
   * frequency, is logged and rethrown as ScheduleConfigureException carrying only the message.
   */
  public static Long deleteCustomEventAndSaveDraft(CustomScheduleBean customScheduleBean, Long eventID) throws ScheduleConfigureException {
    try {
      List tableList = new ArrayList();
      tableList.add("ZC_Event");
      tableList.add("ZC_Custom_Event");
      Criteria cr = new Criteria(new Column("ZC_Custom_Event", "EVENT_ID"), eventID, 0);
      DataObject dataObject = PopulationUtil.getPersistence().get(tableList, cr);
      Row zcCustomEventRow = dataObject.getRow("ZC_Custom_Event");
      Long oldWorkFlowID = (Long)zcCustomEventRow.get("WORKFLOW_ID");
      if (oldWorkFlowID != null) {
        Long workflowID = customScheduleBean.getWorkflowID();
        ScriptDraftUtil.addScriptToDraft(customScheduleBean.getWorkflowString(), oldWorkFlowID, workflowID);
      }
      Long scheduleID = (Long)zcCustomEventRow.get("SCHEDULE_ID");
      // Frequency decides the repeat code: Weekly gives 2, Monthly 3, Yearly 4, and anything else,
      // Daily included, stays 1. The match ignores case.
      int repeat = 1;
      if (customScheduleBean.getFrequency().equalsIgnoreCase("Weekly")) {
        repeat = 2;
      }
      else if (customScheduleBean.getFrequency().equalsIgnoreCase("Monthly")) {
        repeat = 3;
      }
      else if (customScheduleBean.getFrequency().equalsIgnoreCase("Yearly")) {
        repeat = 4;
      }
      ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
      // The repeat code is set on the shared scheduler's job configuration before delete is called
      // with the schedule ID.
      zcUserScheduler.getJobConfig().setRepeat(repeat);
      zcUserScheduler.delete(scheduleID);
      Criteria crit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
      // Removes the task-input rows for this schedule directly in the database, separately from
      // the DataObject deletions below.
      PopulationUtil.getPersistence().delete(crit);
      // deleteRows with a null criteria drops every row of that table from the fetched DataObject.
      // The deletions reach the database only when update is called on the next lines.
      dataObject.deleteRows("ZC_Custom_Event", (Criteria)null);
      dataObject.deleteRows("ZC_Event", (Criteria)null);
      PopulationUtil.getPersistence().update(dataObject);
      return oldWorkFlowID;
    }
    catch (Exception e) {
      out.log(Level.SEVERE, "Exception", e);
      throw new ScheduleConfigureException(e.getMessage());
    }
  }

  /**
   * Builds a job configuration for schedule schId run by the named executor class. Repeat is
   * always 0 here, and txtTimeOut goes straight to the transaction timeout.
   */
  public static JobConfiguration constructJobConfig(Object schId, String executorClassName, int txtTimeOut) {
    JobConfiguration newObj = new JobConfiguration();
    newObj.setJobDetail(schId);
    newObj.setClassName(executorClassName);
    newObj.setRepeat(0);
    newObj.setTxnTimeOut(txtTimeOut);
    return newObj;
  }

  /**
   * Removes a form schedule event and returns its old workflow ID, which may be null. Passing true
   * to getFormEventDetails makes it return three DataObjects (event rows, component rows,
   * execution parameter rows). All three are merged into one object so that a single update writes
   * every deletion.
   */
  public static Long deleteFormEventAndSaveDraft(FormScheduleBean formScheduleBean, Long eventID) throws DataAccessException, MetaDataException, ScheduleConfigureException {
    List objectList = getFormEventDetails(eventID, true);
    DataObject dataObject = DataAccess.constructDataObject();
    dataObject.merge((DataObject)objectList.get(0));
    dataObject.merge((DataObject)objectList.get(1));
    dataObject.merge((DataObject)objectList.get(2));
    Row dEventRow = dataObject.getRow("ZC_Data_Event");
    Row formEventRow = dataObject.getRow("ZC_Form_Event");
    Long oldWorkflowID = (Long)formEventRow.get("WORKFLOW_ID");
    if (oldWorkflowID != null) {
      Long workflowID = formScheduleBean.getWorkflowID();
      ScriptDraftUtil.addScriptToDraft(formScheduleBean.getWorkflowString(), oldWorkflowID, workflowID);
    }
    // Both scheduled-record cleanups use the DEVENT_ID of the event's data-event row. Any
    // exception from the second call is logged and rewrapped as DataAccessException, and then no
    // rows are deleted.
    PopulateFormEvent.deleteRecordSchedules((Long) dEventRow.get("DEVENT_ID"));
    try {
      PopulateFormEvent.deleteFormSchedulesType1((Long) dEventRow.get("DEVENT_ID"));
    } catch(Exception e){
      out.log(Level.SEVERE, "Exception", e);
      throw new DataAccessException(e);
    }
    // Marks rows of the event, data-event, periodic, calendar and scheduler component tables for
    // deletion in the merged object. They are removed from the database only by the update call
    // that follows.
    dataObject.deleteRows("ZC_Event", (Criteria)null);
    dataObject.deleteRows("ZC_Form_Event", (Criteria)null);
    dataObject.deleteRows("ZC_Data_Event", (Criteria)null);
    dataObject.deleteRows("ZC_Periodic_DEvent", (Criteria)null);
    dataObject.deleteRows("ZC_Calendar_DEvent", (Criteria)null);
    dataObject.deleteRows("ZC_Scheduler_Components", (Criteria)null);
    dataObject.deleteRows("ZC_Scheduler_Comp_FC", (Criteria)null);
    dataObject.deleteRows("ZC_Scheduler_Comp_Const", (Criteria)null);
    PopulationUtil.getPersistence().update(dataObject);
    return oldWorkflowID;
  }

  /**
   * Loads everything describing a form schedule event. It returns a list whose first entry is the
   * event rows and whose second is the scheduler component rows. A third entry holding execution
   * parameters is present only when fetchExecutionObjects is true.
   */
  public static List getFormEventDetails(Long eventID, boolean fetchExecutionObjects) throws DataAccessException, MetaDataException {
    List tableList = new ArrayList();
    tableList.add("ZC_Event");
    tableList.add("ZC_Form_Event");
    tableList.add("ZC_Data_Event");
    tableList.add("ZC_Periodic_DEvent");
    tableList.add("ZC_Calendar_DEvent");
    tableList.add("Form");
    tableList.add("Page_Component");
    // Tables also named here are listed as optional, so an event without periodic or calendar
    // rows, for example, is still returned; those rows are null-checked below.
    List optTableList = new ArrayList();
    optTableList.add("ZC_Periodic_DEvent");
    optTableList.add("ZC_Calendar_DEvent");
    optTableList.add("Form");
    optTableList.add("Page_Component");
    Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
    DataObject dataObject = PopulationUtil.getPersistence().get(tableList, optTableList, cr);
    DataObject execObject = null;
    if (fetchExecutionObjects) {
        List execTableList = new ArrayList();
        execTableList.add("ZC_Data_Event");
        execTableList.add("ZC_DEvent_ExecParams1");
        execTableList.add("ZC_DEvent_ExecParams2");
        List optExecTableList = new ArrayList();
        optExecTableList.add("ZC_DEvent_ExecParams1");
        optExecTableList.add("ZC_DEvent_ExecParams2");
        Criteria execCr = new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), eventID, 0);
        execObject = PopulationUtil.getPersistence().get(execTableList, optExecTableList, execCr);
    }
    // The event must have a ZC_Data_Event row, because dataEventRow is dereferenced in the loop
    // that follows.
    Row dataEventRow = dataObject.getRow("ZC_Data_Event");
    Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
    Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
    // For each foreign key from ZC_Data_Event to ZC_Scheduler_Components, the value of its first
    // FK column is the ID of a component the event refers to. A column left unset adds null to the
    // list.
    List<ForeignKeyDefinition> fkList = MetaDataUtil.getForeignKeys("ZC_Data_Event","ZC_Scheduler_Components");
    List componentList = new ArrayList();
    for (int i = 0; i < fkList.size(); i++) {
        ForeignKeyDefinition fkd = fkList.get(i);
        componentList.add(dataEventRow.get((String) fkd.getFkColumns().get(0)));
    }
    // Periodic and calendar rows add their own component references the same way, but only when
    // the event has such a row.
    if (periodicRow != null) {
        fkList = MetaDataUtil.getForeignKeys("ZC_Periodic_DEvent","ZC_Scheduler_Components");
        for (int i = 0; i < fkList.size(); i++) {
            ForeignKeyDefinition fkd = fkList.get(i);
            componentList.add(periodicRow.get((String) fkd.getFkColumns().get(0)));
        }
    }
    if (calendarRow != null) {
        fkList = MetaDataUtil.getForeignKeys("ZC_Calendar_DEvent","ZC_Scheduler_Components");
        for (int i = 0; i < fkList.size(); i++) {
            ForeignKeyDefinition fkd = fkList.get(i);
            componentList.add(calendarRow.get((String) fkd.getFkColumns().get(0)));
        }
    }
    DataObject compObject = getFormEventCompObjects(componentList);
    List returnList = new ArrayList();
    returnList.add(dataObject);
    returnList.add(compObject);
    if (execObject != null) {
    	returnList.add(execObject);
    }
    return returnList;
  }

  /**
   * Fetches the scheduler components whose IDs are in componentList, together with their sequence,
   * constant, custom-date and form-component rows. For every custom-date row it also collects the
   * DATE and LAPSE_TIME_FIELD values and fetches those Form_Component rows. Two custom-date rows,
   * for example, yield four IDs in one extra query. The extra query runs only when custom-date
   * rows exist, and all results are merged into a new object.
   */
  public static DataObject getFormEventCompObjects(List componentList) throws DataAccessException {
    Criteria compCr = new Criteria(new Column("ZC_Scheduler_Components", "COMPONENT_ID"), componentList.toArray(), 8);
    List tableList = new ArrayList();
    tableList.add("ZC_Scheduler_Components");
    tableList.add("ZC_Scheduler_Comp_SeqNo");
    tableList.add("ZC_Scheduler_Comp_Const");
    tableList.add("ZC_Scheduler_CDate");
    tableList.add("Form_Component");
    List optTableList = new ArrayList();
    optTableList.add("ZC_Scheduler_Comp_Const");
    optTableList.add("ZC_Scheduler_CDate");
    optTableList.add("Form_Component");
    DataObject combinedObject = DataAccess.constructDataObject();
    DataObject compObject = PopulationUtil.getPersistence().get(tableList, optTableList, compCr);
    combinedObject.merge(compObject);
    Iterator<Row> itr = compObject.getRows("ZC_Scheduler_CDate");
    if (itr.hasNext()) {
      List formComponentList = new ArrayList();
      while (itr.hasNext()) {
        Row row = itr.next();
        formComponentList.add(row.get("DATE"));
        formComponentList.add(row.get("LAPSE_TIME_FIELD"));
      }
      Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentList.toArray(), 8);
      combinedObject.merge(PopulationUtil.getPersistence().get("Form_Component", cr));
    }
    return combinedObject;
  }

  /**
   * Looks only inside the DataObject passed in and issues no query. It returns null for a null
   * componentID, otherwise the ZC_Scheduler_CDate row for that component as getRow finds it.
   */
  public static Row getCDateRow(DataObject dataObject, Long componentID) throws DataAccessException {
    if (componentID == null) {
      return null;
    }
    Criteria compCr = new Criteria(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"), componentID, 0);
    Row zcCDateRow = dataObject.getRow("ZC_Scheduler_CDate", compCr);
    return zcCDateRow;
  }

  /**
   * Splits an "H:M:S" string into hours, minutes and seconds entries. For null or "NONE", all
   * three are stored as Integer 0; otherwise the parts are stored as Strings, and a part equal to
   * "-" is left out. So "05:-:30" gives hours "05", seconds "30" and no minutes key. A non-null
   * string other than "NONE" needs at least three colon-separated parts, or the array index
   * throws.
   */
  public static Hashtable splitTimeForHash(String time) {
    Hashtable returnHash = new Hashtable();
    if (time == null || time.equals(TIME_NONE)) {
        returnHash.put(REPEAT_HOURS, 0);
        returnHash.put(REPEAT_MINUTES, 0);
        returnHash.put(REPEAT_SECONDS, 0);
    } else {
        String[] comps = time.split(":");
        if (!comps[0].equals("-")) {
            returnHash.put(REPEAT_HOURS, comps[0]);
        }
        if (!comps[1].equals("-")) {
            returnHash.put(REPEAT_MINUTES, comps[1]);
        }
        if (!comps[2].equals("-")) {
            returnHash.put(REPEAT_SECONDS, comps[2]);
        }
    }
    return returnHash;
  }

  /**
   * Pure delegation to DateTimeUtil with the same three arguments.
   */
  public static Timestamp getDateAndTimeObject(String dataVal, String dateFormat, String timeZone) {
	  return DateTimeUtil.getDateAndTimeObject(dataVal, dateFormat, timeZone);
  }
  
  /**
   * Runs the Deluge script attached to a schedule event as the application's admin user, with an
   * empty parameter map and the OLD_SCHEDULE time limit. Custom schedules use the custom-event
   * file ID and ignore scheduleDetail. Form schedules resolve the form by formLinkName and pass
   * the selected records along.
   */
  public static Resultant executeSchedule(HashMap scheduleDetail, HashMap<String, Object> systemProps, ZCDelugeApp appBean, Long eventID, boolean isCustomSchedule, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {

    // toString then Long.valueOf lets the admin ZUID arrive either as a Long or as a numeric
    // String.
    String sharedBy = systemProps.get("System.adminZUID").toString();
    String appLinkName = (String) systemProps.get("System.appname");
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

    Long ownerZUID = Long.valueOf(sharedBy);
    if(isCustomSchedule) {
    	Long fileID = DelugeScriptIDHandler.getFileIDForCustomEvent(eventID);
		return DelugeExecution.executeCustomScheduleScript(fileID,ownerZUID,app,systemProps,new HashMap<>(),DelugeConstants.TimeLimit.OLD_SCHEDULE,triggerComponentMetaInfo);
    }

    String formLinkName = (String) scheduleDetail.get("formLinkName");
    ZCForm form = app.getForm(formLinkName);
    ZCDelugeForm formBean = appBean.getForm(formLinkName);
    // recID may be an EntitySet, a list of record IDs or an array of record IDs
    EntitySet entitySet = null;
    if(scheduleDetail.get("recID") instanceof EntitySet){
	    entitySet = (EntitySet) scheduleDetail.get("recID");
    }else if(scheduleDetail.get("recID") instanceof ArrayList){
    	entitySet = ExecutionUtil.getScheduleEntitySet(formBean, (List) scheduleDetail.get("recID"));
    }else if(scheduleDetail.get("recID") != null){
    	// The remaining case is cast to Long[], the form in which executeFormSchedule supplies its
    	// keys. List.of rejects null elements, so every key must be non-null. With no recID at
    	// all, entitySet stays null and is passed as null.
    	entitySet = ExecutionUtil.getScheduleEntitySet(formBean, List.of((Long[]) scheduleDetail.get("recID")));
	}
    Long fileID = DelugeScriptIDHandler.getFileIDForFormEvent(eventID);
	return DelugeExecution.executeFormScheduleScript(fileID,ownerZUID,app,form,systemProps,entitySet,new HashMap<>(),DelugeConstants.TimeLimit.OLD_SCHEDULE,triggerComponentMetaInfo);
  }
  
  /**
   * Runs a form schedule for the records in pkList. The dataObject must hold both a ZC_Form_Event
   * row, for the form ID, and a Form_Event_Workflow row, for the event ID. Here System.adminZUID
   * is cast directly to Long, so it must be a Long, not a String. The form link name comes from
   * the cached app's view for that form ID, and the call goes through executeSchedule as a
   * non-custom schedule with null trigger metadata.
   */
  public static Resultant executeFormSchedule(DataObject dataObject, HashMap<String, Object> systemProps, Long appID, Long[] pkList) throws Exception {

    Row formEventRow = dataObject.getRow("ZC_Form_Event");
    Row formEventWFRow = dataObject.getRow("Form_Event_Workflow");
    Long eventID = (Long) formEventWFRow.get("EVENT_ID");
    String appLinkName = (String) systemProps.get("System.appname"); 
    Long adminUserZuid = (Long) systemProps.get("System.adminZUID");
    ZCDelugeApp appBean = DelugeCacheUtil.getAppByName(appLinkName, adminUserZuid);
    Long formId = (Long) formEventRow.get("FORM_ID");
    HashMap scheduleDet = new HashMap();
    scheduleDet.put("formLinkName", appBean.getNView(formId).getFormLinkName());
    scheduleDet.put("recID", pkList);

    return executeSchedule(scheduleDet, systemProps, appBean, eventID, false, null);
  }
  
  /**
   * True exactly when the workflow's form event entity carries a criteria ID.
   */
  public static boolean isScheduleCriteria(ZCWorkflows workflow) {
    return workflow.getFormEventEntity().getCriteriaId() != null;
  }
  
  /**
   * Returns the rendered script text of the workflow's criteria. The criteria ID is passed along
   * unchecked, so callers use isScheduleCriteria first.
   */
  public static String getScheduleCriteria(ZCWorkflows workflow) throws Exception {
    return DelugeScriptHandler.getRenderScript(workflow.getFormEventEntity().getCriteriaId(),workflow.getAppId()).getScript();
  }

  /**
   * Delegates to WorkflowReferenceUtil, which fills the holder with schedule dependencies.
   */
  public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
    WorkflowReferenceUtil.fillScheduleDependencies(dependencyHolderObj);
  }
}
