/*
 * Builds the XML a schedule editor reads for a form-based scheduled event. getEventXml loads the
 * event's metadata through CommonScheduleUtil and stores a summary into the caller's Hashtable via
 * getSummaryXml, which escapes the generated workflow script from getWorkflowString. It then
 * appends tags for ids, criteria, form fields, start and end offsets, and recurrence.
 * BusinessUtil.isNewPopulation() switches between file-based scripts from FilePopulationUtil and
 * the older GenerateWorkFlow output. Migrated schedules take their settings from the application's
 * workflow entity and return early; the rest read date component rows. The Hashtable is both input
 * (sharedBy, appID) and output (summaryxml, criteriaid, delugeCriteria, formid).
 */
package com.adventnet.appcreator.scheduler.generate;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleGenerationUtil;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class GenerateFormEvent {
private static Logger out=Logger.getLogger(GenerateFormEvent.class.getName());
	/**
	 * Returns the script text of a form event's workflow. In new-population mode workflowID is
	 * used as the key for the file lookup, and an empty string comes back when no file exists. Any
	 * exception is logged and rethrown as a GenerationException that carries only the message, not
	 * the cause.
	 */
	public static String getWorkflowString(Long formID,Long workflowID,String sharedBy,Long appID) throws GenerationException {
		String thisForm ="form";
        String operation = "on commit";
        GenerateWorkFlow gen = new GenerateWorkFlow();
        gen.setHeaderShow(false);
        try {
        	if(BusinessUtil.isNewPopulation()) {
        		// sharedBy must parse as a long; a non-numeric value throws NumberFormatException,
        		// which the catch below turns into a GenerationException.
        		Long fileID = FilePopulationUtil.getFileIDForFormEvent(Long.valueOf(sharedBy), workflowID);
        		return fileID == null ? "" : FilePopulationUtil.generateScript(fileID,Long.valueOf(sharedBy), appID);
        	}
            // The generator returns its output as a Vector of pieces that GenerationUtil joins
            // into the buffer below.
            Vector v = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID(formID,null), false, GenerateForm.eventDisplayNameHash.get(2), workflowID, "appcreatorgen", thisForm);
            StringBuffer sb = new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb, v, 0);
            return sb.toString();
        } catch (Exception e) {
        	out.log(java.util.logging.Level.SEVERE,"Exception",e);
            throw new GenerationException(e.getMessage());
        }
	}
	
	/**
	 * Expects the first element of objectList to be a DataObject holding a ZC_Form_Event row. In
	 * new-population mode the event id is passed, since getWorkflowString then looks up the file
	 * by that key; otherwise the workflow id is passed. The eventstring element is always empty.
	 */
	public static String getSummaryXml(List objectList,String sharedBy,Long appID) throws DataAccessException, GenerationException, ScheduleConfigureException{
	    	DataObject dataObject = (DataObject)objectList.get(0);
			Row formEventRow = dataObject.getRow("ZC_Form_Event");
			Long eventID = (Long)formEventRow.get("EVENT_ID");
			Long workflowID = (Long)formEventRow.get("WORKFLOW_ID");
			Long formID = (Long)formEventRow.get("FORM_ID");
	    	String workflowString = BusinessUtil.isNewPopulation() ? getWorkflowString(formID, eventID, sharedBy, appID) : getWorkflowString(formID, workflowID, sharedBy, appID);
	    	// Replace & first so the ampersands added by &lt; and &gt; are not escaped again;
	    	// "a<b&c" becomes "a&lt;b&amp;c".
	    	workflowString = workflowString.replace("&", "&amp;");
	    	workflowString = workflowString.replace("<", "&lt;");
	    	workflowString = workflowString.replace(">", "&gt;");
	    	return "<summary><workflowstring>"+workflowString+"</workflowstring><eventstring></eventstring></summary>";
	    }
	
	/**
	 * returnHash must contain sharedBy and appID; appID is read through toString, so any value
	 * whose text is a long works. Index 0 of the loaded list holds the event rows, and index 1
	 * holds the component values that resolve date and recurrence settings.
	 */
	public static String getEventXml(Long eventID, Hashtable returnHash) throws DataAccessException,MetaDataException,GenerationException, ScheduleConfigureException, Exception{
		String sharedBy = (String)returnHash.get("sharedBy");
		Long appID = Long.valueOf(returnHash.get("appID").toString());
		List<DataObject> objectList = CommonScheduleUtil.getFormEventMeta(eventID);
		// The summary is stored before any tag is built, so it is already in returnHash if a later
		// step throws.
		returnHash.put("summaryxml",getSummaryXml(objectList,sharedBy,appID));
		DataObject dataObject = objectList.get(0);
		DataObject compObject = objectList.get(1);
		Row eventRow = dataObject.getRow("ZC_Event");
		Row formEventRow = dataObject.getRow("ZC_Form_Event");
		Row dataEventRow = dataObject.getRow("ZC_Data_Event");
		Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
		Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
		// START_DATE and END_DATE are component ids resolved against compObject; when a row is not
		// found, its time and lapse values stay null and the non-migrated branch writes them out
		// as "null".
		Row startCDateRow = CommonScheduleUtil.getCDateRow(compObject, (Long) dataEventRow.get("START_DATE") );
		Row endCDateRow = CommonScheduleUtil.getCDateRow(compObject, (Long) dataEventRow.get("END_DATE") );
		Long startDate = startCDateRow == null ? null : (Long)startCDateRow.get("DATE");
		Long endDate = endCDateRow == null ? null : (Long)endCDateRow.get("DATE");
		
		Integer dueLapseType =null ,finishLapseType =null;
		String dueLapseTime = null,finishLapseTime = null,dueTime = null,finishTime = null;
		Long dueLapseField = null, finishLapseField = null;
		if(startCDateRow != null){
			dueTime = (String)startCDateRow.get("TIME");
			dueLapseType = (Integer)startCDateRow.get("LAPSE_TYPE");
			dueLapseTime = (String)startCDateRow.get("LAPSE_TIME_STR");
			dueLapseField = (Long)startCDateRow.get("LAPSE_TIME_FIELD");
		}
		if(endCDateRow != null){
			finishTime =  (String)endCDateRow.get("TIME");
			finishLapseType = (Integer)endCDateRow.get("LAPSE_TYPE");
			finishLapseTime = (String)endCDateRow.get("LAPSE_TIME_STR");
			finishLapseField = (Long)endCDateRow.get("LAPSE_TIME_FIELD");
		}
		StringBuffer xml = new StringBuffer();
		xml.append("<id>"+formEventRow.get("EVENT_ID")+"</id>");
		xml.append("<appid>"+eventRow.get("APPLICATION_ID")+"</appid>");
		String zc_eventName = (String) eventRow.get("EVENT_NAME");
		formEventRow.get("WORKFLOW_ID");
		Row formEventWorkflow = null;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// The old mode takes workflow and criteria ids from ZC_Form_Event, while the new mode
		// takes file ids from the Form_Event_Workflow row.
		if(!isNewPopulation) {
		 xml.append("<workflowid>"+formEventRow.get("WORKFLOW_ID")+"</workflowid>");
		 xml.append("<criteriaid>"+formEventRow.get("CRITERIA_EXPRESSION_ID") +"</criteriaid>");
		}
		else {
			formEventWorkflow = dataObject.getRow("Form_Event_Workflow");
			 xml.append("<workflowid>"+formEventWorkflow.get("FILE_ID")+"</workflowid>");
			 xml.append("<criteriaid>"+formEventWorkflow.get("CRITERIA_FILE_ID") +"</criteriaid>");
		}
		String delugeCriteria="";
		Long formID = (Long) formEventRow.get("FORM_ID");
		// Criteria text is built only when an expression id exists; if building it fails, the
		// error is logged and delugeCriteria stays empty.
		if(!isNewPopulation && formEventRow.get("CRITERIA_EXPRESSION_ID") != null ){
			Long criteriaID = (Long) formEventRow.get("CRITERIA_EXPRESSION_ID");
			returnHash.put("criteriaid",formEventRow.get("CRITERIA_EXPRESSION_ID") );
		if(criteriaID != null){
			try{
				SymbolAliasImpl sym = new SymbolAliasImpl();
				delugeCriteria = AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromFormID(formID,null),criteriaID, formID.toString(), sym);
			}catch(Exception e){
				out.log(java.util.logging.Level.SEVERE,"Exception",e);
			}
		}
		}
		else if(isNewPopulation && formEventWorkflow != null && formEventWorkflow.get("CRITERIA_FILE_ID") != null) {
			returnHash.put("criteriaid",formEventWorkflow.get("CRITERIA_FILE_ID") );
			try {
					Long criteriaFileID = (Long)formEventWorkflow.get("CRITERIA_FILE_ID");
					Long ownerZUID = Long.valueOf(""+returnHash.get("sharedBy"));
					delugeCriteria =  "(" +  FilePopulationUtil.generateScript(criteriaFileID,ownerZUID ,appID) + ")"; 
			}catch(Exception ex) {
				out.log(java.util.logging.Level.WARNING,"Error while getting form criteria from file. Workflow ID is "+formEventWorkflow.get("CRITERIA_FILE_ID"),ex.getMessage());
			}
			returnHash.put("delugeCriteria",delugeCriteria );
		}
		// The criteria can contain characters such as < or &, so it is HTML-encoded before going
		// inside an element.
		delugeCriteria = IAMEncoder.encodeHTML(delugeCriteria);
		xml.append("<criteriastring>"+delugeCriteria+"</criteriastring>");
		xml.append("<formid>"+formID+"</formid>");
		returnHash.put("formid",formID);
		// Lists the form's date and text fields for the editor.
		String variablesString = CommonScheduleUtil.getDateAndTextFieldsXml(formID);
		xml.append("<datefields>"+variablesString+"</datefields>");
		
		// Unboxing requires IS_SCHEDULE_MIGRATED to be non-null, or a NullPointerException is
		// thrown.
		boolean isSchMigrated =  (Boolean) eventRow.get("IS_SCHEDULE_MIGRATED");
		if(isSchMigrated){
			// Migrated schedules read their settings from the workflow entity in the application
			// metadata, and the workflow display name replaces the stored event name.
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appID);
			Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
			ZCWorkflows workflow = zcApplication.getWorkflow(workflowId);
			zc_eventName = workflow.getDisplayName();
			
			App_Workflow_Form_Events formEvent = workflow.getFormEventEntity(); 
			
			// For migrated schedules, startdate carries the id of the form component that supplies
			// the date, not a date value.
			xml.append("<startdate>"+formEvent.getFormComponentId()+"</startdate>");
			
			// The event time is a millisecond timestamp that is converted in the application's
			// time zone into hour, minute and second.
			if(formEvent.getEventTime()!=null){
				Date dateTime = new Date(formEvent.getEventTime());
				Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, zcApplication.getTimeZone());
				xml.append("<starttime>"+ScheduleGenerationUtil.constructTimeForXml(dateTimeCal.get(Calendar.HOUR_OF_DAY),dateTimeCal.get(Calendar.MINUTE), dateTimeCal.get(Calendar.SECOND))+"</starttime>");
			}else {
				xml.append("<starttime>NONE</starttime>");
			}
			
			String dueDelayUnit="",endDueDelayUnit="",startAdjustment="none",endAdjustment="none";
			// A null adjustment counts as 0, which later gives direction "none" and "0 Days".
			int dueDelay=0,endDueDelay=0,adjustment = formEvent.getAdjustment() == null ? 0 : formEvent.getAdjustment(),endDateAdjustment = formEvent.getEndDateAdjustment() == null ? 0 : formEvent.getEndDateAdjustment();
			
			
			// When the type is 2, the start offset comes from the lapse type and lapse string;
			// otherwise it comes from the signed day adjustment.
			if(formEvent.getType() == 2){
				String lapseTimeStr = formEvent.getLapseTimeStr();
				int lapseType = formEvent.getLapseType();
				
				// Lapse types 3 and 4 measure the offset from a field, while 1 and 2 use a plain
				// offset; any other value leaves startAdjustment as "none".
				switch(lapseType){
					case 3: startAdjustment = "before_field";
							break;
					case 4: startAdjustment = "after_field";
							break;
					case 1: startAdjustment = "before";
							break;
					case 2: startAdjustment = "after";
							break;
				}
								
				if( !StringUtils.isEmpty( lapseTimeStr ) ) {
					
					// lapseTimeStr has the form amount:unit, so "14:days" gives 2 Weeks and
					// "10:days" gives 10 Days. A value without a colon or with a non-numeric
					// amount throws, and an unrecognised unit is passed through unchanged.
					String lapseArr[] = lapseTimeStr.split(":");
					
					dueDelay = Integer.parseInt(lapseArr[ 0 ]);
					dueDelayUnit = lapseArr[ 1 ];
					
					// normalise the stored unit name; whole weeks of days become weeks
					if( dueDelayUnit.equalsIgnoreCase( "minutes" ) ) {
						dueDelayUnit = "Mins";
					} else if( dueDelayUnit.equalsIgnoreCase( "hours" )   ) {
						dueDelayUnit = "Hours";
					}else if(dueDelayUnit.equalsIgnoreCase( "days" )) {
						if( dueDelay >= 7 && (dueDelay%7 == 0)) {
							dueDelayUnit = "Weeks";
							dueDelay = dueDelay/7;
						}else {
							dueDelayUnit = "Days";
						}
					}
				}
				
				// Only the field-based lapse types, 3 and 4, replace the field id; for the others
				// it keeps the value read from the start date row.
				if( lapseType >= 3 ) {
				  dueLapseField = formEvent.getLapseTimeField();
				}
			}else { //default case
				// The sign encodes direction: -14 becomes "before" with 2 Weeks, 3 becomes "after"
				// with 3 Days, and 0 keeps "none" with 0 Days.
				if(adjustment < 0){
					startAdjustment = "before";
					adjustment = -adjustment;
				}else if(adjustment > 0){
					startAdjustment = "after";
				}
				if(adjustment >= 7 && (adjustment%7 == 0)) {
					dueDelayUnit = "Weeks";
					dueDelay = adjustment/7;
				}else{
					dueDelayUnit = "Days";
					dueDelay = adjustment;
				}
			}
			
			// The end offset uses the same rule; for example, 9 becomes "after" with 9 Days and -7
			// becomes "before" with 1 Weeks.
			if(endDateAdjustment < 0){
				endAdjustment = "before";
				endDateAdjustment = -endDateAdjustment;
			}else if(endDateAdjustment > 0){
				endAdjustment = "after";
			}
			if(endDateAdjustment >= 7 && (endDateAdjustment%7 == 0)) {
				endDueDelayUnit = "Weeks";
				endDueDelay = endDateAdjustment/7;
			}else{
				endDueDelayUnit = "Days";
				endDueDelay = endDateAdjustment;
			}
			
			xml.append("<duelapse>"+startAdjustment+"</duelapse>");
			xml.append("<duelapsetime><unit>"+dueDelayUnit+"</unit><time>"+dueDelay+"</time></duelapsetime>");
			
			xml.append("<enddate>"+formEvent.getEndDateComponentId()+"</enddate>");
			
			// Migrated schedules always report no end time and a literal null finish field.
			xml.append("<endtime>NONE</endtime>");
			
			xml.append("<finishlapse>"+endAdjustment+"</finishlapse>");
			xml.append("<finishlapsetime><unit>"+endDueDelayUnit+"</unit><time>"+endDueDelay+"</time></finishlapsetime>");
			xml.append( "" + "<finishlapsefield>null</finishlapsefield>");
			// duelapsefield is written only for type 2, so other migrated events have no such
			// element.
			if(formEvent.getType() == 2){
				xml.append("<duelapsefield>"+dueLapseField+"</duelapsefield>");
			}
			
			// Repeat value 0 means not recurring; a value outside 0 to 4 makes isrecurring true
			// but writes no repeatconf.
			int repeat = formEvent.getRepeat();
			xml.append("<isrecurring>"+(repeat != 0)+"</isrecurring>");
			switch(repeat){
				case 1 : xml.append("<repeatconf>Daily</repeatconf>");
						 break;
				case 2 : xml.append("<repeatconf>Weekly</repeatconf>");
					     break;
				case 3 : xml.append("<repeatconf>Monthly</repeatconf>");
					     break;
				case 4 : xml.append("<repeatconf>Yearly</repeatconf>");
						 break;
				case 0 : xml.append("<repeatconf>NONE</repeatconf>");
						 break;
			}
			
		}

		// Only &amp; and &lt; are turned back into raw characters for the CDATA name. replaceAll
		// treats its pattern as a regex, but these patterns contain no special characters.
		zc_eventName  = zc_eventName.replaceAll("&amp;", "&");
		zc_eventName = zc_eventName.replaceAll("&lt;", "<");
		xml.append("<name><![CDATA[" + zc_eventName + "]]></name>");
		
		if(isSchMigrated) { //the remaining code handles schedules that are not migrated
			return xml.toString();
		}
		
		xml.append("<startdate>"+startDate+"</startdate>");
		// dueTime can be null here when no start date row was found.
		xml.append("<starttime>"+ CommonScheduleUtil.splitTimeForXml(dueTime)+"</starttime>");
		
		// getDelayString maps the lapse type to the strings compared below: before and after add a
		// duration, while the field variants add the field id.
		String dueLapse = CommonScheduleUtil.getDelayString(dueLapseType);
		xml.append("<duelapse>"+dueLapse+"</duelapse>");
		if("after".equals(dueLapse) || "before".equals(dueLapse)){
			xml.append("<duelapsetime>"+CommonScheduleUtil.splitDelayTimeForXml(dueLapseTime)+"</duelapsetime>");
		}else if("after_field".equals(dueLapse) || "before_field".equals(dueLapse)){
			xml.append("<duelapsefield>"+dueLapseField+"</duelapsefield>");
		}
		
		if(dataEventRow.get("END_DATE") == null){
			xml.append("<enddate>"+endDate+"</enddate>");
		}else{
			xml.append("<enddate>"+endDate+"</enddate>");
		}
		
		// finishTime is null when no end date row was found.
		xml.append("<endtime>"+CommonScheduleUtil.splitTimeForXml(finishTime)+"</endtime>");
		
		String finishlapse = CommonScheduleUtil.getDelayString(finishLapseType);
		xml.append("<finishlapse>"+finishlapse+"</finishlapse>");
		if("after".equals(finishlapse) || "before".equals(finishlapse)){
			xml.append("<finishlapsetime>"+CommonScheduleUtil.splitDelayTimeForXml(finishLapseTime)+"</finishlapsetime>");
		}else if("after_field".equals(finishlapse) || "before_field".equals(finishlapse)){
			xml.append("<finishlapsefield>"+finishLapseField+"</finishlapsefield>");
		}
		// The IS_RECURRING component must resolve to a non-null Boolean, or unboxing throws.
		boolean isRecurring = (Boolean) ZCScheduleCompHandler.getClientValue(compObject, (Long) dataEventRow.get("IS_RECURRING") );
		xml.append("<isrecurring>"+isRecurring+"</isrecurring>");
		if(isRecurring){
			// A calendar row takes priority over a periodic one, and only the periodic form adds a
			// count from TIME_PERIOD; with neither row present, no repeatconf is written.
			if(calendarRow != null){
				String repeatConf = (String) ZCScheduleCompHandler.getClientValue(compObject, (Long) calendarRow.get("REPEAT_FREQUENCY"));
				xml.append("<repeatconf>"+repeatConf+"</repeatconf>");
			}else if(periodicRow != null){
				String repeatConf = (String) ZCScheduleCompHandler.getClientValue(compObject, (Long) periodicRow.get("UNIT_OF_TIME"));
				xml.append("<repeatconf>"+repeatConf+"</repeatconf>");
				xml.append("<count>"+ZCScheduleCompHandler.getClientValue(compObject, (Long) periodicRow.get("TIME_PERIOD"))+"</count>");
			}
		}
		
		// The result is a series of sibling elements with no enclosing root element.
		return xml.toString();
	}
}
