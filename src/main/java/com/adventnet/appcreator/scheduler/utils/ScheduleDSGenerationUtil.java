/*
 * Turns schedule settings stored in a DataObject into indented plain-text descriptions, one "Label
 * : value" line per setting. One method describes events driven by a form's date fields: start and
 * end come from form fields with optional lapse offsets, and repetition comes from a calendar or
 * periodic row. The other describes custom events with fixed dates and scheduler calendar
 * settings. Each line starts with GenerationUtil.getTabString(tabLength) and ends with a newline.
 * Both methods only read rows that must already be loaded into the given DataObject.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

public class ScheduleDSGenerationUtil{
	/**
	 * Starts from the ZC_Form_Event row for eventID and its related ZC_Data_Event row. Lines come
	 * out in a fixed order: form name, start field, optional start time, optional start lapse,
	 * repeat, then the optional end section.
	 */
	public static String generateFomEventScript(Long eventID,DataObject dataObject,int tabLength) throws DataAccessException,ScheduleConfigureException{
		StringBuffer formBuffer = new StringBuffer();
		Row formEventRow = dataObject.getRow("ZC_Form_Event",new Criteria(new Column("ZC_Form_Event","EVENT_ID"),eventID,0));
		// getRow with a row argument takes the ZC_Data_Event row tied to the form event. Its
		// DEVENT_ID keys the calendar and periodic lookups further down.
		Row dataEventRow = dataObject.getRow("ZC_Data_Event",formEventRow);
		Long dEventID = (Long)dataEventRow.get("DEVENT_ID");			
		
		//Get form name
		Row pageCompRow  = dataObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formEventRow.get("FORM_ID"),0));
		String formLinkName = (String)pageCompRow.get("COMPONENT_NAME");
		
		//Start date script
		Row startCDateRow = CommonScheduleUtil.getCDateRow(dataObject,(Long)dataEventRow.get("START_DATE"));
		// START_DATE points to a CDate row whose DATE column holds a Form_Component id. So the
		// "Start date" line names the label of a form field, not a date value.
		Row startFCRow = dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),startCDateRow.get("DATE"),0));
		String fieldStartTimeDSName = (String)startFCRow.get("LABEL_NAME");
		formBuffer.append(GenerationUtil.getTabString(tabLength)+"Form name : "+formLinkName+"\n");
		formBuffer.append(GenerationUtil.getTabString(tabLength)+"Start date : "+fieldStartTimeDSName+"\n");						
		String startTime = (String) startCDateRow.get("TIME");
		// The time line is written only when ifValidTimeEntry accepts the stored TIME string;
		// otherwise it is left out.
		if(ScheduleGenerationUtil.ifValidTimeEntry(startTime)){
			formBuffer.append(GenerationUtil.getTabString(tabLength)+ "Start time : "+startTime+"\n");
		}
		// lapseUnitSeparator splits LAPSE_TIME_STR into "unit" and "value" entries. A null result
		// drops all three lapse lines, including the lapse type.
		Hashtable dueLapeTable = ScheduleGenerationUtil.lapseUnitSeparator((String)startCDateRow.get("LAPSE_TIME_STR"));
		if(dueLapeTable!=null){
			formBuffer.append(GenerationUtil.getTabString(tabLength)+"Start Lapse Type : "+ScheduleGenerationUtil.getLapseType((Integer)startCDateRow.get("LAPSE_TYPE"))+"\n");
			formBuffer.append(GenerationUtil.getTabString(tabLength)+"Start Lapse Unit : "+dueLapeTable.get("unit")+"\n");
			formBuffer.append(GenerationUtil.getTabString(tabLength)+"Start Lapse Value : "+dueLapeTable.get("value")+"\n");
		}	
		//Calendar Scheduling
		Row calendarSchedulehRow = dataObject.getRow("ZC_Calendar_DEvent",new Criteria(new Column("ZC_Calendar_DEvent","DEVENT_ID"),dEventID , 0));
		// A calendar row takes precedence, and the periodic table is checked only when none
		// exists. If neither row exists, no Repeat line is written.
		if(calendarSchedulehRow!=null){
			// getClientValue resolves the stored id to its display value. It is cast to String
			// here and to Integer for TIME_PERIOD below.
			String repeatFrequency = (String) ZCScheduleCompHandler.getClientValue(dataObject,(Long)calendarSchedulehRow.get("REPEAT_FREQUENCY"));
			formBuffer.append(GenerationUtil.getTabString(tabLength)+"Repeat : "+repeatFrequency+"\n");			
		}else{
			//Periodic Scheduling
			Row periodicScheduleRow = dataObject.getRow("ZC_Periodic_DEvent",new Criteria(new Column("ZC_Periodic_DEvent","DEVENT_ID"),dEventID , 0));
			if(periodicScheduleRow!=null){
				String unitOfTime = (String) ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicScheduleRow.get("UNIT_OF_TIME"));
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"Repeat : "+unitOfTime+"\n");
				Integer timePeriodValue=(Integer) ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicScheduleRow.get("TIME_PERIOD"));
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"TimePeriod : "+timePeriodValue+"\n");
			}
		}
		
		//End date script
		Long endDate = (Long)dataEventRow.get("END_DATE");
		// A null END_DATE leaves out the whole end section: lapse, finish date and finish time.
		if(endDate!=null){
			Row endCDateRow = CommonScheduleUtil.getCDateRow(dataObject,endDate);
			Hashtable finishLapseTable = ScheduleGenerationUtil.lapseUnitSeparator((String)endCDateRow.get("LAPSE_TIME_STR"));
			// The end lapse lines come before the finish date and list value before unit, the
			// reverse of the start section's unit-then-value order.
			if(finishLapseTable!=null){
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"End Lapse Type : "+ScheduleGenerationUtil.getLapseType((Integer)endCDateRow.get("LAPSE_TYPE"))+"\n");
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"End Lapse Value : "+finishLapseTable.get("value")+"\n");
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"End Lapse Unit : "+finishLapseTable.get("unit")+"\n");
			}
			// The Form_Component row is dereferenced with no null check, so the end CDate's DATE
			// must match an existing component.
			String fieldEndTimeDSName = (String) dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),endCDateRow.get("DATE"),0)).get("LABEL_NAME");
			formBuffer.append(GenerationUtil.getTabString(tabLength)+"Finish date : "+fieldEndTimeDSName+"\n");
			String endTime = (String) endCDateRow.get("TIME");
			if(ScheduleGenerationUtil.ifValidTimeEntry(endTime)){
				formBuffer.append(GenerationUtil.getTabString(tabLength)+"Finish time : "+endTime+"\n");
			}			
		}
		return formBuffer.toString();		
	}

	/**
	 * Writes a "Type : Custom" header and the formatted start date, then repeat details chosen by
	 * the task input's SCHEDULE_TYPE. Only "Calendar" and "OneTimeJob" produce repeat and end-date
	 * lines; any other type gets the single line "Repeat : none".
	 */
	public static String generateCustomEventScript(Long eventID,DataObject dataObject,String dateFormat,Long appId,int tabLength) throws DataAccessException{
		StringBuffer customBuffer = new StringBuffer();
		customBuffer.append(GenerationUtil.getTabString(tabLength)+"Type : Custom\n");
		
		Row eventRow  = dataObject.getRow("ZC_Event",new Criteria(new Column("ZC_Event","EVENT_ID"),eventID , 0));
		eventRow.get("ACTIVE_STATUS");
				
		Row customEventRow = dataObject.getRow("ZC_Custom_Event",new Criteria(new Column("ZC_Custom_Event","EVENT_ID"),eventID , 0));
		Date startDate = (Date) customEventRow.get("START_DATE");
		customBuffer.append(GenerationUtil.getTabString(tabLength)+"Start Date : ");
		// dateFormat is passed to formatDateString for the start date, and for the end date later
		// on.
		customBuffer.append(ScheduleGenerationUtil.formatDateString(startDate,dateFormat)+"\n");
			
		// This lookup takes the Scheduler_Task_Input row matching the custom event's
		// SCHEDULE_ID. Its SCHEDULE_TYPE decides the branch below.
		Row taskInputrow =dataObject.getRow("Scheduler_Task_Input",new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),customEventRow.get("SCHEDULE_ID"),0));
		Long scheduleID = (Long) taskInputrow.get("SCHEDULE_ID");			
		String scheduleType =(String) taskInputrow.get("SCHEDULE_TYPE");				
		// SCHEDULE_TIME is read through getTime(), so the task input row must hold a non-null
		// Timestamp.
		Long scheduleTime = ((Timestamp)taskInputrow.get("SCHEDULE_TIME")).getTime();		
		// The calendar row is fetched for every schedule type but is read only inside the
		// Calendar/OneTimeJob branch.
		Row calendarRow =dataObject.getRow("Scheduler_Calendar",new Criteria(new Column("Scheduler_Calendar","SCHEDULE_ID"),customEventRow.get("SCHEDULE_ID"),0));
		// The type strings are compared case-sensitively, and a null SCHEDULE_TYPE would throw
		// here.
		if (scheduleType.equals("Calendar")||scheduleType.equals("OneTimeJob")){			
			if(calendarRow!=null){
				String repeatFrequency = (String) calendarRow.get("REPEAT_FREQUENCY");
				customBuffer.append(GenerationUtil.getTabString(tabLength)+"Repeat : ");
				customBuffer.append(repeatFrequency+ "\n");
				// Frequencies other than Weekly, Monthly and Yearly print only the Repeat line
				// with no extra detail.
				if(repeatFrequency.equals("Weekly")){				
					Integer dayOfWeek= (Integer) calendarRow.get("DAY_OF_WEEK");
					customBuffer.append(GenerationUtil.getTabString(tabLength)+"Day Of Week : ");
					customBuffer.append(ScheduleGenerationUtil.getDayOfWeekString(dayOfWeek)+ "\n");
				}else if(repeatFrequency.equals("Monthly")){				
					Integer weekOfMonth = (Integer) calendarRow.get("WEEK");
					// A WEEK of -1 selects day-of-month mode: for example, DATE_OF_MONTH 15 prints
					// "Day Of Month : 15". Any other WEEK prints a week name plus a weekday.
					// Comparing unboxes WEEK, so it must not be null.
					if(weekOfMonth!= -1){
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"Week Of Month : ");
						customBuffer.append(ScheduleGenerationUtil.getWeekName(weekOfMonth)+ "\n");
						Integer dayOfWeek = (Integer) calendarRow.get("DAY_OF_WEEK");
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"Day : ");
						customBuffer.append(ScheduleGenerationUtil.getDayOfWeekString(dayOfWeek)+ "\n");
					}else{
						Integer dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"Day Of Month : ");
						customBuffer.append(dayOfMonth+ "\n");
					}				
				}else if(repeatFrequency.equals("Yearly")){				
					// Yearly uses the same week-or-date split as Monthly but with different labels
					// ("Week Of Month: ", "date : "). It then always appends the month of year.
					Integer weekOfMonth = (Integer) calendarRow.get("WEEK");
					if(weekOfMonth!= -1){
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"Week Of Month: ");
						customBuffer.append(ScheduleGenerationUtil.getWeekName(weekOfMonth)+ "\n");
						Integer dayOfWeek = (Integer) calendarRow.get("DAY_OF_WEEK");
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"Day Of Week: ");
						customBuffer.append(ScheduleGenerationUtil.getDayOfWeekString(dayOfWeek)+ "\n");
					}else{
						Integer dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
						customBuffer.append(GenerationUtil.getTabString(tabLength)+"date : ");
						customBuffer.append(dayOfMonth+ "\n");
					}	
					Integer monthofyear =(Integer) calendarRow.get("MONTH_OF_YEAR");
					customBuffer.append(GenerationUtil.getTabString(tabLength)+"Month of year: ");
					customBuffer.append(ScheduleGenerationUtil.getMonthString(monthofyear)+ "\n");
				}		
			}
			// A OneTimeJob that also has a calendar row gets two Repeat lines: the calendar
			// frequency first, then "Repeat : None".
			if (scheduleType.equals("OneTimeJob")){
				customBuffer.append(GenerationUtil.getTabString(tabLength)+"Repeat : None\n");
			}
			// A missing END_DATE is written as "Last Date : None" instead of the "End date" line.
			if(customEventRow.get("END_DATE")!=null){
				Date endDate = (Date) customEventRow.get("END_DATE");
				customBuffer.append(GenerationUtil.getTabString(tabLength)+"End date : ");
				customBuffer.append(ScheduleGenerationUtil.formatDateString(endDate,dateFormat)+"\n");
			}else{			
				customBuffer.append(GenerationUtil.getTabString(tabLength)+"Last Date : None\n");						
			}			
		}else{
			// This branch writes lowercase "none", unlike the "None" used for OneTimeJob.
			customBuffer.append(GenerationUtil.getTabString(tabLength)+"Repeat : none\n");			
		}
		return customBuffer.toString();
	}
	
}
