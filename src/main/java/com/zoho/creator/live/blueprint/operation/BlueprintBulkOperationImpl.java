/*
 * Runs bulk maintenance on blueprint jobs: suspending jobs by stage, dropping every job of a
 * blueprint or of given records, and deleting executed transitions and transition logs. Each
 * constructor sets the blueprint flag from the application. The id and blueprint constructors also
 * set the id and blueprint fields, while the form constructor sets only the form, which dropJobs
 * and dropAllJobs(Long) read. The flag picks either record queries walked in batches of a thousand
 * or direct update and delete queries on the job table, and it also picks which job field links a
 * job to its blueprint. The child-table deletes need the job rows still in place, so they run
 * before the job rows are deleted.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintBulkOperationImpl implements BlueprintBulkOperation {

	private static final Logger LOGGER = Logger.getLogger(BlueprintBulkOperationImpl.class.getName());
	
	/**
	 * Set by the id and blueprint constructors or the setter; suspendJobs and dropAllJobs() reload
	 * the blueprint from this id.
	 */
	private Long blueprintId;
	private ZCBlueprint blueprint;
	private ZCForm form;
	/**
	 * Chooses the code path in suspendJobs and the job field (NAME when true, BLUEPRINT_ID
	 * otherwise) that the deletes match against a blueprint id.
	 */
	private boolean isBlueprintV2 = false;

	/**
	 * Sets the id through the setter, then loads the blueprint so its form's application can be
	 * checked for the V2 flag.
	 */
	protected BlueprintBulkOperationImpl(Long blueprintId) throws Exception {
		setBlueprintId(blueprintId);
		this.blueprint = ZCBlueprint.getInstance(blueprintId);
		this.isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(blueprint.getForm().getApplicationId());
	}
	
	protected BlueprintBulkOperationImpl(ZCBlueprint blueprint) throws Exception {
		this.blueprint = blueprint;
		this.blueprintId = blueprint.getBlueprintId();
		this.isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(blueprint.getForm().getApplicationId());
	}
	
	/**
	 * Only the form and flag are set here, so blueprintId and blueprint stay null; this
	 * constructor feeds dropJobs and dropAllJobs(Long), which read only the form.
	 */
	protected BlueprintBulkOperationImpl(ZCForm form) throws Exception {
		this.form = form;
		this.isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId());
	}
	
	@Override
	public void createJobs(List<Long> record_Ids) throws Exception {

	}

	@Override
	public void suspendAllJobs() throws Exception{
		// A null list means no stage filter: the non-V2 path then filters only by blueprint id,
		// and the V2 path expands it to every stage.
		suspendJobs(null);
	}

	@Override
	public void exitJobs(Long stageId) throws Exception {

	}
	
	@Override
	public void exitJobs(List<Long> stageId) throws Exception {

	}

	@Override
	public void suspendJobs(List<Long> optionIds) throws Exception {
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		
		// Non-V2 jobs are reached from main-form records through the job lookup field, so the
		// update walks main records and their related job records.
		if(!isBlueprintV2) {
			ZCForm mainForm = blueprint.getForm();
			
			Long jobLookupFieldId = mainForm.getBlueprintJobLookupField().getFormComponentId();
			RecordQuery recQuery = new RecordQuery(new FormRecordStore(mainForm.getFormId()));

			// Inside this branch the flag is false, so the JOB_STATUS label is the one resolved on
			// the job form.
			String statusName = isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.STATUS.getLabelname() : BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname();
			Long statusCompId = mainForm.getRefBlueprintJobForm().
					getFormComponentByLabelName(statusName).getFormComponentId();
			// Selects the job status column through the lookup path so the related job records
			// loaded below carry the status field that gets set.
			recQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {
							jobLookupFieldId
					}), new Long[] {
							statusCompId
			}));
			String stageField = blueprint.getStageField().getLabelName();
			// Keeps only main records whose linked job has this blueprint id.
			FieldCriteria criteria = new FieldCriteria(new ModuleField(new RelationshipPath(
					new Relation[] {
							new FormRelation(jobLookupFieldId),
							new ModuleRelation(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname())
						}), "_BlueprintId"), blueprintId, BasicFieldOperator.EQUAL);
			
			// With a stage list, also requires the main record's stage field option id to be one
			// of the given ids.
			if(optionIds != null) {
				criteria = criteria.and(
						criteria.and(new FieldCriteria(new ModuleField(new RelationshipPath(new ModuleRelation[] {new ModuleRelation(stageField)}),"_OptionId"), optionIds.toArray(), BasicFieldOperator.IN)));
			}
			recQuery.setCriteria(criteria);
			
			// Records come in batches of a thousand; the outer loop persists each batch and
			// fillNextBatch loads the next one, returning false once all have been read.
			RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery, CPAEnums.BatchSize.THOUSAND);
			
			Iterator<Optional<Record>> itr= rs.getRecords();
			boolean hasMoreRecords = true;
			while (hasMoreRecords) {
				while(itr.hasNext()) {
					Optional<Record> optionalRecord = itr.next();
					if(optionalRecord.isPresent()) {
						Record record = optionalRecord.get();
						Iterator<Record> relRecIter = record.getRelatedRecords(jobLookupFieldId);
						while(relRecIter.hasNext()) {
							Record relRecord = relRecIter.next();
							// Every job linked to the record is marked with the SUSPENDED status
							// value.
							relRecord.set(statusCompId, Integer.valueOf(BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue()));
							rs.updateRecord(relRecord);
						}
						// Clearing the lookup detaches the suspended jobs from the main record,
						// and the record itself is queued for update.
						record.set(jobLookupFieldId, null);
						rs.updateRecord(record);
					}
				}
				
				// Persisting before fillNextBatch writes this batch's changes before the next
				// batch replaces the loaded records.
				QueryManager.getInstance().persistRecordSet(rs);
				hasMoreRecords = rs.fillNextBatch();
			}
		} else {
			
			// V2 has no "all" query, so a null list becomes the picklist id of each stage of the
			// blueprint.
			if(optionIds == null) {
				
				optionIds = new ArrayList<Long>();
				List<StageMeta> stages = blueprint.getStages();
				for(StageMeta stage: stages) {
					optionIds.add(stage.getPicklistId());
				}
			}
			// One update query is reused; its criteria and update columns are set again on each
			// pass of the loop below.
			UpdateQuery updateQuery = new UpdateQueryImpl(blueprint.getJobForm().getTableName());
			Form_Component current_stage = blueprint.getJobForm().getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
			Form_Component status = blueprint.getJobForm().getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()); 
			Form_Component exit_stage = blueprint.getJobForm().getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname()); 
			// Status values are looked up from the blueprint as ids, and those ids are what the
			// status column is compared with and set to.
			Long activeVal = blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.ACTIVE.getValue());
			Long suspendedVal = blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.SUSPENDED.getValue());
			// For each option id, active jobs whose current stage is that option get that option
			// as exit stage and become suspended; for example, ids [a, b] run two updates, one per
			// stage.
			for(Long optionId: optionIds) {
				
				Criteria criteria = ZCCriteria.get(Column.getColumn(blueprint.getJobForm().getTableName(), current_stage.getColumnName()), optionId, 0);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn(blueprint.getJobForm().getTableName(), status.getColumnName()), activeVal, 0));
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn(exit_stage.getColumnName(), optionId);
				updateQuery.setUpdateColumn(status.getColumnName(), suspendedVal);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
		}
		
		// In the V2 path the list is never null here because of the expansion above, so this
		// message is logged even for suspendAllJobs.
		if(optionIds != null) {
			LOGGER.log(Level.SEVERE, "Suspended the jobs of option ids {0} in blueprint {1}", new Object[] {optionIds.toString(), blueprintId.toString()});
		}
		else {
			LOGGER.log(Level.SEVERE, "Suspended all the jobs of blueprint {0}", new Object[] {blueprintId.toString()});
		}
	}
	
	@Override
	public void dropAllJobs() throws Exception {
		
		//drop entries of executed transition 
		//drop entries of transition logs
		//drop entries of stage logs 
		//drop entries of job form
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm mainForm = blueprint.getForm();
		// The job form is reached through the main form, so this method needs a blueprint id from
		// the id or blueprint constructor.
		ZCForm jobForm = mainForm.getRefBlueprintJobForm();

		// Returns without error when the job table has no metadata definition, because there are
		// then no jobs to clear.
		if (!isTableExist(jobForm.getTableName())) {
			return;
		}
		
		RecordQuery recQuery = new RecordQuery(new FormRecordStore(jobForm.getFormId()));
		Long execTransCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getFormComponentId();
		Long stageLogCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getFormComponentId();
		Long transLogCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getFormComponentId();

		// Only the executed transitions field is selected; the two log fields are still set to
		// null on each record below.
		recQuery.addSelectField(FormFieldSet.getInstance(new Long[] {
					execTransCompId
				}));
		
		// V2 jobs are matched on the NAME field and older jobs on BLUEPRINT_ID, both compared with
		// the blueprint id under the same module field name.
		String blueprintFieldLinkName = isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.NAME.getLabelname() : BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname();
		
		ModuleField blueprintModuleField = new ModuleField(new RelationshipPath(new ModuleRelation[] {
				new ModuleRelation(blueprintFieldLinkName)
			}), "_BlueprintId");
		
		FieldCriteria blueprintCriteria = new FieldCriteria(blueprintModuleField, blueprint.getBlueprintId(),
				BasicFieldOperator.EQUAL);
		
		recQuery.setCriteria(blueprintCriteria);
		
		RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery, CPAEnums.BatchSize.THOUSAND);
		
		// Each job's executed transitions, transition logs and stage logs are cleared in batches
		// and persisted before any job record is deleted.
		Iterator<Optional<Record>> itr = rs.getRecords();
		boolean hasMoreRecords = true;

		while (hasMoreRecords) {
			while (itr.hasNext()) {
				Optional<Record> optRecord = itr.next();
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					record.set(execTransCompId, null);
					record.set(transLogCompId, null);
					record.set(stageLogCompId, null);
					rs.updateRecord(record);
				}
			}
			
			QueryManager.getInstance().persistRecordSet(rs);
			hasMoreRecords = rs.fillNextBatch();
		}
		
		// The job records are deleted with the same blueprint criteria once their related fields
		// have been cleared.
		QueryManager.getInstance().delete(jobForm.getFormId(), blueprintCriteria);
		LOGGER.log(Level.SEVERE, "Dropped all jobs for the blueprint - {0}", new Object[] {blueprint.getBlueprintId().toString()});
	}

	private boolean isTableExist(String tableName) throws MetaDataException{
		// A null definition from the metadata lookup means the table is unknown.
		return MetaDataUtil.getTableDefinitionByName(tableName) != null;
	}

	@Override
	public void dropAllJobs(Long deletedBlueprintId) throws Exception {
		
		// Uses the form from the form constructor and an explicit id, so it works for a blueprint
		// that no longer loads. Each of the three child deletes joins through the job table to
		// find job rows for the id, so the job rows must be deleted last or the child deletes
		// would match nothing.
		ZCForm jobForm = this.form.getRefBlueprintJobForm();
		this.deleteAllExecutedTransitions(jobForm, deletedBlueprintId);
		this.deleteAllTransitionLogs(jobForm, deletedBlueprintId);
		this.deleteAllStageLogs(jobForm, deletedBlueprintId);
		this.dropAllJobEntries(jobForm, deletedBlueprintId);
		
		LOGGER.log(Level.SEVERE, "Dropped jobs for the deleted blueprint {0}", new Object[] {deletedBlueprintId.toString()});
		
	}
 
	private void dropAllJobEntries(ZCForm jobForm, Long deletedBlueprintId)
			throws DataAccessException, MissingMetaObjectException {
		// Deletes job table rows directly by comparing the blueprint column with the given id,
		// bypassing the record API.
		DeleteQuery query = new DeleteQueryImpl(new Table(jobForm.getTableName()));
		String bpFieldName = isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.NAME.getLabelname() : BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname();
		query.setCriteria(ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(bpFieldName).getColumnName()), deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(query);
	}

	/**
	 * Stage log rows are found by joining the stage log table to the field's mapping table, then
	 * the mapping table to the job table, and filtering on the job's blueprint column.
	 */
	private void deleteAllStageLogs(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField stageLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname());
		ZCForm stageLogForm = stageLogField.getRefForm();

		DeleteQuery stageLogDelQuery = new DeleteQueryImpl(new Table(stageLogForm.getTableName()));
		stageLogDelQuery.addJoin(new Join(new Table(stageLogForm.getTableName()),
				new Table(stageLogField.getMappingTableName()), new String[] {stageLogForm.getPKColumnName()},
				new String[] {stageLogField.getRelRefPkColumnName()}, 1));
		stageLogDelQuery.addJoin(new Join(new Table(stageLogField.getMappingTableName()),
				new Table(jobForm.getTableName()), new String[] {stageLogField.getRelBasePkColumnName()},
				new String[] {jobForm.getPKColumnName()}, 1));
		stageLogDelQuery.setCriteria(ZCCriteria.get(
				Column.getColumn(jobForm.getTableName(),
						jobForm.getFormField(isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.NAME.getLabelname() : BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()),
				deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(stageLogDelQuery);
	}

	/**
	 * Same join pattern as deleteAllStageLogs: transition log table, mapping table, job table,
	 * filtered on the job's blueprint column.
	 */
	private void deleteAllTransitionLogs(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField transitionLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		ZCForm transLogForm =  transitionLogField.getRefForm();
		

		DeleteQuery transLogDelQuery = new DeleteQueryImpl(new Table(transLogForm.getTableName()));
		transLogDelQuery.addJoin(new Join(new Table(transLogForm.getTableName()), new Table(transitionLogField.getMappingTableName()),
				new String[] {transLogForm.getPKColumnName()},
				new String[] {transitionLogField.getRelRefPkColumnName()}, 1));
		transLogDelQuery.addJoin(new Join(new Table(transitionLogField.getMappingTableName()), new Table(jobForm.getTableName()),
				new String[] {transitionLogField.getRelBasePkColumnName()},
				new String[] {jobForm.getPKColumnName()}, 1));
		transLogDelQuery.setCriteria(ZCCriteria.get(
				Column.getColumn(jobForm.getTableName(),
						jobForm.getFormField(isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.NAME.getLabelname() : BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()),
				deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(transLogDelQuery);

	}

	/**
	 * Same join pattern for executed transitions: the referenced form's table, the mapping table,
	 * then the job table, filtered on the job's blueprint column.
	 */
	private void deleteAllExecutedTransitions(ZCForm jobForm, Long deletedBlueprintId) throws Exception {
		ZCFormField execTransField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname());
		ZCForm executedTransForm = execTransField.getRefForm();
		
		DeleteQuery execTransDelQuery = new DeleteQueryImpl(new Table(executedTransForm.getTableName()));
		execTransDelQuery.addJoin(new Join(new Table(executedTransForm.getTableName()), new Table(execTransField.getMappingTableName()),
				new String[] {executedTransForm.getPKColumnName()},
				new String[] {execTransField.getRelRefPkColumnName()}, 1));
		execTransDelQuery.addJoin(new Join(new Table(execTransField.getMappingTableName()), new Table(jobForm.getTableName()),
				new String[] {execTransField.getRelBasePkColumnName()},
				new String[] {jobForm.getPKColumnName()}, 1));
		execTransDelQuery.setCriteria(ZCCriteria.get(
				Column.getColumn(jobForm.getTableName(),
						jobForm.getFormField(isBlueprintV2 ? BlueprintConstants.JOB_FIELDS.NAME.getLabelname() : BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()),
				deletedBlueprintId, 0));
		ZohoCreatorUtil.getPersistence().delete(execTransDelQuery);
	}

	@Override
	public void dropJobs(List<Long> recordIds) throws Exception {
		// Does nothing unless built with the form constructor, because the job form is read from
		// the form field.
		if(this.form != null) {
			ZCForm jobForm = this.form.getRefBlueprintJobForm();
			ZCFormField parentLookupField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
			FormField parentLookup = FormField.getInstance(parentLookupField.getFormComponentId());
			// Matches job records whose parent record id field holds any of the given record ids.
			FieldCriteria blueprintCriteria = new FieldCriteria(parentLookup, recordIds.toArray(new Long[0]), BasicFieldOperator.IN);
			// The delete goes through RecordWriter with the criteria rather than a direct delete
			// query.
			RecordWriter recordWriter = RecordWriter.getInstance(jobForm, RecordWriter.ActionType.DELETE);
			recordWriter.setFieldCriteria(blueprintCriteria);
			recordWriter.write();
			LOGGER.log(Level.SEVERE, "Dropped jobs for the record ids {0}", new Object[] {recordIds.toString()});
		}
	}

	@Override
	public void dropExecutedTransitions(List<Long> groupTransitionIds) throws Exception {
		// Reads the blueprint field, so this needs the id or blueprint constructor.
		ZCForm jobForm = this.blueprint.getForm().getRefBlueprintJobForm();
		ZCFormField execTransField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname());
		ZCForm executedTransForm = execTransField.getRefForm();
		DeleteQuery query = new DeleteQueryImpl(new Table(executedTransForm.getTableName()));
		// Deletes executed transition rows whose group transition column matches the given group
		// transition ids, without regard to which job they belong to.
		query.setCriteria(ZCCriteria.get(Column.getColumn(executedTransForm.getTableName(), executedTransForm.getFormField(BlueprintConstants.EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname()).getColumnName()), groupTransitionIds.toArray(), 8));
		ZohoCreatorUtil.getPersistence().delete(query);
	}
	
	@Override
	public void dropTransitionLogs(List<Long> transitionIds) throws Exception {
		ZCForm jobForm = this.blueprint.getForm().getRefBlueprintJobForm();
		ZCFormField transLogField = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname());
		ZCForm transLogForm =  transLogField.getRefForm();
		DeleteQuery query = new DeleteQueryImpl(new Table(transLogForm.getTableName()));
		// Deletes transition log rows whose transition column matches the given transition ids.
		query.setCriteria(ZCCriteria.get(Column.getColumn(transLogForm.getTableName(), transLogForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName()), transitionIds.toArray(), 8));
		ZohoCreatorUtil.getPersistence().delete(query);
	}
	
	// getter and setter methods

	public Long getBlueprintId() {
		return blueprintId;
	}

	/**
	 * Changing the id does not reload the blueprint field, while suspendJobs and dropAllJobs()
	 * load the blueprint again from this id.
	 */
	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}

	}
