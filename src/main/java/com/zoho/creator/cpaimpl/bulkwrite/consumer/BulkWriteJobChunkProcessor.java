/*
 * Runs one chunk of a bulk record-write job: reads the chunk's CSV file, turns each row into a
 * form record, and persists rows in batches of 200 while writing success, failure and unprocessed
 * result entries. process is the entry point and has three phases: handle the chunk according to
 * its stored status, queue the job's next chunk while this chunk did not end the job, and schedule
 * the job's post-process task once every chunk is processed. processChunk resolves the header's
 * field ids into the shared inputFields list and hands batches to processBatch, which retries rows
 * one at a time when a whole batch cannot be persisted. Failed batches are counted per job, and
 * the job is system-aborted once the count reaches a threshold derived from the total record
 * count.
 */
package com.zoho.creator.cpaimpl.bulkwrite.consumer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.Chunk;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.BukWriteJobUnprocessedResult;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.BulkWriteJobFailureResult;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.BulkWriteJobSuccessResult;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobInfo;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileDataReader;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileManager;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobChunkDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.sanitizer.BulkWriteFormDataSanitizer;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteCSVUtil;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteEncryptionUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.logs.shaded.org.apache.commons.collections4.IteratorUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the state of one chunk run; every field except the logger is filled during process or
 * processChunk and read by the batch methods that follow.
 */
public class BulkWriteJobChunkProcessor {
  private static final Logger LOGGER = Logger.getLogger(BulkWriteJobChunkProcessor.class.getName());

  /**
   * Loaded once at the start of process, so its processed record count is the value at load time;
   * batches advance the count in the database only, which is why failJobAndChunk rereads the
   * chunk.
   */
  private Chunk chunk;
  private InternalBulkWriteJobInfo bulkWriteJobInfo;
  /**
   * Starts true and is cleared whenever this chunk ends because the job is terminated, failed, or
   * hit the failed-batch limit; while it stays true, process tries to queue the job's next chunk.
   */
  private boolean chainNextChunk = true;
  /**
   * Filled by processChunk in header order, so entry i pairs the record field and the form field
   * for CSV column i; processBatch depends on this order when it parses a row and again when it
   * rebuilds a record for a single-row retry.
   */
  private List<Pair<ComponentField, ZCFormField>> inputFields;
  private List<ZCFormField> systemFields;
  /**
   * Zero-based column positions parsed from the job's bit pattern; a non-empty value in one of
   * these columns is decrypted before sanitizing.
   */
  private Set<Integer> encryptedFieldIndices;
  private ZCForm form;
  /**
   * Created once per processChunk call and shared by every batch of the chunk.
   */
  private BulkWriteFormDataSanitizer formDataSanitizer;

  private BulkWriteJobChunkProcessor() {}

  /**
   * Returns a new processor on each call, because the fields hold one chunk's state and must not
   * be shared between chunks.
   */
  public static BulkWriteJobChunkProcessor getInstance() {
    return new BulkWriteJobChunkProcessor();
  }

