/*
 * Writes audit records for a blueprint job: writeStageLog records a move from the job's current
 * stage to another stage, and writeTransitionLog records an executed transition with who ran it
 * and how long it took. Both look up the job's companion form and build a log row plus two
 * relation rows, one for the log's parent-record lookup and one for the job form's log subform.
 * All three rows are saved in a single persistence update. The time the job entered its current
 * stage comes from getEntryTime, which reads the latest matching stage log or, failing that, the
 * job record's own entry time. Both writers treat getCurrentOptionId as the stage being left, so
 * they reflect the job's state at the moment of the call.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_FIELDS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.STAGE_LOGS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.TRANSITION_LOGS;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.Optional;

public class BlueprintLoggerUtil 
{
	/**
	 * Stores FROM_STAGE as the job's current option, TO_STAGE as toStageOptionId, ENTRY_TIME from
	 * getEntryTime and EXIT_TIME as the current time, so the row spans the job's stay in the stage
	 * it is leaving.
	 */
	public static void writeStageLog(BlueprintJob blueprintJob, Long toStageOptionId) throws Exception
	{
		ZCForm jobForm = blueprintJob.getMainForm().getRefBlueprintJobForm();
		
		// Passing the current option makes getEntryTime look for when the job arrived in the stage
		// it is now leaving; the result is null when neither a stage log nor a job entry time is
		// found.
		Long entryTime = getEntryTime(jobForm.getFormId(), blueprintJob.getJobId(),blueprintJob.getCurrentOptionId());
		ZCForm stageLogForm = jobForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
		
		DataObject dob = DataAccess.constructDataObject();
		Row stageLogRow = new Row(stageLogForm.getTableName());
		
		Long parentLookupCompId = stageLogForm.getFormComponentByLabelName(STAGE_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
		
		stageLogRow.set(stageLogForm.getFormComponentByLabelName(STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName(), blueprintJob.getCurrentOptionId());
		stageLogRow.set(stageLogForm.getFormComponentByLabelName(STAGE_LOGS.TO_STAGE.getLabelname()).getColumnName(), toStageOptionId);
		
		stageLogRow.set(stageLogForm.getFormComponentByLabelName(STAGE_LOGS.ENTRY_TIME.getLabelname()).getColumnName(), entryTime);
		stageLogRow.set(stageLogForm.getFormComponentByLabelName(STAGE_LOGS.EXIT_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
		
		dob.addRow(stageLogRow);
		
		// Loads the job form row whose RECORD_LINK_ID equals the job id, only to obtain its
		// primary key for the two relation rows.
		SelectQuery query = new SelectQueryImpl(new Table(jobForm.getTableName()));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), "RECORD_LINK_ID"), blueprintJob.getJobId(), 0);
		query.setCriteria(crit);

		DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
		Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
		// Stays null when no job form row matches, and then both relation rows are written with a
		// null job key.
		Long pkId = null;
		if(jobFormRow!=null) { 
			pkId = (Long) jobFormRow.get(jobForm.getPKColumnName());
		}
		
		// Links the new log to its parent job through the mapping table behind the log form's
		// PARENT_RECORD_ID lookup; the log's key is read back from the unsaved row so both
		// relation rows point at that same new record.
		String relTableName = stageLogForm.getFormField(parentLookupCompId).getMappingTableName();
		Row relRow = new Row(relTableName);
		relRow.set(jobForm.getPKColumnName(), pkId);
		relRow.set(stageLogForm.getPKColumnName(), stageLogRow.get(stageLogForm.getPKColumnName()));
		
		dob.addRow(relRow);

		// A second link goes into the mapping table of the job form's STAGE_LOGS subform field, so
		// the log is tied to the job from the log side and from the job's subform.
		String subformRelTableName = jobForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getMappingTableName();
		Row subRelRow = new Row(subformRelTableName);

		subRelRow.set(jobForm.getPKColumnName(), pkId);
		subRelRow.set(stageLogForm.getPKColumnName(), stageLogRow.get(stageLogForm.getPKColumnName()));
		dob.addRow(subRelRow);
		
		// All three rows go in one update call; the earlier read uses ZohoCreatorUtil's
		// persistence while this write uses PopulationUtil's.
		PopulationUtil.getPersistence().update(dob);

	}
	
	/**
	 * Follows the same row-and-two-links pattern as writeStageLog, against the form referenced by
	 * the job's TRANSITION_LOGS field.
	 */
	public static void writeTransitionLog(BlueprintJob blueprintJob, Long transitionId) throws Exception
	{
		ZCForm jobForm = blueprintJob.getMainForm().getRefBlueprintJobForm();
		Long entryTime = getEntryTime(jobForm.getFormId(), blueprintJob.getJobId(),blueprintJob.getCurrentOptionId());
		ZCForm transitionLogForm = jobForm.getFormField(JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getRefForm();
		
		DataObject dob = DataAccess.constructDataObject();
		Row transitionLogRow = new Row(transitionLogForm.getTableName());
		
		Long parentLookupCompId = transitionLogForm.getFormComponentByLabelName(TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
		
		transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName(), transitionId);
		// EXECUTED_BY is the account user id mapped from AppCreatorUtil's owner zuid, not a value
		// supplied by the caller.
		transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(TRANSITION_LOGS.EXECUTED_BY.getLabelname()).getColumnName(), ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));		
		transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(TRANSITION_LOGS.EXECUTED_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
		
		// TIME_TAKEN is now minus entry time in milliseconds: entry at 1,000,000 and now at
		// 1,060,000 stores 60,000. A null entryTime makes this unboxing throw NullPointerException
		// before anything is saved.
		transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(TRANSITION_LOGS.TIME_TAKEN.getLabelname()).getColumnName(), System.currentTimeMillis()-entryTime);

		dob.addRow(transitionLogRow);
		
		SelectQuery query = new SelectQueryImpl(new Table(jobForm.getTableName()));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), "RECORD_LINK_ID"), blueprintJob.getJobId(), 0);
		query.setCriteria(crit);

		DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
		Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
		Long pkId = null;
		if(jobFormRow!=null)
		{
			pkId = (Long) jobFormRow.get(jobForm.getPKColumnName());
		}

		String lookupRelTableName = transitionLogForm.getFormField(parentLookupCompId).getMappingTableName();
		Row relRow = new Row(lookupRelTableName);
		
		relRow.set(jobForm.getPKColumnName(), pkId);
		relRow.set(transitionLogForm.getPKColumnName(), transitionLogRow.get(transitionLogForm.getPKColumnName()));
		dob.addRow(relRow);
		
		String subformRelTableName = jobForm.getFormField(JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getMappingTableName();
		Row subRelRow = new Row(subformRelTableName);

		subRelRow.set(jobForm.getPKColumnName(), pkId);
		subRelRow.set(transitionLogForm.getPKColumnName(), transitionLogRow.get(transitionLogForm.getPKColumnName()));
		dob.addRow(subRelRow);
		
		PopulationUtil.getPersistence().update(dob);
	}
	
	/**
	 * Callers pass the job's current option here, so the result is when the job entered that
	 * stage. It queries stage logs whose TO_STAGE option equals that id and whose parent record
	 * equals jobId, keeping one row ordered on EXIT_TIME; that row's exit time is the arrival
	 * time. With no such log it falls back to the ENTRY_TIME field of the job form record whose
	 * JOB_ID equals jobId.
	 */
	private static Long getEntryTime(Long jobFormId, Long jobId, Long toStageOptionId) throws Exception
	{
		ZCForm jobForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(jobFormId);
		ZCForm stageLogForm = jobForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
		
		RecordQuery recordQuery = RecordQuery.getInstance(stageLogForm.getFormId());
		
		FormField exitTimeField = FormField.getInstance(stageLogForm.getFormComponentByLabelName(STAGE_LOGS.EXIT_TIME.getLabelname()).getFormComponentId());
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] {exitTimeField.getFormCompId()});
		recordQuery.addSelectField(formFieldSet);

		// The second SortField argument sets the sort direction on exit time; together with
		// setRange(0, 1) it decides which single matching log supplies the time.
		SortField sortField = new SortField(exitTimeField, false);
		recordQuery.addSortField(sortField);
		
		recordQuery.setRange(0, 1);
		
		// TO_STAGE is matched through a one-step relationship path to its _OptionId, so the
		// criteria compare the option id rather than the stored column directly.
		ModuleRelation toStageModuleRelation = new ModuleRelation(STAGE_LOGS.TO_STAGE.getLabelname());
		
		RelationshipPath toStageRelPath = new RelationshipPath(new ModuleRelation[] {toStageModuleRelation});
		
		ModuleField toStageModuleField = new ModuleField(toStageRelPath, "_OptionId");
		
		FieldCriteria recordIdFieldCriteria = new FieldCriteria(toStageModuleField, toStageOptionId, BasicFieldOperator.EQUAL);
		
		Long parentJobCompId = stageLogForm.getFormComponentByLabelName(STAGE_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
		FormField parentJobIdField = FormField.getInstance(parentJobCompId);
		FieldCriteria parentJobIdFieldCriteria = new FieldCriteria(parentJobIdField, jobId, BasicFieldOperator.EQUAL);
		
		recordQuery.setCriteria(recordIdFieldCriteria.and(parentJobIdFieldCriteria));
		
		// Results arrive one record per batch; the do-while reads the current batch before calling
		// fillNextBatch, so the first batch is never skipped, and any later present record would
		// overwrite exitTime.
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.ONE);
		
		Long exitTime = null;
		do {
			
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			
			while(recordIterator.hasNext()) {
				
				Optional<Record> optRecord = recordIterator.next();
				
				if(optRecord.isPresent()) {
					
					Record record = optRecord.get();
					exitTime = (Long)record.getValue(exitTimeField.getFormCompId());
				}
			}
		} while(recordSet.fillNextBatch());
		
		// With no matching stage log, the job record's own ENTRY_TIME is used instead.
		if(exitTime == null) {
			
			RecordQuery jobFormRecordQuery = RecordQuery.getInstance(jobForm.getFormId());
			
			FormField jobEntryTimeField = FormField.getInstance(jobForm.getFormComponentByLabelName(JOB_FIELDS.ENTRY_TIME.getLabelname()).getFormComponentId());
			
			FormFieldSet jobFormFieldSet = FormFieldSet.getInstance(new Long[] {jobEntryTimeField.getFormCompId()});
			jobFormRecordQuery.addSelectField(jobFormFieldSet);
			
			Long jobIdFieldId = jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_ID.getLabelname()).getFormComponentId();
			FormField jobIdField = FormField.getInstance(jobIdFieldId);
			
			FieldCriteria jobIdFieldCriteria = new FieldCriteria(jobIdField, jobId, BasicFieldOperator.EQUAL);
			
			jobFormRecordQuery.setCriteria(jobIdFieldCriteria);
			
			RecordSet jobFormRecSet = QueryManager.getInstance().getRecordSet(jobFormRecordQuery);
			
			Iterator<Optional<Record>> recordIterator = jobFormRecSet.getRecords();
			
			while(recordIterator.hasNext()) {
				Optional<Record> optRecord = recordIterator.next();
				
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					exitTime = (Long)record.getValue(jobEntryTimeField.getFormCompId());
				}
			}
		}
		
		// Null when neither query returned a present value.
		return exitTime;
	}
}
