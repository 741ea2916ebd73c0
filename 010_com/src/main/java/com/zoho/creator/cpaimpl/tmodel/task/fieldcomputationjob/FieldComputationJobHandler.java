/*
 * Runs one time-limited slice of a field computation split job over a form's records, resuming
 * where the previous slice stopped. getInstance picks a concrete handler by job type, and
 * doComputations restores the batch count and the last processed record link id from the saved
 * execution status. It then pages through records with a larger record link id, in ascending
 * order, computing each through the subclass and queuing batched UPDATE rows when the subclass
 * persists. Records are also handed to a BatchExecutor whose callback, doPostProcess, advances the
 * cursor, reports progress and saves status on the owning task. When time runs out, a one-row
 * probe sets canScheduleNextTask, and any failure marks the stage FAILED and is converted to a
 * CPAException.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPASQLException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.process.BatchExecutor;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationHandler;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class which will provide basic field computation for any kind of field computation tasks. Common operations
 * will be present in this class. Implementers compute the values of each fetched record in doComputations; when
 * shouldPersistRecords is true the computed fields are written to the DB in batches, and doPostProcess is run on
 * every processed batch of records.
 */
public abstract class FieldComputationJobHandler implements FieldComputationHandler {

    // Send the job task as an argument to notify progress of the job
    protected final FieldComputationJobTask fieldComputationJobTask;
    /**
     * Used here only in log messages; it is also handed to the handler by the task.
     */
    protected final Long jobId;

    // Transfer of state from one job execution to the another when the job takes more time means, split jobs execution
    protected final FieldComputationJobExecutionStatus executionStatus;
    protected final FieldComputationJobInfo fieldComputationJobInfo;
    protected final MetaCacheHolder metaCacheHolder;
    /**
     * Built on the same MetaCacheHolder as the handler, so field metadata loaded by either is
     * looked up through one cache.
     */
    protected final FieldComputationProcessor fieldComputationProcessor;

    // Field id of the record link id system field of the form
    protected final Long recordIdFieldId;

    /**
     * The only change made to this field here is the move to FAILED in doComputations' catch
     * block.
     */
    private SplitJobEnums.JobStage jobStage = SplitJobEnums.JobStage.RUNNING;
    /**
     * Counts post-processed batches across all slices of the job, because doComputations seeds it
     * from the saved execution status.
     */
    private int processedBatches;
    /**
     * Paging cursor: the record link id of the last record in the most recent post-processed
     * batch. It is -1 on a fresh job, so the first query asks for ids greater than -1.
     */
    private Long lastProcessedRecordLinkId;
    /**
     * Cleared when a query finds no more records or when computation fails; the task reads it
     * after doComputations to decide on a follow-up slice.
     */
    private boolean canScheduleNextTask = true;

    protected FieldComputationJobHandler(
            FieldComputationJobTask fieldComputationJobTask,
            Long jobId,
            FieldComputationJobInfo fieldComputationJobInfo,
            FieldComputationJobExecutionStatus executionStatus
    ) throws Exception {
        this.fieldComputationJobTask = fieldComputationJobTask;
        this.jobId = jobId;
        this.fieldComputationJobInfo = fieldComputationJobInfo;
        this.executionStatus = executionStatus;
        this.metaCacheHolder = new MetaCacheHolder();
        this.fieldComputationProcessor = new FieldComputationProcessor(metaCacheHolder);
        // Resolves the form's RECORD_LINK_ID system field once. Its component id is later used to
        // read each record's link id and to supply the WHERE value of every update row.
        this.recordIdFieldId = CPAImplUtil.MMB.getForm(fieldComputationJobInfo.getFormId()).getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    }

