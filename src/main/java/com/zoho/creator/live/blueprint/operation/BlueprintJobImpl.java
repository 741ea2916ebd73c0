/*
 * Loads, creates and advances the blueprint job attached to one record of a form, keeping job
 * rows, link rows and stage values in the persistence layer in step with in-memory state. The
 * constructor reads the record's job history through a V1 or a V2 path, chosen by whether
 * blueprint V2 is enabled for the application. That load fills the active blueprint, job ID,
 * current stage option and transition lists. createJob, switchStage, changeStage and exitJob then
 * write changes, relying on the job ID and stage loaded that way. After a job starts, or
 * switchStage moves it to a new stage, the owners of the next transitions are gathered into a
 * notification event and handed to the notification center in batches of up to 500 users.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the blueprint job for one record and as the event source passed to the notification
 * center; the last fields hold the batching state that refillTargetUsers advances.
 */
public class BlueprintJobImpl implements BlueprintJob, EventInterface {
  /**
   * The main form record's link ID; every main-form query and update here matches RECORD_LINK_ID
   * against it.
   */
  private Long recordId;
  /**
   * Blueprints whose jobs for this record are completed or suspended; stays null when none were
   * found, which getCompletedBlueprints turns into an empty list.
   */
  private List<Long> completedBlueprints;
  private ZCForm mainForm;
  private ZCBlueprint blueprint;
  /**
   * ID of the blueprint whose job is active; null when there is no active job, in which case
   * setCurrentTransitions does nothing.
   */
  private Long activeBlueprint;
  private boolean hasActiveJob;
  /**
   * Transitions already executed at the current stage, loaded for jobId at construction; used to
   * tell which participant transitions of a group remain.
   */
  private List<Long> executedTransitions;
  /**
   * Outgoing transitions of the current stage, filled by setCurrentTransitions.
   */
  private List<Long> currentTransitions;
  /**
   * Picklist option ID of the current stage, not the stage ID itself; stage metadata is found from
   * it through getStageMetaFromPicklist.
   */
  private Long currentOptionId;
  /**
   * Link ID of the active job record; job-form updates match the job form's RECORD_LINK_ID against
   * this value.
   */
  private Long jobId;
  private boolean isBlueprintV2;
  private static final Logger LOGGER = Logger.getLogger(BlueprintJobImpl.class.getName());
  private JSONObject eventInfo;
  private EventObserver observer;
  /**
   * Deduplicated zuids of the users to notify, built by getNotificationDetails and sent out in
   * slices.
   */
  private List usersTobeNotified;
  /**
   * Exclusive end index of the users already placed into the event, for example 500 after the
   * first batch of a 1200-user list.
   */
  private int currentIndex;
  
  public static BlueprintJob getInstance(ZCForm form, Long recordId) throws Exception {
    return new BlueprintJobImpl(form, recordId);
  }

