/*
 * Runs one time-limited slice of a formula-calculation split job for one form. It reads the form's
 * records in ascending record link id order, starting after the last saved checkpoint. For each
 * record it computes every formula field from that field's operand values. It then writes the
 * results back through a batched prepared UPDATE keyed on record link id. After each flushed
 * update batch, the batch count and last record link id are stored in the job's SplitJobStatus and
 * persisted, so a later slice resumes there. Callers run process() once, then read getJobStage()
 * and canScheduleNextTask() to decide whether to schedule another slice.
 */
package com.zoho.creator.cpaimpl.tmodel.task;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcBatchLastCompDetails;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.calcjob.listener.CalcJobBatchInfo;
import com.zoho.creator.cpa.calcjob.listener.CalcJobListener;
import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CalcJobUtil;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.task.util.CalcJobImplUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds per-run state, so one instance is meant for a single process() call on a single split job;
 * the stage and scheduling flag it leaves behind are the result of that run.
 */
public class CalcJobProcessor {

    private static final Logger LOGGER = Logger.getLogger(CalcJobProcessor.class.getName());
    private final WriteAdapter writeAdapter = WriteAdapter.getInstance();
    /**
     * Cache of operand field metadata keyed by form component id, filled lazily by
     * getOperandFormField and shared by select-field building and per-record calculation for the
     * life of this instance.
     */
    private final HashMap<Long, ZCFormField> operandFieldsIdVsZCFormField = new HashMap<>();
    private final FormulaCalcSplitJob formulaCalcSplitJob;
    /**
     * Stays RUNNING when the time budget runs out with records still left past the checkpoint;
     * otherwise it ends as ABORTED, FAILED or COMPLETED.
     */
    private SplitJobEnums.JobStage jobStage = SplitJobEnums.JobStage.RUNNING;
    /**
     * Cleared on abort, failure and completion; left true only when the slice stopped for time and
     * more records may remain.
     */
    private boolean canScheduleNextTask = true;

    public CalcJobProcessor(FormulaCalcSplitJob formulaCalcSplitJob){
        this.formulaCalcSplitJob = formulaCalcSplitJob;
    }

    public SplitJobEnums.JobStage getJobStage(){
        return jobStage;
    }

    public boolean canScheduleNextTask(){
        return canScheduleNextTask;
    }

    public void process(){

        CalcJobListener calcJobListener = null;

        try {
            // The listener is created first so that failures in every later step can be reported
            // to it; if creating it throws, it stays null and the failure is only logged.
            calcJobListener = (CalcJobListener) CalcJobUtil.createInstance(formulaCalcSplitJob.getCalcJobListenerClassName());
            Long calcJobId = formulaCalcSplitJob.getJobId();

            // A missing form id raises a CalcJobException, which the catch below passes to the
            // listener unchanged.
            if(Objects.isNull(formulaCalcSplitJob.getFormId())){
                throw new CalcJobException(CalcJobException.InternalErrorCode.CALC_JOB_INPUT_NOT_FOUND);
            }

            // Formula fields are resolved before the rework check, so a field that can no longer
            // be found fails the job rather than aborting it.
            List<ZCFormField> zcFormulaFields = getZCFormulaFields(formulaCalcSplitJob.getFormulaFieldIds());

            // A non-null rework job id means another job is redoing this calculation, so this
            // slice stops without reading or writing any record and asks for no further slices.
            Long reworkingJobId = SplitJobUtil.getReworkingJobId(formulaCalcSplitJob);
            if(Objects.nonNull(reworkingJobId)){
                this.jobStage = SplitJobEnums.JobStage.ABORTED;
                LOGGER.log(Level.SEVERE,"Formula Calculation execution has been aborted, for the job : {0}. \n The rework job id : {1}",
                        new Object[]{formulaCalcSplitJob.getJobId(),reworkingJobId});
                if(Objects.nonNull(calcJobListener)) {
                    calcJobListener.onAbort(calcJobId, reworkingJobId);
                }
                this.canScheduleNextTask = false;
                return;
            }

            calculateAndUpdateFormula(calcJobListener,zcFormulaFields);
        }
        catch (Exception e){
            // Every exception from this run, including those rethrown by
            // calculateAndUpdateFormula, ends here: the stage becomes FAILED and the error is
            // converted to a CalcJobException before being logged and sent to the listener.
            this.jobStage = SplitJobEnums.JobStage.FAILED;
            CalcJobException calculationException = getCalcJobException(formulaCalcSplitJob, e);
            LOGGER.log(Level.SEVERE,"Exception Occurred in FormulaCalculation , for the job : {0}. \n Exception : {1}",
                    new Object[]{formulaCalcSplitJob.getJobId(),calculationException});
            if (Objects.nonNull(calcJobListener)) {
                calcJobListener.onFailure(formulaCalcSplitJob.getJobId(), calculationException);
            }
            this.canScheduleNextTask = false;
        }

    }

