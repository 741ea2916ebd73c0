/*
 * Runs a time-limited, resumable pass over one form's records that computes field values, can
 * write them back to the form's table, and reports progress to an optional listener. A static
 * factory picks a subclass by job type; the input fields, the per-record computation and the
 * choice to persist come from methods this class calls but does not define. doComputations resumes
 * from the batch number and last record link id held in the job's split status. It reads records
 * in record link id order above that id, computes each one, adds its values to a batched update
 * statement and hands it to a BatchExecutor whose doPostProcess callback saves progress. The job
 * stage and the next-task flag are left set for the caller to read once doComputations returns.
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
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationLastBatchDetails;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobBatchInfo;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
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
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.SplitJobUtil;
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
 * Base for job handlers; one instance serves one split job, and its progress fields are changed as
 * batches complete.
 */
public abstract class FieldComputationJobHandler implements FieldComputationHandler {

  protected final FieldComputationSplitJob fieldComputationSplitJob;
  private final FieldComputationJobListener fieldComputationJobListener;
  protected final MetaCacheHolder metaCacheHolder;
  protected final FieldComputationProcessor fieldComputationProcessor;
  protected final Long recordIdFieldId;
  /**
   * Starts as RUNNING and is set to ABORTED, FAILED or COMPLETED by doComputations.
   */
  private SplitJobEnums.JobStage jobStage = SplitJobEnums.JobStage.RUNNING;

  /**
   * Batch count and resume point are loaded from the split status at the start of doComputations,
   * advanced in doPostProcess and written back after each batch.
   */
  private int processedBatches;
  private Long lastProcessedRecordLinkId;
  /**
   * Stays true only when a run ends because its time ran out with records still left; abort,
   * failure and completion all clear it.
   */
  private boolean canScheduleNextTask = true;

  /**
   * Creates the listener by reflection, which may leave it null, and resolves the field id of the
   * form's record link id system field so that values can be read from records by id.
   */
  protected FieldComputationJobHandler(FieldComputationSplitJob fieldComputationSplitJob) throws Exception {
    this.fieldComputationSplitJob = fieldComputationSplitJob;
    this.fieldComputationJobListener = (FieldComputationJobListener) createInstance(this.fieldComputationSplitJob.getListenerClassName());
    this.metaCacheHolder = new MetaCacheHolder();
    this.fieldComputationProcessor = new FieldComputationProcessor(metaCacheHolder);
    this.recordIdFieldId = CPAImplUtil.MMB.getForm(fieldComputationSplitJob.getFormId()).getFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
  }