  /**
   * Job details are loaded only when the form has a blueprint; otherwise every job field stays
   * null or false and hasActiveJob reports false.
   */
  protected BlueprintJobImpl(ZCForm form, Long recordId) throws Exception {
    this.mainForm = form;
    this.recordId = recordId;
    this.isBlueprintV2 = BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId());
    if (form.getFormBlueprintDetails().hasBlueprint()) {
      fillJobDetails(form, recordId);
    }
  }

  /**
   * Starts a job for blueprintId at its start stage. The job row, the parent-record link row and
   * the main form's job lookup row are collected in one DataObject and written with a single
   * update, after any earlier job lookup rows for the record are deleted. The in-memory active
   * blueprint and stage are then set so the notification step can find the start stage's
   * transitions.
   */
  @Override
  public void createJob(Long blueprintId) throws Exception {
    ZCForm jobForm = this.mainForm.getRefBlueprintJobForm();
    ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
    // The start stage is stored by its picklist option ID, which is what the stage and
    // entered-stage columns hold in both V1 and V2.
    Long startStageOptionId = blueprint.getStartStage().getPicklistId();
    DataObject dob = DataAccess.constructDataObject();
    Row jobRow = new Row(jobForm.getTableName());
    // V2 stores the blueprint in the NAME field and keeps the current stage and status option on
    // the job row itself. V1 stores the blueprint ID and an integer status, and keeps the stage on
    // the main form, written below by updateStageFieldValue.
    if (this.isBlueprintV2) {
      jobRow.set(jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.NAME
          .getLabelname()).getColumnName(), blueprintId);
      jobRow.set(jobForm.getFormComponentByLabelName(
          BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()).getColumnName(),
          startStageOptionId);
      jobRow.set(jobForm.getFormComponentByLabelName(
          BlueprintConstants.JOB_FIELDS.STATUS.getLabelname()).getColumnName(),
          blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.ACTIVE.getValue()));
    } else {
      jobRow.set(jobForm.getFormComponentByLabelName(
          BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName(), blueprintId);
      jobRow.set(jobForm.getFormComponentByLabelName(
          BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName(),
          BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue());
    }
    jobRow.set(jobForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName(),
        System.currentTimeMillis());
    jobRow.set(jobForm.getFormComponentByLabelName(
        BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname()).getColumnName(),
        startStageOptionId);
    dob.addRow(jobRow);

    // The record is addressed by its link ID, but the link rows need the main form's primary key,
    // so it is read here; pkId stays null if no row matches.
    SelectQuery query = new SelectQueryImpl(new Table(this.mainForm.getTableName()));
    query.addSelectColumn(
        new Column(this.mainForm.getTableName(), "RECORD_LINK_ID"));
    query.addSelectColumn(
        new Column(this.mainForm.getTableName(), this.mainForm.getPKColumnName()));
    query.setCriteria(ZCCriteria.get(
        Column.getColumn(this.mainForm.getTableName(), "RECORD_LINK_ID"),
        this.recordId, 0));
    DataObject mainFormDob = ZohoCreatorUtil.getPersistence().get(query);
    Row mainformRow = mainFormDob.getRow(this.mainForm.getTableName());
    Long pkId = null;
    if (mainformRow != null) {
      pkId = (Long)mainformRow.get(this.mainForm.getPKColumnName());
    }
    Long parentLookupCompId = jobForm
        .getFormComponentByLabelName(
            BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname())
        .getFormComponentId();
    // The parent-record lookup is kept in its own mapping table: one row pairing the main record's
    // key with the new job row's key.
    String relTableName = jobForm.getFormField(parentLookupCompId).getMappingTableName();
    Row relRow = new Row(relTableName);
    relRow.set(this.mainForm.getPKColumnName(), pkId);
    // The job row's key is read back from the unsaved row so that both link rows point to the same
    // new job.
    relRow.set(jobForm.getPKColumnName(), jobRow.get(jobForm.getPKColumnName()));
    dob.addRow(relRow);

    // Earlier job lookup rows for this record are deleted before the new one is added, so the main
    // form's job lookup refers only to the new job.
    Criteria deleteCri = ZCCriteria.get(Column.getColumn(
        this.mainForm.getBlueprintJobLookupField().getMappingTableName(),
        this.mainForm.getPKColumnName()), pkId, 0);
    PopulationUtil.getPersistence().delete(deleteCri);
    Row jobLookupRow = new Row(this.mainForm.getBlueprintJobLookupField().getMappingTableName());
    jobLookupRow.set(this.mainForm.getPKColumnName(), pkId);
    jobLookupRow.set(jobForm.getPKColumnName(), jobRow.get(jobForm.getPKColumnName()));
    dob.addRow(jobLookupRow);
    // The job row and both link rows are persisted together in this one update.
    PopulationUtil.getPersistence().update(dob);

    // In V2 the start stage was already written to the job row's CURRENT_STAGE column above.
    if (!this.isBlueprintV2) {// update the stage field value
      updateStageFieldValue(startStageOptionId);
    }
    setActiveBlueprint(blueprintId);
    setCurrentOptionId(startStageOptionId);
    LOGGER.log(Level.SEVERE, "Blueprint job created for the record {0} on blueprint {1}",
        new Object[] {this.recordId.toString(), blueprintId.toString()});
    // Notification reads activeBlueprint and currentOptionId, which is why they are set just
    // before this call.
    doNotifyToNextTransitionOwners();
  }

  /**
   * Chooses the loading path by the flag read in the constructor; both paths fill the same fields.
   */
  private void fillJobDetails(ZCForm mainForm, Long recordId) throws Exception {
    if (this.isBlueprintV2) {
      fillJobDetailsV2(mainForm, recordId);
    } else {
      fillJobDetailsV1(mainForm, recordId);

    }
  }

  /**
   * Reads every job row whose parent record equals recordId, in batches of a thousand, and sorts
   * the rows by status. Completed and suspended jobs form the completed-blueprint list, and an
   * active job sets the active blueprint, the current ZCBlueprint and jobId. The current stage
   * option is then read from the main form's stage field, and the executed and current transition
   * lists are loaded for the active job.
   */
  private void fillJobDetailsV1(ZCForm mainForm, Long recordId) throws Exception {
    ZCForm jobForm = mainForm.getRefBlueprintJobForm();
    RecordQuery jobFormQuery = RecordQuery.getInstance(jobForm.getFormId());
    Long jobCompId = jobForm
        .getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname())
        .getFormComponentId();
    Long parentRecordCompId = jobForm
        .getFormComponentByLabelName(
            BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname())
        .getFormComponentId();
    Long blueprintCompId = jobForm
        .getFormComponentByLabelName(
            BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname())
        .getFormComponentId();
    Long jobStatusCompId = jobForm
        .getFormComponentByLabelName(
            BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname())
        .getFormComponentId();

    // The blueprint ID is reached through the job form's blueprint field as a related module,
    // reading its _BlueprintId attribute.
    ModuleRelation blueprintModuleRelation = new ModuleRelation(
        jobForm.getFormComponentLabelName(blueprintCompId));
    ModuleFieldSet blueprintModuleFieldSet = new ModuleFieldSet(
        new RelationshipPath(new ModuleRelation[] {
            blueprintModuleRelation}),
        new String[] {"_BlueprintId"});
    jobFormQuery.addSelectField(blueprintModuleFieldSet);

    FormFieldSet parentRecFieldSet = FormFieldSet
        .getInstance(new Long[] {parentRecordCompId});
    jobFormQuery.addSelectField(parentRecFieldSet);

    FormFieldSet jobStatusFieldSet = FormFieldSet
        .getInstance(new Long[] {jobStatusCompId});
    jobFormQuery.addSelectField(jobStatusFieldSet);

    FormField parentRecordIdField = FormField.getInstance(parentRecordCompId);
    FieldCriteria recordIdFieldCriteria = new FieldCriteria(parentRecordIdField, recordId,
        BasicFieldOperator.EQUAL);
    jobFormQuery.setCriteria(recordIdFieldCriteria);
    RecordSet recordSet = QueryManager.getInstance().getRecordSet(jobFormQuery,
        CPAEnums.BatchSize.THOUSAND);

    List<Long> completedBlueprintIds = new ArrayList<Long>();
    // The do-while processes the batch already in the set before fillNextBatch is asked for the
    // next one, and stops when it reports no more.
    do {
      Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
      while (recordIterator.hasNext()) {
        Optional<Record> optRecord = recordIterator.next();
        if (optRecord.isPresent()) {
          Record record = optRecord.get();
          ModuleRecord blueprintIdModuleRec = (ModuleRecord)record
              .getRelatedRecord(jobForm.getFormComponentLabelName(blueprintCompId));
          Long blueprintId = Long
              .parseLong(blueprintIdModuleRec.get("_BlueprintId").toString());
          // V1 stores the status as a number, which is compared with the integer values of the
          // status constants.
          int blueprintStatus = ((Long)record.getValue(jobStatusCompId)).intValue();
          // Completed and suspended jobs both count as finished for this record, and rows with any
          // other status are ignored. If several rows are active, the last one read sets the
          // active fields.
          if ((blueprintStatus == BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue())
              || (blueprintStatus == BlueprintConstants.JOB_STATUS.SUSPENDED.getIntValue())) {
            completedBlueprintIds.add(blueprintId);
          } else if (blueprintStatus == BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue()) {
            setHasActiveJob(true);
            setActiveBlueprint(blueprintId);
            setCurrentBlueprint(blueprintId);
            setJobId((Long)record.getValue(jobCompId));
          }
        }
      }
    } while (recordSet.fillNextBatch());
    if (!completedBlueprintIds.isEmpty()) {
      setCompletedBlueprints(completedBlueprintIds);
    }

    // In V1 the current stage lives on the main record, not on the job row, so it is read with a
    // second query that matches the main form's ID field.
    RecordQuery mainformQuery = RecordQuery.getInstance(this.mainForm.getFormId());
    ModuleRelation stageModuleRelation = new ModuleRelation(
        this.mainForm.getBlueprintStageField().getLabelName());
    ModuleFieldSet stageModuleFieldSet = new ModuleFieldSet(
        new RelationshipPath(new ModuleRelation[] {
            stageModuleRelation}),
        new String[] {"_OptionId"});
    mainformQuery.addSelectField(stageModuleFieldSet);

    // setting criteria
    FormField field = FormField.getInstance(this.mainForm.getFormField("ID").getFormComponentId());
    FieldCriteria fieldCriteria = new FieldCriteria(field, this.recordId, BasicFieldOperator.EQUAL);
    mainformQuery.setCriteria(fieldCriteria);

    RecordSet mainFormRecSet = QueryManager.getInstance().getRecordSet(mainformQuery);
    Iterator<Optional<Record>> recordIterator = mainFormRecSet.getRecords();
    if (recordIterator.hasNext()) {
      Optional<Record> optRecord = recordIterator.next();
      if (optRecord.isPresent()) {
        Record rec = optRecord.get();
        ModuleRecord stageIdModuleRec = (ModuleRecord)rec
            .getRelatedRecord(this.mainForm.getBlueprintStageField().getFormComponentId());
        // When the record has no stage value, currentOptionId keeps whatever it held before.
        if (stageIdModuleRec != null) {
          Long stageOptionId = Long.parseLong(stageIdModuleRec.get("_OptionId").toString());
          setCurrentOptionId(stageOptionId);
        }
      }
    }
    // setCurrentTransitions only acts when an active blueprint was found above.
    setExecutedTransitions(BlueprintLiveUtil.getExecutedTransitions(jobForm, jobId));
    setCurrentTransitions();
  }

  /**
   * Sorts job rows the same way as the V1 path, in batches of a hundred, but addresses fields by
   * label name and takes the current stage from each job row's CURRENT_STAGE field instead of the
   * main form. The status field holds an option ID, which the row's blueprint turns into a status
   * string for comparison.
   */
  private void fillJobDetailsV2(ZCForm mainForm, Long recordId) throws Exception {
    ZCForm jobForm = mainForm.getRefBlueprintJobForm();
    RecordQuery jobFormQuery = RecordQuery.getInstance(jobForm.getFormId());

    FormFieldSet parentRecFieldSet = new FormFieldSet(
        new String[] {BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname()});
    jobFormQuery.addSelectField(parentRecFieldSet);

    ModuleRelation blueprintModuleRel = new ModuleRelation(
        BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
    ModuleFieldSet blueprintModuleFieldSet = new ModuleFieldSet(
        new RelationshipPath(new ModuleRelation[] {blueprintModuleRel}),
        new String[] {"_BlueprintId"});
    jobFormQuery.addSelectField(blueprintModuleFieldSet);

    ModuleRelation stageModuleRelation = new ModuleRelation(
        BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
    ModuleFieldSet stageModuleRelationSet = new ModuleFieldSet(
        new RelationshipPath(new ModuleRelation[] {stageModuleRelation}),
        new String[] {"_OptionId"});
    jobFormQuery.addSelectField(stageModuleRelationSet);

    ModuleRelation statusModuleRelation = new ModuleRelation(
        BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
    ModuleFieldSet statusModuleRelationSet = new ModuleFieldSet(
        new RelationshipPath(new ModuleRelation[] {statusModuleRelation}),
        new String[] {"_OptionId"});
    jobFormQuery.addSelectField(statusModuleRelationSet);

    FieldCriteria recordIdFieldCriteria = new FieldCriteria(
        new FormField(BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname()), recordId,
        BasicFieldOperator.EQUAL);
    jobFormQuery.setCriteria(recordIdFieldCriteria);
    RecordSet recordSet = QueryManager.getInstance().getRecordSet(jobFormQuery,
        CPAEnums.BatchSize.HUNDRED);

    List<Long> completedBlueprintIds = new ArrayList<Long>();
    do {
      Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
      while (recordIterator.hasNext()) {
        Optional<Record> optRecord = recordIterator.next();
        if (optRecord.isPresent()) {
          Record record = optRecord.get();
          ModuleRecord blueprintIdModuleRec = (ModuleRecord)record
              .getRelatedRecord(BlueprintConstants.JOB_FIELDS.NAME.getLabelname());
          Long blueprintId = Long.parseLong(blueprintIdModuleRec.get("_BlueprintId").toString());

          ModuleRecord stageModuleRec = (ModuleRecord)record
              .getRelatedRecord(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname());
          // Read for every row, but only kept when the row turns out to be the active job.
          Long currentStage = (Long) stageModuleRec.get("_OptionId");
          ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
          ModuleRecord statusModuleRec = (ModuleRecord)record
              .getRelatedRecord(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname());
          // The status option ID is resolved through that row's own blueprint to a status string,
          // which is compared with the ACTIVE, COMPLETED and SUSPENDED values.
          String jobStatus = blueprint.getJobStatus((Long) statusModuleRec.get("_OptionId"));
          if (jobStatus.equals(BlueprintConstants.JOB_STATUS.COMPLETED.getValue())
              || jobStatus.equals(BlueprintConstants.JOB_STATUS.SUSPENDED.getValue())) {
            completedBlueprintIds.add(blueprintId);
          } else if (jobStatus.equals(BlueprintConstants.JOB_STATUS.ACTIVE.getValue())) {
            setHasActiveJob(true);
            setActiveBlueprint(blueprintId);
            setCurrentBlueprint(blueprintId);
            setCurrentOptionId(currentStage);
            // Later job-form updates match the job form's RECORD_LINK_ID against this value.
            setJobId((Long) record.get(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname()));
          }
        }
      }
    } while (recordSet.fillNextBatch());
    if (!completedBlueprintIds.isEmpty()) {
      setCompletedBlueprints(completedBlueprintIds);
    }

    setExecutedTransitions(BlueprintLiveUtil.getExecutedTransitions(jobForm, jobId));
    setCurrentTransitions();
  }

  // Update the job record
  // update stage
  // update transitions
  @Override
  public void switchStage(BlueprintContext blueprintContext, boolean isSyncNeeded)
      throws Exception {
    // Executes one transition. A participant transition is recorded first, and the stage moves
    // only once every participant of its group has run; any other transition always moves it. On a
    // move the executed list is cleared, the job exits if the destination is an end stage, and the
    // owners of the new stage's transitions are notified. The transition log is written whether or
    // not the stage moved.
    Long currentTransitionId = blueprintContext.getTransitionId();
    Long blueprintId = blueprintContext.getBlueprintId();
    ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
    ZCTransition transition = blueprint.getTransitionMeta(currentTransitionId);
    // This is recorded in the database before the eligibility check. The check adds the current
    // transition to the in-memory list itself, because that list was loaded at construction and
    // does not contain it yet.
    if (transition.isParticipantTransition()) {
      updateExecutedTransitions(transition);
    }
    boolean isEligibleForStageSwitch = checkStageSwitchEligiblity(transition);
    if (isEligibleForStageSwitch) {
      Long destinationStageId = transition.getDestinationStageId();
      // Stages are stored by picklist option ID, so the destination stage ID is mapped to its
      // option before it is written.
      Long destinationStageOptionId = blueprint.getStageMeta(destinationStageId).getPicklistId();
      updateStageFieldValue(destinationStageOptionId);
      // Executed transitions count only toward the current stage, so they are cleared once the
      // stage changes.
      dropExecutedTransitions(this.jobId);
      boolean isEndStage = ZCBlueprint.getInstance(blueprintId).isEndStage(destinationStageId);
      if (isEndStage) {
        exitJob(this.jobId, destinationStageOptionId);
        // isSyncNeeded lets the caller have BlueprintSync create jobs for this record again after
        // the job exits.
        if (isSyncNeeded) {
          BlueprintSync.getInstance().createBlueprintJobs(this.mainForm.getFormId(),
              new ArrayList<>(Arrays.asList(this.recordId)));
        }
        LOGGER.log(Level.SEVERE,
            "Job exited from the end stage {0} on execution of transition {1} for job {2}",
            new Object[] {this.currentOptionId.toString(),
                transition.getTransitionId().toString(), this.jobId.toString()});
      }
      // currentOptionId still holds the previous stage here, so the stage log and the log messages
      // report the stage being left; it is updated only afterwards.
      BlueprintLoggerUtil.writeStageLog(this, destinationStageOptionId);
      LOGGER.log(Level.SEVERE,
          "Stage switched from {0} to {1} on execution of transition {2} for job {3}",
          new Object[] {this.currentOptionId.toString(), destinationStageOptionId.toString(),
              transition.getTransitionId().toString(), this.jobId.toString()});
      setCurrentOptionId(destinationStageOptionId);
      // Runs with the new stage in place, so the owners of its outgoing transitions are the ones
      // notified.
      doNotifyToNextTransitionOwners();
    }
    BlueprintLoggerUtil.writeTransitionLog(this, currentTransitionId);
  }

  @Override
  public void changeStage(BlueprintContext blueprintContext) throws Exception {
    // Moves the job straight to targetStageId without any transition. An unknown stage is logged
    // and ignored. Otherwise the stage value is written, executed transitions are cleared, a stage
    // log is written, and the job exits when the target is an end stage. No notification is sent
    // and currentOptionId is not changed, so the log lines report the stage before the change.
    ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());
    Long targetStageId = blueprintContext.getTargetStageId();
    if (!blueprint.getBlueprintMeta().isStagePresent(targetStageId)) {
      LOGGER.log(Level.SEVERE, "Target Stage doesn't exist in the given blueprint {0}, {1}",
          new Object[] {targetStageId, this.jobId.toString()});
      return;
    }
    StageMeta stageMeta = blueprint.getBlueprintMeta().getStageMeta(targetStageId);
    updateStageFieldValue(stageMeta.getPicklistId());
    dropExecutedTransitions(this.jobId);
    BlueprintLoggerUtil.writeStageLog(this, stageMeta.getPicklistId());

    if (blueprint.isEndStage(targetStageId)) {
      exitJob(this.jobId, stageMeta.getPicklistId());
      LOGGER.log(Level.SEVERE,
          "Job exited from the end stage {0} through deluge for job {1}",
          new Object[] {this.currentOptionId.toString(), this.jobId.toString()});
    }
    LOGGER.log(Level.FINE,
        "Stage switched from {0} to {1} thorugh deluge for the job id {2}",
        new Object[] {this.currentOptionId.toString(), targetStageId.toString(),
            this.jobId.toString()});
  }

  /*
   * Records an executed participant transition against the current job.
   */
  private void updateExecutedTransitions(ZCTransition transition) throws Exception {
    DataObject dob = DataAccess.constructDataObject();
    // The executed-transitions field of the job form is a subform, and its own form holds the
    // transition and its group transition.
    ZCForm execTransForm = this.mainForm.getRefBlueprintJobForm().getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname()).getRefForm();
    Row execTransRow = new Row(execTransForm.getTableName());
    execTransRow.set(execTransForm
        .getFormComponentByLabelName(BlueprintConstants.EXECUTED_TRANSITIONS.TRANSITION.getLabelname())
        .getColumnName(), transition.getTransitionId());
    execTransRow
        .set(execTransForm
            .getFormComponentByLabelName(
                BlueprintConstants.EXECUTED_TRANSITIONS.GROUP_TRANSITION.getLabelname())
            .getColumnName(), transition.getGroupTransitionId());
    dob.addRow(execTransRow);

    ZCForm jobForm = this.mainForm.getRefBlueprintJobForm();
    SelectQuery query = new SelectQueryImpl(new Table(jobForm.getTableName()));
    // Selects the job row matching jobId to obtain its primary key for the link row; pkId stays
    // null if none matches.
    query.addSelectColumn(new Column(null, "*"));
    Criteria crit = ZCCriteria.get(
        Column.getColumn(jobForm.getTableName(), "RECORD_LINK_ID"),
        this.jobId, 0);
    query.setCriteria(crit);
    DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
    Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
    Long pkId = null;
    if (jobFormRow != null) {
      pkId = (Long)jobFormRow.get(jobForm.getPKColumnName());
    }

    String relTableName = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname())
        .getMappingTableName();
    // The mapping row links the job row's key to the new subform row's key, and all rows are
    // written by the single update below.
    Row relRow = new Row(relTableName);
    relRow.set(jobForm.getPKColumnName(), pkId);
    relRow.set(execTransForm.getPKColumnName(), execTransRow.get(execTransForm.getPKColumnName()));
    dob.addRow(relRow);
    PopulationUtil.getPersistence().update(dob);

  }

  /**
   * Clears the executed-transitions field on the job record whose job ID equals jobId. The next
   * stage then starts with no participant transitions counted.
   */
  private void dropExecutedTransitions(Long jobId) throws Exception {
    ZCForm jobForm = this.mainForm.getRefBlueprintJobForm();
    RecordQuery recQuery = new RecordQuery(new FormRecordStore(jobForm.getFormId()));
    Long execTransCompId = jobForm
        .getFormComponentByLabelName(
            BlueprintConstants.JOB_FIELDS.EXECUTED_TRANSITIONS.getLabelname())
        .getFormComponentId();
    recQuery.addSelectField(FormFieldSet.getInstance(new Long[] {execTransCompId}));

    Long jobCompId = jobForm
        .getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname())
        .getFormComponentId();
    FormField jobField = FormField.getInstance(jobCompId);
    recQuery.setCriteria(new FieldCriteria(jobField, jobId, BasicFieldOperator.EQUAL));

    RecordSet rs = QueryManager.getInstance().getRecordSet(recQuery);
    Iterator<Optional<Record>> itr = rs.getRecords();
    while (itr.hasNext()) {
      Optional<Record> optRecord = itr.next();
      if (optRecord.isPresent()) {
        Record record = optRecord.get();
        record.set(execTransCompId, null);
        rs.updateRecord(record);
      }
    }
    // The changed records are written back in one call after the loop.
    QueryManager.getInstance().persistRecordSet(rs);
  }

  /**
   * Decides whether a transition moves the stage. For a participant transition, the group's
   * participant list minus the executed transitions and this one must be empty. With participants
   * 21, 22 and 23, executed [21] and current 22, transition 23 remains and the result is false.
   * When the executed list later holds 21 and 22 and 23 runs, none remains and the result is true.
   * Any other transition returns true.
   */
  private Boolean checkStageSwitchEligiblity(ZCTransition transition) throws Exception {

    if (transition.isParticipantTransition()) {
      ZCTransition groupTransition = ZCBlueprint.getInstance(transition.getBlueprintId())
          .getTransitionMeta(transition.getGroupTransitionId());
      List<Long> participantTransitions = groupTransition.getGroupTransitionParticipants();
      List<Long> ExecutedTransitions = getExecutedTransitions();
      ExecutedTransitions.add(transition.getTransitionId());
      participantTransitions.removeAll(ExecutedTransitions);
      if (participantTransitions.isEmpty()) {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * V2 writes the stage option onto the active job row in the blueprint's job form, matched by
   * jobId. V1 writes it to the main form's stage field on the record matched by recordId. The V2
   * branch reads the blueprint field, which is set when an active job is loaded.
   */
  private void updateStageFieldValue(Long stageOptionId) throws Exception {
    if (this.isBlueprintV2) {
      UpdateQuery updateRecord = new UpdateQueryImpl(
          blueprint.getJobForm().getTableName());
      Criteria updateRecordCrit = ZCCriteria.get(Column.getColumn(
          blueprint.getJobForm().getTableName(), "RECORD_LINK_ID"),
          this.jobId, 0);
      updateRecord.setCriteria(updateRecordCrit);
      updateRecord.setUpdateColumn(blueprint.getStageField().getColumnName(), stageOptionId);
      ZohoCreatorUtil.getPersistence().update(updateRecord);
    } else {
      UpdateQuery updateRecord = new UpdateQueryImpl(this.mainForm.getTableName());
      Criteria updateRecordCrit = ZCCriteria.get(Column.getColumn(this.mainForm.getTableName(),
          "RECORD_LINK_ID"), this.recordId, 0);
      updateRecord.setCriteria(updateRecordCrit);
      updateRecord.setUpdateColumn(this.mainForm.getBlueprintStageField().getColumnName(),
          stageOptionId);
      ZohoCreatorUtil.getPersistence().update(updateRecord);
    }
  }

  /**
   * Marks the job row with the given jobId as completed and records the exit time and exit stage
   * option, all in one update. In V1 the main form's job lookup rows pointing to this job are then
   * deleted, so the record no longer refers to it; the V2 branch leaves that link in place.
   */
  @Override
  public void exitJob(Long jobId, Long exitStageOptionId) throws Exception {
    ZCForm jobForm = this.mainForm.getRefBlueprintJobForm();
    UpdateQuery exitJob = new UpdateQueryImpl(jobForm.getTableName());
    Criteria exitJobCrit = ZCCriteria.get(Column.getColumn(
        this.mainForm.getRefBlueprintJobForm().getTableName(), "RECORD_LINK_ID"),
        jobId, 0);
    exitJob.setCriteria(exitJobCrit);
    // V2 stores the blueprint's status option for COMPLETED, while V1 stores the integer value of
    // COMPLETED.
    if (this.isBlueprintV2) {
      exitJob.setUpdateColumn(jobForm
          .getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.STATUS.getLabelname())
          .getColumnName(), blueprint.getJobStatus(BlueprintConstants.JOB_STATUS.COMPLETED.getValue()));
    } else {
      exitJob.setUpdateColumn(jobForm
          .getFormComponentByLabelName(
              BlueprintConstants.JOB_FIELDS.JOB_STATUS.getLabelname())
          .getColumnName(), BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue());
    }
    exitJob
        .setUpdateColumn(jobForm
            .getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.EXIT_TIME.getLabelname())
            .getColumnName(), System.currentTimeMillis());
    exitJob
        .setUpdateColumn(jobForm
            .getFormComponentByLabelName(
                BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname())
            .getColumnName(), exitStageOptionId);
    ZohoCreatorUtil.getPersistence().update(exitJob);

    if (!this.isBlueprintV2) {

      // The lookup mapping table is keyed by the job form's primary key, so that key is first read
      // through the job's link ID.
      SelectQuery query = new SelectQueryImpl(new Table(jobForm.getTableName()));
      query.addSelectColumn(
          new Column(jobForm.getTableName(), "RECORD_LINK_ID"));
      query.addSelectColumn(new Column(jobForm.getTableName(), jobForm.getPKColumnName()));
      Criteria crit = ZCCriteria.get(Column.getColumn(jobForm.getTableName(),
          "RECORD_LINK_ID"), this.jobId, 0);
      query.setCriteria(crit);
      DataObject jobFormDob = ZohoCreatorUtil.getPersistence().get(query);
      Row jobFormRow = jobFormDob.getRow(jobForm.getTableName());
      Long pkId = null;
      if (jobFormRow != null) {
        pkId = (Long)jobFormRow.get(jobForm.getPKColumnName());
      }
      DeleteQuery dropQuery = new DeleteQueryImpl(
          this.mainForm.getBlueprintJobLookupField().getMappingTableName());
      dropQuery.setCriteria(ZCCriteria.get(new Column(
          this.mainForm.getBlueprintJobLookupField().getMappingTableName(),
          jobForm.getPKColumnName()), pkId, 0));
      ZohoCreatorUtil.getPersistence().delete(dropQuery);
    }
  }

  private void setCompletedBlueprints(List<Long> completedBlueprintIds) {
    this.completedBlueprints = completedBlueprintIds;
  }

  private void setCurrentOptionId(Long currentOptionId) {
    this.currentOptionId = currentOptionId;
  }

  private void setActiveBlueprint(Long blueprintId) {
    this.activeBlueprint = blueprintId;
  }

  /**
   * Besides the ID, this loads the ZCBlueprint metadata that getCurrentBlueprint returns and that
   * the V2 branches of updateStageFieldValue and exitJob read.
   */
  private void setCurrentBlueprint(Long blueprintId) throws Exception {
    this.blueprint = ZCBlueprint.getInstance(blueprintId);
  }

  private void setHasActiveJob(boolean hasActiveJob) {
    this.hasActiveJob = hasActiveJob;
  }

  private void setExecutedTransitions(List<Long> executedTransitions) {
    this.executedTransitions = executedTransitions;
  }

  private void setJobId(Long jobId) {
    this.jobId = jobId;
  }

  /**
   * Rebuilds currentTransitions from the outgoing transitions of the stage mapped from
   * currentOptionId. With no active blueprint the list is left untouched, which is null on a fresh
   * instance without an active job.
   */
  public void setCurrentTransitions() throws Exception {
    if (this.activeBlueprint != null) {
      ZCBlueprint blueprint = ZCBlueprint.getInstance(this.activeBlueprint);
      Iterator<Long> transItr = blueprint.getStageMetaFromPicklist(this.currentOptionId)
          .getTransitionIds();
      this.currentTransitions = new ArrayList<>();
      while (transItr.hasNext()) {
        Long outgoingTransitionId = transItr.next();
        currentTransitions.add(outgoingTransitionId);
      }
    }
  }

  @Override
  public List<Long> getCompletedBlueprints() {
    // The field is set only when at least one completed or suspended job exists, so null is
    // reported as an empty list.
    return this.completedBlueprints == null ? new ArrayList<Long>() : this.completedBlueprints;
  }

  @Override
  public List<Long> getExecutedTransitions() {
    return this.executedTransitions;
  }

  @Override
  public Long getCurrentOptionId() {
    return this.currentOptionId;
  }

  @Override
  public Long getRecordLinkID() {
    return this.recordId;
  }

  @Override
  public boolean hasActiveJob() {
    return this.hasActiveJob;
  }

  @Override
  public Long getActiveBlueprint() {
    return this.activeBlueprint;
  }

  @Override
  public ZCBlueprint getCurrentBlueprint() throws Exception {
    return this.blueprint;
  }

  @Override
  public Long getJobId() {
    return this.jobId;
  }

  @Override
  public ZCForm getMainForm() {
    return this.mainForm;
  }

  @Override
  public void updateJob() throws Exception {
  }

  /**
   * Returns the transitions still open at the current stage: its outgoing transitions minus those
   * already executed. For current [10, 11, 12] and executed [11], the result is [10, 12]. A new
   * list is built, so the stored lists stay unchanged.
   */
  @Override
  public List<Long> getActiveTransitions() throws Exception {
    List<Long> activeTransitions = new ArrayList<>();
    activeTransitions.addAll(this.currentTransitions);
    activeTransitions.removeAll(this.executedTransitions);
    return activeTransitions;
  }

  @Override
  public List<Long> getCurrentTransitions() throws Exception {
    return this.currentTransitions;
  }

  /**
   * Builds the event for the current stage. When there is someone to notify, it registers the
   * notification center as observer and triggers it with this object as source; registration must
   * come first because notifyObserver uses the stored observer.
   */
  public void doNotifyToNextTransitionOwners() throws Exception {
    setEventInfo(getNotificationDetails());
    if (getEventInfo() != null) {
      NotificationCenter notificationCenter = NotificationCenter.getInstance();
      registerEvent(notificationCenter);
      notifyObserver(getEventInfo(), this);
    } else {
      LOGGER.log(Level.SEVERE, "No valid users available in the blueprint for the record");
    }
  }

  /**
   * Collects the zuids of owners of the current stage's outgoing transitions and wraps the first
   * batch in an event JSON, or returns null when nobody qualifies. Common transitions, transitions
   * without owners, and those whose criteria fail for this record are skipped.
   */
  public JSONObject getNotificationDetails() throws Exception {
    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
    ZCApplication zcApplication = getMainForm().getApplication();
    ZCBlueprint blueprint = ZCBlueprint.getInstance(getActiveBlueprint());
    StageMeta stageMeta = blueprint.getStageMetaFromPicklist(getCurrentOptionId());
    Iterator<Long> transitions = stageMeta.getTransitionIds();
    Set<Long> usersTobeNotifiedSet = new HashSet<Long>();
    while (transitions.hasNext()) {
      Long transitionId = transitions.next();
      if (blueprint.isCommonTransition(transitionId)) {
        continue;
      }
      ZCTransition transition = blueprint.getTransitionMeta(transitionId);
      if (!transition.hasOwners()) {
        continue;
      }
      boolean validateCriteria = transition.hasCriteria()
          ? BlueprintLiveUtil.evaluateCriteria(getMainForm(), getRecordLinkID(),
              transition.getCriteriaId())
          : true;
      if (!validateCriteria) {
        continue;
      }
      // Without a push-notification proxy, owners come from three sources: direct owner users,
      // users in owner profiles, and users held in the record's owner user fields. Null or zero
      // zuids are dropped, and the set removes duplicates.
      if (!WorkflowUtil.isProxyEnabled(blueprint.getForm().getApplicationId(),
          NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
        Iterator<Long> ownerUsers = transition.getTransitionOwnerUserIds().iterator();
        while (ownerUsers.hasNext()) {
          Long userZuid = accountUsers.getMyUserEntity(ownerUsers.next()).getZuid();
          if (userZuid != null && userZuid != 0) {
            usersTobeNotifiedSet.add(userZuid);
          }
        }
        List<Long> ownerProfiles = transition.getTransitionOwnerProfileIds();
        if (!ownerProfiles.isEmpty()) {
          Iterator<Long> profileUsers = BlueprintUtil.getUsersInProfiles(ownerProfiles).iterator();
          while (profileUsers.hasNext()) {
            Long userZuid = accountUsers.getMyUserEntity(profileUsers.next()).getZuid();
            if (userZuid != null && userZuid != 0) {
              usersTobeNotifiedSet.add(userZuid);
            }
          }
        }
        List userFields = transition.getTransitionOwnerFieldIds();
        if (!userFields.isEmpty()) {
          Iterator<Long> users = BlueprintLiveUtil.getUserFieldsValue(getMainForm(),
              getRecordLinkID(), userFields).iterator();
          while (users.hasNext()) {
            MyUsers userEnt = accountUsers.getMyUserEntity(users.next());
            if (userEnt != null && userEnt.getZuid() != null && userEnt.getZuid() != 0) {
              usersTobeNotifiedSet.add(userEnt.getZuid());
            }
          }
        }
      } else {
        // With a proxy, the proxy recipients replace the owners: their emails are mapped to zuids,
        // and the loop stops after the first transition that reaches here, since the list depends
        // only on the application and notification type.
        List<String> sendToList = WorkflowUtil.getProxyValue(
            blueprint.getForm().getApplicationId(),
            NotificationProxySource.NotificationType.PUSHNOTIFICATION);
        for (String sendTo : sendToList) {
          usersTobeNotifiedSet.add(accountUsers.getZuidFromEmailid(sendTo));
        }
        break;
      }
    }
    // With an empty set no event is built, and the caller logs instead of notifying.
    if (usersTobeNotifiedSet.isEmpty()) {
      return null;
    }

    usersTobeNotified = new ArrayList<>(usersTobeNotifiedSet);
    JSONObject eventInfo = new JSONObject();
    eventInfo.put("category", NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getFilterValue());

    // Only the first 500 users go into this event. has_more_target_users tells the receiver that
    // more remain, and currentIndex marks where refillTargetUsers resumes. For 1200 users this
    // batch holds indexes 0 to 499 and currentIndex becomes 500; for 300 users all are sent at
    // once and currentIndex is 300.
    if (usersTobeNotified.size() > 500) {
      eventInfo.put("has_more_target_users", Boolean.TRUE);
      currentIndex = 500;

    } else {
      eventInfo.put("has_more_target_users", Boolean.FALSE);
      currentIndex = usersTobeNotified.size();
    }
    eventInfo.put("target_users",
        new JSONArray(usersTobeNotified.subList(0, currentIndex)));
    // triggered_by is the logged-in user's zuid, while the space_id below is looked up from the
    // owner's zuid.
    eventInfo.put("triggered_by",
        AppCreatorUtil.getLoginUserZuid());

    JSONArray channelList = new JSONArray();
    channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
    channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
    eventInfo.put("channel", channelList);

    String message = NotificationConstants.Category.BLUEPRINT_TRANSITIONS.getMessage();
    // The message template's placeholders are replaced with the form and application display
    // names.
    message = message.replace("${formId}", blueprint.getForm().getDisplayName());
    message = message.replace("${appId}", zcApplication.getApplicationDisplayName());

    JSONObject notificationDetails = new JSONObject();
    notificationDetails.put("message", message);
    eventInfo.put("notification_details", notificationDetails);

    int actionType = NotificationConstants.Actions.REDIRECTION.getType();
    Boolean hasAction = Boolean.TRUE;
    eventInfo.put("action_type", actionType);
    eventInfo.put("has_action", hasAction);

    // With the values set just above this is always true. It adds the redirection target pointing
    // to this record in the blueprint's form, and includes the environment type only when
    // environments are enabled for the application.
    if (hasAction
        && actionType == NotificationConstants.Actions.REDIRECTION.getType()) {
      JSONObject redirectionDetails = new JSONObject();
      JSONObject targetComponentDetails = new JSONObject();
      targetComponentDetails.put("space_id",
          SpaceUtil.getSpaceIdForAdminZuid(AppCreatorUtil.getOwnerZuid()).toString());
      targetComponentDetails.put("app_id", blueprint.getForm().getApplicationId().toString());
      targetComponentDetails.put("component_type",
          NotificationConstants.ComponentType.FORM.getType());
      targetComponentDetails.put("component_id", blueprint.getForm().getFormId().toString());
      targetComponentDetails.put("record_id", getRecordLinkID().toString());
      if (EnvironmentUtil.isEnvironmentEnabledForApp(blueprint.getForm().getApplicationId())) {
        targetComponentDetails.put("environment",
            EnvironmentUtil.getEnvironmentType(blueprint.getForm().getApplication()).getValue());
      }
      redirectionDetails.put("target_component", targetComponentDetails);
      eventInfo.put("action_details", redirectionDetails);
    }
    return eventInfo;
  }

  /**
   * Stores the notification center passed in; notifyObserver relies on it having been set.
   */
  public void registerEvent(EventObserver observer) {
    this.observer = observer;
  }

  public void setEventInfo(JSONObject eventInfo) {
    this.eventInfo = eventInfo;
  }

  public JSONObject getEventInfo() {
    return eventInfo;
  }

  /**
   * Passes the event with this job as source; any code other than GRANTED is only logged, not
   * thrown.
   */
  public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
    int validationCode = this.observer.triggerNotification(eventInfo, eventSource);
    if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
      LOGGER.log(Level.SEVERE,
          "Error while triggering blueprint notifications due to error code :::: {0}",
          validationCode);
    }
  }

  /**
   * Fills the next batch of target users into eventInfo. While more than currentIndex plus 500
   * users exist, it advances by 500 and leaves has_more_target_users as it is. Otherwise it sends
   * the rest and sets has_more_target_users to false. With 1200 users, the first refill moves
   * currentIndex from 500 to 1000, and the second is the final batch.
   */
  public void refillTargetUsers(JSONObject eventInfo) {
    // At the boundary, with 1000 users and currentIndex 500, 1000 is not more than 1000, so
    // indexes 500 to 999 are sent as the final batch.
    if (usersTobeNotified.size() <= (currentIndex + 500)) {
      eventInfo.put("target_users",
          new JSONArray(usersTobeNotified.subList(currentIndex, usersTobeNotified.size())));
      eventInfo.put("has_more_target_users", Boolean.FALSE);
    } else {
      eventInfo.put("target_users",
          new JSONArray(
              usersTobeNotified.subList(currentIndex, currentIndex + 500)));
      currentIndex += 500;
    }
  }
}