    /**
     * Stores the resume point on the job's SplitJobStatus and persists it. batchesProcessed is
     * cumulative across slices. The status must already be non-null, which
     * calculateAndUpdateFormula ensures before any batch is flushed.
     */
    protected void updateFormulaCalcStatus(FormulaCalcSplitJob formulaCalcSplitJob, Integer batchesProcessed, Long lastProcessedRecordLinkId) throws Exception {
        FormulaCalcBatchLastCompDetails formulaCalcBatchLastCompDetails = new FormulaCalcBatchLastCompDetails();
        formulaCalcBatchLastCompDetails.setLastProcessedRecordLinkId(lastProcessedRecordLinkId);

        SplitJobStatus splitJobStatus = formulaCalcSplitJob.getSplitJobStatus();
        splitJobStatus.setBatchNumber(batchesProcessed);
        splitJobStatus.setBatchLastComponentDetails(formulaCalcBatchLastCompDetails);

        SplitJobUtil.updateSplitJobStatus(formulaCalcSplitJob);
    }

    /**
     * Compares the time elapsed since the slice started with SCHEDULE_MAX_DURATION. It is checked
     * only before each query and after each fetched page, so a page already being processed is
     * finished even if it overruns.
     */
    protected boolean hasMoreTimeToProcess(Long startedTime) {
        return ((System.currentTimeMillis() - startedTime) < CPAConstants.FormulaCalculationTask.SCHEDULE_MAX_DURATION);
    }

    /**
     * Overridable hooks that return constants: the row limit of one record query, the paging batch
     * size used with fillNextBatch, and the number of rows per UPDATE batch.
     */
    protected Integer getRecordQueryFetchLimit() {
        return CPAConstants.FormulaCalculationTask.RECORD_QUERY_FETCH_LIMIT;
    }

    protected CPAEnums.BatchSize getRecordQueryBatchSize() {
        return CPAConstants.FormulaCalculationTask.RECORD_QUERY_BATCH_SIZE;
    }

    protected Integer getUpdateQueryBatchSize() {
        return CPAConstants.FormulaCalculationTask.UPDATE_QUERY_BATCH_SIZE;
    }

    /**
     * List order matters: getUpdateStatement and the setValue loop both walk this list, so column
     * positions in the UPDATE line up with parameter indexes.
     */
    private List<ZCFormField> getZCFormulaFields(Set<Long> formulaFieldIds) throws MissingMetaObjectException, CalcJobException, DataAccessException {
        List<ZCFormField> zcFormulaFields = new LinkedList<>();

        for (Long formulaFieldId : formulaFieldIds) {
            zcFormulaFields.add(CalcJobImplUtil.getCalcFormField(formulaFieldId));
        }
        return  zcFormulaFields;
    }

    /**
     * Sorting ascending by record link id is what makes the checkpoint work: a "link id greater
     * than last processed" criterion then skips exactly the records already written.
     */
    private RecordQuery getRecordQuery(Long formId, List<ZCFormField> zcFormulaFields) throws Exception {

        RecordQuery recQuery = new RecordQuery(new FormRecordStore(formId));
        recQuery.setBatchSize(getRecordQueryBatchSize());
        recQuery.setLimit(getRecordQueryFetchLimit());

        FormField recLinkIdField = new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
        SortField sortField = new SortField(recLinkIdField, Boolean.TRUE);
        recQuery.addSortField(sortField);

        Set<FormFieldSet> selectFieldSets = getOperandSelectFieldSets(formId, zcFormulaFields);

        for (FormFieldSet selectFieldSet : selectFieldSets) {
            recQuery.addSelectField(selectFieldSet);
        }
        return recQuery;
    }

