/*
 * Writes blueprint history rows into the subforms of a form's blueprint-job form. writeStageLog
 * records a move from the job's current stage to a new one, and writeTransitionLog records an
 * executed transition. Both call getEntryTime for the moment the job entered its current stage.
 * They then look up the job record's primary key and write the log row together with two relation
 * rows in one persistence update. getEntryTime takes a stage log's exit time for that stage and
 * falls back to the job record's own entry time.
 */
package com.zoho.creator.live.blueprint.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.edit.blueprint.BlueprintConstants;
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
    * Must be called while the job still reports the stage being left, because its current option
    * id becomes the from-stage and also selects the entry time. The log row and its two relation
    * rows share one DataObject and are written by a single update call.
    */
   public static void writeStageLog(BlueprintJob blueprintJob, Long toStageOptionId) throws Exception
   {
     ZCForm zcForm = blueprintJob.getMainForm().getRefBlueprintJobForm();
     Long enterTime = getEntryTime(zcForm.getFormId(), blueprintJob.getJobId(), blueprintJob.getCurrentOptionId());
     
     // The stage log form is the form referenced by the job form's stage-logs subform field.
     ZCForm stageLogForm = zcForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
     DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
     Row stageLogRow = new Row(stageLogForm.getTableName());
     
     Long parentLookupCompId = stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
     stageLogRow.set(stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName(), blueprintJob.getCurrentOptionId());
     stageLogRow.set(stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname()).getColumnName(), toStageOptionId);
     stageLogRow.set(stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.ENTRY_TIME.getLabelname()).getColumnName(), enterTime);
     // Entry and exit times are epoch milliseconds, and the exit time is taken as now.
     stageLogRow.set(stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.EXIT_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
     dataObject.addRow(stageLogRow);
     
     SelectQuery selectQuery = new SelectQueryImpl(new Table(zcForm.getTableName()));
     selectQuery.addSelectColumn(new Column(null, "*"));
     
     // The job record is matched by RECORD_LINK_ID equal to the job id to get its primary key,
     // which both relation rows need.
     Criteria criteria = CDACriteria.get(com.adventnet.ds.query.Column.getColumn(zcForm.getTableName(), "RECORD_LINK_ID"), blueprintJob.getJobId(), 0);
     selectQuery.setCriteria(criteria);
     DataObject jobFormDataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
     Row jobFormRow = jobFormDataObject.getRow(zcForm.getTableName());
     // If no job row matches, pkId stays null and is written as such into both relation rows.
     Long pkId = null;
     if (jobFormRow != null) {
       pkId = (Long)jobFormRow.get(zcForm.getPKColumnName());
     }
     // The first relation row goes into the mapping table of the stage log's parent-record lookup,
     // and the second into the mapping table of the job form's stage-logs subform field; both pair
     // the job key with the new log row's key.
     String relTableName = stageLogForm.getFormField(parentLookupCompId).getMappingTableName();
     Row relRow = new Row(relTableName);
     relRow.set(zcForm.getPKColumnName(), pkId);
     relRow.set(stageLogForm.getPKColumnName(), stageLogRow.get(stageLogForm.getPKColumnName()));
     dataObject.addRow(relRow);
     String subformRelTableName = zcForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getMappingTableName();
     Row subRelRow = new Row(subformRelTableName);
     subRelRow.set(zcForm.getPKColumnName(), pkId);
     subRelRow.set(stageLogForm.getPKColumnName(), stageLogRow.get(stageLogForm.getPKColumnName()));
     dataObject.addRow(subRelRow);
     
     PopulationUtil.getPersistence().update(dataObject);
   }
   
   /**
    * Follows the same write pattern as writeStageLog, with a transition log row in place of a
    * stage log row.
    */
   public static void writeTransitionLog(BlueprintJob blueprintJob, Long transitionId) throws Exception
   {
     ZCForm zcForm = blueprintJob.getMainForm().getRefBlueprintJobForm();
     Long enterTime = getEntryTime(zcForm.getFormId(), blueprintJob.getJobId(), blueprintJob.getCurrentOptionId());
     
     ZCForm transitionLogForm = zcForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getRefForm();
     DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
     Row transitionLogRow = new Row(transitionLogForm.getTableName());
     
     Long parentLookupCompId = transitionLogForm.getFormComponentByLabelName(BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
     transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName(), transitionId);
     // Executed-by is the account user id resolved from AppCreatorUtil.getOwnerZuid(), not a user
     // taken from the blueprint context.
     transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(BlueprintConstants.TRANSITION_LOGS.EXECUTED_BY.getLabelname()).getColumnName(), ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getOwnerZuid()));
     transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname()).getColumnName(), System.currentTimeMillis());
     // Time taken is now minus the current stage's entry time: entered at 1000 and logged at 6000
     // gives 5000 ms. A null entry time makes this unboxing throw NullPointerException.
     transitionLogRow.set(transitionLogForm.getFormComponentByLabelName(BlueprintConstants.TRANSITION_LOGS.TIME_TAKEN.getLabelname()).getColumnName(), System.currentTimeMillis() - enterTime);
     dataObject.addRow(transitionLogRow);
     
     SelectQuery selectQuery = new SelectQueryImpl(new Table(zcForm.getTableName()));
     selectQuery.addSelectColumn(new Column(null, "*"));
     
     Criteria criteria = CDACriteria.get(com.adventnet.ds.query.Column.getColumn(zcForm.getTableName(), "RECORD_LINK_ID"), blueprintJob.getJobId(), 0);
     selectQuery.setCriteria(criteria);
     DataObject jobFormDataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
     Row jobFormRow = jobFormDataObject.getRow(zcForm.getTableName());
     Long pkId = null;
     if (jobFormRow != null) {
       pkId = (Long)jobFormRow.get(zcForm.getPKColumnName());
     }
     String lookupRelTableName = transitionLogForm.getFormField(parentLookupCompId).getMappingTableName();
     Row relRow = new Row(lookupRelTableName);
     relRow.set(zcForm.getPKColumnName(), pkId);
     relRow.set(transitionLogForm.getPKColumnName(), transitionLogRow.get(transitionLogForm.getPKColumnName()));
     dataObject.addRow(relRow);
     String subformRelTableName = zcForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getMappingTableName();
     Row subRelRow = new Row(subformRelTableName);
     subRelRow.set(zcForm.getPKColumnName(), pkId);
     subRelRow.set(transitionLogForm.getPKColumnName(), transitionLogRow.get(transitionLogForm.getPKColumnName()));
     dataObject.addRow(subRelRow);
     
     PopulationUtil.getPersistence().update(dataObject);
   }
   
   /**
    * Returns when the job entered the given stage. It takes the exit time from a stage log row
    * whose to-stage is that option and whose parent is the job, else the job record's entry time,
    * else null.
    */
   private static Long getEntryTime(Long jobFormId, Long jobId, Long toStageOptionId)
     throws Exception
   {
     ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(jobFormId);
     ZCForm stageLogForm = zcForm.getFormField(BlueprintConstants.JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
     RecordQuery recordQuery = RecordQuery.getInstance(stageLogForm.getFormId());
     FormField exitTimeField = FormField.getInstance(stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.EXIT_TIME.getLabelname()).getFormComponentId());
     FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { exitTimeField.getFormCompId() });
     recordQuery.addSelectField(formFieldSet);
     // The query selects only the exit time, sorts on it with the flag false and sets a range of
     // one row, so at most the first row in that order is read.
     SortField sortField = new SortField(exitTimeField, false);
     recordQuery.addSortField(sortField);
     
     recordQuery.setRange(0, 1);
     ModuleRelation toStageModuleRelation = new ModuleRelation(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname());
     RelationshipPath toStageRelPath = new RelationshipPath(new ModuleRelation[] { toStageModuleRelation });
     // The to-stage is matched through its relation path on the _OptionId column, not on the stage
     // field's own value.
     ModuleField toStageModuleField = new ModuleField(toStageRelPath, "_OptionId");
     FieldCriteria toStageFieldCriteria = new FieldCriteria(toStageModuleField, toStageOptionId, BasicFieldOperator.EQUAL);
     
     Long parentJobCompId = stageLogForm.getFormComponentByLabelName(BlueprintConstants.STAGE_LOGS.PARENT_RECORD_ID.getLabelname()).getFormComponentId();
     FormField parentJobIdField = FormField.getInstance(parentJobCompId);
     FieldCriteria parentJobIdFieldCriteria = new FieldCriteria(parentJobIdField, jobId, BasicFieldOperator.EQUAL);
     recordQuery.setCriteria(toStageFieldCriteria.and(parentJobIdFieldCriteria));
     RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.ONE);
     Long exitTime = null;
     // Batches of size ONE are read until fillNextBatch returns false; exitTime keeps the value of
     // the last present record, and empty Optionals are skipped.
     for (;;) {
       Iterator recordIterator = recordSet.getRecords();
       while (recordIterator.hasNext()) {
         Optional optRecord = (Optional)recordIterator.next();
         if (optRecord.isPresent()) {
           Record record = (Record)optRecord.get();
           exitTime = (Long)record.getValue(exitTimeField.getFormCompId());
         }
       }
       if (!recordSet.fillNextBatch()) {
         break;
       }
     }
     // No earlier stage log for this stage: fall back to the job's own entry time
     if (exitTime == null)
     {
       // The fallback finds the job record by its JOB_ID field, whereas the log writers match
       // RECORD_LINK_ID.
       RecordQuery jobFormRecordQuery = RecordQuery.getInstance(zcForm.getFormId());
       FormField jobEntryTimeField = FormField.getInstance(zcForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.ENTRY_TIME.getLabelname()).getFormComponentId());
       FormFieldSet jobFormFieldSet = FormFieldSet.getInstance(new Long[] { jobEntryTimeField.getFormCompId() });
       jobFormRecordQuery.addSelectField(jobFormFieldSet);
       Long jobIdFieldId = zcForm.getFormComponentByLabelName(BlueprintConstants.JOB_FIELDS.JOB_ID.getLabelname()).getFormComponentId();
       FormField jobIdField = FormField.getInstance(jobIdFieldId);
       FieldCriteria jobIdFieldCriteria = new FieldCriteria(jobIdField, jobId, BasicFieldOperator.EQUAL);
       jobFormRecordQuery.setCriteria(jobIdFieldCriteria);
       RecordSet jobFormRecSet = QueryManager.getInstance().getRecordSet(jobFormRecordQuery);
       Iterator jobRecordIterator = jobFormRecSet.getRecords();
       // If several job records match, the last one read wins; if none match, exitTime stays null.
       while (jobRecordIterator.hasNext()) {
         Optional optRecord = (Optional)jobRecordIterator.next();
         if (optRecord.isPresent()) {
           Record record = (Record)optRecord.get();
           exitTime = (Long)record.getValue(jobEntryTimeField.getFormCompId());
         }
       }
     }
     return exitTime;
   }
}