  /**
   * Throws BulkWriteException when the chunk id is unknown. Any other exception from the first two
   * phases is caught, logged, and turned into a failed job and chunk; a chunk that is neither
   * QUEUED nor IN_PROGRESS is only logged and still goes through chaining and the post-process
   * check.
   */
  public void process(Long chunkId) throws Exception {
    this.chunk = BulkWriteJobChunkDataAccess.getChunk(chunkId);
    if (this.chunk == null) {
      LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected-Chunk Not Found - {0}", chunkId);
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"chunkId", chunkId});
      throw new BulkWriteException(BulkWriteException.InternalErrorCode.CHUNK_NOT_FOUND, errorInfo);
    }
    Long jobId = this.chunk.getJobId();
    // An AtomicReference because the transaction lambda below sets it and a captured local must be
    // effectively final; it stays null unless a next chunk was actually queued in the database.
    AtomicReference<Long> nextChainableChunkId = new AtomicReference<>();
    try {
      this.bulkWriteJobInfo = BulkWriteJobDataAccess.getInternalBulkWriteJobInfo(jobId);
      BulkWriteJobEnums.DBStatus dbStatus = this.bulkWriteJobInfo.getDbStatus();
      switch (this.chunk.getStatus()) {
        case QUEUED:
          // A job already FAILED or aborted before this chunk started only gets the matching chunk
          // status; no rows are read and no result entries are written.
          if (this.isJobTerminated(dbStatus)) {
            BulkWriteJobChunkDataAccess.updateChunkStatus(chunkId, this.getChunkTerminationStatus(dbStatus));
            this.chainNextChunk = false;
            break;
          }
          // The status is set to IN_PROGRESS before any row is read, so a redelivered chunk takes
          // the resume branch below instead of starting over.
          BulkWriteJobChunkDataAccess.updateChunkStatus(chunkId, BulkWriteJobEnums.ChunkStatus.IN_PROGRESS);
          try (ChunkFileDataReader chunkFileDataReader = ChunkFileManager.getChunkFileDataReader(this.chunk.getChunkFileName())) {
            // The first row of the file is the header of field ids, so it is passed on as the
            // header and the reader is left at the first data row.
            this.processChunk(chunkFileDataReader, chunkFileDataReader.readRow());
          }
          break;
        case IN_PROGRESS:
          try (ChunkFileDataReader chunkFileDataReader = ChunkFileManager.getChunkFileDataReader(this.chunk.getChunkFileName())) {
            // A chunk still IN_PROGRESS was started by an earlier run; its stored count tells how
            // many data rows already have result entries.
            Integer processedRecordCount = this.chunk.getProcessedRecordCount();
            String header = chunkFileDataReader.readRow();
            // skip the rows already processed in an earlier run
            for (int i = 0; i < processedRecordCount; i++) {
              chunkFileDataReader.readRow();
            }
            // For a terminated job, the remaining rows are numbered from the stored count and
            // recorded as unprocessed, e.g. 200 processed out of 450 records rows 201 to 450.
            if (this.isJobTerminated(dbStatus)) {
              this.addUnprocessedRecordsAndAbortChunk(chunkFileDataReader, processedRecordCount, this.getChunkTerminationStatus(dbStatus));
              this.chainNextChunk = false;
            } else {
              this.processChunk(chunkFileDataReader, header);
            }
          }
          break;
        default:
          LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected ChunkStatus - {0}", this.chunk.getStatus());
          break;
      }
      if (this.chainNextChunk) {
        // Read and queue happen in one _REQUIRES transaction, and the internal status is read with
        // an exclusive lock, so the status check and the queuing of the next chunk are done
        // together.
        MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
          BulkWriteJobEnums.InternalStatus internalStatus = BulkWriteJobDataAccess.getJobInternalStatus(jobId, LockType.EXCLUSIVE);
          Long nextChunkId;
          switch (internalStatus) {
            case IN_PROGRESS:
              // When no chainable chunk is left, control falls through to the default branch,
              // which logs that nothing was queued.
              nextChunkId = BulkWriteJobChunkDataAccess.getAndQueueNextChainableChunk(jobId);
              if (nextChunkId != null) {
                nextChainableChunkId.set(nextChunkId);
                return;
              }
            default:
              LOGGER.log(Level.SEVERE, "BulkWriteJob :: Skipped queuing next chunk, jobId - {0}, currChunkId {1}, internalStatus - {2}", new Object[]{jobId, chunkId, internalStatus});
          }
        }));
      }
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "BulkWriteJobConsumer :: Error while processing chunkId: {0} , Error: {1}", new Object[]{chunkId, ex.getMessage()});
      // Clearing the id after failing the job keeps a chunk that was already queued in the
      // database from being sent.
      this.failJobAndChunk();
      nextChainableChunkId.set(null);
    }

    if (nextChainableChunkId.get() != null) {
      try {
        // Returning here skips the post-process check below; that check therefore runs only for
        // the run that found no next chunk, or whose send failed.
        ZQueueProducer.send("record-bulk-write", nextChainableChunkId.get(), AppCreatorUtil.getZohoSpaceId());
        return;
      } catch (Exception ex) {
        LOGGER.log(Level.SEVERE, "BulkWriteJobConsumer :: Error while queuing next chunk,  currChunkId : {0} , nextChunkId : {1}, Error: {2}", new Object[]{chunkId, nextChainableChunkId.get(), ex.getMessage()});
        BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.SYSTEM_ERROR;
        // If the send fails, the next chunk is marked FAILED together with the job, unless the job
        // is already terminated, in which case the chunk takes the matching termination status
        // instead.
        MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
          BulkWriteJobEnums.DBStatus jobStatus = BulkWriteJobDataAccess.getJobStatus(this.chunk.getJobId(), LockType.EXCLUSIVE);
          if (this.isJobTerminated(jobStatus)) {
            BulkWriteJobChunkDataAccess.updateChunkStatus(nextChainableChunkId.get(), this.getChunkTerminationStatus(jobStatus));
          } else {
            BulkWriteJobDataAccess.updateJobStatuses(jobId, BulkWriteJobEnums.DBStatus.FAILED, null);
            BulkWriteJobDataAccess.addTerminationReason(jobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
            BulkWriteJobChunkDataAccess.updateChunkStatus(nextChainableChunkId.get(), BulkWriteJobEnums.ChunkStatus.FAILED);
          }

        }));
      }
    }

    try {
      // The exclusive read of the internal status lets only one run move the job from IN_PROGRESS
      // to POST_PROCESS_SCHEDULED; later runs see the new status, log it, and schedule nothing.
      MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
        BulkWriteJobEnums.InternalStatus internalStatus = BulkWriteJobDataAccess.getJobInternalStatus(jobId, LockType.EXCLUSIVE);
        Long executionTime;
        SystemScheduler zcSystemSchedule;
        switch (internalStatus) {
          case POST_PROCESS_SCHEDULED:
            LOGGER.log(Level.SEVERE, "BulkWriteJob :: PostProcess already scheduled, jobId - {0}", jobId);
            break;
          case IN_PROGRESS:
            // The task is scheduled only when every chunk of the job is processed, to run
            // POST_PROCESS_SCHEDULE_DELAY_TIME milliseconds from now with the job id as its LONG
            // input.
            if (BulkWriteJobChunkDataAccess.areAllChunksProcessed(jobId)) {
              executionTime = System.currentTimeMillis() + BulkWriteJobConstants.POST_PROCESS_SCHEDULE_DELAY_TIME;
              zcSystemSchedule = SystemScheduler.getInstance();
              zcSystemSchedule.setTxnTimeOut(-1);
              zcSystemSchedule.addScheduleInput("BULK_WRITE_JOB_ID", "LONG", String.valueOf(this.chunk.getJobId()));
              zcSystemSchedule.create("BulkWritePostProcessTask", "com.zoho.creator.cpaimpl.bulkwrite.task.BulkWritePostProcessTask", executionTime);
              // Writing the new status in the same transaction as the schedule is what stops a
              // second post-process task from being created.
              BulkWriteJobDataAccess.updateInternalJobStatus(jobId, BulkWriteJobEnums.InternalStatus.POST_PROCESS_SCHEDULED);
            }
            break;
          default:
            LOGGER.log(Level.SEVERE, "BulkWriteJobConsumer :: Unexpected JobInternalStatus jobId: {0} , internalStatus: {1}", new Object[]{jobId, internalStatus});
        }

      }));
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "BulkWriteJobConsumer :: Error while scheduling post process ,  jobId : {0}, chunkId : {1}, Error: {2}", new Object[]{jobId, chunkId, ex.getMessage()});
      BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.SYSTEM_ERROR;
      // If scheduling fails, the current chunk and the job are marked FAILED, unless the job is
      // already terminated, in which case the chunk takes the matching termination status.
      MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
        BulkWriteJobEnums.DBStatus jobStatus = BulkWriteJobDataAccess.getJobStatus(this.chunk.getJobId(), LockType.EXCLUSIVE);
        if (this.isJobTerminated(jobStatus)) {
          BulkWriteJobChunkDataAccess.updateChunkStatus(chunkId, this.getChunkTerminationStatus(jobStatus));
        } else {
          BulkWriteJobDataAccess.updateJobStatuses(jobId, BulkWriteJobEnums.DBStatus.FAILED, null);
          BulkWriteJobDataAccess.addTerminationReason(jobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
          BulkWriteJobChunkDataAccess.updateChunkStatus(chunkId, BulkWriteJobEnums.ChunkStatus.FAILED);
        }

      }));
    }

  }

  /**
   * Rereads the chunk because batches advance its processed count in the database only; the fresh
   * count tells where the unprocessed rows start. Only an IN_PROGRESS chunk gets unprocessed
   * entries, since a chunk with any other status has no partly written rows. An exception thrown
   * here leaves process.
   */
  private void failJobAndChunk() throws Exception {
    Long bulkWriteJobId = this.chunk.getJobId();
    Chunk chunkToFail = BulkWriteJobChunkDataAccess.getChunk(this.chunk.getChunkId());
    BukWriteJobUnprocessedResult bukWriteJobUnprocessedResult = null;
    BulkWriteJobEnums.ChunkStatus chunkStatus = chunkToFail.getStatus();
    switch (chunkStatus) {
      case IN_PROGRESS:
        try (ChunkFileDataReader chunkFileDataReader = ChunkFileManager.getChunkFileDataReader(chunkToFail.getChunkFileName())) {
          chunkFileDataReader.readRow();
          Integer processedRecordCount = chunkToFail.getProcessedRecordCount();
          for (int i = 0; i < processedRecordCount; ++i) {
            chunkFileDataReader.readRow();
          }

          // Rows after the processed ones are numbered on from the stored count, e.g. a stored
          // count of 400 in a 450-row file gives unprocessed rows 401 to 450.
          bukWriteJobUnprocessedResult = new BukWriteJobUnprocessedResult(chunkToFail.getJobId(), chunkToFail.getChunkId());
          while (chunkFileDataReader.hasNextRow()) {
            chunkFileDataReader.readRow();
            bukWriteJobUnprocessedResult.addData(++processedRecordCount);
          }
        }
        break;
      default:
        LOGGER.log(Level.SEVERE, "BulkWriteJob :: Skipped writing unprocessed records, chunkId - {0}, chunkStatus{1}", new Object[]{this.chunk.getChunkId(), chunkStatus});
        break;
    }
    BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.SYSTEM_ERROR;
    BukWriteJobUnprocessedResult bulkWriteJobUnprocessedResultFinal = bukWriteJobUnprocessedResult;
    // Locks the job status so a job terminated meanwhile keeps its own status and reason;
    // otherwise the chunk and the job both become FAILED with the SYSTEM_ERROR reason. Unprocessed
    // rows are recorded in either case.
    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
      BulkWriteJobEnums.DBStatus jobStatus = BulkWriteJobDataAccess.getJobStatus(chunkToFail.getJobId(), LockType.EXCLUSIVE);
      if (this.isJobTerminated(jobStatus)) {
        BulkWriteJobChunkDataAccess.updateChunkStatus(chunkToFail.getChunkId(), this.getChunkTerminationStatus(jobStatus));
      } else {
        BulkWriteJobChunkDataAccess.updateChunkStatus(chunkToFail.getChunkId(), BulkWriteJobEnums.ChunkStatus.FAILED);
        BulkWriteJobDataAccess.updateJobStatuses(bulkWriteJobId, BulkWriteJobEnums.DBStatus.FAILED, null);
        BulkWriteJobDataAccess.addTerminationReason(bulkWriteJobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
      }

      if (bulkWriteJobUnprocessedResultFinal != null) {
        BulkWriteJobDataAccess.addResultEntry(bulkWriteJobUnprocessedResultFinal);
      }

    }));
  }

  /**
   * Returns null when the job has no additional info or that info carries no IP address, so no IP
   * system field is set.
   */
  private String getUserIpAddress() {
    return this.bulkWriteJobInfo.getAdditionalInfo() != null && this.bulkWriteJobInfo.getAdditionalInfo().hasUserIpAddress() ? this.bulkWriteJobInfo.getAdditionalInfo().getUserIpAddress() : null;
  }

  /**
   * Resolves each header field id against the form, then collects data rows into batches and hands
   * each batch to processBatch. After every batch it checks whether the job was terminated
   * meanwhile. The chunk is marked COMPLETED only when every row has been read without an early
   * return. A header value that is not a number makes Long.parseLong throw, and process then fails
   * the job and chunk.
   */
  private void processChunk(ChunkFileDataReader chunkFileDataReader, String header) throws Exception {
    // Starts from the stored count, so row ids continue after rows handled by an earlier run.
    Integer processedRecordCount = this.chunk.getProcessedRecordCount();
    BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
    this.formDataSanitizer = new BulkWriteFormDataSanitizer();
    String[] headerFieldIds = csvUtil.parseLine(header);
    Long[] inputFieldIds = Arrays.stream(headerFieldIds).map(Long::parseLong).toArray(Long[]::new);
    this.inputFields = new ArrayList<>();
    this.form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.bulkWriteJobInfo.getFormId());
    this.encryptedFieldIndices = BulkWriteEncryptionUtil.parseBitPattern(this.bulkWriteJobInfo.getEncryptedFieldIndices());

    try {
      // The application link name is set for the whole chunk and removed in the finally below, so
      // it is not left set after the chunk ends.
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(this.form.getApplicationId()).getWebApplicationEntity().getLinkName());

      for (Long inputFieldId : inputFieldIds) {
        ZCFormField formField;
        try {
          formField = ZCFormFieldUtil.getFormField(this.form, inputFieldId);
        } catch (DataValidationException e) {
          this.failJobWithTermination(BulkWriteJobEnums.TerminationInfo.NON_EXISTING_FIELDS_FOUND, inputFieldId);
          this.chainNextChunk = false;
          return;
        }

        ComponentField componentField;
        // A field inside a composite field is addressed through its parent's label and its own
        // label; any other field is addressed by its label alone.
        if (ZCFormFieldUtil.isCompositeComponent(formField)) {
          componentField = new CompoundSubField(ZCFormFieldUtil.getParentCompositeField(formField).getFormComponentEntity().getLabelName(), ZCFormFieldUtil.getLabelName(formField));
        } else {
          componentField = new FormField(formField.getFormComponentEntity().getLabelName());
        }

        this.inputFields.add(new Pair(componentField, formField));
      }

      this.systemFields = IteratorUtils.toList(this.form.getSystemFormCompsSortedByName());
      // A LinkedHashMap keeps the rows of a batch in file order, keyed by row id, so result
      // entries follow the file order.
      Map<Integer, RowProcessingInfo> rowIdVsRowProcessingInfo = new LinkedHashMap<>(200);

      while (chunkFileDataReader.hasNextRow()) {
        processedRecordCount = processedRecordCount + 1;
        String rawRow = chunkFileDataReader.readRow();
        rowIdVsRowProcessingInfo.put(processedRecordCount, new RowProcessingInfo(rawRow));
        // rows are written in batches of 200, the last batch may be smaller
        if (processedRecordCount % 200 == 0 || !chunkFileDataReader.hasNextRow()) {
          try {
            // The second argument is the count before this batch, e.g. 400 - 50 = 350 for a 50-row
            // batch ending at row 400.
            this.processBatch(rowIdVsRowProcessingInfo, processedRecordCount - rowIdVsRowProcessingInfo.size());
          } catch (BulkWriteException bulkWriteException) {
            // Any BulkWriteException ends the chunk without marking it COMPLETED; only the
            // failed-batch-limit code also stops chaining, since that code comes from the job
            // being system-aborted.
            if (BulkWriteException.InternalErrorCode.EXCEEDED_FAILURE_BATCH_LIMIT.equals(bulkWriteException.getErrorCode())) {
              this.chainNextChunk = false;
            }
            return;
          } finally {
            // Runs after each batch, even when it throws, so the next batch starts with an empty
            // map and no row data outlives its batch.
            for (RowProcessingInfo info : rowIdVsRowProcessingInfo.values()) {
              info.clearReferences();
            }

            rowIdVsRowProcessingInfo.clear();
          }
          BulkWriteJobEnums.DBStatus jobDBStatus = (BulkWriteJobEnums.DBStatus) MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
            // Read without a lock after every batch, so a user or system abort that happened
            // during the chunk stops it within one batch.
            return BulkWriteJobDataAccess.getJobStatus(this.chunk.getJobId(), (LockType) null);
          }));
          if (this.isJobTerminated(jobDBStatus)) {
            this.addUnprocessedRecordsAndAbortChunk(chunkFileDataReader, processedRecordCount, this.getChunkTerminationStatus(jobDBStatus));
            this.chainNextChunk = false;
            return;
          }
        }

      }

      BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), BulkWriteJobEnums.ChunkStatus.COMPLETED);
    } finally {
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }
  }

  /**
   * Builds one record per row and persists the whole batch in one transaction with its result
   * entries and the new processed count. If that transaction throws, each row is retried or
   * recorded as failed in its own transaction, advancing the processed count row by row so that a
   * later run resumes after the last recorded row. processedRecordCount is the count before the
   * batch; any failed-batch-limit exception is thrown only after all rows are recorded.
   */
  private void processBatch(Map<Integer, RowProcessingInfo> rowIdVsRowProcessingInfo, Integer processedRecordCount) throws Exception {
    FormRecordStore formRecordStore = new FormRecordStore(this.bulkWriteJobInfo.getFormId());
    WriteModerator writeModerator = new WriteModerator(new DataSanitizerImpl(), true, true);
    RecordSet recordSet = getRecordSet(formRecordStore, writeModerator);
    QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.BULK_WRITE_API);
    BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();

    for (Map.Entry<Integer, RowProcessingInfo> entry : rowIdVsRowProcessingInfo.entrySet()) {
      RowProcessingInfo rowProcessingInfo = entry.getValue();
      String[] rawValues = csvUtil.parseLine(rowProcessingInfo.getRawRow());
      // A row whose column count differs from the header is marked failed with both counts, which
      // addFailureData later formats into the message.
      if (rawValues.length != this.inputFields.size()) {
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"actualFieldCount", rawValues.length, "expectedFieldCount", this.inputFields.size()});
        rowProcessingInfo.setFailure(new DataValidationException(DataValidationException.InternalErrorCode.FIELD_COUNT_MISMATCH, errorInfo, new Object[]{rawValues.length, this.inputFields.size()}));
        continue;
      }

      Object[] formattedValues = new Object[rawValues.length];
      Record record = recordSet.getNewRecord(formRecordStore);

      try {
        int index = 0;

        for (Pair<ComponentField, ZCFormField> inputField : this.inputFields) {
          ComponentField inputComponentField = (ComponentField) inputField.getLeft();
          ZCFormField inputFormField = (ZCFormField) inputField.getRight();
          String rawValue = rawValues[index];
          // Decryption is skipped for null and empty values, so an empty encrypted column reaches
          // the sanitizer as it is.
          if (this.encryptedFieldIndices.contains(index) && rawValue != null && !rawValue.isEmpty()) {
            rawValue = BulkWriteEncryptionUtil.decrypt(rawValue);
          }

          Object formattedValue;
          try {
            formattedValue = this.formDataSanitizer.sanitize(inputFormField, rawValue);
          } catch (Exception ex) {
            // A DataValidationException from the sanitizer is kept as it is; any other exception
            // becomes INVALID_VALUE_IS_GIVEN carrying the field id and label, so the failure entry
            // can name the field.
            if (ex instanceof DataValidationException) {
              throw ex;
            }

            String labelName = inputFormField.getLabelName();
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"fieldId", inputFormField.getFormComponentId(), "labelName", labelName});
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, errorInfo, new Object[]{labelName, rawValue});
          }

          record.set(inputComponentField, formattedValue);
          formattedValues[index++] = formattedValue;
        }

        // Every inserted record is marked as a bulk-write record and gets its status, time, user
        // and IP system values before it joins the set.
        record.set(CPAEnums.SystemField.RECORD_TYPE.getLabelName(), CPAEnums.RecordType.BULK_WRITE_API_RECORD);
        setSystemValuesInRecord(record, this.systemFields, this.bulkWriteJobInfo.getModifiedBy(), this.form, this.getUserIpAddress());
        recordSet.addRecord(record);
        rowProcessingInfo.setRecord(record);
        // The formatted values are kept so the single-row retry below can rebuild the record
        // without parsing, decrypting or sanitizing again.
        rowProcessingInfo.setFormattedValues(formattedValues);
      } catch (Exception ex) {
        rowProcessingInfo.setFailure(ex);
      }
    }

    AtomicReference<BulkWriteException> bulkWriteException = new AtomicReference<>();
    // Makes the fallback path count at most one failed batch, however many of its rows fail.
    AtomicBoolean isBatchFailureUpdated = new AtomicBoolean(false);

    try {
      // Processed count after the whole batch, e.g. 400 + 200 = 600.
      Integer processedRecordCountToUpdate = processedRecordCount + rowIdVsRowProcessingInfo.size();
      int validationFailedCount = 0;

      for (RowProcessingInfo info : rowIdVsRowProcessingInfo.values()) {
        if (info.isFailed()) {
          ++validationFailedCount;
        }
      }

      int failedCountToIncrement = validationFailedCount;
      // E.g. 200 rows with 3 validation failures adds 197 to the form's record count and 3 to the
      // job's failed record count.
      int successCountToIncrement = rowIdVsRowProcessingInfo.size() - validationFailedCount;
      MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
        queryManager.persistRecordSet(recordSet);
        RecordCountUtil.increaseCountForForm(this.bulkWriteJobInfo.getFormId().longValue(), successCountToIncrement);
        BulkWriteJobSuccessResult bulkWriteJobSuccessResult = new BulkWriteJobSuccessResult(this.chunk.getJobId(), this.chunk.getChunkId());
        BulkWriteJobFailureResult bulkWriteJobFailureResult1 = new BulkWriteJobFailureResult(this.chunk.getJobId(), this.chunk.getChunkId());

        for (Map.Entry<Integer, RowProcessingInfo> entry1 : rowIdVsRowProcessingInfo.entrySet()) {
          Integer rowId1 = entry1.getKey();
          RowProcessingInfo rowProcessingInfo1 = entry1.getValue();
          if (rowProcessingInfo1.isFailed()) {
            this.addFailureData(bulkWriteJobFailureResult1, rowId1, rowProcessingInfo1.getException());
          } else {
            // Success entries map each row id to the link id the record carries after
            // persistRecordSet.
            bulkWriteJobSuccessResult.addData(rowId1, (Long) rowProcessingInfo1.getRecord().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
          }
        }

        BulkWriteJobChunkDataAccess.updateProcessedRecordCount(this.chunk.getChunkId(), processedRecordCountToUpdate);
        BulkWriteJobDataAccess.addResultEntry(bulkWriteJobSuccessResult);
        // The failed-batch counter rises only when the batch had at least one failed row, and at
        // most once for it.
        if (failedCountToIncrement > 0) {
          BulkWriteJobDataAccess.addResultEntry(bulkWriteJobFailureResult1);
          BulkWriteJobDataAccess.incrementFailedRecordsCount(this.chunk.getJobId(), (long) failedCountToIncrement);
          bulkWriteException.set(this.updateFailedBatches());
        }

      });
    } catch (Exception e) {
      // the batch could not be persisted as a whole, so retry each row on its own
      for (Map.Entry<Integer, RowProcessingInfo> rowEntry : rowIdVsRowProcessingInfo.entrySet()) {
        Integer rowId = rowEntry.getKey();
        RowProcessingInfo rowProcessingInfo = rowEntry.getValue();
        // Each row advances the count by one before its own transaction, so rows 401 to 600 of a
        // batch starting at 400 store 401, 402 and so on as they are recorded.
        Integer processedRecordCountToUpdate = (processedRecordCount = processedRecordCount + 1);
        if (!rowProcessingInfo.isFailed()) {
          // A fresh record set per row keeps one row's persist failure from affecting the other
          // rows.
          RecordSet recordSetNew = getRecordSet(formRecordStore, writeModerator);
          Record recordNew = recordSetNew.getNewRecord(formRecordStore);
          int index = 0;
          Object[] formattedValues = rowProcessingInfo.getFormattedValues();

          try {
            for (Pair<ComponentField, ZCFormField> inputField : this.inputFields) {
              recordNew.set((ComponentField) inputField.getLeft(), formattedValues[index++]);
            }

            recordNew.set(CPAEnums.SystemField.RECORD_TYPE.getLabelName(), CPAEnums.RecordType.BULK_WRITE_API_RECORD);
            setSystemValuesInRecord(recordNew, this.systemFields, this.bulkWriteJobInfo.getModifiedBy(), this.form, this.getUserIpAddress());
            recordSetNew.addRecord(recordNew);
            // The record, its count increase, its success entry and the new processed count are
            // written in one transaction for this row.
            MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
              queryManager.persistRecordSet(recordSetNew);
              RecordCountUtil.increaseCountForForm(this.bulkWriteJobInfo.getFormId().longValue(), 1);
              BulkWriteJobSuccessResult bulkWriteJobSuccessResult = new BulkWriteJobSuccessResult(this.chunk.getJobId(), this.chunk.getChunkId());
              bulkWriteJobSuccessResult.addData(rowId, (Long) recordNew.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
              BulkWriteJobDataAccess.addResultEntry(bulkWriteJobSuccessResult);
              BulkWriteJobChunkDataAccess.updateProcessedRecordCount(this.chunk.getChunkId(), processedRecordCountToUpdate);
            });
          } catch (Exception ex) {
            // A row that fails only at persist time is recorded as failed here, and the first such
            // row or validation failure counts the batch once as failed.
            rowProcessingInfo.setFailure(ex);
            BulkWriteJobFailureResult bulkWriteJobFailureResult = new BulkWriteJobFailureResult(this.chunk.getJobId(), this.chunk.getChunkId());
            this.addFailureData(bulkWriteJobFailureResult, rowId, rowProcessingInfo.getException());
            MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
              BulkWriteJobDataAccess.incrementFailedRecordsCount(this.chunk.getJobId(), (long) bulkWriteJobFailureResult.size());
              BulkWriteJobDataAccess.addResultEntry(bulkWriteJobFailureResult);
              BulkWriteJobChunkDataAccess.updateProcessedRecordCount(this.chunk.getChunkId(), processedRecordCountToUpdate);
              if (!isBatchFailureUpdated.get()) {
                bulkWriteException.set(this.updateFailedBatches());
                isBatchFailureUpdated.set(true);
              }

            });
          }
        } else {
          // Rows that already failed validation are recorded as failures one by one, each in its
          // own transaction that also advances the processed count.
          BulkWriteJobFailureResult bulkWriteJobFailureResult = new BulkWriteJobFailureResult(this.chunk.getJobId(), this.chunk.getChunkId());
          this.addFailureData(bulkWriteJobFailureResult, rowId, rowProcessingInfo.getException());
          MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
            BulkWriteJobDataAccess.incrementFailedRecordsCount(this.chunk.getJobId(), (long) bulkWriteJobFailureResult.size());
            BulkWriteJobDataAccess.addResultEntry(bulkWriteJobFailureResult);
            BulkWriteJobChunkDataAccess.updateProcessedRecordCount(this.chunk.getChunkId(), processedRecordCountToUpdate);
            if (!isBatchFailureUpdated.get()) {
              bulkWriteException.set(this.updateFailedBatches());
              isBatchFailureUpdated.set(true);
            }

          });
        }
      }
    }

    // Thrown only after the loop, so every row of the batch has its result entry before
    // processChunk stops the chunk.
    if (bulkWriteException.get() != null) {
      throw bulkWriteException.get();
    }
  }

  /**
   * CPAException and CPARuntimeException supply an error code and error info; for any other
   * exception both stay null and only the class name is logged. The failure enum from the code
   * picks the API error code and the message template stored with the row id.
   */
  private void addFailureData(BulkWriteJobFailureResult failureResult, Integer rowId, Exception exception) {
    ErrorCode errorCode = null;
    Map<String, Object> errorInfo = null;
    if (exception instanceof CPAException) {
      CPAException cpaException = (CPAException) exception;
      errorCode = cpaException.getErrorCode();
      errorInfo = cpaException.getErrorInfo();
    } else if ((Object) exception instanceof CPARuntimeException) {
      CPARuntimeException cpaRuntimeException = (CPARuntimeException) (Object) exception;
      errorCode = cpaRuntimeException.getErrorCode();
      errorInfo = cpaRuntimeException.getErrorInfo();
    } else {
      LOGGER.log(Level.SEVERE, "Unexpected exception type in bulk write: {0}", exception.getClass().getName());
    }

    BulkWriteJobEnums.RecordInsertFailure failure = BulkWriteJobEnums.RecordInsertFailure.fromErrorCode(errorCode);
    String formattedMessage;
    // Only a field-count mismatch formats two numbers into its message; every other failure
    // formats a single field name.
    if (failure == BulkWriteJobEnums.RecordInsertFailure.FIELD_COUNT_MISMATCH && errorInfo != null) {
      Object actualFieldCount = errorInfo.get("actualFieldCount");
      Object expectedFieldCount = errorInfo.get("expectedFieldCount");
      formattedMessage = String.format(failure.getApiErrorMessage(), actualFieldCount, expectedFieldCount);
    } else {
      String fieldName = this.getFieldNameFromErrorInfo(errorInfo);
      formattedMessage = String.format(failure.getApiErrorMessage(), fieldName);
    }

    failureResult.addData(rowId, new Pair(failure.getApiErrorCode(), formattedMessage));
  }

  /**
   * Returns the label name if present, else looks up the label of the field id, and falls back to
   * "Unknown Field" for null info, a missing key, a null id, an unknown field, or a lookup error.
   * Info built in processBatch carries both keys, so its label is used without a lookup.
   */
  private String getFieldNameFromErrorInfo(Map<String, Object> errorInfo) {
    if (errorInfo == null) {
      return "Unknown Field";
    } else {
      if (errorInfo.containsKey("labelName")) {
        return (String) errorInfo.get("labelName");
      }

      if (errorInfo.containsKey("fieldId")) {
        Long fieldId = (Long) errorInfo.get("fieldId");
        if (fieldId != null) {
          try {
            ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldId);
            if (formField == null) {
              return "Unknown Field";
            } else {
              return formField.getLabelName();
            }
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to get field name for fieldId: {0}", fieldId);
            return "Unknown Field";
          }
        }
      }

      return "Unknown Field";
    }
  }

  /**
   * The reader must already be past the header and the processed rows, because the rows are
   * numbered from processedRecordCount + 1. The result entry and the chunk status are written in
   * one transaction.
   */
  private void addUnprocessedRecordsAndAbortChunk(ChunkFileDataReader chunkFileDataReader, Integer processedRecordCount, BulkWriteJobEnums.ChunkStatus chunkStatusToUpdate) throws Exception {
    BukWriteJobUnprocessedResult bukWriteJobUnprocessedResult = new BukWriteJobUnprocessedResult(this.chunk.getJobId(), this.chunk.getChunkId());

    while (chunkFileDataReader.hasNextRow()) {
      chunkFileDataReader.readRow();
      bukWriteJobUnprocessedResult.addData(++processedRecordCount);
    }

    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
      BulkWriteJobDataAccess.addResultEntry(bukWriteJobUnprocessedResult);
      BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), chunkStatusToUpdate);
    }));
  }

  /**
   * Returns the limit exception instead of throwing it, so the caller's transaction can finish its
   * other writes first. The threshold is recomputed from the job's total records, e.g. 10000
   * records give ceil(50 * 0.05) = 3 failed batches and 100 records give ceil(0.025) = 1.
   */
  private BulkWriteException updateFailedBatches() throws Exception {
    Long jobId = this.chunk.getJobId();
    Long totalRecordsCount = this.bulkWriteJobInfo.getProgress().getTotalRecordsCount();
    AtomicBoolean isThresholdLimitExceeded = new AtomicBoolean(false);
    MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
      // The exclusive read makes concurrent increments of the same job's counter happen one after
      // another.
      Long failedBatchesCount = BulkWriteJobDataAccess.getFailedBatchesCount(jobId, LockType.EXCLUSIVE);
      failedBatchesCount = failedBatchesCount + 1L;
      // the job is aborted once 5% of the batches of 200 rows have failed
      double threshold = Math.ceil(totalRecordsCount.longValue() / 200.0 * 0.05);
      // With a total of 0 the threshold is 0, so the first failed batch already reaches it.
      if (failedBatchesCount.longValue() >= threshold) {
        BulkWriteJobEnums.DBStatus jobDBStatus = BulkWriteJobDataAccess.getJobStatus(jobId, LockType.EXCLUSIVE);
        // An already terminated job keeps its status and reason and only the chunk is aligned; the
        // new failed-batch count is not stored in that case.
        if (this.isJobTerminated(jobDBStatus)) {
          BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), this.getChunkTerminationStatus(jobDBStatus));
        } else {
          BulkWriteJobDataAccess.updateFailedBatchesCount(jobId, failedBatchesCount);
          // The chunk and the job are both SYSTEM_ABORTED with the EXCEEDED_FAILURE_BATCH_LIMIT
          // reason, and the caller still gets the limit exception after the if.
          BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), BulkWriteJobEnums.ChunkStatus.SYSTEM_ABORTED);
          BulkWriteJobDataAccess.updateJobStatuses(jobId, BulkWriteJobEnums.DBStatus.SYSTEM_ABORTED, null);
          BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.EXCEEDED_FAILURE_BATCH_LIMIT;
          BulkWriteJobDataAccess.addTerminationReason(jobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
        }

        isThresholdLimitExceeded.set(true);
      } else {
        BulkWriteJobDataAccess.updateFailedBatchesCount(jobId, failedBatchesCount);
      }

    });
    if (isThresholdLimitExceeded.get()) {
      return new BulkWriteException(BulkWriteException.InternalErrorCode.EXCEEDED_FAILURE_BATCH_LIMIT, new Object[0]);
    } else {
      return null;
    }
  }

  /**
   * Sets each system field by its column or label: RECORD_STATUS becomes UNLOCKED, the added and
   * modified time columns get the current time, and the added and modified user columns get the
   * job's modifying user. The added and modified IP fields get the IP address only when the form
   * captures IPs and an address is known, encrypted when the form requires it. Any other system
   * field, and any field whose value stays null, is left unset.
   */
  private static void setSystemValuesInRecord(Record record, List<ZCFormField> sysFields, Long ownerUserId, ZCForm form, String userIpAddress) throws Exception {
    boolean shouldSetIpAddress = form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue());
    // Encryption is considered only when capture is on, so a form with encryption but no capture
    // never receives an IP address.
    boolean shouldEncryptIpAddress = shouldSetIpAddress && form.isIPEncrypted();

    for (ZCFormField sysField : sysFields) {
      Object value = null;
      String columnName = sysField.getColumnName();
      if ("RECORD_STATUS".equals(columnName)) {
        value = CPAEnums.RecordStatus.UNLOCKED;
      } else if (!DataModelConstants.COLUMN_ADDEDTIME.equals(columnName) && !DataModelConstants.COLUMN_MODIFIEDTIME.equals(columnName)) {
        if (!DataModelConstants.COLUMN_ADDEDUSER_ID.equals(columnName) && !DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(columnName)) {
          if (shouldSetIpAddress && userIpAddress != null) {
            String labelName = sysField.getLabelName();
            if (DataModelConstants.LABEL_ADDED_IP_ADDRESS.equals(labelName) || DataModelConstants.LABEL_MODIFIED_IP_ADDRESS.equals(labelName)) {
              value = shouldEncryptIpAddress ? EARUtil.encrypt(sysField, userIpAddress) : userIpAddress;
            }
          }
        } else {
          value = ownerUserId;
        }
      } else {
        value = new Timestamp(System.currentTimeMillis());
      }

      if (value != null) {
        record.set(sysField.getLabelName(), value);
      }
    }

  }

  /**
   * Returns a new set bound to the store with the given moderator; processBatch uses one set for a
   * whole batch and a new one for each retried row.
   */
  private static RecordSet getRecordSet(FormRecordStore formRecordStore, WriteModerator moderator) {
    RecordSet recordSet = RecordSet.getInstance(formRecordStore);
    recordSet.setWriteModerator(moderator);
    return recordSet;
  }

  /**
   * args fill the termination message template, e.g. the unknown field id. A job already
   * terminated keeps its status and reason and only the chunk is aligned with it.
   */
  private void failJobWithTermination(BulkWriteJobEnums.TerminationInfo terminationInfo, Object... args) throws Exception {
    Long jobId = this.chunk.getJobId();
    MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
      BulkWriteJobEnums.DBStatus jobDBStatus = BulkWriteJobDataAccess.getJobStatus(jobId, LockType.EXCLUSIVE);
      if (this.isJobTerminated(jobDBStatus)) {
        BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), this.getChunkTerminationStatus(jobDBStatus));
      } else {
        BulkWriteJobChunkDataAccess.updateChunkStatus(this.chunk.getChunkId(), BulkWriteJobEnums.ChunkStatus.FAILED);
        BulkWriteJobDataAccess.updateJobStatuses(jobId, BulkWriteJobEnums.DBStatus.FAILED, null);
        BulkWriteJobDataAccess.addTerminationReason(jobId, String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage(args));
      }

    }));
  }

  /**
   * Only FAILED, SYSTEM_ABORTED and USER_ABORTED count as terminated; null and every other status
   * return false.
   */
  public boolean isJobTerminated(BulkWriteJobEnums.DBStatus jobDBStatus) {
    return BulkWriteJobEnums.DBStatus.SYSTEM_ABORTED.equals(jobDBStatus) || BulkWriteJobEnums.DBStatus.USER_ABORTED.equals(jobDBStatus) || BulkWriteJobEnums.DBStatus.FAILED.equals(jobDBStatus);
  }

  /**
   * Maps each terminated job status to the chunk status of the same name; callers pass a status
   * only after isJobTerminated returned true. A null status makes the enum switch throw
   * NullPointerException.
   */
  public BulkWriteJobEnums.ChunkStatus getChunkTerminationStatus(BulkWriteJobEnums.DBStatus dbStatus) {
    switch (dbStatus) {
      case FAILED:
        return BulkWriteJobEnums.ChunkStatus.FAILED;
      case SYSTEM_ABORTED:
        return BulkWriteJobEnums.ChunkStatus.SYSTEM_ABORTED;
      case USER_ABORTED:
        return BulkWriteJobEnums.ChunkStatus.USER_ABORTED;
      default:
        // Any other status is logged with the chunk id and rejected with a CPARuntimeException.
        LOGGER.log(Level.SEVERE, "BulkWriteJob :: Chunk Id :: {0} :: Unexpected DBStatus - {1}", new Object[]{this.chunk.getChunkId(), dbStatus});
        throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"Unexpected DB status: " + dbStatus});
    }
  }
}
