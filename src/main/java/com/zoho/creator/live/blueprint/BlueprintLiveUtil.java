/*
 * Static helpers that sort a form's records among its blueprints and read or change blueprint job
 * data. Most methods build a RecordQuery against the main form or its blueprint job form, run it
 * through QueryManager and collect record ids or values from the result. evaluateBlueprintRecords
 * is the main path. It first drops records that already have an active job. It then asks
 * fetchRecordsAssociatedWithBlueprint and fetchMatchingRecordIds which of the remaining records
 * each blueprint can take, and removes them so later blueprints cannot claim them. Other helpers
 * read a blueprint's start stage, list or delete executed transitions, read job details, and
 * validate blueprint prompt actions taken from a LiveUpdateContext.
 */
package com.zoho.creator.live.blueprint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.liveupdate.command.task.RecordWriter;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.promptaction.BlueprintDuringAction;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The class has no fields, so its static methods share no state between calls and depend only on
 * their arguments and the stored metadata and records.
 */
public class BlueprintLiveUtil
{

	public static Record getBlueprintJobDetails(ZCForm form, Long recordId) throws Exception {
        Record rec = null;
        
        
        
        return rec;
    }
	
	/**
	 * True only when the single record both exists and satisfies the criteria; for example, record
	 * 42 with a criteria it fails gives an empty id list, and so false.
	 */
	public static boolean evaluateCriteria(ZCForm form, Long recordId, Long criteriaId) throws Exception {
        List<Long> recordIdList = fetchMatchingRecordIds(form, new ArrayList<Long>(Arrays.asList(new Long[]{recordId})), criteriaId);
        if (!recordIdList.isEmpty()) {
            return true;
        }
        return false;
    }
	
	
	/**
	 * Returns the ids among recordIds whose records exist and satisfy the stored criteria, in the
	 * order the query yields them. The filter is ID IN recordIds, ANDed with the base criteria
	 * converted from the criteria's generated script. For example, ids [5, 7, 9] where only 7
	 * matches give [7]. When the conversion yields no criteria, every existing id in the list
	 * comes back.
	 */
	public static List<Long> fetchMatchingRecordIds(ZCForm form, List<Long> recordIds, Long criteriaId) throws Exception {

	        ZCApplication app = form.getApplicationMeta();
	        RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
	        FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
	        FieldCriteria fieldCriteria = new FieldCriteria(field, recordIds.toArray(), BasicFieldOperator.IN);
	        // The criteria id is rendered as script text within the current space and this form's
	        // application, and that text is then converted into a CPA criteria for the form.
	        String criteriaStr = FilePopulationUtil.generateScript(criteriaId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());
	        HashMap<String, Object> baseCriCPA = DelugeUtil.getBaseCriteriaForCPA(criteriaStr, form);
	        // A null or empty map adds no condition, so only the ID filter applies.
	        if(baseCriCPA != null && !baseCriCPA.isEmpty()) {
	        	fieldCriteria = fieldCriteria.and((FieldCriteria) baseCriCPA.get("criteria"));
	        }
	        recordQuery.setCriteria(fieldCriteria);
	        // Records arrive in batches of a thousand; the do-while below reads the batch already
	        // loaded before fillNextBatch asks for the next one, and stops when it returns false.
	        RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);