    /**
     * Selects only operand fields that belong to formId itself. Composite components are skipped
     * here; a composite field is selected as a CompoundSubFieldSet naming its sub-fields, and
     * every other field is selected as a single-label FormFieldSet.
     */
    private Set<FormFieldSet> getOperandSelectFieldSets(Long formId, List<ZCFormField> zcFormulaFields) throws Exception {
        Set<FormFieldSet> formFieldSets = new HashSet<>();

        for (ZCFormField zcFormulaField : zcFormulaFields) {
            for (ZCFormField dependentField : zcFormulaField.getFormulaDependentFields()) {
                if(formId.equals(CalcJobImplUtil.getForm(dependentField).getFormId()) && !dependentField.isCompositeComponent()){
                        if (dependentField.isCompositeField()) {
                            Iterator<Form_Component_Group> subFieldItr = dependentField.getGroupedFormComponentEntities();
                            List<String> subFieldNames = new ArrayList<>();
                            while (subFieldItr.hasNext()) {
                                Form_Component_Group formComponentGroup = subFieldItr.next();
                                // Sub-field metadata goes through the shared cache, so
                                // calculateFormulaFieldValues later finds these sub-fields without
                                // another lookup.
                                ZCFormField field = getOperandFormField(formComponentGroup.getGroupedFormComponentId());
                                subFieldNames.add(field.getLabelName());
                            }
                            formFieldSets.add(new CompoundSubFieldSet(dependentField.getLabelName(), subFieldNames.toArray(new String[0])));
                            continue;
                        }
                    formFieldSets.add(new FormFieldSet(new String[]{dependentField.getLabelName()}));
                }
            }
        }
        return  formFieldSets;
    }

