/*
 * Builds XML fragments that describe a custom scheduled event. getEventXml loads the event's rows
 * through CommonScheduleUtil.getCustomEventDetails and stores a summary in returnHash under
 * "summaryxml". That summary wraps the escaped workflow script from getWorkflowString. getEventXml
 * then returns sibling elements for the id, application, workflow, type, name, dates, times and
 * repeat settings. Events flagged IS_SCHEDULE_MIGRATED take their timing from the workflow's
 * custom-event entity; all others take it from the ZC_Custom_Event and Scheduler_Calendar rows.
 * BusinessUtil.isNewPopulation chooses between file-based script generation and the older vector
 * generator, and it also decides which ID is used as the workflow ID.
 */
package com.adventnet.appcreator.scheduler.generate;

import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GenerateCustomEvent 
{

    private static final Logger LOGGER = java.util.logging.Logger.getLogger(GenerateCustomEvent.class.getName());

    /**
     * On the new-population path, sharedBy must parse as a Long. Any exception, including a
     * NumberFormatException, is logged and rethrown as a GenerationException that carries only the
     * message.
     */
    public static String getWorkflowString( Long appID, Long  workflowID,String sharedBy ) throws GenerationException{
        GenerateWorkFlow gen = new GenerateWorkFlow();
        gen.setHeaderShow(false);
        try {
            String returnStr =null;
            if(BusinessUtil.isNewPopulation()){
                 Long fileID=FilePopulationUtil.getFileIDForCustomEvent(Long.valueOf(sharedBy), workflowID);
                 returnStr = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy), appID);
            }else{
            Vector v = gen.generateUserWorkflow(appID, workflowID);
            StringBuffer sb = new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb, v,-1);
                returnStr= sb.toString() ;
            }
            // Keep only the body between the outer braces of the generated script
            if((returnStr != null) && (returnStr.indexOf("{\n") != -1) && (returnStr.indexOf("}\n") != -1)){ 
				// The start is the first "{\n" and the end is the last "}\n", so inner braces stay
				// in the body. For example, "x{\nA\n}\n" has "{\n" at index 1 and "}\n" at index
				// 5, so substring(3, 5) gives "A\n".
				returnStr = returnStr.substring(returnStr.indexOf("{\n")+2, returnStr.lastIndexOf("}\n")); 
			}
            return  returnStr;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            throw new GenerationException(e.getMessage());
        }
    }

    /**
     * Only the first DataObject in the list is read. Under new population the event ID, not
     * WORKFLOW_ID, is passed as the workflow ID, and it is then used to look up the event's script
     * file.
     */
    public static String getSummaryXml( List objectList,String sharedBy ) throws  DataAccessException,GenerationException,Exception{
        DataObject dataObject = (DataObject) objectList.get(0);
        Row  eventRow   = dataObject.getRow("ZC_Event");
        Row  customEventRow = dataObject.getRow("ZC_Custom_Event");

        Long eventID    = (Long)customEventRow.get("EVENT_ID");
        Long workflowID = (Long)customEventRow.get("WORKFLOW_ID");
        Long appID      = (Long)eventRow.get("APPLICATION_ID");
        String workflowString = (BusinessUtil.isNewPopulation()) ? getWorkflowString(appID, eventID,sharedBy) : getWorkflowString(appID, workflowID,sharedBy);
        // "&" must be escaped first; otherwise the entities added for < and > would be escaped
        // again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        workflowString = workflowString.replace( "&", "&amp;" );
        workflowString = workflowString.replace( "<", "&lt;" );
        workflowString = workflowString.replace( ">", "&gt;" );
        // The eventstring element is always empty here.
        return "<summary>"+"<workflowstring>"+workflowString+"</workflowstring>"+"<eventstring>"+"</eventstring></summary>";
    }


    /**
     * Numbers are written without padding. For example, 9, 5 and 0 give
     * <hours>9</hours><minutes>5</minutes><seconds>0</seconds>.
     */
    public static String constructTimeForXml( int hours, int minutes, int seconds){
        String xml = "<hours>"+hours+"</hours>";
        xml   = xml + "<minutes>"+minutes+"</minutes>";
        xml   = xml + "<seconds>"+seconds+"</seconds>";
        return xml;
    }

    
    /**
     * returnHash must hold "sharedBy". The "summaryxml" entry is added to it before the rest is
     * built, and the return value is a run of elements with no root element.
     */
    public static String getEventXml(Long eventID, Hashtable returnHash) throws DataAccessException,MetaDataException,GenerationException,Exception{
        String sharedBy = (String)returnHash.get("sharedBy");
        List objectList = CommonScheduleUtil.getCustomEventDetails(eventID);
        returnHash.put("summaryxml", getSummaryXml(objectList,sharedBy));
        DataObject dataObject = (DataObject) objectList.get(0);
        Row  eventRow       = dataObject.getRow( "ZC_Event" );
        Row  customEventRow = dataObject.getRow( "ZC_Custom_Event" );
        Row  calendarRow    = dataObject.getRow( "Scheduler_Calendar" );
        Row  taskInputrow   = dataObject.getRow( "Scheduler_Task_Input" );  
        Long scheduleID     = (Long)taskInputrow.get("SCHEDULE_ID");
        String scheduleType = (String)taskInputrow.get("SCHEDULE_TYPE");
        Long nextExecutionTime =((Timestamp)taskInputrow.get("SCHEDULE_TIME")).getTime();
        Long appID          = (Long)eventRow.get("APPLICATION_ID");
        // The WebApplication row for this application supplies the time zone used to convert the
        // end date and the date format used for the start and end dates.
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
        DataObject timeObj = AppCreatorUtil.getPersistence().get("WebApplication", crit);
        Row webAppRow        = timeObj.getRow( "WebApplication" );
        String timeZone = (String)webAppRow.get("TIME_ZONE");
        String dateformat = (String)webAppRow.get("DATE_FORMAT");
        StringBuffer xml = new StringBuffer();
        xml.append ( "<id>" + customEventRow.get( "EVENT_ID" ) + "</id>" );
        xml.append( "<appid>" + eventRow.get( "APPLICATION_ID" ) + "</appid>" );
        String zc_eventName = (String) eventRow.get( "EVENT_NAME" );
        customEventRow.get("WORKFLOW_ID"); 
        boolean isNewPopulation =  BusinessUtil.isNewPopulation();
        // Older population writes WORKFLOW_ID. New population writes the FILE_ID of the
        // Custom_Event_Workflow row under the same workflowid tag.
        if(!isNewPopulation){
        xml.append("<workflowid>" + customEventRow.get("WORKFLOW_ID") + "</workflowid>");
        }else{
        Row customEventWorkflow=dataObject.getRow("Custom_Event_Workflow");
        xml.append( "<workflowid>" + customEventWorkflow.get("FILE_ID") + "</workflowid>" );
        }
        xml.append( "<customeventtype>" + customEventRow.get("TYPE") + "</customeventtype>" );
        // The cast unboxes the value, so a null IS_SCHEDULE_MIGRATED would throw a
        // NullPointerException.
        boolean isSchMigrated = (boolean) eventRow.get("IS_SCHEDULE_MIGRATED");
        if (isSchMigrated) 
        {
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appID);

            // For migrated events the name becomes the workflow's display name. The start comes
            // from the entity's event date-time, read in the application's time zone.
            Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
            ZCWorkflows workflow = zcApplication.getWorkflow(workflowId);
            zc_eventName = workflow.getDisplayName();
            App_Workflow_Custom_Events ce = (App_Workflow_Custom_Events) workflow.getCustomEventEntity();
            Date dateTime = new Date(ce.getEventDateTime());
            Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, zcApplication.getTimeZone());

            if (ce.getDayOfWeek() != null) 
            {
                // Moves forward one day at a time until the weekday matches, using Calendar
                // numbering where Sunday is 1. For example, a Monday start with day of week 4
                // (Wednesday) adds two days.
                while (dateTimeCal.get(Calendar.DAY_OF_WEEK) != ce.getDayOfWeek().intValue()) 
                {
                    dateTimeCal.add(Calendar.DATE, 1);
                }
            }

            SimpleDateFormat formatter = new SimpleDateFormat("MMM");
            formatter.setTimeZone(dateTimeCal.getTimeZone());
            String month = formatter.format(dateTimeCal.getTime());
            // The day of month has no padding, the month is the short name in the default locale,
            // and the year follows after a dash.
            String eventDate = dateTimeCal.get(Calendar.DAY_OF_MONTH) + "-" + month + "-" + dateTimeCal.get(Calendar.YEAR);

            xml.append("<startdate>" + eventDate + "</startdate>");
            xml.append("<starttime>" + constructTimeForXml(dateTimeCal.get(Calendar.HOUR_OF_DAY), dateTimeCal.get(Calendar.MINUTE), dateTimeCal.get(Calendar.SECOND)) + "</starttime>");

            int repeat = ce.getRepeat();

            // Repeat codes 0 to 4 map to NONE, Daily, Weekly, Monthly and Yearly, and any other
            // value writes no repeatconf. Weekly uses the weekday of the adjusted date, while
            // Monthly and Yearly use its day of month, with isweekday always false.
            switch (repeat) {
                case 0:
                    xml.append( "<repeatconf>NONE</repeatconf>" );
                    break;

                case 1:
                    xml.append( "<repeatconf>Daily</repeatconf>" );
                    break;

                case 2:
                {
                    xml.append( "<repeatconf>Weekly</repeatconf>" );
                    SimpleDateFormat weekdayFormatter = new SimpleDateFormat("EEEE");
                    weekdayFormatter.setTimeZone(dateTimeCal.getTimeZone());
                    String weekDay = weekdayFormatter.format(dateTimeCal.getTime());
                    List daysList = new ArrayList();
                    daysList.add(weekDay);
                    xml.append("<weekly_days>" + CommonScheduleUtil.splitDaysStructure(daysList) + "</weekly_days>");
                }
                break;

                case 3:
                {
                    xml.append( "<repeatconf>Monthly</repeatconf>" );
                    xml.append( "<monthly_isweekday>false</monthly_isweekday>" );
                    xml.append( "<monthly_dayofmonth>" + dateTimeCal.get(Calendar.DAY_OF_MONTH) + "</monthly_dayofmonth>" );
                }
                break;

                case 4:
                {
                    xml.append( "<repeatconf>Yearly</repeatconf>" );
                    SimpleDateFormat monthsFormatter = new SimpleDateFormat("MMMM");
                    monthsFormatter.setTimeZone(dateTimeCal.getTimeZone());
                    String monthOfYear = monthsFormatter.format(dateTimeCal.getTime());
                    xml.append( "<yearly_isweekday>false</yearly_isweekday>" );
                    xml.append( "<yearly_monthofyear>" + monthOfYear + "</yearly_monthofyear>" );
                    xml.append( "<yearly_dayofmonth>" + dateTimeCal.get(Calendar.DAY_OF_MONTH) + "</yearly_dayofmonth>" );
                }
                break;
            }
        }
        // Only &amp; and &lt; are turned back into characters before the name is wrapped in CDATA.
        zc_eventName = zc_eventName.replaceAll("&amp;", "&");
        zc_eventName = zc_eventName.replaceAll("&lt;", "<");
        xml.append( "<name><![CDATA[" + zc_eventName + "]]></name>" );
        // Migrated events stop here, so they get no end date or end time elements.
        if(isSchMigrated) return xml.toString();
        Date modifiedStartDate	= (java.util.Date) customEventRow.get( "START_DATE" );
        String startDate       = (String)com.adventnet.appcreator.util.DateTimeUtil.handleTimeStampField(new java.sql.Date(modifiedStartDate.getTime()),10,dateformat);
        String endDate = null;
        Calendar startCal = com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.getCalendar(modifiedStartDate);
        // For Periodic and OneTimeJob, the start date and start calendar are read again from the
        // same START_DATE column. Every type writes exactly one startdate element.
        if ( scheduleType.equals("Periodic") ||  scheduleType.equals("OneTimeJob") )
        {
            Date modifiedDate	= (java.util.Date) customEventRow.get( "START_DATE" );
            startDate       = (String)com.adventnet.appcreator.util.DateTimeUtil.handleTimeStampField(new java.sql.Date(modifiedDate.getTime()),10,dateformat);
            startCal = com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.getCalendar(modifiedDate);
            xml.append( "<startdate>" + startDate + "</startdate>" );
        }
        else{
            xml.append( "<startdate>" + startDate + "</startdate>" );
        }
        // With no END_DATE, the end date is empty and the end time is NONE. Otherwise END_DATE is
        // converted from the default zone to the application zone before it is formatted.
        if(customEventRow.get("END_DATE")==null)
        {
            xml.append("<enddate></enddate>");
            xml.append( "<endtime>" + "NONE" + "</endtime>" );
        }
        else{
            Date modifiedEndDate    = com.adventnet.appcreator.util.DateTimeUtil.convertTimeZone(new Timestamp(((Date) customEventRow.get("END_DATE")).getTime()),DataModelConstants.DEFAULTTIMEZONE,timeZone);
            endDate                = (String)com.adventnet.appcreator.util.DateTimeUtil.handleTimeStampField(new java.sql.Date(modifiedEndDate.getTime()),10,dateformat);
            Calendar endCal        = com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.getCalendar(modifiedEndDate);
            xml.append( "<enddate>" + endDate + "</enddate>" );
            xml.append( "<endtime>" +  constructTimeForXml(endCal.get(Calendar.HOUR_OF_DAY),endCal.get(Calendar.MINUTE),endCal.get(Calendar.SECOND))+ "</endtime>" );
        }
        if( !scheduleType.equals("Periodic") &&  !scheduleType.equals("OneTimeJob") )
        {
            String repeatConf = (String)calendarRow.get("REPEAT_FREQUENCY");
            // Only the first letter is kept upper case. For example, "WEEKLY" becomes "Weekly".
            xml.append( "<repeatconf>" + (repeatConf.substring(0,1)).toUpperCase() + repeatConf.substring(1).toLowerCase() + "</repeatconf>" );
            long time_Of_Day = Long.parseLong((calendarRow.get("TIME_OF_DAY")).toString());
            String schTimeZone = (String)calendarRow.get("TZ");
            // If the schedule has no TZ, the default time zone is used.
            if(schTimeZone == null)
            {
                schTimeZone = DataModelConstants.DEFAULTTIMEZONE;
            }
            // Only Daily adjusts TIME_OF_DAY through modifyGivenSecforGen with the application ID
            // and schedule zone before splitting it into hours and minutes. The other frequencies
            // split the raw value. Seconds are always written as 0.
            if(repeatConf.equalsIgnoreCase("Daily"))
            {    
               HashMap timeMap = GenerateScheduler.getDeltaTimeHash(GenerateScheduler.modifyGivenSecforGen((Long)eventRow.get( "APPLICATION_ID" ), schTimeZone, time_Of_Day));
               xml.append("<starttime>" + constructTimeForXml(((Integer)timeMap.get("hours")).intValue(),((Integer)timeMap.get("minutes")).intValue(),0) + "</starttime>" );              
            }
            else
            {
               HashMap timeMap = GenerateScheduler.getDeltaTimeHash(time_Of_Day);
               xml.append("<starttime>" + constructTimeForXml(((Integer)timeMap.get("hours")).intValue(),((Integer)timeMap.get("minutes")).intValue(),0) + "</starttime>" );
               if(repeatConf.equalsIgnoreCase("Weekly"))
               {
                   List daysList = new ArrayList();				
                   daysList.add(com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToDay(((Integer)calendarRow.get("DAY_OF_WEEK")).intValue()));               		
                   xml.append( "<weekly_days>" + CommonScheduleUtil.splitDaysStructure(daysList) + "</weekly_days>" );
               }
               else if(repeatConf.equalsIgnoreCase("Monthly"))
               { 
                   // A DATE_OF_MONTH of -1 selects a weekday rule, written as the day of week plus
                   // the week of month; any other value is written as a day of month. The check
                   // reads the value as a Number, but the output casts it to Long.
                   if(((Number)calendarRow.get("DATE_OF_MONTH")).intValue() != -1)
                   {
                         xml.append( "<monthly_isweekday>false</monthly_isweekday>" );
                         xml.append( "<monthly_dayofmonth>" + ((Long)calendarRow.get("DATE_OF_MONTH")).intValue() + "</monthly_dayofmonth>" );
                   }
                   else
                   {
                         xml.append( "<monthly_isweekday>true</monthly_isweekday>" );
                         xml.append( "<monthly_dayofweek>" + com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToDay(((Integer)calendarRow.get("DAY_OF_WEEK")).intValue()) + "</monthly_dayofweek>" );
                         xml.append( "<monthly_weekofmonth>" + com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToWeek(((Long)calendarRow.get("WEEK")).intValue()) + "</monthly_weekofmonth>" );
                   }                    
               }
               else if(repeatConf.equalsIgnoreCase("Yearly"))
               {
                   // The month is written first, and then either a fixed day of month or a weekday
                   // and week, by the same -1 rule used for Monthly.
                   xml.append( "<yearly_monthofyear>" + com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToMonth(((Long)calendarRow.get("MONTH_OF_YEAR")).intValue()) + "</yearly_monthofyear>" );
                   if(((Number)calendarRow.get("DATE_OF_MONTH")).intValue() != -1)
                   {
                        xml.append( "<yearly_isweekday>false</yearly_isweekday>" );
                        xml.append( "<yearly_dayofmonth>" + ((Long)calendarRow.get("DATE_OF_MONTH")).intValue() + "</yearly_dayofmonth>" );
                   }    
                   else
                   {
                        xml.append( "<yearly_isweekday>true</yearly_isweekday>" );
                        xml.append( "<yearly_dayofweek>" + com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToDay(((Integer)calendarRow.get("DAY_OF_WEEK")).intValue()) + "</yearly_dayofweek>" );
                        xml.append( "<yearly_weekofmonth>" + com.adventnet.appcreator.scheduler.utils.ConfigureSchedules.numberToWeek(((Long)calendarRow.get("WEEK")).intValue()) + "</yearly_weekofmonth>" );
                   }    
               }
           }
        }
        else
        {
            // For Periodic and OneTimeJob, repeatconf is NONE when there is no end date, the
            // formatted end equals the start, or the end is the text "null". Otherwise no
            // repeatconf element is written. The start time includes the seconds of START_DATE.
            if( ((endDate != null) && startDate.equals(endDate)) || (endDate == null) || endDate.equals("null") )
            {
                 xml.append( "<repeatconf>NONE</repeatconf>" );	
            }
            xml.append( "<starttime>" + constructTimeForXml(startCal.get(Calendar.HOUR_OF_DAY),startCal.get(Calendar.MINUTE),startCal.get(Calendar.SECOND)) + "</starttime>" );
        }
        return xml.toString();
    }

    }
