package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Static helpers that register scheduler jobs for workflow events, populate user-defined functions
 * into a symbol table, and rewrite stored form field positions.
 */
public class PopulationUtil {

	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());

	/**
	 * Registers, or with isUpdate re-registers, the scheduler job for a custom-event workflow
	 * under the custom event id. Errors inside the try are only logged, so only the metadata
	 * lookups above it reach the caller.
	 */
	public static void populateCustomEventExecutor(ZCWorkflows workflow, boolean isUpdate) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(workflow.getAppId());
		App_Workflow_Custom_Events customEvent = workflow.getCustomEventEntity();
		String timeZone = app.getTimeZone();
		// The event's own time zone is used only when property 563 is exactly the string "true";
		// any other value, including null, keeps the application time zone.
		String scheduleMigratedStr = app.getApplicationPropertyValue(563);
		if("true".equals(scheduleMigratedStr)){
			timeZone = customEvent.getTimezone();
		}
		Long jobId = customEvent.getCustomEventId();
		int repeat = customEvent.getRepeat();
		Calendar startDateCal = Calendar.getInstance();
		startDateCal.setTime(new Date(customEvent.getEventDateTime()));
		// setTimeZone keeps the instant set above and only changes the zone used to read fields,
		// so the fallbacks below are read in that zone.
		startDateCal.setTimeZone(TimeZone.getTimeZone(timeZone));
		String schClass = "com.adventnet.appcreator.scheduler.execute.CustomScheduleExecutor";
		int dayOfWeek = customEvent.getDayOfWeek()==null?startDateCal.get(Calendar.DAY_OF_WEEK):customEvent.getDayOfWeek();
		int dateOfMonth = customEvent.getDateOfMonth()==null?startDateCal.get(Calendar.DATE):customEvent.getDateOfMonth();
		// Taken from the calendar, the month is zero-based.
		int monthOfYear = customEvent.getMonthOfYear()==null?startDateCal.get(Calendar.MONTH):customEvent.getMonthOfYear();
		try{
			boolean status = (workflow.getStatus() == 1);
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
			if (isUpdate == true) {
				// The existing repetition for this jobId is removed before the job is created
				// again under the same id.
				userSchedObj.deleteRepetition(jobId);
				logger.log(Level.SEVERE, "Deleting repetitions :: "+jobId );
			}
			userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			userSchedObj.getJobConfig().setStatus(status);
			userSchedObj.getJobConfig().setRepeat(repeat);
			userSchedObj.getJobConfig().setTimeZone(timeZone); // No I18N
			// A one-shot event whose time has passed returns before create(); on update the old
			// repetition is already deleted and nothing replaces it.
			if(repeat == 0){
				startDateCal.set(Calendar.HOUR_OF_DAY, startDateCal.get(Calendar.HOUR_OF_DAY)); 
				startDateCal.set(Calendar.MINUTE, startDateCal.get(Calendar.MINUTE)); 
				startDateCal.set(Calendar.SECOND, startDateCal.get(Calendar.SECOND)); 
				userSchedObj.getJobConfig().setExecutionCal(startDateCal);
				if(startDateCal.getTime().getTime() < System.currentTimeMillis()){
					return;
				}
			}
			userSchedObj.create(jobId, schClass);// Registering the schedular for job execution.
			// Month is logged as MONTH+1 because Calendar months are zero-based, so March logs as
			// 3.
			logger.log(Level.SEVERE, " CUSTOM EVENT ::: "+ jobId +" :::  SCHEDULED AT ::: "+startDateCal.get(Calendar.DAY_OF_MONTH)+"/"+(startDateCal.get(Calendar.MONTH)+1)+"/"+startDateCal.get(Calendar.YEAR)+"  "+startDateCal.get(Calendar.HOUR_OF_DAY)+":"+startDateCal.get(Calendar.MINUTE)+":"+startDateCal.get(Calendar.SECOND) + " "+timeZone+" ::: REPEAT "+repeat);
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/**
	 * startDateCal gives the date and startTimeCal the time of day, and both are modified. For
	 * per-record events the job id, parent detail and isUpdate are recomputed, overriding what the
	 * caller passed.
	 */
	public static void populateFormEventExecutor(ZCWorkflows workflow, Calendar startDateCal, Calendar startTimeCal, boolean isUpdate,Long recordLinkId,int workflowStatus) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(workflow.getAppId());
		App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
		int repeat = formEvent.getRepeat();
		int type = formEvent.getType();
		Long jobId = workflow.getFormEventEntity().getFormEventId();
		String parentId = String.valueOf(workflow.getWorkflowId());
		String schClass = "com.adventnet.appcreator.scheduler.execute.AppWorkflowExecutor";
		String timeZone = app.getTimeZone();
		String scheduleMigratedStr = app.getApplicationPropertyValue(563);
		if("true".equals(scheduleMigratedStr)){
			timeZone = formEvent.getTimezone();
		}
		// These events get one job per form event and record: the parent detail is
		// formEventId_recordLinkId, e.g. "501_9001".
		if(type == 2 || (type==1 && repeat > 1)){
			schClass = "com.adventnet.appcreator.scheduler.execute.RecordEventExecutor";
			jobId = ZohoCreatorUtil.getScheduleIdForRecordId(recordLinkId, workflow.getFormEventEntity().getFormEventId());
			parentId = workflow.getFormEventEntity().getFormEventId()+"_"+recordLinkId;
			// An existing schedule id for this record means the job exists and must be replaced.
			isUpdate = jobId!=null;
			if(!isUpdate){
				try{
					// With no schedule yet, a row linking event and record is stored, and its
					// SCHEDULE_ID read back after update() becomes the job id. If persistence
					// fails, the error is only logged and jobId stays null.
					DataObject dobj = DataAccess.constructDataObject();
					Row row = new Row("App_Workflow_Form_Record_Events");
					row.set("FORM_EVENT_ID", workflow.getFormEventEntity().getFormEventId());
					row.set("RECORD_LINK_ID", recordLinkId);
					dobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(dobj);
					jobId = (Long) row.get("SCHEDULE_ID");
				} catch (DataAccessException e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
		}
		try{
			ZCScheduler userSchedObj = ZCScheduler.getInstance();
			userSchedObj.getJobConfig().setParentDetail(parentId);
			if (isUpdate == true) {
				userSchedObj.deleteRepetition(jobId);
			}
			boolean status = (workflowStatus == 1);
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formEvent.getFormComponentId());
			if(startTimeCal.getTime().getTime() < System.currentTimeMillis() && formField.isSystemField()){
				// A past time on a system field is moved ten seconds ahead
				startTimeCal.add(Calendar.SECOND,10);
			}	

			// setTimeZone keeps the instant, so the hour, minute and second are applied in
			// startDateCal's previous zone, not in timeZone.
			startDateCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY)); 
			startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE)); 
			startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND)); 
			startDateCal.setTimeZone(TimeZone.getTimeZone(timeZone));
			
			// Only type 2 with repeat 0 runs once, and it is dropped if already past. Otherwise
			// repeat 0 and 1 both become 1, and larger values pass through.
			if(type==2 && repeat ==0) {
				if(startDateCal.getTime().getTime() < System.currentTimeMillis()){
					return;
				}
				userSchedObj.getJobConfig().setRepeat(0);
			} else if (repeat ==0 || repeat ==1) {
				userSchedObj.getJobConfig().setRepeat(1);
			}
			else {
				userSchedObj.getJobConfig().setRepeat(repeat);
			}
			userSchedObj.getJobConfig().setExecutionCal(startDateCal);
			userSchedObj.getJobConfig().setStatus(status);
			userSchedObj.getJobConfig().setTimeZone(timeZone);
			userSchedObj.create(jobId, schClass);// Registering the schedular for job execution.
			String month = String.valueOf(startDateCal.get(Calendar.MONTH)+1);
			logger.log(Level.SEVERE, " FORM EVENT ::: {0} ::: SCHEDULED AT ::: {1}/{2}/{3} {4}:{5}:{6} TimeZone :: {7} ::: REPEAT :: {8} STATUS : {9}", 
					                 new Object[]{String.valueOf(jobId) , String.valueOf(startDateCal.get(Calendar.DAY_OF_MONTH)), month, String.valueOf(startDateCal.get(Calendar.YEAR)), String.valueOf(startDateCal.get(Calendar.HOUR_OF_DAY)), String.valueOf(startDateCal.get(Calendar.MINUTE)), 
					                		 String.valueOf(startDateCal.get(Calendar.SECOND)),timeZone,repeat,workflowStatus});
		}catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	

	/**
	 * Populates each function under functionsTree that symTable does not mark as populated.
	 * symTable must be a DelugeAppBean or the cast throws. A new population writes through
	 * FilePopulation, otherwise through PopulateData. Always returns true.
	 */
	public static boolean populateFunctions(CommonTree functionsTree, SymbolTable symTable, DataObject appDobj, boolean isNewPopulation) throws Exception {
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable, populateWorkflow);
		for(int funcInd=0; funcInd<functionsTree.getChildCount(); funcInd++){
			CommonTree functionTree = (CommonTree)functionsTree.getChild(funcInd);
			String completeFuncName = functionTree.getChild(0).getText();
			// The lookup name is prefixed with the namespace text and a dot when a child of token
			// type 36 exists, e.g. "ns.fn".
			CommonTree nameSpaceTree = (CommonTree)((CommonTree)functionTree.getChild(0)).getFirstChildWithType(36);
			if (nameSpaceTree != null) {
				completeFuncName = nameSpaceTree.getChild(0).getText() + "." + completeFuncName;
			}
			WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable(completeFuncName);
			if (!((DelugeAppBean)symTable).isFuncPopulated(completeFuncName)) {
				if (isNewPopulation) {
					FilePopulation filePopulation = FilePopulation.getInstance(symTable, new WorkFlowInfoImpl());
					filePopulation.writeToFunction(functionTree, wfSymTable, appDobj, Boolean.FALSE);
				}
				else {
					populateData.addUserDefinedFunction(functionTree, wfSymTable, appDobj);
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Gives positions to fields that have none. Sequence numbers run on across columns, so if
	 * column 1 gets 1..3, column 2 starts at 4. The row written here is 1 for every field.
	 */
	public static void updateFldRowAndSectionCreation(ZCForm form) throws Exception{
		int maxCol = form.getColumnLayout();
		JSONObject fieldPos = new JSONObject();
		boolean isMigrationDone = false;
		boolean hasOnlySubform = true;
		boolean isC4toC5Switch = false;
		Integer seqNo = 0;
		for(int columnNo = 1; columnNo <= maxCol; columnNo++) {
			Iterator<ZCFormField> fieldsItr = form.getColumnFormFieldSortBySeqNo(columnNo).iterator();
			int row = 1;
			while(fieldsItr.hasNext()) {
				ZCFormField field = fieldsItr.next();
				// On third-party forms, fields with visibility type 3 get no position.
				if(field.getFormComponentEntity().getPosition() == null && !(form.isThirdpartyForm() && field.getVisiblityType() == 3)){
					FieldPosition fieldPosition =new FieldPosition(ZohoCreatorUtil.getFieldSizeInt(ZohoCreatorUtil.getFieldSize(field.getFormComponentEntity().getWidth())),(seqNo+=1),row,columnNo);
					if(fieldPosition != null){
						fieldPos.put(field.getLabelName(), fieldPosition.getHex());
						isC4toC5Switch = true;
					}
				}
				else if(field.getComponentType().toValue() == 35 && field.getPosition().getColumn() == 0){
					isMigrationDone = true;
				}
				if(!field.isSubForm()) {
					hasOnlySubform = false;
				}
			}
		}
		// No position was written above: every field is moved to row 1, keeping its size and column.
		if(!isMigrationDone && ((!hasOnlySubform) && (!isC4toC5Switch))){
			// Refetched so the positions read below are the stored ones.
			form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId());
			for(int columnNo = 1; columnNo <= maxCol; columnNo++){
				Iterator<ZCFormField> fieldsItr = form.getColumnFormFieldSortBySeqNo(columnNo).iterator();
				while(fieldsItr.hasNext()){
					ZCFormField field = fieldsItr.next();
					if(field.getSequenceNumber() > 0 && !(field.isThirdpartyField() && field.getVisiblityType() == 3)){
						FieldPosition fieldPosition = new FieldPosition(field.getFormComponentEntity().getPosition()+"");
						FieldPosition newFieldPosition = new FieldPosition(fieldPosition.getSize(), (short)field.getSequenceNumber(),(short)1, fieldPosition.getColumn()); 
						if(newFieldPosition != null){
							fieldPos.put(field.getLabelName(), newFieldPosition.getHex());
						}
					}
				}
			}
		}
		updateFieldPositions(form, fieldPos,null);
		// Unless the form is migrated or holds only subforms, a section is added with size 2,
		// sequence 1, row 1 and column 0.
		if(!isMigrationDone && !hasOnlySubform){
			FieldPosition secFieldPos = new FieldPosition(Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(0));
			DataObject formDataObject = PersistenceUtil.getFormDetails(form.getFormId(),false, false);
			addSectionField(form.getFormId(), form.getLinkName(),form.getApplication().getApplicationLinkName(), secFieldPos, formDataObject, false);	
		}
	}

	/**
	 * A duplicate sequence number triggers a full autoCorrectSeqNo and stops. Otherwise a second
	 * pass repairs duplicate sequences and rows stored in the positions.
	 */
	public static void autoCorrectPosition(ZCForm form, ZCApplication app) throws Exception {
		
		Map<Integer,String> seqNoList = new HashMap<Integer,String>();
		JSONObject fieldPos = new JSONObject();
		form = MetaManagerBeanImpl.getInstance().getForm(form.getFormId()); // Refetching the form object.
		Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(); 
		boolean autoCorrectDone = false;
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			// Keyed by sequence number. Third-party fields with visibility type 3 are neither
			// checked nor recorded.
			if(seqNoList.get(formField.getSequenceNumber()) != null && !(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
				autoCorrectSeqNo(formField.getFormId(),0, app, false);
				logger.log(Level.SEVERE,"Duplicated Sequence number found : "+ formField.getSequenceNumber() +". Auto correction done");
				autoCorrectDone = true;
				break;
			}
			else if(form.isThirdpartyForm() && formField.getVisiblityType() == 3) {
				continue;
			}
			seqNoList.put(formField.getSequenceNumber(), formField.getLabelName());
		}
		if(!autoCorrectDone) {
			seqNoList.clear();
			List fieldRowsList = new ArrayList();
			int rowIncrementCnt = 0;
			formFields = form.getFormFieldsSortBySeqNo();
			while(formFields.hasNext()) {
				ZCFormField formField = formFields.next();
				if(formField.getPosition() != null) {
					// The map is keyed by sequence number but looked up by the position's
					// sequence. On a match, both fields get positions whose sequence is reset to
					// their own sequence number.
					if(seqNoList.get((int)formField.getPosition().getSequence()) != null && !(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
						FieldPosition correctedPos = new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
						fieldPos.put(formField.getLabelName(), correctedPos.getHex());
						
						ZCFormField errorField = form.getFormField((String)seqNoList.get((int)formField.getPosition().getSequence()));
						correctedPos = new FieldPosition(errorField.getPosition().getSize(),(short)errorField.getSequenceNumber(),errorField.getPosition().getRow(),errorField.getPosition().getColumn());
						fieldPos.put(errorField.getLabelName(), correctedPos.getHex());
						logger.log(Level.SEVERE,"Duplicated Sequence number found in Position column for the field : {0,e}. Auto correction done",new Object[]{errorField.getLabelName()});
					}
					if(!(form.isThirdpartyForm() && formField.getVisiblityType() == 3)) {
						seqNoList.put(formField.getSequenceNumber(), formField.getLabelName());
					}
					// A type-35 field on an already used row moves down one row. Each move raises
					// rowIncrementCnt, and every later field of another type shifts down by the
					// running total. After two moves, a field at row 4 goes to row 6. Both build
					// on any position already in fieldPos.
					if(formField.getComponentType().getIntValue() == 35) {
						if(fieldRowsList.contains(formField.getPosition().getRow())) {
							FieldPosition currentPos = (!fieldPos.isNull(formField.getLabelName()))?(new FieldPosition(fieldPos.get(formField.getLabelName()).toString())):new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
							FieldPosition correctedPos = new FieldPosition(currentPos.getSize(),currentPos.getSequence(),(short)(currentPos.getRow()+1),currentPos.getColumn());
							fieldPos.put(formField.getLabelName(), correctedPos.getHex());
							fieldRowsList.add(correctedPos.getRow());	
							rowIncrementCnt ++;
							logger.log(Level.SEVERE,"Duplicated Row value found in Position column for the field : {0,e}. Auto correction done",new Object[]{formField.getLabelName()});
						}
						else {
							fieldRowsList.add(formField.getPosition().getRow());
						}
					}
					else if(rowIncrementCnt > 0){
						FieldPosition currentPos = (!fieldPos.isNull(formField.getLabelName()))?(new FieldPosition(fieldPos.get(formField.getLabelName()).toString())):new FieldPosition(formField.getPosition().getSize(),(short)formField.getSequenceNumber(),formField.getPosition().getRow(),formField.getPosition().getColumn());
						FieldPosition correctedPos = new FieldPosition(currentPos.getSize(),currentPos.getSequence(),(short)(currentPos.getRow()+rowIncrementCnt),currentPos.getColumn());
						fieldPos.put(formField.getLabelName(), correctedPos.getHex());					
					}
				}
			}
		}
		updateFieldPositions(form, fieldPos, null);
	}
		
	/**
	 * Runs only for Creator 5 apps that are not inline subforms. It gives each positioned
	 * non-subform field a section above it before any subform row.
	 */
	public static void autoCorrectSectionCorruption(ZCForm form) throws Exception {
		if(form.isInlineSubForm() || !ZohoCreatorUtil.isCreator5App(form.getApplicationMeta())) {
			return;
		}
		List sectionRowList= new ArrayList();
		List subformRowList= new ArrayList();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.componentTypeIn(new ArrayList<Integer>(){{add(35); add(13);}}),Form_Component.sequenceNumberGreaterThan(0)});
		Iterator<ZCFormField> formFields = form.getFormFields(predicate);
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			if(field.isSectionField()) {
				if(field.getPosition() != null) {
					 sectionRowList.add(field.getPosition().getRow());
				}
			} 
			else if(field.isSubForm()){
				if(field.getPosition() != null) {
					subformRowList.add(field.getPosition().getRow());
				}
			}
		}
		predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.componentTypeNotEqual(35),Form_Component.sequenceNumberGreaterThan(0)});
		formFields = form.getFormFieldsSortBySeqNo(predicate);
		boolean newSectionAdded = false;
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// After a section is added, autoCorrectSeqNo has shifted stored positions, so each
			// field is read again.
			if(newSectionAdded){
				field = MetaManagerBeanImpl.getInstance().getFormField(field.getFormComponentId()); //Refetching the object with updated position.
			}
			if(field.isSubForm()||field.getPosition() == null ||  sectionRowList.contains(field.getPosition().getRow())){
				continue;
			}
			boolean placeInNewSection = true;
			// Rows are walked upward: a section found first means the field is already covered. A
			// subform row, or reaching row 1 with neither, means a new section is needed. The
			// boxed type of i must match what getRow() stored in the lists, or contains never
			// matches.
			for(short i=field.getPosition().getRow(); i >0 ; i--) {
				if(sectionRowList.contains(i)) {
					placeInNewSection = false;
					break;
				} else if(subformRowList.contains(i)) {
					break;
				}
			}
			if(placeInNewSection) {
				// The new section takes the field's sequence and row in column 0. Sequence numbers
				// from there on are then shifted.
				FieldPosition secFieldPos = new FieldPosition((byte)2,field.getPosition().getSequence(),field.getPosition().getRow(), (byte)0);
				DataObject formDataObject = PersistenceUtil.getFormDetails(form.getFormId(),false, false);
				addSectionField(form.getFormId(), form.getLinkName(),form.getApplicationMeta().getApplicationLinkName(), secFieldPos, formDataObject, false);
				sectionRowList.add(secFieldPos.getRow());
				autoCorrectSeqNo(form.getFormId(), field.getPosition().getSequence(),form.getApplicationMeta(), true);
				newSectionAdded = true;
			}
		}
		correctPositionRow(form);
	}
}
