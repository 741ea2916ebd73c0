/*
 * Runs the preprocessing step of a bulk write job as a scheduled system task. It reads the job id
 * from the task input and loads the job and its form. It then reads the uploaded CSV, either bare
 * or as the single CSV inside a ZIP, from file storage. When the job's internal status calls for
 * it, the task checks the file's structure, headers, record limits and daily usage. It then splits
 * the rows into chunk files of 10000 records with encrypted columns already encrypted, and queues
 * the chunks. Progress and status are committed as it goes, so a rerun resumes from the stored
 * internal status and chunked record count instead of starting over.
 */
package com.zoho.creator.cpaimpl.bulkwrite.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.opencsv.CSVReader;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.io.CRPreservingBufferedReader;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.Chunk;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobInfo;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileDataWriter;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileManager;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobChunkDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.filestorage.BulkWriteStratusAPI;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteCSVUtil;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteEncryptionUtil;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteJobUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * One instance handles one job per execute call; the two fields below are set by init and read by
 * every later method, so init must run before any of them.
 */
public class BulkWriteJobPreProcessTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(BulkWriteJobPreProcessTask.class.getName());

    /**
     * Assigned only in init, so its internal status and progress values are the ones read at the
     * start of the run, even after this task writes new statuses.
     */
    private InternalBulkWriteJobInfo internalBulkWriteJobInfo;
    /**
     * Supplies the application id used to fetch the input file, plus the restriction and
     * application data used for limit checks.
     */
    private ZCForm form;

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        // init runs outside the try, so a missing job id or job throws straight to the caller
        // without being recorded as a job failure and without the deleteTaskInput in finally.
        init(zcSystemSchedule);
        try {
            // The status acts as a resume point: a fresh job marks PRE_PROCESS_STARTED first, so a
            // retry after a crash re-enters the second case; VALIDATION_COMPLETED re-enters it
            // with validation skipped; CHUNKS_CREATED only queues.
            switch (internalBulkWriteJobInfo.getInternalStatus()) {
                case SCHEDULED -> {
                    // Written before any file work, so even an interrupted run leaves a status
                    // that routes the retry into the validate-and-chunk path.
                    BulkWriteJobDataAccess.updateInternalJobStatus(
                            internalBulkWriteJobInfo.getJobId(),
                            BulkWriteJobEnums.InternalStatus.PRE_PROCESS_STARTED);
                    validateInputFileAndCreateChunks();
                    queueChunksForProcessing();
                }
                case PRE_PROCESS_STARTED, VALIDATION_COMPLETED -> {
                    validateInputFileAndCreateChunks();
                    queueChunksForProcessing();
                }
                case CHUNKS_CREATED -> queueChunksForProcessing();
                // Any other status, such as IN_PROGRESS set by queueChunksForProcessing, does no
                // work here; the task input is still deleted in finally.
                default -> LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected InternalStatus - {0}",
                        internalBulkWriteJobInfo.getInternalStatus());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "BulkWriteInputProcessorTask :: Exception occurred", e);
            // BulkWriteExceptions pass through unchanged, because those raised via
            // failJobAndThrowException have already marked the job failed with a specific reason;
            // anything else is turned into a SYSTEM_ERROR failure.
            if (e instanceof BulkWriteException) {
                throw e;
            }
            failJobAndThrowException(BulkWriteException.InternalErrorCode.SYSTEM_ERROR,
                    ErrorCodeUtil.constructErrorInfo("jobId", internalBulkWriteJobInfo.getJobId()));
        }
        finally {
            try {
                // Runs on success and on failure, so the task input is consumed either way; a
                // delete error is only logged so it cannot replace the job's own outcome.
                zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected Error during deleting pre process task input", e);
            }
        }
    }

    /**
     * Scans the task input's KEY/VALUE rows and takes the first BULK_WRITE_JOB_ID; a non-numeric
     * VALUE makes Long.valueOf throw NumberFormatException.
     */
    private void init(SystemScheduler zcSystemSchedule) throws Exception {
        Long bulkWriteJobId = null;
        Iterator<Map<String, String>> input = zcSystemSchedule.getTaskInput();
        while (input.hasNext()) {
            Map<String, String> row = input.next();
            if ("BULK_WRITE_JOB_ID".equals(row.get("KEY"))) {
                bulkWriteJobId = Long.valueOf(row.get("VALUE"));
                break;
            }
        }
        if (bulkWriteJobId == null) {
            LOGGER.log(Level.SEVERE, "BulkWriteJob :: JobID is null");
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION, "Missing BULK_WRITE_JOB_ID");
        }
        internalBulkWriteJobInfo = BulkWriteJobDataAccess.getInternalBulkWriteJobInfo(bulkWriteJobId);
        if (internalBulkWriteJobInfo == null) {
            LOGGER.log(Level.SEVERE, "BulkWriteJob :: Job not found, jobId : {0}", bulkWriteJobId);
            throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_JOB_NOT_FOUND, new Object[]{bulkWriteJobId});
        }
        form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(internalBulkWriteJobInfo.getFormId());
    }

    /**
     * Opens the stored file afresh for each pass because ZIP and CSV readers consume their stream:
     * type detection, ZIP structure check, record counting and chunking. Only detection and
     * chunking run when validation is skipped.
     */
    private void validateInputFileAndCreateChunks() throws Exception {
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        // Validation is skipped only in VALIDATION_COMPLETED, where an earlier attempt already
        // passed the checks and committed that status.
        boolean requiresValidation = !BulkWriteJobEnums.InternalStatus.VALIDATION_COMPLETED.equals(
                internalBulkWriteJobInfo.getInternalStatus());
        
        final boolean isZipFile;

        try (InputStream inputStream = BulkWriteStratusAPI.getFile(form.getApplicationId(),
                internalBulkWriteJobInfo.getFormId(), internalBulkWriteJobInfo.getInputFileName());
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {

            // isZipFile is decided once here and reused by the later passes, which assume the
            // stored file has not changed between them.
            isZipFile = BulkWriteJobUtil.isZip(bufferedInputStream);

            // Validate ZIP structure
            if (isZipFile && requiresValidation) {
                // A second stream is opened because the detection stream may already have been
                // partly read.
                try (InputStream validationStream = BulkWriteStratusAPI.getFile(form.getApplicationId(),
                        internalBulkWriteJobInfo.getFormId(), internalBulkWriteJobInfo.getInputFileName());
                        ZipInputStream zis = new ZipInputStream(validationStream)) {
                    
                    ZipEntry zipEntry;
                    try {
                        // The archive must yield exactly one non-metadata entry that is a file
                        // ending in .csv; for example, "Data.CSV" passes, while "data.txt" fails
                        // with INVALID_FILE_FORMAT and a folder fails with INVALID_ZIP_CONTENT.
                        zipEntry = BulkWriteJobUtil.getNextNonMetadataEntry(zis);
                    } catch (ZipException ze) {
                        handleZipException(ze, bulkWriteJobId);
                        return;
                    }
                    // A ZIP with no usable entry is rejected as EMPTY_ZIP;
                    // failJobAndThrowException always throws, so the following returns are never
                    // reached.
                    if (zipEntry == null) {
                        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                        failJobAndThrowException(BulkWriteException.InternalErrorCode.EMPTY_ZIP, errorInfo);
                        return;
                    }
                    if (zipEntry.isDirectory()) {
                        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                        failJobAndThrowException(BulkWriteException.InternalErrorCode.INVALID_ZIP_CONTENT, errorInfo);
                    }
                    String entryName = zipEntry.getName();
                    if (!entryName.toLowerCase().endsWith(".csv")) {
                        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                        failJobAndThrowException(BulkWriteException.InternalErrorCode.INVALID_FILE_FORMAT, errorInfo);
                    }
                    ZipEntry nextEntry;
                    try {
                        // Looks one entry further; any second usable entry makes the archive
                        // invalid, even if it is also a CSV.
                        nextEntry = BulkWriteJobUtil.getNextNonMetadataEntry(zis);
                    } catch (ZipException ze) {
                        handleZipException(ze, bulkWriteJobId);
                        return;
                    }
                    if (nextEntry != null) {
                        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                        failJobAndThrowException(BulkWriteException.InternalErrorCode.INVALID_ZIP_CONTENT, errorInfo);
                    }
                }
            }
        }
        // Count records once and use for both limit validation and execution tracking
        LimitValidationResult limitValidationResult = null;
        // Counting runs only while validating; on a resume executionLimit stays null, so daily
        // usage is neither checked nor persisted a second time.
        if (requiresValidation) {
            try (InputStream inputStream = BulkWriteStratusAPI.getFile(form.getApplicationId(),
                    internalBulkWriteJobInfo.getFormId(), internalBulkWriteJobInfo.getInputFileName());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {

                if (isZipFile) {
                    // The ZIP stream is advanced to its first usable entry so the reader sees only
                    // that entry's bytes; closing the CSV reader in the callee closes this stream
                    // too.
                    ZipInputStream zis = new ZipInputStream(bufferedInputStream);
                    BulkWriteJobUtil.getNextNonMetadataEntry(zis);
                    limitValidationResult = countRecordsAndValidateLimits(zis);
                } else {
                    limitValidationResult = countRecordsAndValidateLimits(bufferedInputStream);
                }
            }
        }

        // Extract execution limit from result
        ExecutionLimit executionLimit = limitValidationResult != null ? limitValidationResult.executionLimit : null;

        // Final pass that re-reads the same data from the start and writes the chunk files.
        try (InputStream inputStream = BulkWriteStratusAPI.getFile(form.getApplicationId(),
                internalBulkWriteJobInfo.getFormId(), internalBulkWriteJobInfo.getInputFileName());
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {

            if (isZipFile) {
                ZipInputStream zis = new ZipInputStream(bufferedInputStream);
                BulkWriteJobUtil.getNextNonMetadataEntry(zis);
                validateCSVFileAndCreateChunks(zis, requiresValidation, executionLimit);
            } else {
                validateCSVFileAndCreateChunks(bufferedInputStream, requiresValidation, executionLimit);
            }
        }
    }

    /**
     * Helper class to hold record count along with execution limit from validation
     */
    private static class LimitValidationResult {
        final long recordCount;
        final ExecutionLimit executionLimit;

        LimitValidationResult(long recordCount, ExecutionLimit executionLimit) {
            this.recordCount = recordCount;
            this.executionLimit = executionLimit;
        }
    }

    /**
     * Counts parsed CSV rows after the header row, as they are chunked. An empty file or a
     * header-only file gives 0, which skips both the limit checks and usage tracking and returns a
     * null execution limit.
     */
    private LimitValidationResult countRecordsAndValidateLimits(InputStream is) throws Exception {
        try (InputStreamReader isr = new InputStreamReader(is);
                CRPreservingBufferedReader crBufferedReader = new CRPreservingBufferedReader(isr);
                CSVReader csvReader = BulkWriteCSVUtil.getInstance().createCSVReader(crBufferedReader)) {
            // The first record is the header and is discarded. Counting is by parsed CSV records,
            // so a quoted field spanning two physical lines still counts as one; for example, a
            // header plus 3 data rows gives 3.
            csvReader.readNext();
            long recordCount = 0;
            while (csvReader.readNext() != null) {
                recordCount++;
            }
            ExecutionLimit executionLimit = null;
            // Plan and form limits are checked before the daily usage check, so a file rejected on
            // record limits never reaches checkAndIncrementTaskLimit.
            if (recordCount > 0) {
                validateRecordLimit(recordCount);
                executionLimit = trackBulkWriteRecordsUsage(recordCount);
            }
            return new LimitValidationResult(recordCount, executionLimit);
        }
    }

    /**
     * Checks the header and first row when validating, then hands the reader, positioned after
     * what it consumed, to processCSVRows.
     */
    private void validateCSVFileAndCreateChunks(InputStream is, boolean requiresValidation,
                                                 ExecutionLimit executionLimit) throws Exception {
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
        
        try (InputStreamReader isr = new InputStreamReader(is);
                CRPreservingBufferedReader crBufferedReader = new CRPreservingBufferedReader(isr);
                CSVReader csvReader = csvUtil.createCSVReader(crBufferedReader)) {

            String[] headerFields = csvReader.readNext();

            if (requiresValidation) {
                // failJobAndThrowException always throws, so a null header never reaches the
                // length checks below.
                if (headerFields == null || headerFields.length == 0) {
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                    failJobAndThrowException(BulkWriteException.InternalErrorCode.EMPTY_CSV, errorInfo);
                }

                // At most 200 columns; a 201-column header fails with maxAllowed 200 and actual
                // 201 in the error info.
                if (headerFields.length > 200) {
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId,
                            "maxAllowed", 200,
                            "actual", headerFields.length);
                    failJobAndThrowException(BulkWriteException.InternalErrorCode.EXCEEDED_MAX_COLUMN_LIMIT, errorInfo);
                }

                // Maps each header name to its field component id and returns them as one CSV
                // line, which becomes the header of every chunk file.
                String fieldIdsHeaderRow = validateFields(internalBulkWriteJobInfo.getFormId(), headerFields);

                // The first data row is read to reject header-only files, then passed to
                // processCSVRows so it is not lost from the output.
                String[] firstDataRow = csvReader.readNext();
                if (firstDataRow == null || firstDataRow.length == 0) {
                    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                    failJobAndThrowException(BulkWriteException.InternalErrorCode.CSV_WITH_HEADERS_ONLY, errorInfo);
                }

                // The progress row and VALIDATION_COMPLETED are committed in one transaction, so a
                // rerun skips validation only when both were saved.
                MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
                    BulkWriteJobDataAccess.insertJobProgress(bulkWriteJobId);
                    BulkWriteJobDataAccess.updateInternalJobStatus(bulkWriteJobId,
                            BulkWriteJobEnums.InternalStatus.VALIDATION_COMPLETED);
                }));

                processCSVRows(csvReader, fieldIdsHeaderRow, bulkWriteJobId, firstDataRow, executionLimit);
            } else {
                // Resume path: the header is converted without the validation checks, and all data
                // rows come from the reader because no first row was pre-read.
                String fieldIdsHeaderRow = BulkWriteJobUtil.convertHeaderToFieldIds(
                        internalBulkWriteJobInfo.getFormId(), headerFields);
                processCSVRows(csvReader, fieldIdsHeaderRow, bulkWriteJobId, null, executionLimit);
            }
        }
    }

    private void processCSVRows(CSVReader csvReader, String fieldIdsHeaderRow, Long bulkWriteJobId, String[] firstDataRow,
                                ExecutionLimit executionLimit) throws Exception {
        // Build encryption field indices from header
        Map<Integer, ZCFormField> encryptionFieldIndices = BulkWriteJobUtil.buildEncryptionFieldIndices(fieldIdsHeaderRow);
        
        // Get total field count from header for bit pattern conversion
        int totalFieldCount = BulkWriteCSVUtil.getInstance().parseLine(fieldIdsHeaderRow).length;
        
        // Convert indices to bit pattern and store in DB if there are encrypted fields
        String encryptedIndicesBitPattern = BulkWriteEncryptionUtil.indicesToBitPattern(encryptionFieldIndices, totalFieldCount);
        // The pattern is stored only when at least one column is marked with a "1", that is, when
        // some column is encrypted.
        if (encryptedIndicesBitPattern.contains("1")) {
            BulkWriteJobDataAccess.updateEncryptedFieldIndices(bulkWriteJobId, encryptedIndicesBitPattern);
        }

        // Committed count of rows already written to saved chunks: 0 on a first run, a multiple of
        // 10000 after an interrupted run, because progress is only committed per chunk.
        Long chunkedRecordsCount = internalBulkWriteJobInfo.getInternalProgress().getChunkedRecordsCount();
        Long skipCount = chunkedRecordsCount;
        // When the first data row was pre-read it counts as one of the rows to skip. For example,
        // with 10000 already chunked, 9999 more records are read and discarded, the held row is
        // dropped, and the next read returns record 10001.
        if (firstDataRow != null && chunkedRecordsCount > 0) {
            skipCount = skipCount - 1;
            firstDataRow = null;
        }
        for (long i = 0; i < skipCount; i++) {
            csvReader.readNext();
        }

        // These three describe the currently open chunk; null means no chunk is open and the next
        // row starts one.
        ChunkFileDataWriter chunkFileDataWriter = null;
        Long chunkId = null;
        String chunkFileName = null;
        
        try {
            if (firstDataRow != null) {
                chunkId = BulkWriteJobChunkDataAccess.getNewChunkId();
                chunkFileName = createChunkFile(chunkId);
                chunkFileDataWriter = ChunkFileManager.getChunkFileDataWriter(chunkFileName);
                chunkFileDataWriter.writeRow(fieldIdsHeaderRow);
                String processedLine = encryptAndConvertToCSVLine(firstDataRow, encryptionFieldIndices);
                chunkFileDataWriter.writeRow(processedLine);
                chunkedRecordsCount++;
            }
            String[] rowFields;
            while ((rowFields = csvReader.readNext()) != null) {
                // Chunks open lazily, so no empty chunk file is made when the rows end exactly on
                // a boundary; each file starts with the field-id header.
                if (chunkFileDataWriter == null) {
                    chunkId = BulkWriteJobChunkDataAccess.getNewChunkId();
                    chunkFileName = createChunkFile(chunkId);
                    chunkFileDataWriter = ChunkFileManager.getChunkFileDataWriter(chunkFileName);
                    chunkFileDataWriter.writeRow(fieldIdsHeaderRow);
                }
                String processedLine = encryptAndConvertToCSVLine(rowFields, encryptionFieldIndices);
                chunkFileDataWriter.writeRow(processedLine);
                chunkedRecordsCount++;

                // The boundary uses the running total, so chunks line up with absolute row
                // positions: after resuming at 10000, the next chunk closes at 20000.
                if (chunkedRecordsCount % 10000 == 0) {
                    chunkFileDataWriter.close();
                    chunkFileDataWriter = null;
                    // The chunk row and the job's chunked count are committed together; if the
                    // task stops before this, the open chunk's rows are written again on the next
                    // run because skipping uses the committed count.
                    createChunkAndUpdateProgress(chunkId, chunkFileName, 10000, chunkedRecordsCount);
                    chunkId = null;
                    chunkFileName = null;
                }
            }

            // Writes the last partial chunk; for example, 25000 rows give two chunks of 10000 and
            // one of 25000 % 10000 = 5000. At an exact multiple the writer is already null.
            if (chunkFileDataWriter != null && (chunkedRecordsCount % 10000) > 0) {
                chunkFileDataWriter.close();
                createChunkAndUpdateProgress(chunkId, chunkFileName, 
                    (int) (chunkedRecordsCount % 10000), chunkedRecordsCount);
            }

            // The running count started from the committed value plus skipped rows, so it is the
            // file's full record count even on a resumed run.
            final Long totalRecordsCount = chunkedRecordsCount;
            Long totalRecordCountFromDB = internalBulkWriteJobInfo.getProgress().getTotalRecordsCount();
            // The total and CHUNKS_CREATED are written only when no positive total is stored yet,
            // in one transaction.
            boolean isResuming = totalRecordCountFromDB != null && totalRecordCountFromDB > 0;
            if (!isResuming) {
                MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
                        BulkWriteJobDataAccess.updateTotalRecordsCount(bulkWriteJobId, totalRecordsCount);
                        BulkWriteJobDataAccess.updateInternalJobStatus(bulkWriteJobId,
                                BulkWriteJobEnums.InternalStatus.CHUNKS_CREATED);
                }));
            }
            // Persist bulk write usage after all chunks are created successfully
            if (executionLimit != null) {
                persistBulkWriteUsage(executionLimit);
            }
        }
        finally {
            // Closes a chunk left open by an exception; close errors are only logged so the
            // original exception keeps propagating.
            if (chunkFileDataWriter != null) {
                try {
                    chunkFileDataWriter.close();
                }
                catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Failed to close chunkFileDataWriter: {0}", e.getMessage());
                }
            }
        }
    }

    /**
     * Marks each chunk returned by getUnqueuedChunks (called with the job id and 3) as QUEUED,
     * then sends its id with the space id to the "record-bulk-write" queue, and finally sets the
     * job IN_PROGRESS.
     */
    private void queueChunksForProcessing() throws Exception {
        Iterable<Chunk> chunks = BulkWriteJobChunkDataAccess.getUnqueuedChunks(internalBulkWriteJobInfo.getJobId(), 3);
        for (Chunk chunk : chunks) {
            Long chunkId = chunk.getChunkId();
            BulkWriteJobChunkDataAccess.updateChunkStatus(chunkId, BulkWriteJobEnums.ChunkStatus.QUEUED);
            ZQueueProducer.send("record-bulk-write", chunkId, AppCreatorUtil.getZohoSpaceId());
        }
        BulkWriteJobDataAccess.updateInternalJobStatus(internalBulkWriteJobInfo.getJobId(),
                BulkWriteJobEnums.InternalStatus.IN_PROGRESS);
    }


    /**
     * Builds a map from display name to field, naming sub-fields of composite fields
     * "Parent.Child", for example "Name.First". Each trimmed header name must exist and be
     * supported, and every mandatory supported field must appear; the result is the component ids
     * as a CSV line in header order.
     */
    private String validateFields(Long formId, String... fieldNames) throws Exception {
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        Map<String, ZCFormField> allFieldsMap = new HashMap<>();
        Set<String> supportedMandatoryFields = new HashSet<>();
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        for (Map.Entry<Long, ZCFormField> entry : zcForm.getFormFieldsMap().entrySet()) {
            final ZCFormField zcFormField = entry.getValue();
            final Form_Component formComponent = zcFormField.getFormComponentEntity();
            String canonicalName = ZCFormFieldUtil.getLabelName(zcFormField);
            if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
                ZCFormField parent = ZCFormFieldUtil.getParentCompositeField(zcFormField);
                canonicalName = parent.getFormComponentEntity().getLabelName() + "." + canonicalName;
            }
            allFieldsMap.put(canonicalName, zcFormField);
            // Only mandatory fields that bulk write supports are required in the header;
            // unsupported mandatory ones are left out of the check.
            if (formComponent.getIsMandatory() && BulkWriteJobUtil.isBulkWriteSupportedField(zcFormField)) {
                supportedMandatoryFields.add(canonicalName);
            }
        }
        List<String> fieldIds = new ArrayList<>();
        for (String name : fieldNames) {
            String fieldName = name;
            // A null or blank header cell is reported as a missing field, with the raw cell value
            // as the message argument.
            if (fieldName == null || (fieldName = fieldName.trim()).isEmpty()) {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId, "fieldName", name);
                failJobAndThrowException(BulkWriteException.InternalErrorCode.NON_EXITING_FIELDS_FOUND, errorInfo, name);
            }
            ZCFormField zcFormField = allFieldsMap.get(fieldName);
            if (zcFormField == null) {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId, "nonExistingField", fieldName);
                failJobAndThrowException(BulkWriteException.InternalErrorCode.NON_EXITING_FIELDS_FOUND, errorInfo, fieldName);
            }
            if (!BulkWriteJobUtil.isBulkWriteSupportedField(zcFormField)) {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId, "unsupportedField", fieldName);
                failJobAndThrowException(BulkWriteException.InternalErrorCode.UNSUPPORTED_FIELD, errorInfo, fieldName);
            }
            // A repeated header name passes again here because removing it a second time does
            // nothing, and its id is added again.
            supportedMandatoryFields.remove(fieldName);
            fieldIds.add(String.valueOf(zcFormField.getFormComponentEntity().getFormComponentId()));
        }
        // Any mandatory name not seen in the header fails the job, listing all the missing names
        // together.
        if (!supportedMandatoryFields.isEmpty()) {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId, "missingFields", supportedMandatoryFields);
            failJobAndThrowException(BulkWriteException.InternalErrorCode.MANDATORY_FIELD_MISSING, errorInfo);
        }
        return BulkWriteCSVUtil.getInstance().toCSVLine(fieldIds.toArray(new String[0]));
    }


    /**
     * Creates the chunk row and updates the job's chunked count in one transaction, so the count
     * used for skipping on resume matches the saved chunks.
     */
    private void createChunkAndUpdateProgress(Long chunkId, String chunkFileName, Integer currChunkRecordCount, Long totalChunkedRecordsCount) throws Exception {
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
            BulkWriteJobChunkDataAccess.createChunk(chunkId, bulkWriteJobId,
                    chunkFileName, currChunkRecordCount.intValue());
            BulkWriteJobDataAccess.updateChunkedRecordsCount(bulkWriteJobId, totalChunkedRecordsCount);
        }));
    }

    /**
     * Marks the job FAILED in both status columns and stores a termination reason mapped from the
     * error code, with args filling the message. It is committed before the exception is thrown,
     * and it always throws.
     */
    private void failJobAndThrowException(
            BulkWriteException.InternalErrorCode internalErrorCode,
            Map<String, Object> errorInfo,
            Object... args) throws Exception {
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        BulkWriteException bulkWriteException = new BulkWriteException(internalErrorCode, errorInfo, args);
        BulkWriteJobEnums.TerminationInfo terminationInfo =
                BulkWriteJobEnums.TerminationInfo.fromInternalErrorCode(internalErrorCode);
        MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
            BulkWriteJobDataAccess.updateJobStatuses(bulkWriteJobId,
                    BulkWriteJobEnums.DBStatus.FAILED,
                    BulkWriteJobEnums.InternalStatus.FAILED);
            BulkWriteJobDataAccess.addTerminationReason(
                    bulkWriteJobId,
                    String.valueOf(terminationInfo.getApiErrorCode()),
                    terminationInfo.getApiErrorMessage(args));
        }));
        throw bulkWriteException;
    }

    /**
     * Recognises two ZipException messages by their text and fails the job with a matching code;
     * failJobAndThrowException throws, so the final rethrow is reached only for other messages or
     * a null message.
     */
    private void handleZipException(ZipException ze, Long bulkWriteJobId) throws Exception {
        String errorMessage = ze.getMessage();
        if (errorMessage != null) {
            // Handle unsupported ZIP format (e.g., macOS ZIP files)
            if (errorMessage.contains("only DEFLATED entries can have EXT descriptor")) {
                LOGGER.log(Level.WARNING, "BulkWriteJob :: Unsupported macOS ZIP format detected, jobId: {0}, error: {1}", 
                        new Object[]{bulkWriteJobId, errorMessage});
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                failJobAndThrowException(BulkWriteException.InternalErrorCode.UNSUPPORTED_ZIP_FORMAT, errorInfo);
            } 
            // Handle password-protected ZIPs
            if (errorMessage.contains("encrypted ZIP entry not supported")) {
                LOGGER.log(Level.WARNING, "BulkWriteJob :: Encrypted ZIP file not supported, jobId: {0}, error: {1}", 
                        new Object[]{bulkWriteJobId, errorMessage});
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("jobId", bulkWriteJobId);
                failJobAndThrowException(BulkWriteException.InternalErrorCode.PASSWORD_PROTECTED_ZIP, errorInfo);
            }
        }
        // If not a known exception, rethrow the original exception
        throw ze;
    }

    /**
     * Names the file from job id, chunk id and the current time in milliseconds; for example, job
     * 42 and chunk 7 give "42_7_" followed by the millisecond value.
     */
    private String createChunkFile(Long chunkId) throws Exception {
        String chunkFileName = internalBulkWriteJobInfo.getJobId() + "_" + chunkId + "_" + System.currentTimeMillis();
        ChunkFileManager.createChunkFile(chunkFileName);
        return chunkFileName;
    }

    /**
     * Encrypts encryption fields in the row and converts to CSV line.
     * Used during chunk creation to pre-encrypt fields.
     * 
     * @param rowFields The row values array
     * @param encryptionFieldIndices Map of column index to ZCFormField for fields with encryption type
     * @return CSV line string with all encryption fields encrypted
     */
    private String encryptAndConvertToCSVLine(String[] rowFields, Map<Integer, ZCFormField> encryptionFieldIndices) throws Exception {
        // The row array as left by encryptFields is what gets written as the CSV line.
        BulkWriteEncryptionUtil.encryptFields(rowFields, encryptionFieldIndices);
        return BulkWriteCSVUtil.getInstance().toCSVLine(rowFields);
    }

    /**
     * Reads the application's usage bucket id and maps it to its enum value through fromBucketId.
     */
    private FnBeanEnums.UsageBucket getUsageBucket() throws Exception {
        int bucketId = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId())
                .getWebApplicationEntity().getUsageBucket();
        return FnBeanEnums.UsageBucket.fromBucketId(bucketId);
    }

    /**
     * Tracks bulk write records usage and validates against daily limits.
     * 
     * @param totalRecordsCount The total number of records in the CSV
     * @return ExecutionLimit to persist after successful chunk creation, or null if no tracking needed
     * @throws Exception if daily limit is exceeded
     */
    private ExecutionLimit trackBulkWriteRecordsUsage(Long totalRecordsCount) throws Exception {
        // The ExecutionLimit is built with no argument when the application has a link name and
        // with 1 otherwise. It then checks the daily bulk write count and adds this file's record
        // count to it.
        if (totalRecordsCount != null && totalRecordsCount > 0) {
            UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
            ExecutionLimit limit = form.getApplication().getApplicationLinkName() != null
                    ? new ExecutionLimit()
                    : new ExecutionLimit(1);
            
            boolean isLimitReached = limit.checkAndIncrementTaskLimit(userExecutionDetails, 
                    WorkEngineUtil.ResettingLimit.BULK_WRITE_RECORDS.getTaskType(), totalRecordsCount.intValue());
            
            if (isLimitReached) {
                // With max 50000, current 45000 and 10000 requested, the error reports
                // remainingLimit 5000.
                Integer currentUsage = limit.getTaskDetails(userExecutionDetails, 
                        WorkEngineUtil.ResettingLimit.BULK_WRITE_RECORDS).getCurCount();
                Integer maxLimit = limit.getTaskDetails(userExecutionDetails, 
                        WorkEngineUtil.ResettingLimit.BULK_WRITE_RECORDS).getMaxCount();
                Integer remainingLimit = maxLimit - currentUsage;
                
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        "jobId", internalBulkWriteJobInfo.getJobId(),
                        "currentUsage", currentUsage,
                        "requested", totalRecordsCount,
                        "maxLimit", maxLimit,
                        "remainingLimit", remainingLimit
                );
                
                failJobAndThrowException(
                        BulkWriteException.InternalErrorCode.DAILY_BULK_WRITE_LIMIT_EXCEEDED,
                        errorInfo,
                        currentUsage, totalRecordsCount, maxLimit, remainingLimit
                );
            }
            
            // Returned for persistBulkWriteUsage, which runs only after chunking succeeds.
            return limit;
        }
        return null;
    }

    /**
     * Persists bulk write usage after all chunks are created successfully.
     * 
     * @param limit The ExecutionLimit to persist, or null if no tracking was done
     */
    private void persistBulkWriteUsage(ExecutionLimit limit) {
        if (limit != null) {
            limit.persistTaskExecLimit();
        }
    }

    /**
     * Validates that the CSV file doesn't exceed account and form level record limits.
     * Checks:
     * 1. Account level limit - Total records across all forms in the account
     * 2. Form level limit - Max entries allowed per form
     * 
     * @param totalRecordsCount The total number of records in the CSV file
     * @throws Exception if any limit is exceeded
     */
    private void validateRecordLimit(Long totalRecordsCount) throws Exception {
        // Checks the account total first, then the form cap; a total that exactly reaches either
        // limit is allowed.
        if (totalRecordsCount == null || totalRecordsCount <= 0) {
            return;
        }
        
        Long bulkWriteJobId = internalBulkWriteJobInfo.getJobId();
        
        // 1. Check account level limit
        long accLevelRecordsCount = RecordCountUtil.getRecordCount();
        long maxAccountLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS);
        // For example, 90000 existing records, 15000 requested and a limit of 100000 give 105000 >
        // 100000, so the job fails with remainingLimit 10000.
        if (accLevelRecordsCount + totalRecordsCount > maxAccountLimit) {
            long remainingLimit = maxAccountLimit - accLevelRecordsCount;
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                    "jobId", bulkWriteJobId,
                    "currentRecordCount", accLevelRecordsCount,
                    "requested", totalRecordsCount,
                    "maxLimit", maxAccountLimit,
                    "remainingLimit", remainingLimit
            );
            failJobAndThrowException(
                    BulkWriteException.InternalErrorCode.ACCOUNT_RECORD_LIMIT_EXCEEDED,
                    errorInfo,
                    accLevelRecordsCount, totalRecordsCount, maxAccountLimit, remainingLimit
            );
        }
        
        // 2. Check form level limit (max entries restriction of the form)
        Form_Restriction formEntryRestriction = form.getFormRestriction(5L);
        // The form cap applies only when the restriction exists and its value is positive; a
        // missing restriction or a value of 0 means no per-form limit.
        if (formEntryRestriction != null && formEntryRestriction.getRestrictionValue() > 0) {
            long maxFormEntries = formEntryRestriction.getRestrictionValue();
            long currentFormRecordCount = StatisticsManager.getInstance().getRecordCount(internalBulkWriteJobInfo.getFormId());
            // For example, a cap of 1000 with 900 existing records and 150 requested gives 1050 >
            // 1000, so the job fails with remainingLimit 100.
            if (currentFormRecordCount + totalRecordsCount > maxFormEntries) {
                long remainingLimit = maxFormEntries - currentFormRecordCount;
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
                        "jobId", bulkWriteJobId,
                        "currentFormRecordCount", currentFormRecordCount,
                        "requested", totalRecordsCount,
                        "maxFormEntries", maxFormEntries,
                        "remainingLimit", remainingLimit
                );
                failJobAndThrowException(
                        BulkWriteException.InternalErrorCode.FORM_MAX_ENTRIES_LIMIT_EXCEEDED,
                        errorInfo,
                        currentFormRecordCount, totalRecordsCount, maxFormEntries, remainingLimit
                );
            }
        }
    }

}