    /**
     * Factory keyed on the job type; each case passes the same four arguments to the matching
     * subclass constructor.
     */
    public static FieldComputationJobHandler getInstance(FieldComputationJobTask fieldComputationJobTask, Long jobId, FieldComputationJobInfo fieldComputationJobInfo,
                                                         FieldComputationJobExecutionStatus executionStatus) throws Exception {
        switch (fieldComputationJobInfo.getFieldComputationJobType()) {
            case FORMULA_CALCULATION -> {
                return new FormulaJobHandler(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
            }
            case BARCODE_CALCULATION_AND_IMG_GENERATION -> {
                return new BarcodeCompleteJobHandler(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
            }
            case BARCODE_IMAGE_GENERATION -> {
                return new BarcodeImageJobHandler(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
            }
            // Any other job type fails here, before a handler is built or any record is queried.
            default -> throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE, new Object[]{fieldComputationJobInfo.getFieldComputationJobType(), "Field Computation Split Job"});
        }
    }

    public abstract Logger getLogger();

    @Override
    public boolean hasPostProcess() {
        return true;
    }

    /**
     * Post processing the values, update split job status and notify progress
     */
    @Override
    public void doPostProcess(List<RecordImpl> records) throws Exception {
        // Relies on a non-empty list. Because the query sorts by record link id ascending, the
        // last record carries the largest id in the batch and becomes the new cursor.
        lastProcessedRecordLinkId = (Long) records.get(records.size() - 1).getValue(recordIdFieldId);
        // The counter is incremented before it is reported, so the first batch of a fresh job is
        // reported as 1 and a resumed job continues from its saved count.
        fieldComputationJobTask.notifyJobProgress(new FieldComputationJobBatchInfo(++processedBatches, records.size(), lastProcessedRecordLinkId));
        // Status is saved after every batch, so a slice that stops or fails still leaves a cursor
        // pointing past the last post-processed record.
        updateFieldComputationJobStatus();
    }

    /**
     * Converts the field's stored column data type name into the enum; valueOf throws
     * IllegalArgumentException for a name the enum does not define.
     */
    public ColumnDataType getColumnDataType(Long computationFieldId) throws Exception {
        return ColumnDataType.valueOf(metaCacheHolder.getFormField(computationFieldId).getColumnDataType());
    }

    /**
     * Fetches the records after the last processed record link id while time remains, computes each record, persists
     * the computed fields when required and post processes every batch.
     */
    @SuppressWarnings("resource")
    public void doComputations() throws CPAException {
        Long formId = fieldComputationJobInfo.getFormId();
        try {
            // A null status means this is the job's first slice; otherwise counters resume from
            // the previous slice's saved state.
            if (executionStatus == null) {
                processedBatches = 0;
                lastProcessedRecordLinkId = -1L;
            } else {
                processedBatches = executionStatus.getBatchNumber();
                lastProcessedRecordLinkId = executionStatus.getLastProcessedRecordLinkId();
            }

            Set<Long> inputFields = getInputFields();
            RecordQuery recordQuery = getRecordQuery(formId, inputFields);
            int jobProcessingBatchSize = getJobProcessingBatchSize();
            boolean shouldPersistRecords = shouldPersistRecords();

            // The statement exists only when the subclass persists results. Try-with-resources
            // skips close on a null resource, so the non-persisting path needs no special
            // handling.
            try (UpdateStatement updateStatement = shouldPersistRecords ? getUpdateStatement(formId, jobProcessingBatchSize) : null) {
                // Caches each computed field's column type, so its metadata is resolved once per
                // field rather than once per record.
                Map<Long, ColumnDataType> fieldDataTypes = new HashMap<>();
                // Groups records into job-processing-size batches and hands each full batch to
                // doPostProcess; rethrow lets its checked exceptions pass through the functional
                // interface.
                BatchExecutor<RecordImpl> batchExecutor = new BatchExecutor<>(jobProcessingBatchSize, LuckyLambdas.rethrow(this::doPostProcess));

                // Each pass issues a fresh query for the next page after the cursor. The time
                // check is repeated inside, so a slice can overrun the limit by at most the work
                // of one fetch batch.
                while (hasMoreTimeToProcess()) {
                    // The cursor moves only in doPostProcess, so each new page starts after the
                    // last post-processed record.
                    FieldCriteria recordQueryCriteria = setCriteriaOnLastProcessedRecordLinkId();
                    recordQuery.setCriteria(recordQueryCriteria);
                    RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
                    // No records after the cursor means the job is finished. Returning here skips
                    // the final probe, and the update statement is still closed by
                    // try-with-resources.
                    if (recordSet.size() == 0) {
                        canScheduleNextTask = false;
                        return;
                    }

                    // Consumes the page one fetch batch at a time; fillNextBatch loads the next
                    // part of the result until the page is exhausted or time runs out.
                    do {
                        recordSet.getRecords().forEachRemaining(LuckyLambdas.rethrow((Optional<Record> optRecord) ->
                                optRecord.ifPresent(LuckyLambdas.rethrow((Record record) -> {
                                    doComputations((RecordImpl) record);
                                    if (shouldPersistRecords) {
                                        // Parameter positions: computed fields in getFieldIds
                                        // order take indexes 1..n, matching the insertion order of
                                        // columns in getUpdateStatement, and the record link id
                                        // takes n+1 for the WHERE clause. For example, two fields
                                        // bind values at 1 and 2 and the link id at 3.
                                        int index = 0;
                                        for (Long computationFieldId : fieldComputationJobInfo.getFieldIds()) {
                                            updateStatement.setValue(++index, fieldDataTypes.computeIfAbsent(computationFieldId, LuckyLambdas.rethrow(ignoredKey -> getColumnDataType(computationFieldId))), ((RecordImpl) record).getAlteredBasicValue(computationFieldId));
                                        }
                                        updateStatement.setValue(++index, BasicDataType.BIGINT, ((RecordImpl) record).getAlteredBasicValue(recordIdFieldId));
                                        updateStatement.addBatch();
                                    }
                                    // Every record is queued for post processing whether or not it
                                    // is persisted, which is how the cursor and progress advance.
                                    batchExecutor.addBatch((RecordImpl) record);
                                }))
                        ));
                    } while (hasMoreTimeToProcess() && recordSet.fillNextBatch());

                    // Sends any update rows still pending for this page and clears them before the
                    // next page is fetched.
                    if (shouldPersistRecords) {
                        updateStatement.executeBatch();
                        updateStatement.clearBatch();
                    }
                    // Post-processes the records still held by the executor, so the cursor covers
                    // the whole page before the next query is built.
                    batchExecutor.executeBatch();
                }
            } catch (Exception e) {
                // Logs the cursor position at failure, then rethrows so the outer handler marks
                // the job failed.
                getLogger().log(Level.SEVERE, "Exception Occurred in Field Computation, for the job id : {0}. \n and the last processed record link id : {1}", new Object[]{jobId, lastProcessedRecordLinkId});
                throw e;
            }

            // Check for the further records after executing the current batch, if available the next task can be scheduled.
            FieldCriteria recordQueryCriteria = setCriteriaOnLastProcessedRecordLinkId();
            recordQuery.setCriteria(recordQueryCriteria);
            // Only whether any record remains matters, so the probe fetches at most one row. This
            // overrides the fetch limit on the shared query, which is not used again afterwards.
            recordQuery.setLimit(1);
            RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
            // If a record remains, canScheduleNextTask keeps its value of true and the task
            // reports another slice.
            if (recordSet.size() == 0) {
                canScheduleNextTask = false;
            }
        } catch (Exception e) {
            // Any failure, including a failed probe, marks the job FAILED and prevents further
            // slices before the exception is converted and rethrown.
            jobStage = SplitJobEnums.JobStage.FAILED;
            canScheduleNextTask = false;
            CPAException cpaException = getCPAException(fieldComputationJobInfo, e);
            getLogger().log(Level.SEVERE, String.format("Exception Occurred in Field Computation Job : [%s]", jobId), cpaException);
            throw cpaException;
        }
    }

    /**
     * This will be invoked for every batch which has been processed.
     *
     * @throws Exception throws if any issues
     */
    protected void updateFieldComputationJobStatus() throws Exception {
        // A new status object carrying only the batch count and cursor is handed to the task,
        // which is what the next slice receives as executionStatus.
        FieldComputationJobExecutionStatus splitJobStatus = new FieldComputationJobExecutionStatus();
        splitJobStatus.setBatchNumber(processedBatches);
        splitJobStatus.setLastProcessedRecordLinkId(lastProcessedRecordLinkId);
        fieldComputationJobTask.updateExecutionStatus(splitJobStatus);
    }

    protected boolean hasMoreTimeToProcess() {
        // Compares the task's elapsed time with the fixed per-slice maximum; doComputations checks
        // it before each page and each fetch batch.
        return fieldComputationJobTask.getElapsedTime() < CPAConstants.FieldComputationJob.SCHEDULE_MAX_DURATION;
    }

    /**
     * Protected hooks so subclasses can change query paging and processing batch sizes; the
     * defaults come from CPAConstants.
     */
    protected CPAEnums.BatchSize getRecordQueryBatchSize() {
        return CPAConstants.FieldComputationJob.RECORD_QUERY_BATCH_SIZE;
    }

    protected Integer getRecordQueryFetchLimit() {
        return CPAConstants.FieldComputationJob.RECORD_QUERY_FETCH_LIMIT;
    }

    protected Integer getJobProcessingBatchSize() {
        return CPAConstants.FieldComputationJob.JOB_PROCESSING_BATCH_SIZE;
    }

    public FieldComputationJobTask getFieldComputationJobTask() {
        return fieldComputationJobTask;
    }

    public Long getJobId() {
        return jobId;
    }

    public FieldComputationJobExecutionStatus getExecutionStatus() {
        return executionStatus;
    }

    public FieldComputationJobInfo getFieldComputationJobInfo() {
        return fieldComputationJobInfo;
    }

    public SplitJobEnums.JobStage getJobStage() {
        return jobStage;
    }

    /**
     * Meaningful only after doComputations has returned or thrown.
     */
    public boolean canScheduleNextTask() {
        return canScheduleNextTask;
    }

    /**
     * This will help to construct the record query
     *
     * @param formId          formId of the job
     * @param inputFields     set of inputFields to be selected
     * @return recordQuery prepared query
     */
    private RecordQuery getRecordQuery(Long formId, Set<Long> inputFields) throws Exception {
        // Builds the query against the job's form; select fields come only from the subclass's
        // input fields, and paging and ordering are added after them.
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));

        if (!inputFields.isEmpty()) {
            Set<String> labelNames = new HashSet<>();
            for (Long inputField : inputFields) {
                ZCFormField zcFormField = metaCacheHolder.getFormField(inputField);

                // Composite components are skipped
                if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
                    continue;
                }

                String labelName = ZCFormFieldUtil.getLabelName(zcFormField);
                // A composite field is selected as one compound entry naming each grouped
                // sub-field. Plain fields are collected and added together as a single
                // FormFieldSet.
                if (zcFormField.isCompositeField()) {
                    Set<String> subFieldNames = new HashSet<>();
                    Iterator<Form_Component_Group> subFieldItr = zcFormField.getGroupedFormComponentEntities();
                    while (subFieldItr.hasNext()) {
                        Long subFieldId = subFieldItr.next().getGroupedFormComponentId();
                        subFieldNames.add(ZCFormFieldUtil.getLabelName(metaCacheHolder.getFormField(subFieldId)));
                    }
                    recordQuery.addSelectField(new CompoundSubFieldSet(labelName, subFieldNames.toArray(new String[0])));
                } else {
                    labelNames.add(labelName);
                }
            }
            // Skips the FormFieldSet when every input field was composite or a composite
            // component.
            if (!labelNames.isEmpty()) {
                recordQuery.addSelectField(new FormFieldSet(labelNames.toArray(new String[0])));
            }
        }