	        List<Long> recordIdList = new ArrayList<>();
	        do {

	            Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
	            while (recordIterator.hasNext()) {
	                Optional<Record> optRecord = recordIterator.next();
	                // Empty optionals in a batch are skipped rather than counted.
	                if (optRecord.isPresent()) {
	                    Record record = optRecord.get();
	                    Long recordLinkId = (Long) record.getValue(form.getFormComponentEntity("ID").getFormComponentId());
	                    recordIdList.add(recordLinkId);
	                }
	            }
	        } while (recordSet.fillNextBatch());
	        return recordIdList;
	}
	

	/**
	 * Looks up the start stage row of the blueprint, joins it to Blueprint_Stage on STAGE_ID, and
	 * returns that stage's PICKLIST_ID, which is the picklist option id of the start stage rather
	 * than the stage id itself.
	 */
	public static Long getBlueprintStartStage(Long blueprintId) throws Exception{
        SelectQuery blueprintStartStage = new SelectQueryImpl(new Table("Blueprint_Start_Stage"));
        blueprintStartStage.addSelectColumn(Column.getColumn("Blueprint_Start_Stage", "BLUEPRINT_ID"));
        blueprintStartStage.addSelectColumn(Column.getColumn("Blueprint_Start_Stage", "STAGE_ID"));
        blueprintStartStage.addSelectColumn(Column.getColumn("Blueprint_Stage", "STAGE_ID"));
        blueprintStartStage.addSelectColumn(Column.getColumn("Blueprint_Stage", "PICKLIST_ID"));
        blueprintStartStage.addJoin(new Join(new Table("Blueprint_Start_Stage"), new Table("Blueprint_Stage"), new String[] { "STAGE_ID" }, new String[] { "STAGE_ID" }, 1));
        Criteria blueprintJobCrit =  CDACriteria.get(Column.getColumn("Blueprint_Start_Stage", "BLUEPRINT_ID"), blueprintId, 0);
        blueprintStartStage.setCriteria(blueprintJobCrit);
        DataObject blueprintStartStageDao = ZohoCreatorUtil.getPersistence().get(blueprintStartStage);
        Row startStageRow = blueprintStartStageDao.getRow("Blueprint_Start_Stage");
        // The stage row is taken as the one joined to the start-stage row read just above, so the
        // result follows that single start-stage row.
        Row stageRow = blueprintStartStageDao.getRow("Blueprint_Stage", startStageRow);
        // Picklist option id of the start stage, 0 when no stage is found
        Long optionId = (stageRow != null) ? ((Long) stageRow.get("PICKLIST_ID")).longValue() : 0L;  
        return optionId;
    }
	
	/**
	 * Returns the main-form ids of records that have an active job. It queries the job form for
	 * jobs whose parent-record lookup is in recordIds and whose status is active, then follows
	 * each job's lookup back to the main record. A record with several active jobs appears once
	 * per job, and jobs whose lookup resolves to no record are skipped.
	 */
	public static List<Long> fetchRecordsWithJob(ZCForm mainForm, List<Long> recordIds) throws Exception{
		ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        RecordQuery recordQuery = RecordQuery.getInstance(jobForm.getFormId());
        Long lookupFieldCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
        FormField lookupField = FormField.getInstance(lookupFieldCompId);
        FormFieldSet lookupFieldSet = FormFieldSet.getInstance(new Long[] { lookupField.getFormCompId() });
        // The lookup is selected so that getRelatedRecord below can return the linked main-form
        // record.
        recordQuery.addSelectField(lookupFieldSet);
        
        FieldCriteria fieldCriteria = new FieldCriteria(lookupField, recordIds.toArray(), BasicFieldOperator.IN);
        
        // Under blueprint V2 the status is a relation to a picklist option, so the ACTIVE value is
        // first turned into its option id and compared with _OptionId. Otherwise JOB_STATUS holds
        // the plain integer status code.
        if(BlueprintUtil.isBlueprintV2Enabled(jobForm.getApplicationId())) {
        	ModuleField statusField = new ModuleField(new RelationshipPath(new ModuleRelation[] { new ModuleRelation(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()) }), "_OptionId");
        	fieldCriteria = fieldCriteria.and(new FieldCriteria(statusField, jobForm.getFormField(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()).getOptionIdFromOptionValue(BlueprintConstants.JOB_STATUS.ACTIVE.getValue()), BasicFieldOperator.EQUAL));
        } else {
        FormField statusField = FormField.getInstance(jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname()).getFormComponentId());
    	fieldCriteria = fieldCriteria.and(new FieldCriteria(statusField, BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue(), BasicFieldOperator.EQUAL));
        }
        recordQuery.setCriteria(fieldCriteria);
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);

        List<Long> recordIdList = new ArrayList<>();
        do {

            Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
            while (recordIterator.hasNext()) {
                Optional<Record> optRecord = recordIterator.next();
                if (optRecord.isPresent()) {
                    Record record = optRecord.get();
                    // The main record is reached through the lookup field's component id and then
                    // read by the main form's own ID component, because the two forms use
                    // different component ids.
                    Record mainformRec = record.getRelatedRecord(lookupFieldCompId);
                    if(mainformRec != null) {
	                    Long recordLinkId = (Long) mainformRec.getValue(mainForm.getFormComponentByLabelName("ID").getFormComponentId());
	                    recordIdList.add(recordLinkId);
                    }
                }
            }
        } while (recordSet.fillNextBatch());

        return recordIdList;
	}

	/**
	 * Returns the id of each blueprint attached to the form, in iterator order. Each id is read
	 * back through the blueprint meta loaded from MetaManagerBeanImpl rather than from the
	 * iterated entity.
	 */
	public static List<Long> getBlueprintList(ZCForm mainForm) throws Exception {
		Iterator<Blueprint> blueprintIterator = mainForm.getFormBlueprintDetails().getBlueprints();
		List<Long> blueprintIdList = new ArrayList<>();
		while(blueprintIterator.hasNext()) {
			Blueprint blueprintEntity = blueprintIterator.next();
			BlueprintMeta blueprintMeta = MetaManagerBeanImpl.getInstance().getBlueprintMeta(blueprintEntity.getBlueprintId());
			blueprintIdList.add(blueprintMeta.getBlueprint().getBlueprintId());
		}
		return blueprintIdList;
	}
	
	/**
	 * Collects the transition id of every row in the executed-transitions subform of the job whose
	 * JOB_ID equals jobId, following each row's TRANSITION relation to its _TransitionId. The list
	 * keeps the row order and any repeats. It is empty when no job matches.
	 */
	public static List<Long> getExecutedTransitions(ZCForm jobForm, Long jobId) throws Exception{
		List<Long> executedTransitionIds = new ArrayList<>();
		RecordQuery recordQuery = RecordQuery.getInstance(jobForm.getFormId());
		FormRelation exe_trans_rel = new FormRelation(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname());
		ModuleRelation execTransModuleRelation = new ModuleRelation(BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname());
		// The select path runs from the job form through the subform relation to the transition
		// module, so _TransitionId is loaded together with each subform row.
		ModuleFieldSet execTransModuleFieldSet = new ModuleFieldSet(new RelationshipPath(new Relation[]{exe_trans_rel, execTransModuleRelation}), new String[]{"_TransitionId"});
		//Add the module field set in recordQuery
		recordQuery.addSelectField(execTransModuleFieldSet);
		
		//Criteria
		FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname()).getFormComponentId()),jobId,BasicFieldOperator.EQUAL);
		recordQuery.setCriteria(fieldCriteria);
		// No batch size is given and fillNextBatch is never called, so only the records of this
		// first fetch are read.
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		Long executedTransCompId = jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getFormComponentId();
		jobForm.getFormField(executedTransCompId).getRefForm();
		// Iterating the records
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				Iterator<Record> subFormRecItr = empRecord.getRelatedRecords(executedTransCompId);
				while(subFormRecItr.hasNext()) {
					Record subFormRec = subFormRecItr.next();
					ModuleRecord transModuleRec = (ModuleRecord) subFormRec.getRelatedRecord(BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname());
					// The value is converted through its string form, so it parses whether the
					// module returns it as a Long, an Integer or text.
					Long transitionId = Long.parseLong(transModuleRec.get("_TransitionId").toString());
					executedTransitionIds.add(transitionId);
				}
			}
		}
		return executedTransitionIds;
	}
	
	/**
	 * Deletes rows of the executed-transitions subform form of the blueprint's job form whose
	 * transition _TransitionId is in transitionIds. The form is reached through the blueprint, its
	 * main form, the job form, and the subform's referenced form. The criterion names only
	 * transition ids, so matching rows of every job stored in that form are removed.
	 */
	public static void dropExecutedTransitions(Set<Long> transitionIds, Long blueprintId) throws Exception
	{
		 ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		 ZCForm jobForm = blueprint.getForm().getRefBlueprintJobForm();
		 ZCForm transitionLogForm = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getRefForm();
		 String transitionLinkName = BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname();
		 FieldCriteria transCriteria = new FieldCriteria(new ModuleField(new RelationshipPath(new ModuleRelation[]{new ModuleRelation(transitionLinkName)}),"_TransitionId"), transitionIds.toArray(), BasicFieldOperator.IN);
		 // The RecordWriter is opened in DELETE mode and acts only on write, after its criteria
		 // has been set.
		 RecordWriter recordWriter = RecordWriter.getInstance(transitionLogForm, RecordWriter.ActionType.DELETE);
		 recordWriter.setFieldCriteria(transCriteria);
		 recordWriter.write();
	}
	
	/**
	 * Reads the given fields of one record and returns their values as Longs, in the same order as
	 * formComponentIds. A field with no value adds null. The result is empty when the record does
	 * not exist, so callers cannot tell a missing record from an empty id list.
	 */
	public static List<Long> getUserFieldsValue(ZCForm form, Long recordId, List<Long> formComponentIds) throws Exception {
		List<Long> userFieldValues = new ArrayList<>();
        RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
        //Add the id field to select records
        FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { form.getFormField("ID").getFormComponentId() });
        recordQuery.addSelectField(formFieldSet);
        Iterator<Long> userFieldItr = formComponentIds.iterator();
        while(userFieldItr.hasNext()) {
        	// Each component id becomes its own one-field set, and ID is added first so the record
        	// can be matched by the criteria below.
        	formFieldSet = FormFieldSet.getInstance(new Long[] {userFieldItr.next()});
        	recordQuery.addSelectField(formFieldSet);
        }
        FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
        FieldCriteria fieldCriteria = new FieldCriteria(field, new Long[] { recordId }, BasicFieldOperator.IN);
        recordQuery.setCriteria(fieldCriteria);
        // A batch size of one suffices because the criteria names a single id, and fillNextBatch
        // is never called.
        RecordSet bulkRecSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.ONE);

        Iterator<Optional<Record>> recordIterator = bulkRecSet.getRecords();
        while (recordIterator.hasNext()) {
            Optional<Record> optRecord = recordIterator.next();
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // The iterator is created again because the first one was used up while adding the
                // select fields.
                userFieldItr = formComponentIds.iterator();
                while(userFieldItr.hasNext()) {
                	Long userId = (Long)record.getValue(userFieldItr.next());
                	userFieldValues.add(userId);
                }
            }
        }
        return userFieldValues;
	}
	


	/**
	 * Returns the main-form ids, out of recordIds, that already have a completed or suspended job
	 * for this blueprint. A record with several such jobs appears once per job. V2 resolves the
	 * blueprint through the NAME relation and turns the two status values into option ids via the
	 * blueprint. The older layout uses the BLUEPRINT_ID relation and compares the integer status
	 * codes in JOB_STATUS.
	 */
	public static List<Long> fetchRecordsAssociatedWithBlueprint(ZCForm mainForm, Long blueprintId, List<Long> recordIds) throws Exception {
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCForm jobForm=blueprint.getJobForm();
		Long lookupFieldCompId=jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
		FormField lookupField=FormField.getInstance(lookupFieldCompId);
		
		RecordQuery recordQuery=RecordQuery.getInstance(jobForm.getFormId());
		FormFieldSet lookupFieldSet=FormFieldSet.getInstance(new Long[] { lookupField.getFormCompId() });
		recordQuery.addSelectField(lookupFieldSet);
		if(BlueprintUtil.isBlueprintV2Enabled(jobForm.getApplicationId())) {
			RelationshipPath blueprintModuleRelPath  = new RelationshipPath(new ModuleRelation[] { new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname()) });
			ModuleField blueprintField=new ModuleField(blueprintModuleRelPath,"_BlueprintId");
			RelationshipPath statusFieldPath=new RelationshipPath(new ModuleRelation[] { new ModuleRelation(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()) });
			ModuleField statusField=new ModuleField(statusFieldPath, "_OptionId");
			List<Long> jobStatus = new ArrayList<>();
			// getJobStatus maps each status value to this blueprint's own picklist option id,
			// which the _OptionId comparison below needs.
			jobStatus.add(blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.COMPLETED.getValue()));
			jobStatus.add(blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.SUSPENDED.getValue()));
			FieldCriteria fieldCriteria=new FieldCriteria(lookupField, recordIds.toArray(), BasicFieldOperator.IN);
			fieldCriteria=fieldCriteria.and(new FieldCriteria(blueprintField,blueprintId, BasicFieldOperator.EQUAL));
			fieldCriteria=fieldCriteria.and(new FieldCriteria(statusField,jobStatus.toArray(), BasicFieldOperator.IN));
			recordQuery.setCriteria(fieldCriteria);
		}
		else {
			RelationshipPath blueprintModuleRelPath  = new RelationshipPath(new ModuleRelation[] { new ModuleRelation(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()) });
			ModuleField blueprintField=new ModuleField(blueprintModuleRelPath,"_BlueprintId");
			FormField statusField = FormField.getInstance(jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname()).getFormComponentId());
			List<Integer> jobStatus = new ArrayList<>();
			jobStatus.add(BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue());
			jobStatus.add(BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue());
			FieldCriteria fieldCriteria=new FieldCriteria(lookupField, recordIds.toArray(), BasicFieldOperator.IN);
			fieldCriteria=fieldCriteria.and(new FieldCriteria(blueprintField,blueprintId, BasicFieldOperator.EQUAL));
			fieldCriteria=fieldCriteria.and(new FieldCriteria(statusField, jobStatus.toArray() ,BasicFieldOperator.IN));
			recordQuery.setCriteria(fieldCriteria);
		}
		
		// Paged like fetchMatchingRecordIds: a thousand per batch, with the loaded batch read
		// before each call to fillNextBatch.
		RecordSet recordSet=QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		List<Long> recordIdList=new ArrayList();
		do
		{

			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();	
			while(recordIterator.hasNext())
			{
				Optional<Record> optRecord=recordIterator.next();
				if(optRecord.isPresent())
				{
					Record record=optRecord.get();
					Record mainformRec=record.getRelatedRecord(lookupFieldCompId);
					if(mainformRec!=null) {
						Long recordLinkId=(Long)mainformRec.getValue(mainForm.getFormComponentByLabelName("ID").getFormComponentId());
						recordIdList.add(recordLinkId);
					}
				}
			}	
		}
		while(recordSet.fillNextBatch());
		return recordIdList;
	}

	/**
	 * Maps each eligible blueprint id to the records it should start on, and consumes allRecords
	 * as it goes. For example, [1, 2, 3, 4] with record 1 holding an active job leaves [2, 3, 4].
	 * If blueprint A has a completed job on 2 and its criteria matches only 3, A maps to [3] and
	 * [2, 4] remain for the next blueprint. allRecords must be a modifiable list, because the
	 * caller's list is changed.
	 */
	public static Map<Long, List<Long>> evaluateBlueprintRecords(Long formId, List<Long> allRecords) throws Exception{
		Map blueprintVsRecIds = new HashMap<>();
		ZCForm mainForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		// A form without blueprints gets an empty map, and allRecords is left untouched.
		if(mainForm.getFormBlueprintDetails().hasBlueprint())
		{
			List<Long> recordsWithJob = fetchRecordsWithJob(mainForm, allRecords);
			// Records with an active job are taken out first, so no blueprint is offered a record
			// that is already running one.
			allRecords.removeAll(recordsWithJob);
			Iterator<Blueprint> blueprintItr=mainForm.getFormBlueprintDetails().getBlueprints(true);
			while(blueprintItr.hasNext())
			{
				Blueprint blueprint=blueprintItr.next();
				ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprint.getBlueprintId());
				// Blueprints with no start stage, or whose start stage is also an end stage, are
				// skipped and get no entry in the map.
				if(zcBlueprint.getStartStage()!=null && !zcBlueprint.isEndStage(zcBlueprint.getStartStage().getBlueprintStage().getStageId()))
				{
					List<Long> recHstWithBp= fetchRecordsAssociatedWithBlueprint(mainForm, blueprint.getBlueprintId(), allRecords);
					// The copy keeps allRecords unchanged until this blueprint's matches are
					// known.
					List recWithoutBp = new ArrayList<>(allRecords);
					if(!recHstWithBp.isEmpty()) {
						recWithoutBp.removeAll(recHstWithBp);
					}

					List<Long> matchedRecords;
					if(zcBlueprint.hasCriteria())
					{
						matchedRecords=fetchMatchingRecordIds(mainForm, recWithoutBp, zcBlueprint.getCriteriaId());
					}
					else
					{
						// Without criteria, every remaining record goes to this blueprint, which
						// leaves the later blueprints only what remains after it.
						matchedRecords=recWithoutBp;
					}

					blueprintVsRecIds.put(blueprint.getBlueprintId(), matchedRecords);
					// Removing the matches gives each record to at most one blueprint, the first
					// one in the order of getBlueprints(true). The list stored in the map is a
					// separate copy, so this removal does not shrink it.
					allRecords.removeAll(matchedRecords);
				}
			}
		}
		return blueprintVsRecIds;
	}

	/**
	 * Returns the job's blueprint display name, current stage and status under keys
	 * "Blueprint.<label>". When jobId is null, the form has no job lookup or V2 is off, the map
	 * holds the three keys with empty strings. In the V2 case a jobId that matches no record
	 * returns null instead of a map.
	 */
	public static Map getCurrentJobDetails(Long mainFormId, Long jobId) throws Exception {
		ZCForm form = (ZCForm)  MetaManagerBeanImpl.getInstance().getForm(mainFormId);

		Map jobDetails = null;
		if(jobId != null && form.getBlueprintJobLookupField() != null && BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
			ZCForm jobForm=form.getRefBlueprintJobForm();
			RecordQuery jobFormQuery=RecordQuery.getInstance(jobForm.getFormId());
			FormFieldSet recIdSet=new FormFieldSet(new String[] {BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname()});
			jobFormQuery.addSelectField(recIdSet);
			
			ModuleRelation blueprintModuleRel = new ModuleRelation(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
			ModuleFieldSet blueprintModuleFieldSet  = new ModuleFieldSet(new RelationshipPath(
					new ModuleRelation[] {blueprintModuleRel}), new String[] {"_DisplayName"});
			jobFormQuery.addSelectField(blueprintModuleFieldSet);
			
			ModuleRelation stageModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
			ModuleFieldSet stageModuleRelationSet  = new ModuleFieldSet(new RelationshipPath(
					new ModuleRelation[] {stageModuleRelation}), new String[] {"_OptionValue"});
			jobFormQuery.addSelectField(stageModuleRelationSet);
			
			ModuleRelation statusModuleRelation = new ModuleRelation(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
			ModuleFieldSet statusModuleRelationSet  = new ModuleFieldSet(new RelationshipPath(
					new ModuleRelation[] {statusModuleRelation}), new String[] {"_OptionValue"});
			jobFormQuery.addSelectField(statusModuleRelationSet);
			
			FieldCriteria recordIdFieldCriteria =new FieldCriteria(new FormField(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname()),jobId, BasicFieldOperator.EQUAL);
			jobFormQuery.setCriteria(recordIdFieldCriteria);

			RecordSet recordSet=QueryManager.getInstance().getRecordSet(jobFormQuery);
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();		
			// Only the first record is read, because the JOB_ID filter selects a single job.
			if(recordIterator.hasNext())
			{
				Optional<Record> optRecord=recordIterator.next();
				if(optRecord.isPresent())
				{
					Record record=optRecord.get();
					ModuleRecord blueprintIdModuleRec=(ModuleRecord)record.getRelatedRecord(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
					ModuleRecord stageModuleRec=(ModuleRecord)record.getRelatedRecord(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
					ModuleRecord statusModuleRec=(ModuleRecord)record.getRelatedRecord(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());

					jobDetails = new HashMap();
					// Stage and status are read through their picklist option's _OptionValue, so
					// the map holds display text rather than option ids.
					jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.NAME.getLabelname(), blueprintIdModuleRec.get("_DisplayName").toString());
					jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname(), stageModuleRec.get("_OptionValue").toString());
					jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), statusModuleRec.get("_OptionValue").toString());
				}
			}
		}
		else {
			jobDetails = new HashMap();
			jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.NAME.getLabelname(), "");
			jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname(), "");
			jobDetails.put("Blueprint." + BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), "");
		}
		return jobDetails;
	}

	/**
	 * Maps a module name to the column that holds its display text; any other name gives an empty
	 * string, and a null name throws NullPointerException from the string switch.
	 */
	public static String getDisplayColFrmModule(String moduleName) {
		String colName = "";
		switch (moduleName) {
		case "_Blueprint":
			colName = "_DisplayName";
			break;
		case "_Form_Picklist_Option":
			colName = "_OptionValue";
			break;
		}
		return colName;
	}

	/**
	 * The value of the record's blueprint job lookup field, that is the id of its current job
	 * record; null when the record is not found or has no job.
	 */
	public static Long getBlueprintJobRecordId(ZCForm form, Long recordId) throws Exception {
		ZCFormField jobLookupField = form.getBlueprintJobLookupField();
		// Both a form without a job lookup field and a null record id return null before any query
		// runs.
		if(jobLookupField == null || recordId == null) {
			return null;
		}
		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { jobLookupField.getFormComponentId() }));
		FormField idField = FormField.getInstance(form.getFormComponentByLabelName("ID").getFormComponentId());
		recordQuery.setCriteria(new FieldCriteria(idField, recordId, BasicFieldOperator.EQUAL));
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if(recordIterator.hasNext()) {
			Optional<Record> optRecord = recordIterator.next();
			if(optRecord.isPresent()) {
				Object value = optRecord.get().getValue(jobLookupField.getFormComponentId());
				// Any numeric type is widened to Long; an absent or non-numeric value gives null.
				return value instanceof Number ? ((Number) value).longValue() : null;
			}
		}
		return null;
	}

	/**
	 * Builds the prompt action of the context's access type from its prompt action config and
	 * validates it; a failed validation throws.
	 */
	public static PromptAction validateBlueprintDuringAction(LiveUpdateContext mainContext) throws Exception {
		LiveUpdateContext.PromptActionConfig config = mainContext.getPromptActionConfig();
		PromptAction promptAction = PromptAction.getInstance(LiveUtil.AccessType.fromInt(config.getAccessType()));
		// The access type is checked before any configuration is applied, so other prompt action
		// types fail with this exception instead of being configured.
		if(!(promptAction instanceof BlueprintDuringAction)) {
			throw new Exception("Not a blueprint during action access type : " + config.getAccessType());
		}
		HashMap<PromptAction.CONFIGURATION_TYPE, Object> configMap = new HashMap<>();
		configMap.put(PromptAction.CONFIGURATION_TYPE.RECORD_LINK_ID, config.getBaseRecordLinkID());
		configMap.put(PromptAction.CONFIGURATION_TYPE.ACTION_FORM_LINKNAME, config.getActionFormLinkName());
		configMap.put(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME, config.getBaseReportLinkName());
		// The context's parent component is passed as the blueprint link name and its component as
		// the transition link name.
		configMap.put(PromptAction.CONFIGURATION_TYPE.BLUEPRINT_LINKNAME, config.getParentComponent());
		configMap.put(PromptAction.CONFIGURATION_TYPE.TRANSITION_LINKNAME, config.getComponent());
		configMap.put(PromptAction.CONFIGURATION_TYPE.FORM_ACCESS_TYPE, config.getAccessType());
		promptAction.setConfiguration(configMap);
		((BlueprintDuringAction) promptAction).validate();
		return promptAction;
	}

	/**
	 * A prompt action of a blueprint transition is validated before its record is saved; other
	 * prompt actions are left as they are.
	 */
	public static void updateLiveConfigForBlueprintDuring(LiveUpdateContext mainContext) throws Exception {
		// This instance is built only to test its type. validateBlueprintDuringAction builds and
		// configures its own instance, and its return value is dropped, so here only its exception
		// matters.
		if(PromptAction.getInstance(LiveUtil.AccessType.fromInt(mainContext.getPromptActionConfig().getAccessType())) instanceof BlueprintDuringAction) {
			validateBlueprintDuringAction(mainContext);
		}
	}
}
