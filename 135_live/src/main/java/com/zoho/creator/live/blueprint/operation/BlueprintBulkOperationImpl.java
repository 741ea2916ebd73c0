/*
 * Runs bulk operations on the blueprint jobs stored in the job form linked to a blueprint's main
 * form: it suspends jobs, clears the links from job records, and deletes jobs and their logs. The
 * state that is set depends on the factory used. The ZCBlueprint constructor sets blueprint and
 * blueprintId, the ZCForm constructor sets only form, and getInstance(Long) sets only blueprintId.
 * suspendJobs and dropAllJobs() reload the blueprint from blueprintId, dropExecutedTransitions and
 * dropTransitionLogs read the blueprint field, and dropAllJobs(Long) and dropJobs read form. The
 * record-set methods work in batches of a thousand, persisting each batch before fetching the
 * next, while the helpers issue direct delete queries.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.liveupdate.command.task.RecordWriter;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintBulkOperationImpl implements BlueprintBulkOperation {

	private static final Logger LOGGER = Logger.getLogger(BlueprintBulkOperationImpl.class.getName());
	
	private Long blueprintId;
	private ZCBlueprint blueprint;
	private ZCForm form;
	

	/**
	 * Reached only through getInstance(Long), and it leaves blueprint and form null, so only the
	 * methods that reload the blueprint from blueprintId can be used on such an instance.
	 */
	private BlueprintBulkOperationImpl(Long blueprintId){
		this.setBlueprintId(blueprintId);
	}
	
	/**
	 * The blueprint must be non-null, because its id is read here.
	 */
	BlueprintBulkOperationImpl(ZCBlueprint blueprint) {
		this.blueprint = blueprint;
		this.blueprintId = blueprint.getBlueprintId();
	}
	
	/**
	 * Leaves blueprint and blueprintId null, so an instance built this way is meant for
	 * dropAllJobs(Long) and dropJobs, which read only form.
	 */
	BlueprintBulkOperationImpl(ZCForm form){
		this.form = form;
	}

	public static BlueprintBulkOperationImpl getInstance(Long blueprintId) {
		return new BlueprintBulkOperationImpl(blueprintId);
	}
	

	@Override
	public void createJobs(List<Long> record_Ids) throws Exception {
	}
	
	
	@Override
	public void suspendAllJobs() throws Exception {			
		// A null option list adds no stage filter, so every job of the blueprint is matched.
		suspendJobs(null);
	}
	

	@Override
	public void exitJobs(Long stageId) throws Exception {
		
	}
	

	@Override
	public void exitJobs(List<Long> stageId) throws Exception {
		
	}
	

	@Override
	public void suspendJobs(List<Long> optionIds) throws Exception{
		
		// Loads the blueprint again from its id, so this also works for instances that were built
		// from an id alone.
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm mainForm = blueprint.getForm();
		Long jobLookupFieldId = mainForm.getBlueprintJobLookupField().getFormComponentId();
		
		// Queries the main form's records and selects the job status through the job lookup path,
		// so each returned record carries its related job record.
		RecordQuery recQuery = new RecordQuery(new FormRecordStore(mainForm.getFormId()));
		Long statusCompId = mainForm.getRefBlueprintJobForm().getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname()).getFormComponentId();
		recQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{jobLookupFieldId}), (new Long[] {statusCompId}))); 

		String dropDownLinkFieldComp = mainForm.getBlueprintStageField().getLabelName();
		// The base filter keeps only the main records whose linked job has a blueprint id equal to
		// this blueprintId.
		FieldCriteria criteria= new FieldCriteria(new ModuleField(new RelationshipPath(new Relation[] { new FormRelation(jobLookupFieldId), new ModuleRelation(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()) }), "_BlueprintId"), blueprintId, BasicFieldOperator.EQUAL);
		
		// With option ids, for example [11, 12], the query is further limited to main records
		// whose stage field option is 11 or 12, through an IN criterion.
		if(optionIds!= null) {
			criteria = criteria.and(criteria.and(new FieldCriteria(new ModuleField(new RelationshipPath(new ModuleRelation[] { new ModuleRelation(dropDownLinkFieldComp) }), "_OptionId"), optionIds.toArray(), BasicFieldOperator.IN)));
		}
		
		recQuery.setCriteria(criteria);
		
		RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery,CPAEnums.BatchSize.THOUSAND);
		
	
		Iterator<Optional<Record>> itr = rs.getRecords();
		Optional<Record> optionalRecord;
		Record record = null;
		// Process the current batch, persist it, then move on to the next batch until none is left
		while(true) {
			while(itr.hasNext()) {
				optionalRecord = itr.next();
				// Empty Optionals are skipped, and only present records are changed.
				if(optionalRecord.isPresent()) {
					record = optionalRecord.get();
					Iterator<Record> relRecIter = record.getRelatedRecords(jobLookupFieldId);
					while(relRecIter.hasNext()) {
						Record relRecord = relRecIter.next();
						// Marks each related job as suspended and queues that update in the same
						// record set.
						relRecord.set(statusCompId, BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue());
						rs.updateRecord(relRecord);
					}
					// Clears the job lookup on the main record, so it no longer points to the
					// suspended job.
					record.set(jobLookupFieldId, null);
					rs.updateRecord(record);
				}
			}
		
			// Persists the batch before fillNextBatch refills the set, so the updates of this
			// batch are written first.
			QueryManager.getInstance().persistRecordSet(rs);

			// When no batch is left, the method logs which jobs were suspended and leaves the
			// loop.
			if(!rs.fillNextBatch()) {
				if(optionIds!=null) {
					LOGGER.log(Level.SEVERE, "Suspended the jobs of option ids {0} in blueprint {1}", new Object [] { optionIds.toString(), blueprintId.toString()});
				}else {
					LOGGER.log(Level.SEVERE, "Suspended all the jobs of blueprint {0}", new Object [] { blueprintId.toString()});
				}
				break;
			}
			
		}
		
		return;
	}


	@Override
	public void dropAllJobs() throws Exception {
		
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm mainForm = blueprint.getForm();
		
		ZCForm jobForm = mainForm.getRefBlueprintJobForm();
		// If the job form has no table definition, there is nothing to drop and the method returns
		// quietly.
		if(!isTableExist(jobForm.getTableName())) {
			return;
		}
		RecordQuery recQuery = new RecordQuery(new FormRecordStore(jobForm.getFormId()));
		Long execTransCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getFormComponentId();
		Long stageLogCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getFormComponentId();
		Long transLogCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getFormComponentId();
		recQuery.addSelectField(FormFieldSet.getInstance(new Long[] {execTransCompId}));
		
		String blueprintFieldLinkName = BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname();
		// Matches job records whose blueprint id field equals this blueprint's id; the same
		// criterion is used again for the final delete.
		FieldCriteria blueprintCriteria = new FieldCriteria(new ModuleField(new RelationshipPath(new ModuleRelation[] { new ModuleRelation(blueprintFieldLinkName) }), "_BlueprintId"), blueprint.getBlueprintId(), BasicFieldOperator.EQUAL);

		recQuery.setCriteria(blueprintCriteria);
		
		RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery,CPAEnums.BatchSize.THOUSAND);
		
		Iterator<Optional<Record>> itr = rs.getRecords();
		// Clear the related records batch by batch, then delete the job records
		while(true) {
			while(itr.hasNext()) {
				Optional<Record> optRecord = itr.next();
				
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					
					// Clears the executed transitions, transition logs and stage logs links of
					// each job before the job rows themselves are deleted.
					record.set(execTransCompId, null);
					record.set(transLogCompId, null);
					record.set(stageLogCompId, null);
					rs.updateRecord(record);
				}
			}

			QueryManager.getInstance().persistRecordSet(rs);
			
			if(!rs.fillNextBatch()) {
				// Runs only after the last batch has been persisted, and deletes every job record
				// that matches the blueprint criterion in one call.
				QueryManager.getInstance().delete(jobForm.getFormId(), blueprintCriteria);
				LOGGER.log(Level.SEVERE, "Dropped all jobs for the blueprint - {0}", new Object [] { blueprint.getBlueprintId().toString()});
				break;
			}
			
		}
		
	}

	/**
	 * Returns true when the persistence metadata holds a definition for the given table name.
	 */
	private boolean isTableExist(String tableName) throws MetaDataException {
		return MetaDataUtil.getTableDefinitionByName(tableName) != null;
	}
	

	@Override
	public void dropAllJobs(Long deletedBlueprintId) throws Exception {
		
		// Needs an instance built from a ZCForm, because form is read here.
		ZCForm jobForm = form.getRefBlueprintJobForm();
				
		// The child rows are deleted first because each delete finds them by joining to the job
		// table and filtering on the job's blueprint id column. If the job rows were deleted
		// first, those joins would match nothing and the logs would remain.
		deleteAllExecutedTransitions(jobForm, deletedBlueprintId);
				
		deleteAllTransitionLogs(jobForm, deletedBlueprintId);
		
		deleteAllStageLogs(jobForm, deletedBlueprintId);

		dropAllJobEntries(jobForm, deletedBlueprintId);
		
		LOGGER.log(Level.SEVERE, "Dropped jobs for the deleted blueprint {0}", new Object [] { deletedBlueprintId.toString() });
	}
	
	private void dropAllJobEntries(ZCForm jobForm, Long deletedBlueprintId) throws DataAccessException, MissingMetaObjectException {
		DeleteQuery query = new DeleteQueryImpl(new Table(jobForm.getTableName()));
		// Deletes the job rows whose blueprint id column equals deletedBlueprintId.
		query.setCriteria(CDACriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(query);
	}
	
	private void deleteAllStageLogs(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField stageLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
		ZCForm stageLogForm = stageLogField.getRefForm();
		DeleteQuery stageLogDelQuery = new DeleteQueryImpl(new Table(stageLogForm.getTableName()));
		// The join path runs from the stage log table to the mapping table on the referenced
		// primary key, then from the mapping table to the job table on the base primary key. This
		// lets the criterion on the job's blueprint id column pick the stage logs of those jobs.
		stageLogDelQuery.addJoin(new Join(new Table(stageLogForm.getTableName()),new Table(stageLogField.getMappingTableName()),new String [] {stageLogForm.getPKColumnName()},new String [] {stageLogField.getRelRefPkColumnName()},1));
		stageLogDelQuery.addJoin(new Join(new Table(stageLogField.getMappingTableName()),new Table(jobForm.getTableName()),new String [] {stageLogField.getRelBasePkColumnName()},new String [] {jobForm.getPKColumnName()},1));
		stageLogDelQuery.setCriteria(CDACriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(stageLogDelQuery);
	}
	
	private void deleteAllTransitionLogs(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField transitionLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		ZCForm transLogForm = transitionLogField.getRefForm();
		DeleteQuery transLogDelQuery = new DeleteQueryImpl(new Table(transLogForm.getTableName()));
		// Uses the same two-step join as the stage logs, from the transition log table through its
		// mapping table to the job table.
		transLogDelQuery.addJoin(new Join(new Table(transLogForm.getTableName()),new Table(transitionLogField.getMappingTableName()), new String [] {transLogForm.getPKColumnName()},new String [] {transitionLogField.getRelRefPkColumnName()},1));
		transLogDelQuery.addJoin(new Join(new Table(transitionLogField.getMappingTableName()),new Table(jobForm.getTableName()), new String [] {transitionLogField.getRelBasePkColumnName()},new String [] {jobForm.getPKColumnName()},1));
		transLogDelQuery.setCriteria(CDACriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(transLogDelQuery);
	}
	
	private void deleteAllExecutedTransitions(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField execTransField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname());
		ZCForm executedTransForm = execTransField.getRefForm();
		DeleteQuery execTransDelQuery = new DeleteQueryImpl(new Table(executedTransForm.getTableName()));
		// Uses the same two-step join again, so the executed transitions of jobs for the deleted
		// blueprint are the ones removed.
		execTransDelQuery.addJoin(new Join(new Table(executedTransForm.getTableName()),new Table(execTransField.getMappingTableName()), new String [] {executedTransForm.getPKColumnName()},new String [] {execTransField.getRelRefPkColumnName()},1));
		execTransDelQuery.addJoin(new Join(new Table(execTransField.getMappingTableName()),new Table(jobForm.getTableName()), new String [] {execTransField.getRelBasePkColumnName()},new String [] {jobForm.getPKColumnName()},1));
		execTransDelQuery.setCriteria(CDACriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), deletedBlueprintId , 0));
		ZohoCreatorUtil.getPersistence().delete(execTransDelQuery);
	}
	

	@Override
	public void dropJobs(List<Long> recordIds) throws Exception {
		// Does nothing when the instance was not built from a form.
		if(form == null) {
			return;
		}
		ZCForm jobForm = form.getRefBlueprintJobForm();
		
		ZCFormField parentLookupField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
		FormField parentLookup = FormField.getInstance(parentLookupField.getFormComponentId());
		// Matches the jobs whose parent record lookup is any of recordIds, so recordIds must not
		// be null.
		FieldCriteria blueprintCriteria = new FieldCriteria(parentLookup, recordIds.toArray( new Long[0]), BasicFieldOperator.IN);
		
		// The delete goes through a RecordWriter in DELETE mode, limited by the parent record
		// criterion.
		RecordWriter recordWriter = RecordWriter.getInstance(jobForm, RecordWriter.ActionType.DELETE);
		recordWriter.setFieldCriteria(blueprintCriteria);
		recordWriter.write();
	
		LOGGER.log(Level.SEVERE, "Dropped jobs for the record ids {0}", new Object [] { recordIds.toString()});
	}
	

	@Override
	public void dropExecutedTransitions(List<Long> groupTransitionIds) throws Exception {
		// Needs an instance built from a ZCBlueprint, because it reads the blueprint field.
		ZCForm jobForm = blueprint.getForm().getRefBlueprintJobForm();
		
		ZCFormField execTransField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname());
		ZCForm executedTransForm = execTransField.getRefForm();
		
		DeleteQuery query = new DeleteQueryImpl(new Table(executedTransForm.getTableName()));
		// Deletes the executed transition rows whose group transition column matches any of
		// groupTransitionIds.
		query.setCriteria(CDACriteria.get(Column.getColumn(executedTransForm.getTableName(), executedTransForm.getFormField(BlueprintConstants.EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname()).getColumnName()), groupTransitionIds.toArray() , 8));
		ZohoCreatorUtil.getPersistence().delete(query);
	}
	

	@Override
	public void dropTransitionLogs(List<Long> transitionIds) throws Exception {
		ZCForm jobForm = blueprint.getForm().getRefBlueprintJobForm();
		ZCFormField transLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		ZCForm transLogForm = transLogField.getRefForm();
		DeleteQuery query = new DeleteQueryImpl(new Table(transLogForm.getTableName()));
		// Deletes the transition log rows whose transition column matches any of transitionIds.
		query.setCriteria(CDACriteria.get(Column.getColumn(transLogForm.getTableName(), transLogForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName()),transitionIds.toArray() , 8));
		ZohoCreatorUtil.getPersistence().delete(query);
	}

	public Long getBlueprintId() {
		return blueprintId;
	}

	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}


}