    /**
     * Builds the criterion record link id > lastProcessedRecordLinkId. With the initial value of
     * -1, every record whose link id is 0 or more is included.
     */
    private FieldCriteria setCriteriaOnRecordLinkId(Long lastProcessedRecordLinkId) {
       return new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), lastProcessedRecordLinkId, BasicFieldOperator.GREATER_THAN);
    }

    private void calculateAndUpdateFormula(CalcJobListener calcJobListener, List<ZCFormField> zcFormulaFields) throws Exception {
        Long calcJobId = formulaCalcSplitJob.getJobId();
        int processedBatches;
        Long lastProcessedRecordLinkId;

        SplitJobStatus splitJobStatus = formulaCalcSplitJob.getSplitJobStatus();

        // First slice of the job: a fresh status is attached so updateFormulaCalcStatus can write
        // into it, and counting starts from zero batches with checkpoint -1.
        if (Objects.isNull(splitJobStatus)) {
            formulaCalcSplitJob.setSplitJobStatus(new SplitJobStatus());
            processedBatches = 0;
            lastProcessedRecordLinkId = -1L;
        }
        else {
            processedBatches = splitJobStatus.getBatchNumber();
            // Resuming a slice: the cast relies on the details having been written by
            // updateFormulaCalcStatus as FormulaCalcBatchLastCompDetails.
            lastProcessedRecordLinkId = ((FormulaCalcBatchLastCompDetails)splitJobStatus.getBatchLastComponentDetails()).
                    getLastProcessedRecordLinkId();
        }

        Long formId = formulaCalcSplitJob.getFormId();
        RecordQuery recordQuery =  getRecordQuery(formId, zcFormulaFields);

        // The UPDATE statement is built once per slice and reused for every batch;
        // try-with-resources closes it on return and on exception.
        try (UpdateStatement stat = getUpdateStatement(formId, zcFormulaFields)) {

            RecordImpl record = null;
            long processStartedTime = System.currentTimeMillis();
            // Each outer pass re-queries from the latest checkpoint, so one query returns at most
            // the fetch limit's worth of records past the last flushed batch.
            while (hasMoreTimeToProcess(processStartedTime)) {
                FieldCriteria recQueryCriteria = setCriteriaOnRecordLinkId(lastProcessedRecordLinkId);
                recordQuery.setCriteria(recQueryCriteria);
                RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
                Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
                // Nothing left after the checkpoint means the whole form is done: the job is
                // marked completed and no further slice is scheduled.
                if (!optRecordsItr.hasNext()) { // No Records to fetch
                    handleOnSuccess(calcJobId, calcJobListener);
                    this.canScheduleNextTask = false;
                    return;
                }

                // Inner loop over the pages of one query result; fillNextBatch loads the next page
                // until the query limit is reached or time runs out.
                do {
                    int processedRecords = 0;
                    // The iterator is fetched again for each page; on the first pass this restarts
                    // the iterator that was only used for the emptiness check.
                    optRecordsItr = recordSet.getRecords();
                    while (optRecordsItr.hasNext()) {
                        Optional<Record> optRecord = optRecordsItr.next();
                        // Empty entries are skipped and not counted toward the batch size.
                        if (optRecord.isPresent()) {
                            record = (RecordImpl) optRecord.get();

                            Map<Long, Object> formulaFieldsMap = calculateFormulaFieldValues(formulaCalcSplitJob.getFormulaFieldIds(), record);
                            // Parameter positions are 1..n for the formula columns in list order
                            // and n+1 for the record link id in the WHERE clause; with two formula
                            // fields, values go to 1 and 2 and the link id to 3.
                            int index = 1;
                            for (ZCFormField formField : zcFormulaFields) {
                                // The map is keyed by form component id; a formula with no
                                // computed entry is written as null.
                                stat.setValue(index++, ColumnDataType.valueOf(formField.getColumnDataType()), formulaFieldsMap.get(formField.getFormComponentId()));
                            }
                            stat.setValue(index, BasicDataType.BIGINT, record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
                            stat.addBatch();
                            processedRecords++;

                            // With an update batch size of 100 and 250 records on a page, batches
                            // are flushed at records 100 and 200, and the remaining 50 are flushed
                            // after the page loop.
                            if (processedRecords == getUpdateQueryBatchSize()) {
                                executeBatch(stat);
                                // The checkpoint is the link id of the last record in the flushed
                                // batch; because rows come in ascending order, every earlier
                                // record in the form has already been written.
                                lastProcessedRecordLinkId = (Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
                                processedBatches++;
                                if (Objects.nonNull(calcJobListener)) {
                                    calcJobListener.onBatchCompletion(calcJobId, new CalcJobBatchInfo(processedBatches, processedRecords, lastProcessedRecordLinkId));
                                }
                                // The checkpoint is persisted right after each flush, so a failure
                                // loses at most the rows added since the last flush, and those are
                                // redone on resume.
                                updateFormulaCalcStatus(formulaCalcSplitJob, processedBatches, lastProcessedRecordLinkId);
                                processedRecords = 0;
                            }
                        }
                    }

                    // Flushes the partial batch left at the end of a page; record still holds the
                    // last present record of that page, which becomes the checkpoint.
                    if (processedRecords > 0) {
                        executeBatch(stat);
                        lastProcessedRecordLinkId = (Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
                        processedBatches++;
                        if (Objects.nonNull(calcJobListener)) {
                            calcJobListener.onBatchCompletion(calcJobId, new CalcJobBatchInfo(processedBatches, processedRecords, lastProcessedRecordLinkId));
                        }
                        updateFormulaCalcStatus(formulaCalcSplitJob, processedBatches, lastProcessedRecordLinkId);
                    }
                } while (hasMoreTimeToProcess(processStartedTime) && recordSet.fillNextBatch());
            }
        }
        catch (Exception e){
            // Logs the last persisted checkpoint, then rethrows so process marks the job as
            // failed.
            LOGGER.log(Level.SEVERE,"Exception Occurred in FormulaCalculation, for the job : {0}. \n and the last processed record link id : {1}",
                    new Object[]{formulaCalcSplitJob.getJobId(), lastProcessedRecordLinkId});
            throw e;
        }

        // Reached when the time budget ends. This probes for a single record past the checkpoint:
        // if none exists, the job finished in this slice and is marked completed instead of
        // scheduling an empty slice. It is skipped when the loop already returned on an empty
        // result.
        FieldCriteria recQueryCriteria = setCriteriaOnRecordLinkId(lastProcessedRecordLinkId);
        recordQuery.setCriteria(recQueryCriteria);
        // The limit change only affects this probe; the query object is not used again afterwards.
        recordQuery.setLimit(1);
        RecordSet recordSet =  QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
        Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();

        if (!optRecordsItr.hasNext()) { // No Records to fetch
            handleOnSuccess(calcJobId, calcJobListener);
            this.canScheduleNextTask = false;
        }
    }

    /**
     * Computes and sanitizes every formula value for one record and returns them keyed by formula
     * field id. An empty id set returns an empty immutable map.
     */
    private Map<Long, Object> calculateFormulaFieldValues(Set<Long> formulaFields, RecordImpl record) throws Exception {
        if(!formulaFields.isEmpty()){
            // Each formula id starts with a null entry; the values that are returned are read back
            // from this map after the calculateFormula call that receives it.
            Map<Long, Object> formulaFieldsMap = new HashMap<>();

            // Two calculation paths: the new one keys operand values by form component id, while
            // the old one keys them by field label name.
            if(BusinessUtil.isNewPopulation()) {
                Map<Long, Object> operandFieldsMap = new HashMap<>();
                for (Long formulaFieldId : formulaFields) {
                    formulaFieldsMap.put(formulaFieldId, null);
                    Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
                    for (Long operandField : operandFields) {
                        // An operand already gathered for an earlier formula in this record is not
                        // read again.
                        if (Objects.isNull(operandFieldsMap.get(operandField))) {
                            ZCFormField zcOperandField = getOperandFormField(operandField);
                            // A composite operand contributes its altered basic value under its
                            // own id, plus each sub-field's value under that sub-field's id.
                            if (zcOperandField.isCompositeField()) {
                                operandFieldsMap.put(operandField, record.getAlteredBasicValue(operandField));
                                Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
                                while (subFieldItr.hasNext()) {
                                    Form_Component_Group groupEntity = subFieldItr.next();
                                    Long subFieldFormCompId = groupEntity.getGroupedFormComponentId();
                                    ZCFormField subField = getOperandFormField(subFieldFormCompId);
                                    operandFieldsMap.put(subField.getFormComponentId(), record.getValue(subField.getFormComponentId()));
                                }
                                continue;
                            }
                            // A multi-select relation operand contributes the list of primary keys
                            // of its related records instead of a single value.
                            if (CPAImplUtil.isSelectionMSField(zcOperandField)) {
                                List<Long> pks = new ArrayList<>();
                                for (Record value : record.getMSRelatedRecords(new FormJoinRelatedField(zcOperandField.getFormComponentId()), null)) {
                                    RecordImpl relRecord = (RecordImpl) value;
                                    pks.add(relRecord.getPKValueAsLong());
                                }
                                operandFieldsMap.put(operandField, pks);
                                continue;
                            }
                            operandFieldsMap.put(operandField, record.getValue(operandField));
                        }
                    }
                }
                writeAdapter.calculateFormulaNew(record.getRecordStore().getId(),formulaFieldsMap,operandFieldsMap);
            }
            else {
                // Same gathering as the new path, but keyed by label name, so the operand metadata
                // has to be looked up before the duplicate check.
                Map<String, Object> operandFieldsMap = new HashMap<>();
                for(Long formulaFieldId: formulaFields){
                    formulaFieldsMap.put(formulaFieldId, null);
                    Set<Long> operandFields = writeAdapter.getOperandFieldsForFormulaField(formulaFieldId);
                    for(Long operandField: operandFields){
                        ZCFormField zcOperandField = getOperandFormField(operandField);
                        if (Objects.isNull(operandFieldsMap.get(zcOperandField.getLabelName()))) {
                            if (zcOperandField.isCompositeField()) {
                                operandFieldsMap.put(zcOperandField.getLabelName(), record.getAlteredBasicValue(operandField));
                                Iterator<Form_Component_Group> subFieldItr = zcOperandField.getGroupedFormComponentEntities();
                                while (subFieldItr.hasNext()) {
                                        Form_Component_Group groupEntity = subFieldItr.next();
                                        Long subFieldFormCompId = groupEntity.getGroupedFormComponentId();
                                        ZCFormField subField = getOperandFormField(subFieldFormCompId);
                                        operandFieldsMap.put(subField.getLabelName(), record.getValue(subField.getFormComponentId()));
                                }
                                continue;
                            }
                            if (CPAImplUtil.isSelectionMSField(zcOperandField)) {
                                List<Long> pks = new ArrayList<>();
                                for(Record value : record.getMSRelatedRecords(new FormJoinRelatedField(zcOperandField.getFormComponentId()), null)){
                                    RecordImpl relRecord =(RecordImpl) value;
                                    pks.add(relRecord.getPKValueAsLong());
                                }
                                operandFieldsMap.put(zcOperandField.getLabelName(), pks);
                                continue;
                                }
                            operandFieldsMap.put(zcOperandField.getLabelName(), record.getValue(operandField));
                        }
                    }
                }
                writeAdapter.calculateFormulaOld(record.getRecordStore().getId(), formulaFieldsMap, operandFieldsMap);
            }

            // Sanitizing the data
            DataSanitizer dataSanitizer =  record.getRecordSet().getWriteModerator().getDataSanitizer();
            // Each raw value is first set on the record because the sanitizer works from the
            // record and field id; the sanitized value then replaces the raw one, and that is what
            // gets written to the table.
            for (Long formulaFieldId : formulaFields) {
                Object val = formulaFieldsMap.get(formulaFieldId);
                record.setBasicValue(formulaFieldId,val);
                Object sanitizedVal = dataSanitizer.sanitize(record, formulaFieldId);
                formulaFieldsMap.put(formulaFieldId,sanitizedVal);
            }
            return formulaFieldsMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Looks in the instance cache first and loads from CalcJobImplUtil only on a miss, storing the
     * result for later records and formulas.
     */
    private ZCFormField getOperandFormField(Long operandFieldId) throws MissingMetaObjectException, CalcJobException, DataAccessException {
        ZCFormField zcFormField = operandFieldsIdVsZCFormField.get(operandFieldId);
        if(Objects.isNull(zcFormField)) {
            zcFormField = CalcJobImplUtil.getOperandFormField(operandFieldId);
            operandFieldsIdVsZCFormField.put(operandFieldId, zcFormField);
        }
        return zcFormField;
    }

    /**
     * Builds UPDATE table SET formula columns = ? WHERE record link id = ?. The LinkedHashMap
     * keeps the columns in zcFormulaFields order, matching the parameter indexes set per record.
     */
    private UpdateStatement getUpdateStatement(Long formId, List<ZCFormField> zcFormulaFields) throws ZCLSQLException,MissingMetaObjectException, DataAccessException{
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        String tableName = zcForm.getTableName();
        LinkedHashMap<Column, Object> columnsToUpdate = new LinkedHashMap<>();

         zcFormulaFields.forEach(formField -> columnsToUpdate.put(Column.getColumn(tableName, formField.getColumnName()), QueryConstants.PREPARED_STMT_CONST));
        Column recLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        Criteria updateCriteria = ZCCriteria.get(recLinkIdColumn, QueryConstants.PREPARED_STMT_CONST, 0);

        return CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsToUpdate, updateCriteria);
    }

    /**
     * The batch is cleared after executing so the next flush does not send the same rows again.
     */
    private void executeBatch(UpdateStatement stat) throws ZCLSQLException {
        stat.executeBatch();
        stat.clearBatch();
    }

    /**
     * Maps any failure to a CalcJobException with an error code, checked in order: an existing
     * CalcJobException is returned as is, a missing form meta (recognised by message text) or
     * missing table gives FORM_NOT_FOUND, a missing update column gives CALC_FIELD_NOT_FOUND, and
     * anything else is wrapped as CALC_JOB_EXECUTION_EXCEPTION.
     */
    private CalcJobException getCalcJobException(FormulaCalcSplitJob formulaCalcSplitJob, Exception exception){
        if(exception instanceof CalcJobException){
            return (CalcJobException) exception;
        }
        if(exception instanceof MissingMetaObjectException && exception.getMessage().contains("Form Meta does not exist for the formId - ")){
            return new CalcJobException(CalcJobException.InternalErrorCode.FORM_NOT_FOUND,new Object[]{((MissingMetaObjectException) exception).getKey()});
        }
        if(exception instanceof ZCLSQLException){
            DBExceptionHandlerAssist handlerAssist = DBExceptionHandlerAssist.getInstance();
            if(handlerAssist.isUpdateColumnNotFoundException(exception.getMessage())){
                String fieldId = handlerAssist.getFieldIdFromUpdateColumnNotFoundException(exception.getMessage());
                return new CalcJobException(CalcJobException.InternalErrorCode.CALC_FIELD_NOT_FOUND,new Object[]{formulaCalcSplitJob.getFormId(),fieldId});
            }
            if(handlerAssist.isUpdateTableNotFoundException(exception.getMessage())){
                return new CalcJobException(CalcJobException.InternalErrorCode.FORM_NOT_FOUND,new Object[]{formulaCalcSplitJob.getFormId()});
            }
        }
        return new CalcJobException(CalcJobException.InternalErrorCode.CALC_JOB_EXECUTION_EXCEPTION,exception);
    }

    /**
     * Marks the job COMPLETED and notifies the listener if one exists; callers clear
     * canScheduleNextTask themselves.
     */
    private void handleOnSuccess(Long calcJobId, CalcJobListener calcJobListener){
        this.jobStage = SplitJobEnums.JobStage.COMPLETED;
        if(Objects.nonNull(calcJobListener)){
            calcJobListener.onSuccess(calcJobId);
        }
    }
}