  /**
   * Maps the job type to its handler subclass; any other type throws LimitationException, so
   * callers get no handler for unsupported jobs.
   */
  public static FieldComputationJobHandler getInstance(FieldComputationSplitJob fieldComputationSplitJob) throws Exception {
    switch(fieldComputationSplitJob.getFieldComputationJobType()) {
      case FORMULA_CALCULATION -> {
        return new FormulaJobHandler(fieldComputationSplitJob);
      }
      case BARCODE_CALCULATION_AND_IMG_GENERATION -> {
        return new BarcodeCompleteJobHandler(fieldComputationSplitJob);
      }
      case BARCODE_IMAGE_GENERATION -> {
        return new BarcodeImageJobHandler(fieldComputationSplitJob);
      }
      default -> {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE, new Object[]{fieldComputationSplitJob.getFieldComputationJobType(), "Field Computation Split Job"});
      }
    }
  }

  public abstract Logger getLogger();

  @Override
  public boolean hasPostProcess() {
    return true;
  }

  @Override
  public void doPostProcess(List<RecordImpl> records) throws Exception {
    // set last processed record link id
    lastProcessedRecordLinkId = (Long) records.get(records.size() - 1).getValue(recordIdFieldId);

    // Counts batches across runs, because the count is loaded from the split status; a run resumed
    // after two saved batches reports its first batch as 3.
    processedBatches++;
    if (fieldComputationJobListener != null) {
      fieldComputationJobListener.onBatchCompletion(fieldComputationSplitJob.getJobId(), new FieldComputationJobBatchInfo(processedBatches, records.size(), lastProcessedRecordLinkId));
    }

    // update job status
    updateFieldComputationJobStatus();
  }

  /**
   * Turns the field's stored column type text into the enum constant of the same name; valueOf
   * throws IllegalArgumentException if no constant has that name.
   */
  public ColumnDataType getColumnDataType(Long computationFieldId) throws Exception {
    return ColumnDataType.valueOf(metaCacheHolder.getFormField(computationFieldId).getColumnDataType());
  }

  /**
   * Does not throw: every exception is caught below, turned into a CPAException, logged and passed
   * to the listener, and the outcome is left in jobStage and canScheduleNextTask.
   */
  public void doComputations() {
    try {
      Long currentJobId = fieldComputationSplitJob.getJobId();
      Long formId = fieldComputationSplitJob.getFormId();
      if (formId == null) {
        throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_INPUT_NOT_FOUND);
      }

      // A non-null id means another job is reworking this one, so this run stops before reading
      // any records and blocks further scheduling.
      Long reworkingJobId = SplitJobUtil.getReworkingJobId(fieldComputationSplitJob);
      if (reworkingJobId != null) {
        jobStage = SplitJobEnums.JobStage.ABORTED;
        getLogger().log(Level.SEVERE, "Field Computation Job execution has been aborted, for the job id : {0}. \n "
            + "The reworking job id : {1}", new Object[]{currentJobId, reworkingJobId});
        if (fieldComputationJobListener != null) {
          fieldComputationJobListener.onAbort(currentJobId, reworkingJobId);
        }
        canScheduleNextTask = false;
        return;
      }

      // resume the job from the last successful batch
      // if the job is not run before, the split job status will be null.
      // So the values will be initialized with default values.
      SplitJobStatus splitJobStatus = fieldComputationSplitJob.getSplitJobStatus();
      if (splitJobStatus == null) {
        fieldComputationSplitJob.setSplitJobStatus(new SplitJobStatus());
        processedBatches = 0;
        // With -1 as the starting point, the first query asks for record link ids greater than -1.
        lastProcessedRecordLinkId = -1L;
      } else {
        processedBatches = splitJobStatus.getBatchNumber();
        lastProcessedRecordLinkId = ((FieldComputationLastBatchDetails) splitJobStatus.getBatchLastComponentDetails()).getLastProcessedRecordLinkId();
      }

      Set<Long> inputFields = getInputFields();
      RecordQuery recordQuery = getRecordQuery(formId, inputFields);
      int jobProcessingBatchSize = getJobProcessingBatchSize();

      boolean shouldPersistRecords = shouldPersistRecords();
      // Java skips close on a null resource, so the statement is created and closed only when
      // records are persisted.
      try (UpdateStatement updateStatement = shouldPersistRecords ? getUpdateStatement(formId, jobProcessingBatchSize) : null) {
        // Caches each computation field's column type, so its metadata is looked up once per run
        // rather than once per record.
        Map<Long, ColumnDataType> fieldDataTypes = new HashMap<>();

        BatchExecutor<RecordImpl> batchExecutor = new BatchExecutor<>(jobProcessingBatchSize, LuckyLambdas.rethrow(this::doPostProcess));

        long processStartedTime = System.currentTimeMillis();
        // Each pass runs a new query for records after the last saved id; the loop ends when time
        // runs out or when a query comes back empty.
        while (hasMoreTimeToProcess(processStartedTime)) {
          // lastProcessedRecordLinkId moves only in doPostProcess, so each pass starts after the
          // last batch the executor has handled.
          FieldCriteria recordQueryCriteria = setCriteriaOnLastProcessedRecordLinkId();
          recordQuery.setCriteria(recordQueryCriteria);
          RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);

          // if no input records are found, the entire field computation job is considered to have completed.
          if (recordSet.size() == 0) {
            handleOnSuccess();
            canScheduleNextTask = false;
            return;
          }

          // One query result can span several fetched pages: fillNextBatch loads the next page
          // while time remains.
          do {
            // for each input record, create a record to be persisted in the table and feed the record to batch executor
            recordSet.getRecords().forEachRemaining(LuckyLambdas.rethrow((Optional<Record> optionalRecord) -> optionalRecord.ifPresent(LuckyLambdas.rethrow((Record record) -> {
              doComputations((RecordImpl) record);

              if (shouldPersistRecords) {
                // set values to prepared statement
                int index = 0;
                for (Long computationFieldId : fieldComputationSplitJob.getFieldIds()) {
                  index++;
                  updateStatement.setValue(index, fieldDataTypes.computeIfAbsent(computationFieldId, LuckyLambdas.rethrow(k -> getColumnDataType(computationFieldId))), ((RecordImpl) record).getAlteredBasicValue(computationFieldId));
                }
                index++;
                updateStatement.setValue(index, BasicDataType.BIGINT, ((RecordImpl) record).getAlteredBasicValue(recordIdFieldId));

                updateStatement.addBatch();
              }

              batchExecutor.addBatch((RecordImpl) record);
            }))));
          } while (hasMoreTimeToProcess(processStartedTime) && recordSet.fillNextBatch());

          // write and execute batch
          if (shouldPersistRecords) {
            // Sends the update rows still pending from this pass before the executor is flushed,
            // then clears them so the next pass starts with an empty batch.
            updateStatement.executeBatch();
            updateStatement.clearBatch();
          }
          batchExecutor.executeBatch();
        }
      } catch (Exception e) {
        // Logs the resume point reached before the failure, then rethrows to the outer handler,
        // which sets the failed state.
        getLogger().log(Level.SEVERE, "Exception Occurred in Field Computation, for the job id : {0}. \n "
            + "and the last processed record link id : {1}", new Object[]{fieldComputationSplitJob.getJobId(), lastProcessedRecordLinkId});
        throw e;
      }

      // check whether there are any more records to be processed
      // if there are no records, then the entire field computation job is considered to have completed.
      FieldCriteria recordQueryCriteria = setCriteriaOnLastProcessedRecordLinkId();
      recordQuery.setCriteria(recordQueryCriteria);
      recordQuery.setLimit(1);
      RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
      if (recordSet.size() == 0) {
        handleOnSuccess();
        canScheduleNextTask = false;
      }
    } catch (Exception e) {
      // Any failure, including a missing form id or a failed query or write, marks the job FAILED
      // and stops scheduling.
      jobStage = SplitJobEnums.JobStage.FAILED;
      CPAException cpaException = getCPAException(fieldComputationSplitJob, e);
      getLogger().log(Level.SEVERE, String.format("Exception Occurred in Field Computation Job : [%s]", fieldComputationSplitJob.getJobId()), cpaException);
      if (fieldComputationJobListener != null) {
        fieldComputationJobListener.onFailure(fieldComputationSplitJob.getJobId(), cpaException);
      }
      canScheduleNextTask = false;
    }
  }

  /**
   * Needs the split status that doComputations creates or loads; it overwrites the batch number
   * and resume point and persists the whole job status.
   */
  protected void updateFieldComputationJobStatus() throws Exception {
    FieldComputationLastBatchDetails fieldComputationLastBatchDetails = new FieldComputationLastBatchDetails();
    fieldComputationLastBatchDetails.setLastProcessedRecordLinkId(lastProcessedRecordLinkId);
    SplitJobStatus splitJobStatus = fieldComputationSplitJob.getSplitJobStatus();
    splitJobStatus.setBatchNumber(processedBatches);
    splitJobStatus.setBatchLastComponentDetails(fieldComputationLastBatchDetails);
    SplitJobUtil.updateSplitJobStatus(fieldComputationSplitJob);
  }

  protected boolean hasMoreTimeToProcess(Long startedTime) {
    // Compares milliseconds elapsed since startedTime with SCHEDULE_MAX_DURATION; a pass that has
    // started still finishes its current record and flush after the limit passes.
    return System.currentTimeMillis() - startedTime < CPAConstants.FieldComputationJob.SCHEDULE_MAX_DURATION;
  }

  /**
   * The three size getters return shared constants and are protected, so subclasses can override
   * them.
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

  public FieldComputationSplitJob getFieldComputationSplitJob() {
    return fieldComputationSplitJob;
  }

  public SplitJobEnums.JobStage getJobStage() {
    return jobStage;
  }

  public boolean canScheduleNextTask() {
    return canScheduleNextTask;
  }

  /**
   * Selects only the input fields: composite components are skipped, composite fields are added as
   * a compound set of their sub-field labels, and all other fields go into one FormFieldSet. With
   * no input fields, no select field is added.
   */
  private RecordQuery getRecordQuery(Long formId, Set<Long> inputFields) throws Exception {
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
    if (!inputFields.isEmpty()) {
      Set<String> labelNames = new HashSet<>();
      for (Long inputField : inputFields) {
        ZCFormField zcFormField = metaCacheHolder.getFormField(inputField);

        // ignore composite component
        if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
          continue;
        }
        String labelName = ZCFormFieldUtil.getLabelName(zcFormField);

        if (zcFormField.isCompositeField()) {
          Set<String> subFieldNames = new HashSet<>();

          Iterator<Form_Component_Group> subFieldItr = zcFormField.getGroupedFormComponentEntities();
          while (subFieldItr.hasNext()) {
            Long subFieldId = subFieldItr.next().getGroupedFormComponentId();
            subFieldNames.add(ZCFormFieldUtil.getLabelName(metaCacheHolder.getFormField(subFieldId)));
          }
          recordQuery.addSelectField(new CompoundSubFieldSet(labelName, subFieldNames.toArray(new String[] {})));
        } else {
          labelNames.add(labelName);
        }
      }
      if (!labelNames.isEmpty()) {
        recordQuery.addSelectField(new FormFieldSet(labelNames.toArray(new String[] {})));
      }
    }

    recordQuery.setBatchSize(getRecordQueryBatchSize());
    // The fetch limit caps each query, so a large form is read over several passes of the outer
    // loop.
    recordQuery.setLimit(getRecordQueryFetchLimit());

    // ordering by record link id, as the last processed record link id is used to filter the next records
    SortField sortField = new SortField(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), true);
    recordQuery.addSortField(sortField);

    return recordQuery;
  }

  /**
   * Returns a criterion for record link id greater than the saved point; after 500 it matches ids
   * from 501 upward.
   */
  private FieldCriteria setCriteriaOnLastProcessedRecordLinkId() {
    return new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), lastProcessedRecordLinkId, BasicFieldOperator.GREATER_THAN);
  }

  /**
   * Builds an update that sets one prepared parameter per computation field and matches rows by
   * record link id; the LinkedHashMap keeps getFieldIds order, which the parameter indexes in
   * doComputations depend on.
   */
  private UpdateStatement getUpdateStatement(Long formId, int writeBatchLimit) throws Exception {
    ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    String tableName = ZCFormUtil.getTableName(zcForm);

    // construct columns and their values
    LinkedHashMap<Column, Object> columnsToUpdate = new LinkedHashMap<>();
    fieldComputationSplitJob.getFieldIds().forEach(LuckyLambdas.rethrow(computationFieldId -> {
      columnsToUpdate.put(Column.getColumn(tableName, ZCFormFieldUtil.getColumnName(metaCacheHolder.getFormField(computationFieldId))), QueryConstants.PREPARED_STMT_CONST);
    }));

    // construct criteria for recordId
    Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
    Criteria updateCriteria = ZCCriteria.get(recordLinkIdColumn, QueryConstants.PREPARED_STMT_CONST, 0);

    // The write batch limit is the same as the job processing batch size passed in by
    // doComputations.
    return CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsToUpdate, updateCriteria, new WriteQueryOptions().setBatchLimit(writeBatchLimit));
  }

  /**
   * Returns CPAExceptions unchanged, maps a missing form meta and table-not-found or
   * column-not-found SQL errors to specific error codes, and wraps anything else in a general
   * field computation error.
   */
  private CPAException getCPAException(FieldComputationSplitJob fieldComputationSplitJob, Exception exception) {
    if(exception instanceof CPAException) {
      return (CPAException) exception;
    }

    // The missing form meta case is recognised by its message text, so a change to that message
    // sends the error to the general wrapper instead.
    if (exception instanceof MissingMetaObjectException && exception.getMessage().contains("Form Meta does not exist for the formId - ")) {
      return new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo("formId", ((MissingMetaObjectException) exception).getKey()));
    }

    if(exception instanceof ZCLSQLException) {
      DBExceptionHandlerAssist handlerAssist = DBExceptionHandlerAssist.getInstance();
      if (handlerAssist.isUpdateTableNotFoundException(exception.getMessage())) {
        return new CPASQLException(CPASQLException.InternalErrorCode.TABLE_NOT_FOUND, exception.getMessage(), ErrorCodeUtil.constructErrorInfo("formId", fieldComputationSplitJob.getFormId()));
      }

      if(handlerAssist.isUpdateColumnNotFoundException(exception.getMessage())) {
        String fieldId = handlerAssist.getFieldIdFromUpdateColumnNotFoundException(exception.getMessage());
        return new CPASQLException(CPASQLException.InternalErrorCode.COLUMN_NOT_FOUND, exception.getMessage(), ErrorCodeUtil.constructErrorInfo("formId", fieldComputationSplitJob.getFormId(), "fieldId", fieldId));
      }
    }

    return new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.FIELD_COMPUTATION_JOB_EXCEPTION, exception);
  }

  /**
   * Marks the job COMPLETED and tells the listener; callers clear canScheduleNextTask themselves.
   */
  private void handleOnSuccess() {
    jobStage = SplitJobEnums.JobStage.COMPLETED;
    if (fieldComputationJobListener != null) {
      fieldComputationJobListener.onSuccess(fieldComputationSplitJob.getJobId());
    }
  }

  /**
   * Needs a public or accessible no-argument constructor; a null name yields no listener, which is
   * why each listener call is guarded by a null check.
   */
  private Object createInstance(String className) throws Exception {
    if (className == null) {
      return null;
    }
    return Class.forName(className).getDeclaredConstructor().newInstance();
  }
}
