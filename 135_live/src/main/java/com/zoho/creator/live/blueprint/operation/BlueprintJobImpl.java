/*
 * Loads and advances the blueprint workflow state of one record in a main form, using a linked job
 * form as its store. The constructor is reached only through getInstance. When the form has a
 * blueprint, it reads the record's job history: completed or suspended blueprints, the active job,
 * the current stage option, executed transitions and the stage's outgoing transitions. createJob
 * writes an active job, links it to the record and sets the start stage. switchStage records
 * participant transitions and moves the stage once a group is complete, closing the job at an end
 * stage. Fields are filled once at construction, and the write methods never refresh them.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.edit.blueprint.BlueprintConstants.EXECUTED_TRANSITIONS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_FIELDS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_STATUS;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintJobImpl implements BlueprintJob
{
    /**
     * The last entry of the completed list, in the order the job query returned rows; stays null
     * when no job is completed or suspended.
     */
    private Long lastExecutedBlueprint; 
    
    private Long recordId;
    
    /**
     * Blueprint ids of jobs whose status is COMPLETED or SUSPENDED; null until fillJobDetails
     * finds at least one such job.
     */
    private List<Long> completedBlueprints;
    
    private ZCForm mainForm;
    
    /**
     * Blueprint of the job whose status is ACTIVE; when several rows are active, the last one read
     * overwrites the earlier ones.
     */
    private Long activeBlueprint;
    
    /**
     * Becomes true only when an ACTIVE job row is read; stays false for forms without a blueprint.
     */
    private boolean hasActiveJob;
    
    /**
     * Loaded from BlueprintLiveUtil for jobId; checkStageSwitchEligiblity appends to this same
     * list instance through getExecutedTransitions.
     */
    private List<Long> executedTransitions;
    
    /**
     * Outgoing transition ids of the stage named by currentOptionId in the active blueprint; stays
     * null when there is no active blueprint.
     */
    private List<Long> currentTransitions;
    
    /**
     * Picklist option id currently stored in the record's blueprint stage field, read once at
     * construction.
     */
    private Long currentOptionId;
    
    /**
     * Value of the job form's JOB_ID field for the active job; null when no active job was found.
     */
    private Long jobId;
    
    private static final Logger LOGGER = Logger.getLogger(BlueprintJobImpl.class.getName());
     
    /**
     * The constructor runs database reads, so each instance reflects the job state at the moment
     * of this call.
     */
    public static BlueprintJob getInstance(ZCForm form,Long recordId) throws Exception
    {
        return new BlueprintJobImpl(form,recordId);
    }
    
    /**
     * Without a blueprint on the form, only the form and record id are set, and every other field
     * keeps its default.
     */
    private BlueprintJobImpl(ZCForm form,Long recordId) throws Exception
    {
        this.mainForm = form;
        this.recordId = recordId;
        if(form.getFormBlueprintDetails().hasBlueprint())
        {
            fillJobDetails(form,recordId);
        }
    }
    
    /**
     * Puts the job row, its parent-record link and the main form's job-lookup link into one
     * DataObject, so a single update call writes all three; the record's stage column is updated
     * afterwards.
     */
    @Override
    public void createJob(Long blueprintId) throws Exception  
    {
        ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        Long startStageOptionId = BlueprintLiveUtil.getBlueprintStartStage(blueprintId);
        DataObject dob = ZohoCreatorUtil.getPersistence().constructDataObject();
        Row jobRow = new Row(jobForm.getTableName());
        jobRow.set(jobForm.getFormComponentByLabelName(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName(), blueprintId);
        jobRow.set(jobForm.getFormComponentByLabelName(JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
        jobRow.set(jobForm.getFormComponentByLabelName(JOB_FIELDS.ENTERED_STAGE.getLabelname()).getColumnName(), startStageOptionId);
        // A new job starts ACTIVE, which is the status fillJobDetails treats as the live job.
        jobRow.set(jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName(), JOB_STATUS.ACTIVE.getIntValue());
        dob.addRow(jobRow);
        // The link rows reference the main form's primary key, not recordId, so the main row is
        // looked up by RECORD_LINK_ID to get that key.
        SelectQuery query=new SelectQueryImpl(new Table(mainForm.getTableName()));
        query.addSelectColumn(new Column(null, "*"));
        Criteria crit = CDACriteria.get(Column.getColumn(mainForm.getTableName(), "RECORD_LINK_ID"), recordId, 0);
        query.setCriteria(crit);
        DataObject mainFormDob = ZohoCreatorUtil.getPersistence().get(query);
        Row mainformRow = mainFormDob.getRow(mainForm.getTableName());
        Long pkId = null;
        // When no main row matches, pkId stays null and both link rows carry a null main-record
        // key.
        if(mainformRow != null){
        	pkId = (Long)mainformRow.get(mainForm.getPKColumnName());
        }
        
        // The parent-record lookup's mapping table is where the job-to-record link row goes.
        Long parentLookupCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
        String relTableName = jobForm.getFormField(parentLookupCompId).getMappingTableName();
        Row relRow = new Row(relTableName);
        relRow.set(mainForm.getPKColumnName(), pkId);
        // The job key is read back from jobRow itself, so both link rows point at the row added
        // above in the same DataObject.
        relRow.set(jobForm.getPKColumnName(), jobRow.get(jobForm.getPKColumnName()));
        dob.addRow(relRow);
        
        // A second link, from the main record to the job through the main form's job lookup;
        // exitJob deletes this link when the job ends.
        Row jobLookupRow = new Row(mainForm.getBlueprintJobLookupField().getMappingTableName());
        jobLookupRow.set(mainForm.getPKColumnName(), pkId);
        jobLookupRow.set(jobForm.getPKColumnName(), jobRow.get(jobForm.getPKColumnName()));
        dob.addRow(jobLookupRow);
        
        PopulationUtil.getPersistence().update(dob);
        // Runs after the rows are written and updates only the stage column. It does not change
        // currentOptionId or any other field of this object.
        updateRecord(startStageOptionId);
        LOGGER.log(Level.SEVERE,"Blueprint job created for the record {0} on blueprint {1}", new Object[]{recordId.toString(),blueprintId.toString()});
    }

    /**
     * Runs two queries. The first reads every job of the record to split jobs into completed and
     * active. The second reads the record's current stage option. Transitions are then derived
     * from these.
     */
    private void fillJobDetails(ZCForm mainForm, Long recordId) throws Exception
    {
        ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        RecordQuery jobFormQuery = RecordQuery.getInstance(jobForm.getFormId());
        Long jobCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_ID.getLabelname()).getFormComponentId();
        Long parentRecordCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
        Long blueprintCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getFormComponentId();
        Long jobStatusCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_STATUS.getLabelname()).getFormComponentId();
        ModuleRelation blueprintModuleRelation = new ModuleRelation(jobForm.getFormComponentLabelName(blueprintCompId));
        // The blueprint field is a relation, so its _BlueprintId is selected through a one-step
        // relationship path rather than as a plain column.
        ModuleFieldSet blueprintModuleFieldSet = new ModuleFieldSet(new RelationshipPath(new ModuleRelation[]{blueprintModuleRelation}), new String[]{"_BlueprintId"});
        jobFormQuery.addSelectField(blueprintModuleFieldSet);
        FormFieldSet parentRecFieldSet = FormFieldSet.getInstance(new Long[]{parentRecordCompId});
        jobFormQuery.addSelectField(parentRecFieldSet);
        FormFieldSet jobStatusFieldSet = FormFieldSet.getInstance(new Long[]{jobStatusCompId});
        jobFormQuery.addSelectField(jobStatusFieldSet);
        
        FormField parentRecordIdField = FormField.getInstance(parentRecordCompId);
        // Limits the job query to jobs whose parent record id equals recordId.
        FieldCriteria recordIdFieldCriteria = new FieldCriteria(parentRecordIdField, recordId, BasicFieldOperator.EQUAL);
        jobFormQuery.setCriteria(recordIdFieldCriteria);
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(jobFormQuery, BatchSize.THOUSAND);
        List<Long> completedBlueprintIds = new ArrayList<>();
        // The do-while handles the batch already loaded before fillNextBatch fetches the next
        // thousand, and stops once fillNextBatch returns false.
        do 
        {
            Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
            while(recordIterator.hasNext())
            {
                Optional<Record> optRecord = recordIterator.next();
                if(optRecord.isPresent())
                {
                    Record record = optRecord.get();
                    ModuleRecord blueprintIdModuleRec = (ModuleRecord) record.getRelatedRecord(jobForm.getFormComponentLabelName(blueprintCompId));
                    // Parsing through toString accepts the related value whether it comes back as
                    // a number or as text.
                    Long blueprintId = Long.parseLong(blueprintIdModuleRec.get("_BlueprintId").toString()); 
                    int blueprintStatus = ((Long)record.getValue(jobStatusCompId)).intValue();
                    // Suspended jobs count as completed here; any status other than COMPLETED,
                    // SUSPENDED or ACTIVE is ignored.
                    if(blueprintStatus == JOB_STATUS.COMPLETED.getIntValue() || blueprintStatus == JOB_STATUS.SUSPENDED.getIntValue())
                    {
                        completedBlueprintIds.add(blueprintId);
                    }
                    else if(blueprintStatus == JOB_STATUS.ACTIVE.getIntValue())
                    {
                        setHasActiveJob(true);
                        setActiveBlueprint(blueprintId);
                        setJobId((Long)record.getValue(jobCompId));
                    }
                }
            }
        } while (recordSet.fillNextBatch());
        // Example: rows for blueprints 11 (COMPLETED), 12 (ACTIVE) and 13 (SUSPENDED) give
        // completed [11, 13], last executed 13, active 12.
        if(!completedBlueprintIds.isEmpty())
        {
            setLastExecutedBlueprint(completedBlueprintIds.get(completedBlueprintIds.size()-1));
            setCompletedBlueprints(completedBlueprintIds);
        }
        RecordQuery mainformQuery = RecordQuery.getInstance(this.mainForm.getFormId());
        ModuleRelation stageModuleRelation = new ModuleRelation(this.mainForm.getBlueprintStageField().getLabelName());
        ModuleFieldSet stageModuleFieldSet = new ModuleFieldSet(new RelationshipPath(new ModuleRelation[]{stageModuleRelation}), new String[]{"_OptionId"});
        mainformQuery.addSelectField(stageModuleFieldSet);
        // The main-form query matches on the form's ID field against recordId, and only its first
        // record is examined below.
        FormField field = FormField.getInstance(this.mainForm.getFormField("ID").getFormComponentId());
        FieldCriteria fieldCriteria = new FieldCriteria(field, this.recordId, BasicFieldOperator.EQUAL);
        mainformQuery.setCriteria(fieldCriteria);
        RecordSet mainFormRecSet = QueryManager.getInstance().getRecordSet(mainformQuery);
        Iterator<Optional<Record>> recordIterator = mainFormRecSet.getRecords();
        if (recordIterator.hasNext())
        {
            Optional<Record> optRecord = recordIterator.next();
            if (optRecord.isPresent())
            {
                Record rec = optRecord.get();
                ModuleRecord stageIdModuleRec = (ModuleRecord) rec.getRelatedRecord(this.mainForm.getBlueprintStageField().getFormComponentId());
                // When the stage relation has no value, currentOptionId stays null.
                if(stageIdModuleRec != null)
                {
                	Long stageOptionId = Long.parseLong(stageIdModuleRec.get("_OptionId").toString());
                    setCurrentOptionId(stageOptionId);
                }
            }
        }

        // Must follow the job loop, because jobId is set there. setCurrentTransitions runs last
        // because it needs both activeBlueprint and currentOptionId.
        setExecutedTransitions(BlueprintLiveUtil.getExecutedTransitions(jobForm, jobId));
        setCurrentTransitions();
    }

    /**
     * A participant transition is first saved as executed. Stage switch eligibility is then
     * checked. When eligible, the stage column moves to the destination option and the job's
     * executed transitions are cleared. At an end stage the job is also closed and jobs are
     * re-created for the record.
     */
    @Override
    public void switchStage(BlueprintContext blueprintContext) throws Exception,Exception
    {
        Long currentTransitionId = blueprintContext.getTransitionId();
        Long blueprintId = blueprintContext.getBlueprintId();
        ZCTransition transition = ZCBlueprint.getInstance(blueprintId).getTransitionMeta(currentTransitionId);
        // Only participant transitions are stored as executed; other transitions always lead
        // straight to the eligibility check, which returns true for them.
        if(transition.isParticipantTransition())
        {
            updateExecutedTransitions(transition);
        }
        boolean isEligibleForStageSwitch = checkStageSwitchEligiblity(transition);
        if(isEligibleForStageSwitch)
        {
            Long destinationStageId = transition.getDestinationStageId();
            // The stage field stores picklist option ids, so the destination stage id is converted
            // to its option id before writing.
            Long destinationStageOptionId = MetaManagerBeanImpl.getInstance().getBlueprintMeta(blueprintId).getStageMeta(destinationStageId).getPicklistId();
            updateRecord(destinationStageOptionId);
            // Clearing executed transitions on every stage change restarts group tracking for the
            // new stage.
            dropExecutedTransitions(jobId);
            boolean isEndStage = ZCBlueprint.getInstance(blueprintId).isEndStage(destinationStageId);
            if(isEndStage)
            {
                // Marks the job COMPLETED with the destination as exit stage, then asks
                // BlueprintSync to create blueprint jobs for this record.
                exitJob(jobId, 	destinationStageOptionId); 
                BlueprintSync.getInstance().createBlueprintJobs(Arrays.asList(this.recordId), mainForm.getFormId());
                // currentOptionId still holds the stage loaded at construction, so it names the
                // stage before this switch.
                LOGGER.log(Level.SEVERE,"Job exited from the end stage {0} on execution of transition {1} for job {2}", new Object[] {currentOptionId.toString(), transition.getTransitionId().toString(), jobId.toString()}); 
            }
            BlueprintLoggerUtil.writeStageLog(this,destinationStageOptionId);
            LOGGER.log(Level.SEVERE,"Stage switched from {0} to {1} on execution of transition {2} for job {3}" , new Object[] {currentOptionId.toString(), destinationStageOptionId.toString(), transition.getTransitionId().toString(), jobId.toString() });
        }
        // Written on every call, whether or not the stage changed.
        BlueprintLoggerUtil.writeTransitionLog(this,currentTransitionId);
    }

    /**
     * Adds one row to the executed-transitions child form holding the transition and its group
     * transition. It links that row to the job through the field's mapping table, and both rows go
     * in one update.
     */
    private void updateExecutedTransitions(ZCTransition transition) throws Exception
    {
        DataObject dob = ZohoCreatorUtil.getPersistence().constructDataObject();
        // The child form is the form referenced by the job form's EXECUTED_TRANSITIONS field.
        ZCForm execTransForm = mainForm.getRefBlueprintJobForm().getFormField(JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getRefForm();
        Row execTransRow = new Row(execTransForm.getTableName());
        execTransRow.set(execTransForm.getFormComponentByLabelName(EXECUTED_TRANSITIONS.TRANSITION.getLabelname()).getColumnName(), transition.getTransitionId());
        execTransRow.set(execTransForm.getFormComponentByLabelName(EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname()).getColumnName(), transition.getGroupTransitionId());
        dob.addRow(execTransRow);
        
        ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        SelectQuery query=new SelectQueryImpl(new Table(jobForm.getTableName()));
        query.addSelectColumn(new Column(null, "*"));
        // The mapping row needs the job's primary key, found by matching RECORD_LINK_ID against
        // jobId; it stays null when no job row matches.
        Criteria crit = CDACriteria.get(Column.getColumn(jobForm.getTableName(), "RECORD_LINK_ID"), jobId, 0);
        query.setCriteria(crit);
        DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
        Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
        Long pkId = null;
        if(jobFormRow != null){
        	pkId = (Long)jobFormRow.get(jobForm.getPKColumnName());
        }
        
        String relTableName = jobForm.getFormField(JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getMappingTableName();
        Row relRow = new Row(relTableName);
        relRow.set(jobForm.getPKColumnName(), pkId);
        relRow.set(execTransForm.getPKColumnName(), execTransRow.get(execTransForm.getPKColumnName()));
        dob.addRow(relRow);
        
        PopulationUtil.getPersistence().update(dob);
    }

    /**
     * Selects the job records whose JOB_ID equals jobId, sets their executed-transitions field to
     * null, and persists the whole record set once after the loop.
     */
    private void dropExecutedTransitions(Long jobId) throws Exception
    {
        ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        RecordQuery recQuery = new RecordQuery(new FormRecordStore(jobForm.getFormId()));
        Long execTransCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getFormComponentId(); 
        recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{execTransCompId}));
        Long jobCompId = jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_ID.getLabelname()).getFormComponentId(); 
        FormField jobField = FormField.getInstance(jobCompId);
        recQuery.setCriteria(new FieldCriteria(jobField,jobId, BasicFieldOperator.EQUAL));
        RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery);
        Iterator<Optional<Record>> itr = rs.getRecords();
        while(itr.hasNext())
        {
            Optional<Record> optRecord = itr.next();
            if(optRecord.isPresent())
            {
                Record record = optRecord.get();
                record.set(execTransCompId, null);
                rs.updateRecord(record);
            }
        }
        QueryManager.getInstance().persistRecordSet(rs);
    }

    /**
     * A group is complete when no participant remains unexecuted. Example: participants [A, B, C],
     * executed [A], current B leaves [C], so false. After A and B, current C leaves nothing, so
     * true.
     */
    private Boolean checkStageSwitchEligiblity(ZCTransition transition) throws Exception
    {
        if(transition.isParticipantTransition())
        {
            ZCTransition groupTransition = ZCBlueprint.getInstance(transition.getBlueprintId()).getTransitionMeta(transition.getGroupTransitionId());
            List<Long> participantTransitions = groupTransition.getGroupTransitionParticipants();
            List<Long> ExecutedTransitions = getExecutedTransitions();
            // Appends to the list returned by getExecutedTransitions, which is the
            // executedTransitions field, so this object's state now includes the current
            // transition.
            ExecutedTransitions.add(transition.getTransitionId());
            participantTransitions.removeAll(ExecutedTransitions);
            if(participantTransitions.isEmpty())
            {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Writes only the stage column of the main-form row whose RECORD_LINK_ID equals recordId,
     * using a direct update query.
     */
    private void updateRecord(Long stageOptionId) throws Exception
    {
        UpdateQuery updateRecord = new UpdateQueryImpl(mainForm.getTableName());
        Criteria updateRecordCrit = CDACriteria.get(Column.getColumn(mainForm.getTableName(), "RECORD_LINK_ID"), recordId, 0);
        updateRecord.setCriteria(updateRecordCrit);
        updateRecord.setUpdateColumn(mainForm.getBlueprintStageField().getColumnName(), stageOptionId);
        ZohoCreatorUtil.getPersistence().update(updateRecord);
    }

    /**
     * Sets the job to COMPLETED with exit time and exit stage. It then finds the job's primary key
     * and deletes the main form's job-lookup mapping rows for that key. The job row and its
     * parent-record link are left in place.
     */
    @Override
    public void exitJob(Long jobId,Long exitStageOptionId) throws Exception
    {
        ZCForm jobForm = mainForm.getRefBlueprintJobForm();
        UpdateQuery exitJob = new UpdateQueryImpl(jobForm.getTableName());
        Criteria exitJobCrit = CDACriteria.get(Column.getColumn(mainForm.getRefBlueprintJobForm().getTableName(), "RECORD_LINK_ID"), jobId, 0);
        exitJob.setCriteria(exitJobCrit);
        exitJob.setUpdateColumn(jobForm.getFormComponentByLabelName(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName(), JOB_STATUS.COMPLETED.getIntValue());
        exitJob.setUpdateColumn(jobForm.getFormComponentByLabelName(JOB_FIELDS.EXIT_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
        exitJob.setUpdateColumn(jobForm.getFormComponentByLabelName(JOB_FIELDS.EXIT_STAGE.getLabelname()).getColumnName(), exitStageOptionId);
        ZohoCreatorUtil.getPersistence().update(exitJob);
        
        SelectQuery query=new SelectQueryImpl(new Table(jobForm.getTableName()));
        query.addSelectColumn(new Column(null, "*"));
        Criteria crit = CDACriteria.get(Column.getColumn(jobForm.getTableName(), "RECORD_LINK_ID"), jobId, 0);
        query.setCriteria(crit);
        DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
        Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
        Long pkId = null;
        // When no job row matches jobId, pkId stays null and the delete criteria compare against
        // null.
        if(jobFormRow != null){
        	pkId = (Long)jobFormRow.get(jobForm.getPKColumnName());
        }
        
        DeleteQuery dropQuery = new DeleteQueryImpl(mainForm.getBlueprintJobLookupField().getMappingTableName());
        dropQuery.setCriteria(CDACriteria.get(new Column(mainForm.getBlueprintJobLookupField().getMappingTableName(), jobForm.getPKColumnName()), pkId, 0));
        ZohoCreatorUtil.getPersistence().delete(dropQuery);
    }
    
    /**
     * These private setters are called only from fillJobDetails, so fields change only at
     * construction.
     */
    private void setCompletedBlueprints(List<Long> completedBlueprintIds)
    {
        this.completedBlueprints = completedBlueprintIds;
    }

    private void setLastExecutedBlueprint(Long lastExecutedBlueprintId)
    {
        this.lastExecutedBlueprint = lastExecutedBlueprintId;
    }
    
    private void setCurrentOptionId(Long currentOptionId)
    {
        this.currentOptionId = currentOptionId;
    }
    
    private void setActiveBlueprint(Long blueprintId)
    {
        this.activeBlueprint = blueprintId;
    }
    
    private void setHasActiveJob(boolean hasActiveJob)
    {
        this.hasActiveJob = hasActiveJob;
    }
    
    private void setExecutedTransitions(List<Long> executedTransitions)
    {
        this.executedTransitions = executedTransitions;
    }
    
    private void setJobId(Long jobId)
    {
        this.jobId = jobId;
    }
    
    /**
     * Builds a fresh list from the stage meta for currentOptionId, which must already be loaded.
     * Without an active blueprint it leaves currentTransitions untouched.
     */
    public void setCurrentTransitions() throws Exception
    {
        if(activeBlueprint != null)
        {
            ZCBlueprint blueprint = ZCBlueprint.getInstance(activeBlueprint);
            Iterator<Long> transItr = blueprint.getStageMetaFromPicklist(currentOptionId).getTransitionIds();
            this.currentTransitions = new ArrayList<>();
            while(transItr.hasNext())
            {
                Long outgoingTransitionId = transItr.next();
                this.currentTransitions.add(outgoingTransitionId);
            }
        }
    }
    
    @Override
    public List<Long> getCompletedBlueprints()
    {
        // When null, returns a new empty list on each call without storing it.
        return completedBlueprints == null ? new ArrayList<Long>() : completedBlueprints;
    }

    @Override
    public Long getLastExecutedBlueprint()
    {
        return lastExecutedBlueprint;
    }

    @Override
    public void updateJob() throws Exception {
    }

    @Override
    public List<Long> getExecutedTransitions() {
        // Returns the field itself, so additions by callers, such as checkStageSwitchEligiblity,
        // change this object's state.
        return executedTransitions;
    }

    @Override
    public Long getCurrentOptionId() {
        return currentOptionId;
    }
    
    @Override
    public Long getRecordLinkID() {
        return recordId;
    }

    @Override
    public boolean hasActiveJob()
    {
        // False both when the form has no blueprint and when no job row has ACTIVE status.
        return hasActiveJob;
    }

    @Override
    public Long getActiveBlueprint()
    {
        return activeBlueprint;
    }

    @Override
    public Long getJobId()
    {
        return jobId;
    }

    @Override
    public ZCForm getMainForm()
    {
        return mainForm;
    }
    
    /**
     * Copies currentTransitions before removing executed ids, so the stored list is left
     * unchanged. Example: current [5, 6, 7] with executed [6] gives [5, 7].
     */
    @Override
    public List<Long> getActiveTransitions() throws Exception 
    {
        List<Long> activeTransitions = new ArrayList<>();
        activeTransitions.addAll(currentTransitions);
        activeTransitions.removeAll(executedTransitions);
        return activeTransitions;
    }
    
    @Override
    public List<Long> getCurrentTransitions() throws Exception 
    {
        // Returns the stored list itself; null when no active blueprint was found.
        return currentTransitions;
    }
    
}
