/*
 * Builds a text schedule clause for a custom event from rows in an input DataObject, appending it
 * to the shared eventScript buffer. start reads SCHEDULE_TYPE and sends periodic or one-time jobs
 * to addPeriodicSchedule and everything else to addCalendarSchedule, then returns the buffer's
 * text. Both paths format dates as quoted year-month-day and times as quoted hour:minute through
 * the helper methods below. Migrated schedules take their start instant from the workflow's custom
 * event entity instead of the ZC_Custom_Event row. Each call appends to the same buffer, so one
 * instance collects the output of every schedule it builds.
 */
package com.adventnet.appcreator.scheduler.generate;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class GenerateScheduler {
  /**
   * Collects all generated clause text for this instance; nothing in the class resets it, so the
   * text from earlier calls stays at the front.
   */
  StringBuffer eventScript = new StringBuffer("");

  /**
   * SCHEDULE_TYPE is compared with equals on the value itself, so the Scheduler_Task_Input row
   * must carry a non-null type; any value other than the two periodic names takes the calendar
   * path.
   */
  public String start(DataObject inputDO,Long appID) throws DataAccessException, Exception
    {
    String scheduleType = (String)inputDO.getRow("Scheduler_Task_Input").get("SCHEDULE_TYPE");
    if(scheduleType.equals("Periodic") || scheduleType.equals("OneTimeJob"))
    {
     addPeriodicSchedule(inputDO,appID);
    }
    else
    {
        addCalendarSchedule(inputDO,appID);
    }
    return eventScript.toString();
    }

    /**
     * Calls the two-argument form with a null appID, so any step that looks up app data gets no
     * application id.
     */
    public void addPeriodicSchedule(DataObject inputDO) throws DataAccessException, Exception
    {
        addPeriodicSchedule(inputDO,null);
    }

    /**
     * Finds the WebApplication row for appID through the cached persistence, reads its TIME_ZONE,
     * and lets CommonScheduleUtil shift the seconds from the scheduler zone to the app zone; a
     * null scheduler zone falls back to the default zone.
     */
    public static long modifyGivenSecforGen(Long appID,String calTz, long seconds) throws DataAccessException
   {
    if (calTz == null) {
      calTz = DataModelConstants.DEFAULTTIMEZONE;
    }
    TimeZone tz = TimeZone.getTimeZone(calTz);
    Criteria cr = new Criteria(new Column("WebApplication","APPLICATION_ID"),
                               appID, QueryConstants.EQUAL);
    DataObject dobj = AppCreatorUtil.getCachedPer().get("WebApplication", cr);
    Row webRow = dobj.getRow("WebApplication");
    String appTz = (String) webRow.get("TIME_ZONE");
    return CommonScheduleUtil.modifyGivenSeconds(calTz,appTz,seconds);
   }

   /**
    * Writes "execute event on <date> at <time> <repetition>", where the repetition is daily, a
    * weekday, a day of the month, or a day and month; non-migrated schedules may add " till
    * <date>".
    */
   public void addCalendarSchedule(DataObject inputDO,Long appID) throws DataAccessException, Exception
   {
            int everyClauseCount=0;
            String everyClauseRepeatFreq="";
            int ofCountInt=0;
            String ofCountRepeatFreq="";
            Row customEventRow = inputDO.getRow("ZC_Custom_Event");
            Calendar cal = Calendar.getInstance();

             Row eventRow = inputDO.getRow("ZC_Event");

             // Unboxed directly, so the ZC_Event row must hold a non-null flag.
             Boolean isSchMig =  (Boolean)eventRow.get("IS_SCHEDULE_MIGRATED");
             if(isSchMig)
             {
               ZCApplication currentZCApplication = MetaManagerBeanImpl.getInstance().getApplication(appID);
          Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
          // With no workflow id the code falls through to the row-based path below, even for
          // migrated events.
          if(workflowId != null)
          {
               ZCWorkflows zcworkflow = currentZCApplication.getWorkflow(workflowId);
               App_Workflow_Custom_Events cevent = zcworkflow.getCustomEventEntity();
          Long date = cevent.getEventDateTime();
                  cal.setTimeInMillis(date);
          StringBuffer calendarString = new StringBuffer("");
          //Scheduling at + at Start Date
          calendarString.append("execute event on ");
          calendarString.append(getDateString(cal));

          calendarString.append(" at ");
          // The migrated path writes the event time as padded hour and minute.
          calendarString.append(getDeltaTimeString(cal.get(Calendar.HOUR_OF_DAY) * 3600L + cal.get(Calendar.MINUTE) * 60L));
          calendarString.append(" ");

          int  repeat = cevent.getRepeat();
          // Codes 1 to 4 mean daily, weekly, monthly and yearly; any other code appends nothing
          // after the trailing space.
          switch(repeat)
          {
            case 1: calendarString.append("daily");
              break;
            case 2: calendarString.append("on ");
                    calendarString.append(getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)));
                    calendarString.append(" weekly");
               break;
            case 3: calendarString.append("on");
                   calendarString.append(" every ");
                   // Monthly and yearly take the day of month from the event date itself; for
                   // example day 5 gives "on every 5th monthly".
                   calendarString.append(cal.get(Calendar.DATE));
                   calendarString.append(appendIntegerLiteralSuffix(cal.get(Calendar.DATE)));
                   calendarString.append(" ");
                   calendarString.append("monthly");
               break;
            case 4:calendarString.append("repeat every ");
                   calendarString.append(cal.get(Calendar.DATE));
                   calendarString.append(appendIntegerLiteralSuffix(cal.get(Calendar.DATE)));
                   calendarString.append(" ");
                   calendarString.append(getMonthOfYear(cal.get(Calendar.MONTH)));
                   calendarString.append(" yearly");
               break;
          }
          eventScript.append(calendarString);
          // Returning here means migrated events never get the " till" clause written at the end
          // of the method.
          return;
          }
             }
             /* fetching start date ,
              * Calender is initialised with the start date
              */
            long startDate = ((java.sql.Timestamp)customEventRow.get("START_DATE")).getTime();
            cal.setTimeInMillis(startDate);
            //fetching the time of day
            Row calendarRow = inputDO.getRow("Scheduler_Calendar");
            // Seconds since midnight, parsed from its string form so any numeric column type
            // works.
            long time_Of_Day = Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());

            StringBuffer calendarString = new StringBuffer("");
            //Scheduling at + at Start Date
            calendarString.append("execute event on ");
            calendarString.append(getDateString(cal));

            calendarString.append(" at ");
            //appending time of the day and convert to the app time zone
            String repeat_frequency = (String)calendarRow.get("REPEAT_FREQUENCY");
            String schTimeZone = (String)calendarRow.get("TZ");
            if(schTimeZone==null){
              schTimeZone = DataModelConstants.DEFAULTTIMEZONE;
            }

          // Only daily schedules shift the time into the app zone; weekly, monthly and yearly
          // write the stored seconds as they are.
          if(repeat_frequency.equalsIgnoreCase("Daily")) // daily schedules: convert the time from the scheduler time zone to the app time zone
          {
            calendarString.append(getDeltaTimeString(modifyGivenSecforGen(appID,schTimeZone,time_Of_Day)));
          }
          else{
            calendarString.append(getDeltaTimeString(time_Of_Day));
          }



               calendarString.append(" ");

            //fetching the day of month, day of week and month of the schedule
            int date_of_month = Integer.parseInt(calendarRow.get("DATE_OF_MONTH").toString());
            int day_of_week =  Integer.parseInt(calendarRow.get("DAY_OF_WEEK").toString());
            // Zero-based, matching getMonthOfYear where 0 is january.
            int month_of_year = Integer.parseInt(calendarRow.get("MONTH_OF_YEAR").toString());
            // The frequency is matched ignoring case; an unrecognised value leaves only the date
            // and time after the trailing space.
            if(repeat_frequency.equalsIgnoreCase("Daily"))
            {
               calendarString.append("daily");
            }
            else if(repeat_frequency.equalsIgnoreCase("Weekly"))
            {
              calendarString.append("on ");
              calendarString.append(getDayOfWeek(day_of_week));
              calendarString.append(" weekly");
            }
            else if(repeat_frequency.equalsIgnoreCase("monthly"))
            {
              calendarString.append("on");
              calendarString.append(" every ");
              calendarString.append(date_of_month);
              calendarString.append(appendIntegerLiteralSuffix(date_of_month));
              calendarString.append(" ");
              calendarString.append("monthly");
            }
            else if(repeat_frequency.equalsIgnoreCase("yearly"))
            {
                calendarString.append("repeat every ");
                calendarString.append(date_of_month);
                calendarString.append(appendIntegerLiteralSuffix(date_of_month));
                calendarString.append(" ");
                calendarString.append(getMonthOfYear(month_of_year));
                calendarString.append(" yearly");
            }
          eventScript.append(calendarString);

          // till
          Object temp = customEventRow.get("END_DATE");
          // The end date adds only a quoted date; its time of day is not written.
          if(temp!=null)
          {

              eventScript.append(" till ");
              long endDate = ((java.sql.Timestamp)customEventRow.get("END_DATE")).getTime();
              Calendar calendarForEndDate = Calendar.getInstance();
              calendarForEndDate.setTimeInMillis(endDate);
              eventScript.append(getDateString(calendarForEndDate));
          }
   }

   /**
    * Writes "execute event on <date>[ at <time>]" when start and end are equal, otherwise "execute
    * event from <start>" with an optional "to <end>".
    */
   public void addPeriodicSchedule(DataObject inputDO,Long appID) throws DataAccessException, Exception
   {
    Row customEventRow = inputDO.getRow("ZC_Custom_Event");
    long endDate = -1;
    if(customEventRow.get("END_DATE")!=null){
    endDate = ((java.sql.Timestamp)customEventRow.get("END_DATE")).getTime();
    }

    long startDate = -1;
    if(customEventRow.get("START_DATE")!=null){
    startDate = ((java.sql.Timestamp)customEventRow.get("START_DATE")).getTime();
    }

    StringBuffer calendarString = new StringBuffer("execute event ");
    // A missing date stays at -1, so when both dates are absent they also compare equal and take
    // the one-time branch.
    if(startDate == endDate) //for one time
    {
        String userTimeZone = AppScriptUtil.getAppTimeZone(appID);
        Object clonedStartDate = customEventRow.get("START_DATE");
        // The stored start is taken to be in the default zone and moved to the app's zone before
        // its date and time are read.
        Timestamp clonedStartDateConverted = DateTimeUtil.convertTimeZone((Timestamp)clonedStartDate,DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
        long secondsVal = clonedStartDateConverted.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(secondsVal);
        calendarString.append("on ");
        calendarString.append(getDateString(cal));
        // getTimeString gives an empty string at exactly midnight, so a midnight job gets only its
        // date.
        calendarString.append(getTimeString(cal));
        calendarString.append(" ");
    }
    else{
      Calendar cal = Calendar.getInstance();
      //getting start date for custom events from workflow entites
          Row eventRow = inputDO.getRow("ZC_Event");

            Boolean isSchMig =  (Boolean)eventRow.get("IS_SCHEDULE_MIGRATED");
      if(isSchMig)
            {
          Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
          if(workflowId != null)
            {
              ZCWorkflows zcworkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
              App_Workflow_Custom_Events cevent = zcworkflow.getCustomEventEntity();
              // For migrated events with a workflow id, the entity's event time replaces
              // START_DATE as the start.
              startDate = cevent.getEventDateTime();
          }
        }

      cal.setTimeInMillis(startDate);
      String fromDateString = getDateString(cal);
      String fromTimeString = getTimeString(cal);

      /* fetching end date if any*/
      cal.setTimeInMillis(endDate);

      if(endDate!=-1)
      {
          //fetching the end date
          calendarString.append("from ");
          calendarString.append(fromDateString);
          calendarString.append(fromTimeString);
          calendarString.append("to ");
          calendarString.append(getDateString(cal));
          calendarString.append(getTimeString(cal));
      }
     else
        {
          calendarString.append("from ");
          calendarString.append(fromDateString);
          calendarString.append(fromTimeString);
      }
    }
    eventScript.append(calendarString);
  }

  /**
   * MONTH is zero-based, so one is added; month index 2 and day 5 become "-03-05" inside the
   * quotes.
   */
  public String getDateString(Calendar calendar)
  {
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH)+1;
    int date = calendar.get(Calendar.DATE);

    String monthString="";
    String dateString = "";

    if(month < 10)
        monthString = "0"+month;
    else
        monthString = month+"";

    if(date < 10)
        dateString = "0"+date;
    else
        dateString = date+"";
    String toReturn = "'" + year+"-"+ monthString+"-"+ dateString + "'";
    return toReturn;
  }

  /**
   * Rebuilds a 24-hour hour from the 12-hour fields: 3:07 PM is HOUR 3 plus 12, giving " at
   * '15:07'". Seconds are computed but left out of the result.
   */
  public String getTimeString(Calendar calendar)
  {
    int hour=0;

    // AM hours run 0 to 11, so midnight yields hour 0 and, with zero minutes, the empty result.
    if(calendar.get(Calendar.AM_PM) == Calendar.AM)
        hour = calendar.get(Calendar.HOUR);
    else if(calendar.get(Calendar.AM_PM) == Calendar.PM)
        hour = calendar.get(Calendar.HOUR) + 12;

    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);

    String hourString ="";
    String minuteString="";
    String secondString ="";

    if(hour < 10)
        hourString = "0"+hour;
    else
        hourString = hour+"";

    if(minute < 10)
        minuteString = "0"+minute;
    else
        minuteString = minute+"";

    if(second < 10)
        secondString = "0"+second;
    else
        secondString = second+"";
    String toReturn =  "'"+hourString+":"+minuteString+"'";

    if(toReturn.equals("'00:00'"))
        toReturn="";
    else
        toReturn = " at "+toReturn;
    return toReturn;
  }

  /**
   * Splits seconds into whole hours, then whole minutes of the remainder, and drops any leftover
   * seconds. For 52200, 52200/3600 is 14 with 1800 left and 1800/60 is 30, so ":14:30" loses its
   * first colon and becomes "'14:30'".
   */
  public static String getDeltaTimeString(long deltaTime)
  {
    String toReturn ="";
    List dateList = getDeltaString(deltaTime,3600);
    toReturn +=":"+dateList.get(0);
    deltaTime =  Long.parseLong(dateList.get(1)+"");
    dateList = getDeltaString(deltaTime,60);
    toReturn +=":"+dateList.get(0);
    deltaTime =  Long.parseLong(dateList.get(1)+"");

    // The first piece always starts with a colon, so this always strips exactly one.
    if(toReturn.startsWith(":"))
    {
      toReturn = toReturn.substring(1);
    }

    return "'"+toReturn+"'";
  }

  /**
   * Same hour and minute split as getDeltaTimeString, but stored as Integers under "hours" and
   * "minutes"; 3725 seconds gives 1 and 2.
   */
  public static java.util.HashMap getDeltaTimeHash(long deltaTime)
  {
    HashMap returnMap = new HashMap();
    List dateList = getDeltaString(deltaTime,3600);
    returnMap.put("hours",Integer.parseInt(""+dateList.get(0)));
    deltaTime =  Long.parseLong(dateList.get(1)+"");
    dateList = getDeltaString(deltaTime,60);
    returnMap.put("minutes",Integer.parseInt(""+dateList.get(0)));
    deltaTime =  Long.parseLong(dateList.get(1)+"");

    return returnMap;
  }

  /**
   * Returns a two-item list: the quotient as a string padded to two digits, then the remainder as
   * a Long. For 3725 and 3600 this is "01" and 125.
   */
  public static List getDeltaString(long deltaTime,int dateint)
  {
    List toReturnList = new ArrayList();
    String toReturn = "";

    long divide = deltaTime/dateint;
    long deltaTimeString = deltaTime%dateint;

    String divideString ="";
    if(divide < 10)
        divideString = "0"+divide;
    else
        divideString = divide+"";
    toReturnList.add(divideString);
    toReturnList.add(new Long(deltaTimeString));
    return toReturnList;
  }

  /**
   * Only exactly 1, 2 and 3 get their own suffix; every other value, including 0, gets "th".
   */
  public String appendIntegerLiteralSuffix(int intValue)
  {
    String toReturn ="";
    if(intValue==1)
    {
        toReturn ="st";
    }
    else if(intValue==2)
    {
        toReturn ="nd";
    }
    else if(intValue==3)
    {
        toReturn ="rd";
    }
    else
    {
        toReturn = "th";
    }
    return toReturn;
  }

  /**
   * Drops the last character when the period is exactly 1, then lowercases: "Hours" with 1 gives
   * "hour", with 2 "hours". The unit must be non-empty when the period is 1.
   */
  public String getUnitOfTime(String unit_Of_Time,long time_Period){
          if(time_Period==1)
          {
                  unit_Of_Time =  unit_Of_Time.substring(0, unit_Of_Time.length()-1);
          }
          return  unit_Of_Time.toLowerCase();
  }

  /**
   * Uses Calendar.DAY_OF_WEEK numbering, with 1 as sunday; values outside 1 to 7 give an empty
   * string.
   */
  private String getDayOfWeek(int day_of_week)
  {
      if(day_of_week == 1)
      {
            return "sunday";
      }
      else if(day_of_week == 2)
      {
          return "monday";
      }
      else if(day_of_week == 3)
      {
          return "tuesday";
      }
      else if(day_of_week == 4)
      {
            return "wednesday";
      }
      else if(day_of_week == 5)
      {
          return "thursday";
      }
      else if(day_of_week == 6)
      {
          return "friday";
      }
      else if(day_of_week == 7)
      {
          return "saturday";
      }
    return "";
  }

  /**
   * Zero-based like Calendar.MONTH; values outside 0 to 11 give an empty string.
   */
  private String getMonthOfYear(int monthOfYear){
    if(monthOfYear==0)
    {
            return "january";
    }
    else if(monthOfYear==1)
    {
        return "february";
    }
    else if(monthOfYear==2)
    {
        return "march";
    }
    else if(monthOfYear==3)
    {
            return "april";
    }
    else if(monthOfYear==4)
    {
        return "may";
    }
    else if(monthOfYear==5)
    {
        return "june";
    }
    else if(monthOfYear==6)
    {
            return "july";
    }
    else if(monthOfYear==7)
    {
        return "august";
    }
    else if(monthOfYear==8)
    {
        return "september";
    }
    else if(monthOfYear==9)
    {
            return "october";
    }
    else if(monthOfYear==10)
    {
        return "november";
    }
    else if(monthOfYear==11)
    {
        return "december";
    }
    return "";
    }
}
