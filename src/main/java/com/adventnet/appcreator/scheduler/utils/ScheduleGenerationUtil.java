/*
 * Builds the readable schedule text that starts with "Execute on" for form-event schedules, passes
 * custom events on to GenerateScheduler, and supplies the small date, time and offset phrase
 * helpers these builders use. For a form event, generateFomEventScript first tries the migrated
 * metadata from MetaManagerBeanImpl when the event row is flagged as migrated. If that throws, it
 * logs the error, resets the text and falls through to the older path, which walks ZC_Form_Event,
 * ZC_Data_Event, Page_Component and Form_Component rows in the given DataObject. getLapseType,
 * lapseUnitSeparator, getTimeValue, getCalendarRepeatString and ifValidTimeEntry turn stored codes
 * into the words that are appended. The only static state is the logger and the keyword constants,
 * so the methods can be called in any order.
 */
package com.adventnet.appcreator.scheduler.utils;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.scheduler.generate.GenerateScheduler;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ScheduleGenerationUtil 
{
    /**
     * Used only to record failures in generateFomEventScript; those failures are logged and the
     * method carries on rather than rethrowing.
     */
    private static final Logger LOGGER = Logger.getLogger(ScheduleGenerationUtil.class.getName());
    
	/**
	 * These keywords are joined with SPACE to build the script, and FORM_FIELD_SEPARATOR joins a
	 * form link name to a field label, as in "linkName.labelName".
	 */
	public static final String SPACE = " ";
	public static final String FORM_FIELD_SEPARATOR = ".";
	public static final String AT_KEYWORD = "at";  //NO I18N
	public static final String ON_KEYWORD = "on";  //NO I18N
	public static final String EVERY_KEYWORD = "every";  //NO I18N
	public static final String REPEAT_KEYWORD = "repeating";  //NO I18N
	public static final String UNTIL_KEYWORD = "till";    //NO I18N
	public static final String OF_KEYWORD = "of";   //NO I18N
	public static final String FROM_KEYWORD = "from";   //NO I18N
	
	
	
	/************* FORM EVENT SCRIPT GENERATION ************************/
	public static String getCalendarRepeatString(String repeat)
	{
		// The match is exact and case-sensitive, so "daily" or "DAILY" returns "none". A null
		// argument throws NullPointerException because equals is called on it.
		if(repeat.equals("Daily")){
			return "daily";
		}
		if(repeat.equals("Weekly")) {
			return "weekly";
			
		}
		if(repeat.equals("Monthly")) {
			
			return "monthly";
		}
		if(repeat.equals("Yearly")) {
			return "yearly";
		}
		
		return "none";
	}
	
	// ADD THE CRITERIA EXPRESSION 
	
	public static String generateFomEventScript(Long eventID ,DataObject dataObject)throws DataAccessException, ScheduleConfigureException{
		
		// Every later phrase begins with SPACE, so the text reads "Execute on ..." without a
		// trailing space on the prefix.
		StringBuffer eventScript = new StringBuffer("Execute on");
		
		Row eventRow = dataObject.getRow("ZC_Event",new Criteria(new Column("ZC_Event","EVENT_ID"),eventID,QueryConstants.EQUAL));
		
		// The flag is unboxed at the if. A null value throws NullPointerException here, outside
		// the try, so it propagates to the caller instead of reaching the fallback.
		Boolean isSchMig = (Boolean)eventRow.get("IS_SCHEDULE_MIGRATED");
		
		if(isSchMig){
			
			// Any exception in the migrated branch is caught below, and the legacy row-based path
			// then builds the script instead.
			try{
				Long appId = (Long)eventRow.get("APPLICATION_ID");
				
				ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
				ZCWorkflows workflow = zcApplication.getWorkflow((Long)eventRow.get("WORKFLOW_ID"));	

				App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
				
				ZCForm form = zcApplication.getForm(formEvent.getFormId());
				String dueDelayUnit = null;  	    		
				int dueDelay = 0;

				// Type 2 describes a relative offset from a date field, for example "Execute on 2
				// days before of link.label". Every other type is handled below as a date field
				// with a day adjustment, a time of day and an optional repeat.
				if(formEvent.getType() == 2){
				ZCFormField startDateFormComp = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formEvent.getFormComponentId());
					
						eventScript.append(SPACE);
		  		
						// Lapse types 3 and 4 take the offset from another field, so that field's
						// label replaces a fixed amount, for example "before the field value Label
						// of".
						if(formEvent.getLapseType() > 2){
							Long lapseTimeField = formEvent.getLapseTimeField();
							ZCFormField lapseField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(lapseTimeField);
							eventScript.append(getLapseType(formEvent.getLapseType()));eventScript.append(SPACE);
							eventScript.append(lapseField.getLabelName());eventScript.append(SPACE);
							eventScript.append(OF_KEYWORD);
						}else{
						if(!StringUtils.isEmpty(formEvent.getLapseTimeStr()))
						{
			    			// The string must read "amount:unit", such as "2:days". A non-numeric
			    			// amount or a missing colon throws here, and the outer catch sends the
			    			// call to the legacy path.
			    			String[] lapseArr = formEvent.getLapseTimeStr().split(":");
			    			dueDelay = Integer.parseInt(lapseArr[0]);
			    			dueDelayUnit = lapseArr[1];
			    			
			    			eventScript.append(dueDelay);eventScript.append(SPACE);eventScript.append(dueDelayUnit);
						}
						
						eventScript.append(SPACE);
						eventScript.append(getLapseType(formEvent.getLapseType()));
		    			eventScript.append(SPACE);
		    			eventScript.append(OF_KEYWORD);
		    			
		    		}
						
					eventScript.append(SPACE);
					eventScript.append(form.getLinkName());
					eventScript.append(FORM_FIELD_SEPARATOR);
					eventScript.append(startDateFormComp.getLabelName());
					
		    		
				}else {
				
					// This non-offset branch renders "[N days|weeks before|after of] link.label at
					// HH:mm:ss [repeat [till ...]]".
					ZCFormField startDateCompField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formEvent.getFormComponentId());
					
					int adjustment = formEvent.getAdjustment();
					int endDueDelay = 0;
					
					String startAdjustment = "";
		    		String endAdjustment = "";
		    		String dUnitEnd = "";
		    		String repeatStr = "";
		    		
					// The sign picks before or after, and the magnitude is shown in weeks only
					// when it is a whole multiple of 7. For example, -14 gives "2 weeks before
					// of", 10 gives "10 days after of", and 0 leaves the phrase out.
					if(adjustment != 0){
		    			if(adjustment < 0){
							startAdjustment = "before";
							adjustment = -adjustment;
						}else if(adjustment > 0){
							startAdjustment = "after";
						}
						if((adjustment) >= 7 && (adjustment % 7 == 0)){
							dueDelayUnit = "weeks";
							dueDelay = (adjustment) / 7;
						}else{
							dueDelayUnit = "days";
							dueDelay = adjustment;
						}

						eventScript.append(SPACE);eventScript.append(dueDelay);eventScript.append(SPACE);eventScript.append(dueDelayUnit);						
		    			eventScript.append(SPACE);eventScript.append(startAdjustment);
		    			eventScript.append(SPACE);eventScript.append(OF_KEYWORD);		    			
		    		}
		    		
					eventScript.append(SPACE);
					eventScript.append(form.getLinkName());
					eventScript.append(FORM_FIELD_SEPARATOR);
					eventScript.append(startDateCompField.getLabelName());
					
					eventScript.append(SPACE);
		    		eventScript.append(AT_KEYWORD);
		    		eventScript.append(SPACE);
		    		// The time is read as epoch milliseconds in the JVM default time zone through
		    		// Calendar.getInstance. A null value fails on unboxing and is handled by the
		    		// outer catch.
		    		Long eventTime = formEvent.getEventTime();
		    		
		    		Calendar calendar = Calendar.getInstance();
		    		calendar.setTimeInMillis(eventTime); 
		    		
		    		// Each part is zero-padded to two digits, so 9 h 5 m 0 s renders as
		    		// "09:05:00".
		    		eventScript.append(getTimeValue(calendar.get(Calendar.HOUR_OF_DAY))+":"+getTimeValue(calendar.get(Calendar.MINUTE))+":"+getTimeValue(calendar.get(Calendar.SECOND)));

		    		// Codes 1 to 4 map to daily through yearly. Any other nonzero code leaves
		    		// repeatStr empty, so only a space is appended.
		    		if(formEvent.getRepeat() != 0){
						eventScript.append(SPACE);
						switch ( formEvent.getRepeat()) {
						case 1:
							repeatStr = "daily";
							break;
						case 2:
							repeatStr = "weekly";
							break;
						case 3:
							repeatStr = "monthly";
							break;
						case 4:
							repeatStr = "yearly";
							break;
						}
						eventScript.append(repeatStr);
						
						// The end field is considered only when the event repeats, and it is
						// appended after "till ".
						if(formEvent.getEndDateComponentId() != null){
							eventScript.append(SPACE);
							eventScript.append(UNTIL_KEYWORD);
							eventScript.append(SPACE);
		    			
							Long endDateCompId = formEvent.getEndDateComponentId();
							ZCFormField endDateCompField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(endDateCompId);
	    		
							int endDateAdjustment = formEvent.getEndDateAdjustment();
		    			
							// This uses the same day-to-week conversion as the start adjustment.
							// Its phrase ends with a space so the link name follows it; with a
							// zero adjustment the link name comes straight after "till ".
							if(endDateAdjustment != 0){
	    				
								if(endDateAdjustment < 0){
									endAdjustment = "before";
									endDateAdjustment = -endDateAdjustment;
								}
								else if(endDateAdjustment > 0){
									endAdjustment = "after";
								}
		    	    		
								if(endDateAdjustment >= 7 && endDateAdjustment % 7 == 0){
									dUnitEnd = "weeks";
									endDueDelay = endDateAdjustment / 7;
								}
								else{
									dUnitEnd = "days";
									endDueDelay = endDateAdjustment;
								}
								
								eventScript.append(endDueDelay);eventScript.append(SPACE);eventScript.append(dUnitEnd);
								eventScript.append(SPACE);eventScript.append(endAdjustment);
								eventScript.append(SPACE);eventScript.append(OF_KEYWORD);
								
								eventScript.append(SPACE);
		    		
							}
						
							eventScript.append(form.getLinkName());
							eventScript.append(FORM_FIELD_SEPARATOR);
							eventScript.append(endDateCompField.getLabelName());
							
		    			
						}
		    		
					}
		    	
				}

				// A successful migrated build returns here, and the legacy rows are never read.
				return eventScript.toString();
		     
			}catch(Exception e){
				
				LOGGER.log(Level.SEVERE,"EXCEPTION IN C5 SCHEDULE PARSING ::: ",e);
				// This discards any partial text so the legacy path starts again from the bare
				// prefix.
				eventScript = new StringBuffer("Execute on");
				
			}
		}
		
		// The legacy path goes from event id to form event row, then to its data event via
		// getRow(table, row), then to the form's Page_Component for the link name, and finally to
		// the start date row and its Form_Component label.
		Row formEventRow = dataObject.getRow("ZC_Form_Event",new Criteria(new Column("ZC_Form_Event","EVENT_ID"),eventID,QueryConstants.EQUAL));
		Long formID =  (Long)formEventRow.get("FORM_ID");		
		Long criteriaID = (Long)formEventRow.get("CRITERIA_EXPRESSION_ID");
		
		Row dataEventRow = dataObject.getRow("ZC_Data_Event",formEventRow);
		Long dEventID =  (Long)dataEventRow.get("DEVENT_ID");
		
		// PAGE_COMPONENT_ID is matched against the form event's FORM_ID, so the form's page
		// component supplies COMPONENT_NAME as the link name.
		Row pageCompRow = dataObject.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formEventRow.get("FORM_ID"),QueryConstants.EQUAL));
		String formLinkName =  (String)pageCompRow.get("COMPONENT_NAME");
		
		// The returned row is read below for its DATE (a form component id), LAPSE_TYPE,
		// LAPSE_TIME_STR and TIME columns.
		Row startCDateRow = CommonScheduleUtil.getCDateRow(dataObject,(Long)dataEventRow.get("START_DATE"));
		 
		Row startFCRow = dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),startCDateRow.get("DATE"),QueryConstants.EQUAL));
		String  fieldStartTimeDSName = (String)startFCRow.get("LABEL_NAME");
		
		// equals against the int literals compares boxed Integers, so only an Integer column value
		// of 3 or 4 selects the field-based offset.
		if(startCDateRow.get("LAPSE_TYPE").equals(4) || startCDateRow.get("LAPSE_TYPE").equals(3)) {
    		Long fcID = (Long)startCDateRow.get("LAPSE_TIME_FIELD");
    		Row fcRow = dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fcID,QueryConstants.EQUAL));
    		eventScript.append(SPACE);
    		eventScript.append(getLapseType((Integer)startCDateRow.get("LAPSE_TYPE")));
    		eventScript.append(SPACE);
    		eventScript.append(fcRow.get("LABEL_NAME"));
    		eventScript.append(SPACE);
    		eventScript.append(OF_KEYWORD);
    		
    	}else
		{
		// Otherwise a fixed offset is parsed from the lapse string. If no unit is found, the whole
		// offset phrase is left out, including the before or after word.
		Hashtable dueLapeTable = lapseUnitSeparator((String)startCDateRow.get("LAPSE_TIME_STR"));
    	if(dueLapeTable != null){
    		eventScript.append(SPACE);
    		eventScript.append(dueLapeTable.get("value"));
    		eventScript.append(SPACE);
    		eventScript.append(dueLapeTable.get("unit"));
    		eventScript.append(SPACE);
    		eventScript.append(getLapseType((Integer)startCDateRow.get("LAPSE_TYPE")));
    		eventScript.append(SPACE);
    		eventScript.append(OF_KEYWORD);
    	}
		}
		eventScript.append(SPACE);
    	// No separator follows the link name, because an optional bracketed criteria goes between
    	// it and the "." that precedes the field label.
    	eventScript.append(formLinkName);
    	
    	/* -------- add criteria to below if available ------- */
    	if (criteriaID != null) {
			try {
				SymbolAliasImpl sym = new SymbolAliasImpl();
				String delugeCriteria = AppScriptUtil.getBooleanExpressionString(
				CreatorWorkflowMapper.createFromFormID(formID, null), criteriaID,
				formID.toString(), sym);
				eventScript.append("[" + delugeCriteria + "]");
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
    	}
		/*-------------------------------------------------------*/
    	
    	eventScript.append(".");
    	// This is the same label as fieldStartTimeDSName, taken from the start date's form
    	// component.
    	eventScript.append(startFCRow.get("LABEL_NAME"));
    	
		eventScript.append(SPACE);
    	
    	String startTime = (String) startCDateRow.get("TIME");
    	    	
    	// The "at" phrase is added only when TIME is a real value and not one of the placeholders
    	// that ifValidTimeEntry rejects.
    	if( ifValidTimeEntry(startTime) ){
    		eventScript.append(AT_KEYWORD);
    		eventScript.append(SPACE);
    		eventScript.append(startTime);
    		eventScript.append(SPACE);
    	}
    	
		// A calendar-style repeat takes precedence, and the periodic table is queried only when no
		// calendar row exists for this data event.
		Row calendarSchedulehRow = dataObject.getRow("ZC_Calendar_DEvent", new Criteria(new Column("ZC_Calendar_DEvent","DEVENT_ID"),dEventID,QueryConstants.EQUAL));
		
		if( calendarSchedulehRow != null){
			eventScript.append(SPACE);
			String repeatFrequency = (String) ZCScheduleCompHandler.getClientValue(dataObject,(Long)calendarSchedulehRow.get("REPEAT_FREQUENCY"));
			// Only these four client values produce a keyword; any other frequency adds just a
			// space.
			if( repeatFrequency.equals("Daily") || repeatFrequency.equals("Weekly") || repeatFrequency.equals("Monthly") || repeatFrequency.equals("Yearly") ){
				eventScript.append(getCalendarRepeatString(repeatFrequency));
				eventScript.append(SPACE);
			}
		}else{
			// A periodic repeat renders as "repeating every N unit", with both values resolved
			// through ZCScheduleCompHandler.getClientValue.
			Row periodicScheduleRow = dataObject.getRow("ZC_Periodic_DEvent", new Criteria(new Column("ZC_Periodic_DEvent","DEVENT_ID"),dEventID,QueryConstants.EQUAL));
			if(periodicScheduleRow != null){
				
				eventScript.append(REPEAT_KEYWORD);
				eventScript.append(SPACE);
				eventScript.append(EVERY_KEYWORD);
				eventScript.append(SPACE);
				Integer timePeriodValue = (Integer) ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicScheduleRow.get("TIME_PERIOD"));
				eventScript.append(timePeriodValue);
				eventScript.append(SPACE);
				String unitOfTime = (String) ZCScheduleCompHandler.getClientValue(dataObject,(Long)periodicScheduleRow.get("UNIT_OF_TIME"));
				eventScript.append(unitOfTime);
			}
		}
		
		// The end date is optional and renders as " till [N unit before|after of] link.label ".
		Long endDate = (Long)dataEventRow.get("END_DATE");
		if(endDate != null){
			
			Row endCDateRow = CommonScheduleUtil.getCDateRow(dataObject,endDate);
			eventScript.append(SPACE);
			eventScript.append(UNTIL_KEYWORD);
			
			Hashtable finishLapseTable = lapseUnitSeparator((String)endCDateRow.get("LAPSE_TIME_STR"));
	    	if(finishLapseTable != null){
	    		String lapseType = getLapseType((Integer)endCDateRow.get("LAPSE_TYPE"));
	    		// Codes outside 1 to 4 give "none", which suppresses the offset phrase. Unlike the
	    		// start date, types 3 and 4 here still print the parsed amount and unit rather
	    		// than a field label.
	    		if( !lapseType.equals("none") ){
		    		eventScript.append(SPACE);
		    		eventScript.append(finishLapseTable.get("value"));
		    		eventScript.append(SPACE);
		    		eventScript.append(finishLapseTable.get("unit"));
		    		eventScript.append(SPACE);
					eventScript.append(lapseType);
		    		eventScript.append(SPACE);
		    		eventScript.append(OF_KEYWORD);
	    		}
	    	}
	    	
	    	eventScript.append(SPACE);
	    	eventScript.append(formLinkName);
	    	eventScript.append(FORM_FIELD_SEPARATOR);
	    	
			Row startFinishRow = dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),(Long)endCDateRow.get("DATE"),QueryConstants.EQUAL));
	    	String  fieldEndTimeDSName = (String)startFinishRow.get("LABEL_NAME");
	    	eventScript.append(fieldEndTimeDSName);
	    	eventScript.append(SPACE);
	    	
	    	String etime = (String)endCDateRow.get("TIME");
		}
		
    	
		return eventScript.toString();	
	
	}
	
	/* ********************************** CUSTOM EVENT SCRIPT GENERATION ************************************/
	
	 public static String generateCustomEventScript(Long eventID, DataObject dataObject,String dateFormat)throws DataAccessException, Exception {
	    	
	        
	        
	        // Delegates with a null application id.
	        return generateCustomEventScript(eventID,dataObject,dateFormat,null);
	        
	    }
	    
	    public static String generateCustomEventScript(Long eventID, DataObject dataObject, String dateFormat, Long appId)throws DataAccessException, Exception{
		 
	    	// The first list element is taken as the event's DataObject, and the whole script
	    	// comes from GenerateScheduler.start with the event row's APPLICATION_ID.
	    	List objectList = CommonScheduleUtil.getCustomEventDetails(eventID);
	    	DataObject customDO = (DataObject) objectList.get(0);
	    	
	    	GenerateScheduler gen = new GenerateScheduler();
	    	Row zcEventRow = customDO.getRow("ZC_Event");
	    	
	    	StringBuffer eventStringBuf = new StringBuffer();
	    	eventStringBuf.append( gen.start(customDO, ((Long)zcEventRow.get("APPLICATION_ID") )) );
	    	
	    	return eventStringBuf.toString();
	    	 
	 }

	    /**
	     *  ********************* TIME AND DATE RELATED UTILITIES *********************** 
	     */
	 
	public static String getDayOfWeekString(int dayOfWeek){
		
		// Numbering follows Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Any other
		// value returns an empty string.
		switch(dayOfWeek){
				
		case 1:
			return "sunday";  //NO i18N
		case 2:
			return "monday";
		case 3:
			return "tuesday";
		case 4:
			return "wednesday";
		case 5:
			return "thursday";
		case 6:
			return "friday";
		case 7:
			return "saturday";
		}
		return "";
	}

	 public static String getMonthString(int monthOfYear){
			
			// Months are numbered 1 to 12, unlike the 0-based Calendar.MONTH. Out-of-range values
			// return an empty string.
			switch(monthOfYear){
			case 1:
				return "JANUARY";  //NO i18N
			case 2:
				return "FEBERAURY";
			case 3:
				return "MARCH";
			case 4:
				return "APRIL";
			case 5:
				return "MAY";
			case 6:
				return "JUNE";
			case 7:
				return "JULY";
			case 8:
				return "AUGEST";
			case 9:
				return "SEPTEMBER";
			case 10:
				return "OCTOBER";
			case 11:
				return "NOVEMBER";
			case 12:
				return "DECEMBER";
			}
			return "";
		}
	
	public static String getWeekName(int numOfWeek){
		
		// Gives the ordinal week of a month from 1 to 5; other values return an empty string.
		switch(numOfWeek){
			case 1 :
				return "first";
			case 2 :
				return "second";
			case 3 :
				return "third";
			case 4 :
				return "fourth";
			case 5 :
				return "fifth";   //NO i18N
		}
		
		return "";
	
	}
	
	public static Hashtable lapseUnitSeparator(String lapseString){
		
		// The string is split on commas, and the first part that contains a unit word wins,
		// checked in the order days, hours, minutes, seconds. For example, "5:hours" yields unit
		// "hours" and value "5", with the value kept as a String. Each part must read
		// "amount:unit", and null input or no recognised unit returns null.
		Hashtable table = null;
		
		if(lapseString != null){
			
			String[] comps = lapseString.split(",");
			
			for(int i=0;i<comps.length;i++){
				
				if(comps[i].contains("days")){
					
					table = new Hashtable();
					
					table.put("unit", "days");
					table.put("value", comps[i].substring(0,comps[i].indexOf(":days")));
					return table;
				}
				else if(comps[i].contains("hours")){
					table = new Hashtable();
					table.put("unit", "hours");
					table.put("value", comps[i].substring(0,comps[i].indexOf(":hours")));
					return table;
				}
				else if(comps[i].contains("minutes")){
					
					table = new Hashtable();
					table.put("unit", "minutes");
					table.put("value", comps[i].substring(0,comps[i].indexOf(":minutes")));
					return table;
				}
				else if(comps[i].contains("seconds")){
					
					table = new Hashtable();
					table.put("unit", "seconds");
					table.put("value", comps[i].substring(0,comps[i].indexOf(":seconds")));
					return table;
				}
				
				
				
			}
			
		}
		
		return null;
	}
	
	public static String getLapseType(Integer lapseTypeInt){
		
		// The Integer is unboxed, so null throws NullPointerException. Codes 1 to 4 map to
		// phrases, and anything else returns "none", which callers test for.
		if(lapseTypeInt == 1)
			return 	"before";
		else if (lapseTypeInt == 2)
			return "after"; 
		else if (lapseTypeInt == 3)
			return "before the field value";
		else if (lapseTypeInt == 4)
			return "after the field value";
		return "none";
		
	}
	
	
	public static String getWeekDayNames(List weekDayList){
		
		// Output is always in Sunday-to-Saturday order, whatever the list order, and duplicates
		// have no effect. For example, ["Friday","Monday"] gives "monday,friday". Matching is
		// case-sensitive, and an empty list gives "".
		boolean moreDays = false;
		
		String returnWeekDayString = "";
		
		if(weekDayList.contains("Sunday")){
			returnWeekDayString = "sunday";
			moreDays = true;
		}
		if(weekDayList.contains("Monday")){
			if(moreDays){
				returnWeekDayString += ",";
			}
			else{moreDays = true;}
			returnWeekDayString += "monday";
		}
		if(weekDayList.contains("Tuesday")){
			if(moreDays){
				returnWeekDayString += ",";
			}
			else{moreDays = true;}
			returnWeekDayString += "tuesday";
		}
		if(weekDayList.contains("Wednesday")){
			if(moreDays){
				returnWeekDayString += ",";
			}
			else{moreDays = true;}
			returnWeekDayString += "wednesday";
		}
		if(weekDayList.contains("Thursday")){
			if(moreDays){
				returnWeekDayString += ",";
			}
			else{moreDays = true;}
			returnWeekDayString += "thursday";
		}
		if(weekDayList.contains("Friday")){
			if(moreDays)
				returnWeekDayString +=",";
			else{moreDays = true;}
			returnWeekDayString += "friday";
		}
		if(weekDayList.contains("Saturday")){
			if(moreDays){
				returnWeekDayString +=",";
			}
			else{moreDays = true;}
			returnWeekDayString += "saturday";
		}
		
		return returnWeekDayString;
	}
	
	public static boolean ifValidTimeEntry(String timeString){
		// "-:-:-" and "NONE" both mean no time was set. A null string throws NullPointerException.
		if(!timeString.equals("-:-:-") && !timeString.equals("NONE"))
		{
			return true;
		}
		
		return false;
	}
    public static String formatDateString(Date date,String dateFormat){
		
		String rDateFormat = dateFormat;
		
    	// A new formatter is created on each call, using the caller's pattern; a malformed pattern
    	// throws IllegalArgumentException.
    	SimpleDateFormat formater = new SimpleDateFormat(rDateFormat);
    	return formater.format(date);
	}

	public static String getTimeString(Date date){
		
		// "HH" is the 24-hour clock, so hours are formatted as 00 to 23.
		SimpleDateFormat formater = new SimpleDateFormat("HH:mm");    //NO i18N
    	return formater.format(date);
	}
	
	public static StringBuffer getCustomDateString(String prefixString,Date startDate,String dateFormat){
		
		// Produces "prefix date [at HH:mm ]". A time of exactly 00:00 is treated as no time, so
		// midnight is never printed.
		StringBuffer eventScript = new StringBuffer("");
		
		eventScript.append(prefixString);
		eventScript.append(SPACE);
		eventScript.append(formatDateString(startDate,dateFormat));
		eventScript.append(SPACE);
		String timeStr = getTimeString(startDate);
		if(!timeStr.equals("00:00")){
			eventScript.append(AT_KEYWORD);
			eventScript.append(SPACE);
			eventScript.append(timeStr);
			eventScript.append(SPACE);
			
		}		
		return eventScript;
	}
	public static String constructTimeForXml(int hours, int minutes, int seconds){
		// Given: hours minutes seconds in 24 hours format
		// Return: XML with hours minutes seconds with two digits 
		
		String xml = "<hours>"+getTimeValue(hours)+"</hours>";  //NO I18N
		xml += "<minutes>"+getTimeValue(minutes)+"</minutes>";    //NO I18N
		xml += "<seconds>"+getTimeValue(seconds)+"</seconds>";    //NO i18N   
		return xml;
	}
	public static String getTimeValue(int timeValue){
		// Values below 10 get a leading zero, so 7 becomes "07" while 12 stays "12".
		String timeStr = timeValue < 10 ? "0"+timeValue : ""+timeValue ;  //NO I18N
		return timeStr;
	}

}