        recordQuery.setBatchSize(getRecordQueryBatchSize());
        recordQuery.setLimit(getRecordQueryFetchLimit());

        // Ascending order on record link id is what makes paging by "greater than the last id"
        // visit each record once, and it lets doPostProcess take the list's last record as the
        // maximum.
        SortField sortField = new SortField(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), Boolean.TRUE);
        recordQuery.addSortField(sortField);

        return recordQuery;
    }

    /**
     * Criteria on the records whose record link id is greater than the last processed record link id
     *
     * @return criteria
     */
    private FieldCriteria setCriteriaOnLastProcessedRecordLinkId() {
        // Built fresh on each call, so it reflects the cursor value at the moment of the query.
        return new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), lastProcessedRecordLinkId, BasicFieldOperator.GREATER_THAN);
    }

    @SuppressWarnings("resource")
    private UpdateStatement getUpdateStatement(Long formId, int writeBatchLimit) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        String tableName = ZCFormUtil.getTableName(zcForm);
        // LinkedHashMap keeps the column order of getFieldIds, which must match the parameter
        // indexes bound in doComputations.
        LinkedHashMap<Column, Object> columnsToUpdate = new LinkedHashMap<>();
        fieldComputationJobInfo.getFieldIds().forEach(LuckyLambdas.rethrow((Long computationFieldId) ->
                columnsToUpdate.put(Column.getColumn(tableName, ZCFormFieldUtil.getColumnName(metaCacheHolder.getFormField(computationFieldId))), QueryConstants.PREPARED_STMT_CONST)
        ));

        // Each update row is matched by the record link id column, bound as the last parameter.
        Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        Criteria updateCriteria = ZCCriteria.get(recordLinkIdColumn, QueryConstants.PREPARED_STMT_CONST, 0);

        // The write batch limit equals the job processing batch size passed in by doComputations.
        return CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsToUpdate, updateCriteria, new WriteQueryOptions().setBatchLimit(writeBatchLimit));
    }

    private CPAException getCPAException(FieldComputationJobInfo fieldComputationJobInfo, Exception exception) {
        // CPAExceptions pass through unchanged; other failures are mapped to more specific errors
        // where they can be recognised.
        if (exception instanceof CPAException) {
            return (CPAException) exception;
        } else if (exception instanceof MissingMetaObjectException && exception.getMessage().contains("Form Meta does not exist for the formId - ")) {
            return new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", ((MissingMetaObjectException) exception).getKey()}));
        } else if (exception instanceof ZCLSQLException) {
            DBExceptionHandlerAssist handlerAssist = DBExceptionHandlerAssist.getInstance();
            // SQL errors are classified by message: a missing table becomes TABLE_NOT_FOUND, and a
            // missing column becomes COLUMN_NOT_FOUND with the field id parsed from the message.
            if (handlerAssist.isUpdateTableNotFoundException(exception.getMessage())) {
                return new CPASQLException(CPASQLException.InternalErrorCode.TABLE_NOT_FOUND, exception.getMessage(), ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", fieldComputationJobInfo.getFormId()}));
            } else if (handlerAssist.isUpdateColumnNotFoundException(exception.getMessage())) {
                String fieldId = handlerAssist.getFieldIdFromUpdateColumnNotFoundException(exception.getMessage());
                return new CPASQLException(CPASQLException.InternalErrorCode.COLUMN_NOT_FOUND, exception.getMessage(), ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", fieldComputationJobInfo.getFormId(), "fieldId", fieldId}));
            }
        }

        // Anything unrecognised, including SQL errors of other kinds, is wrapped in the generic
        // field computation job exception.
        return new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, exception);
    }
}
