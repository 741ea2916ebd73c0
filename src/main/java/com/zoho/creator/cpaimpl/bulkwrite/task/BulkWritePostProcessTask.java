/*
 * Builds the result archives of a bulk write job once its chunks have run. It reads the job id
 * from the task input, loads the job and its form, and marks the job as post-processing. It then
 * sorts every input row into success, failure and unprocessed CSV files, each zipped into file
 * storage. Headers come from the original input file, while rows come from each chunk file,
 * matched by position to the per-chunk results stored in the database. File writing, recording of
 * result files and the final status update share one transaction block; any error there is routed
 * to failPostProcess, and an access log summary is filled at the end.
 */
package com.zoho.creator.cpaimpl.bulkwrite.task;

import com.opencsv.CSVReader;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.io.CRPreservingBufferedReader;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.exception.BulkWriteException;
import com.zoho.creator.cpa.bulkwrite.pojo.Chunk;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobInfo;
import com.zoho.creator.cpa.bulkwrite.pojo.internal.InternalBulkWriteJobProgress;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileDataReader;
import com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem.ChunkFileManager;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobChunkDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.dataaccess.BulkWriteJobDataAccess;
import com.zoho.creator.cpaimpl.bulkwrite.filestorage.BulkWriteStratusAPI;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteCSVUtil;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteEncryptionUtil;
import com.zoho.creator.cpaimpl.bulkwrite.util.BulkWriteJobUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Holds per-run state set by execute: the job id, job info and form are loaded first, and
 * encryptedFieldIndices is set only when writeHeaders reads a non-empty header, so the chunk steps
 * rely on that order.
 */
public class BulkWritePostProcessTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(BulkWritePostProcessTask.class.getName());
	/**
	 * Action label under which the job summary is filled into the access log.
	 */
	private static final String ACCESS_LOG_ACTION = "Bulk Insert Job Summary";

	private Long bulkWriteJobId;
	private InternalBulkWriteJobInfo bulkWriteJobInfo;
	private ZCForm form;
	/**
	 * Column names of a task input row; execute looks for the row whose KEY is BULK_WRITE_JOB_ID
	 * and reads its VALUE.
	 */
	private static final String KEY = "KEY";
	private static final String VALUE = "VALUE";
	/**
	 * Column positions whose values are stored encrypted in chunk files, parsed from the job's bit
	 * pattern in writeHeaders and passed to every decryptFields call.
	 */
	private Set<Integer> encryptedFieldIndices;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Errors here are logged and rethrown, so the status update, failPostProcess, task input
		// deletion and access log below are all skipped when the job cannot be identified or
		// loaded.
		try {
			// Fetch bulk write job ID from the task input
			Iterator<Map<String, String>> input = zcSystemSchedule.getTaskInput();
			while (input.hasNext()) {
				Map<String, String> row = input.next();
				// The first matching row wins; Long.valueOf throws NumberFormatException for a
				// non-numeric value, which reaches the catch below.
				if ("BULK_WRITE_JOB_ID".equals(row.get(KEY))) {
					bulkWriteJobId = Long.valueOf(row.get(VALUE));
					break;
				}
			}

			if (bulkWriteJobId == null) {
				throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_EXCEPTION,
						"Missing BULK_WRITE_JOB_ID");
			}

			// Fetch bulk write job info
			bulkWriteJobInfo = BulkWriteJobDataAccess.getInternalBulkWriteJobInfo(bulkWriteJobId);

			if (bulkWriteJobInfo == null)
				throw new BulkWriteException(BulkWriteException.InternalErrorCode.BULK_WRITE_JOB_NOT_FOUND,
						new Object[] { bulkWriteJobId });
				
			// The form supplies the application id used for file storage calls and for the access
			// log.
			this.form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(bulkWriteJobInfo.getFormId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"BulkWritePostProcessTask :: Error fetching InternalBulkWriteJobInfo for BulkWriteJob ID: "
							+ bulkWriteJobId,
					ex);
			throw ex;
		}

		// Marks the job before any file work starts; if the block below fails, failPostProcess
		// later replaces this with POST_PROCESS_FAILED.
		BulkWriteJobDataAccess.updateInternalJobStatus(bulkWriteJobId,
				BulkWriteJobEnums.InternalStatus.POST_PROCESS_IN_PROGRESS);

		// The writer is closed inside the transaction block, so the zip files are finished before
		// the result files and statuses are recorded; try-with-resources still closes it if an
		// error skips that. An exception from close reaches the catch below like any other.
		try (OutcomeFilesWriter outcomeFilesWriter = this.new OutcomeFilesWriter()) {
			// Check if results exist before creating the corresponding outcome files
			MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
				// Each archive is created only when its in-memory progress count is above zero,
				// e.g. counts 10, 0 and 2 give a success and an unprocessed archive but no failure
				// archive.
				boolean isSuccessFileNeeded = bulkWriteJobInfo.getInternalProgress().getSuccessfulRecordsCount() > 0;
				boolean isFailureFileNeeded = bulkWriteJobInfo.getInternalProgress().getFailedRecordsCount() > 0;
				boolean isUnprocessedFileNeeded = bulkWriteJobInfo.getInternalProgress().getUnprocessedRecordsCount() > 0;

				// Example: job 42 yields 42_Successful_Records.zip, 42_Failed_Records.zip and
				// 42_Unprocessed_Records.zip.
				String successFileName = bulkWriteJobId + "_Successful_Records.zip";
				String failureFileName = bulkWriteJobId + "_Failed_Records.zip";
				String unprocessedFileName = bulkWriteJobId + "_Unprocessed_Records.zip";

				if (isSuccessFileNeeded) {
					outcomeFilesWriter.initSuccessWriter(successFileName);
				}

				if (isFailureFileNeeded) {
					outcomeFilesWriter.initFailureWriter(failureFileName);
				}

				if (isUnprocessedFileNeeded) {
					outcomeFilesWriter.initUnprocessedWriter(unprocessedFileName);
				}

				// Only the header row of the original input is read here and the stream is closed
				// right after; the data rows come from the chunk files instead.
				try (InputStream inputStream = BulkWriteStratusAPI.getFile(form.getApplicationId(),
						bulkWriteJobInfo.getFormId(), bulkWriteJobInfo.getInputFileName());
						BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);) {
					// For a zip upload the stream is first moved to the first entry that is not
					// metadata, so the header is read from the data file; otherwise the buffered
					// stream is read as plain CSV.
					if (BulkWriteJobUtil.isZip(bufferedInputStream)) {
						try (ZipInputStream zis = new ZipInputStream(bufferedInputStream)) {
							BulkWriteJobUtil.getNextNonMetadataEntry(zis);
							writeHeaders(zis, outcomeFilesWriter);
						}
					} else {
						writeHeaders(bufferedInputStream, outcomeFilesWriter);
					}
				}

				// Chunks are handled in the order this call returns them, and every chunk appends
				// to the same writers, so that order becomes the row order of the result files.
				List<Chunk> chunks = BulkWriteJobChunkDataAccess.getAllChunks(bulkWriteJobId);
				try {
					for (Chunk chunk : chunks) {

						BulkWriteJobEnums.ChunkStatus chunkStatus = chunk.getStatus();
						switch (chunkStatus) {
						case CREATED:
							//no processing for unprocessed chunks and still in a create state,so get the chunk file name
						    // and write it to the unprocessed file directly
						    writeUnprocessedRecordsFile(chunk.getChunkFileName(), outcomeFilesWriter);
							break;

						// A chunk still queued or running means processing has not finished; the
						// exception aborts the whole block and ends in failPostProcess.
						case QUEUED:
						case IN_PROGRESS:
							throw new IllegalStateException("Chunk " + chunk.getChunkId() 
									+ " is in invalid state: " + chunkStatus);

						// Finished chunks, aborted or failed ones included, have stored results,
						// so their rows are split by those results.
						case COMPLETED:
						case USER_ABORTED:
						case SYSTEM_ABORTED:
						case FAILED:
							splitAndWriteOutComeFiles(chunk, outcomeFilesWriter);
							break;
						}

					}
				} finally {
					// flushing all writers
					outcomeFilesWriter.flushAll();
					chunks.clear();
				}

				// Finish the archives before recording them and the final statuses
				outcomeFilesWriter.close();

				// Result files are recorded only after close has finished the archives, and only
				// for the kinds created above.
				if (isSuccessFileNeeded) {
					BulkWriteJobDataAccess.addResultFile(bulkWriteJobId, successFileName,
							BulkWriteJobEnums.FileCategory.SUCCESS);
				}

				if (isFailureFileNeeded) {
					BulkWriteJobDataAccess.addResultFile(bulkWriteJobId, failureFileName,
							BulkWriteJobEnums.FileCategory.FAILED);
				}

				if (isUnprocessedFileNeeded) {
					BulkWriteJobDataAccess.addResultFile(bulkWriteJobId, unprocessedFileName,
							BulkWriteJobEnums.FileCategory.UNPROCESSED);
				}

				// The loaded DB status decides the final statuses: IN_PROGRESS becomes COMPLETED
				// for both, FAILED, SYSTEM_ABORTED and USER_ABORTED keep their DB status with the
				// matching internal status, and any other value throws so the job goes through
				// failPostProcess.
				BulkWriteJobEnums.DBStatus dbStatus = bulkWriteJobInfo.getDbStatus();

				BulkWriteJobEnums.InternalStatus internalStatus;

				switch (bulkWriteJobInfo.getDbStatus()) {

				case FAILED:
					internalStatus = BulkWriteJobEnums.InternalStatus.FAILED;
					break;

				case IN_PROGRESS:
					internalStatus = BulkWriteJobEnums.InternalStatus.COMPLETED;
					dbStatus = BulkWriteJobEnums.DBStatus.COMPLETED;
					break;

				case SYSTEM_ABORTED:
					internalStatus = BulkWriteJobEnums.InternalStatus.SYSTEM_ABORTED;
					break;

				case USER_ABORTED:
					internalStatus = BulkWriteJobEnums.InternalStatus.USER_ABORTED;
					break;

				default:
					LOGGER.log(Level.SEVERE,
							"BulkWriteJob :: Unexpected Job Status, jobId - {0}, jobStatus - {1}",
							new Object[] {bulkWriteJobId, bulkWriteJobInfo.getDbStatus()});
					throw new DataProcessRuntimeException(
							new Object[] { "Unexpected Job Status: " + bulkWriteJobInfo.getDbStatus() });
				}

				// Stores both statuses together as the last step of the block.
				BulkWriteJobDataAccess.updateJobStatuses(bulkWriteJobId, dbStatus, internalStatus);

			}));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"BulkWriteJob :: Unexpected Error during post-processing for jobId: {0}, exception : {1}",
					new Object[] { bulkWriteJobId, e.getMessage() });
			// Errors from the writer, the block or close are handled here instead of being
			// rethrown, so task input deletion and the access log still run.
			failPostProcess(bulkWriteJobId);
		} finally {
			try {
				// Runs whether post-processing succeeded or failed; a failure to delete is only
				// logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "BulkWriteJob :: Unexpected Error during deleting post process task input",
						e);
			}
		}

		// Reached after success and after a handled failure alike.
		fillAccessLog();
	}

	/**
	 * Splits one finished chunk by position: the n-th data row after the chunk header is looked up
	 * as line n in the success map, then the failure map, then the unprocessed list, and a row
	 * found in none of them also goes to the unprocessed file. Example: with success {1 -> 900}
	 * and failure {2 -> (3, msg)}, rows 1, 2 and 3 go to the success, failure and unprocessed
	 * files.
	 */
	private void splitAndWriteOutComeFiles(Chunk chunk, OutcomeFilesWriter outcomeFilesWriter) throws Exception {
		// Fetch results from database
		Long chunkId = chunk.getChunkId();
		// Keys are 1-based data row numbers within this chunk; a success value is written under
		// RECORD_LINK_ID, a failure value holds an error code and message.
		Map<Long, Long> successResults = BulkWriteJobDataAccess.getSuccessResults(chunkId);
		Map<Long, Pair<Integer, String>> failureResults = BulkWriteJobDataAccess.getFailureResults(chunkId);
		List<Long> unprocessedResults = BulkWriteJobDataAccess.getUnprocessedResults(chunkId);

		BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
		String chunkFileName = chunk.getChunkFileName();
		try (ChunkFileDataReader chunkFileDataReader = ChunkFileManager.getChunkFileDataReader(chunkFileName)) {
			// Reading and processing data
			int expectedFieldCount = 0;

			// Read header to determine expected field count for failures.
			if (chunkFileDataReader.hasNextRow()) {
				// The chunk header is only counted, not written, since writeHeaders already wrote
				// the result headers; e.g. a 4-column header sets expectedFieldCount to 4.
				String headerRow = chunkFileDataReader.readRow();
				expectedFieldCount = csvUtil.parseLine(headerRow).length;
			}

			long lineNumber = 0;
			while (chunkFileDataReader.hasNextRow()) {
				String row = chunkFileDataReader.readRow();
				lineNumber++;

				// Parse fields
				String[] rowFields = csvUtil.parseLine(row);
				// Decrypt encrypted field values
				String[] decryptedFields = BulkWriteEncryptionUtil.decryptFields(rowFields, encryptedFieldIndices);

				// Write to appropriate result files
				if (successResults.containsKey(lineNumber)) {
					// Build success record CSV line
					String[] successRow = new String[decryptedFields.length + 1];
					// The success row is the stored value followed by every decrypted field, e.g.
					// fields [a, b] with value 900 give [900, a, b].
					successRow[0] = String.valueOf(successResults.get(lineNumber));
					// when there are additional columns in the row, they will be listed as is.
					System.arraycopy(decryptedFields, 0, successRow, 1, decryptedFields.length);
					outcomeFilesWriter.writeSuccessRecord(csvUtil.toCSVLine(successRow));

				} else if (failureResults.containsKey(lineNumber)) {
					// Build failure record CSV line with error details
					Pair<Integer, String> error = failureResults.get(lineNumber);

					// Short rows are padded so the error values line up under ERROR_CODE and
					// ERROR_MESSAGE; e.g. fields [a, b] with 4 expected become [a, b, '', ''] and
					// the row ends with 3 and msg, six columns. Longer rows keep every field.
					String[] paddedFields = padToLength(decryptedFields, expectedFieldCount);
					String[] failureRow = new String[paddedFields.length + 2];
					System.arraycopy(paddedFields, 0, failureRow, 0, paddedFields.length);
					failureRow[paddedFields.length] = String.valueOf(error.getLeft());
					failureRow[paddedFields.length + 1] = error.getRight();
					outcomeFilesWriter.writeFailureRecord(csvUtil.toCSVLine(failureRow));

				} else if (unprocessedResults.contains(lineNumber)) {
					// Explicitly written unprocessed results
					outcomeFilesWriter.writeUnprocessedRecord(csvUtil.toCSVLine(decryptedFields));

				} else {
					// No result for this line - treat as unprocessed
					outcomeFilesWriter.writeUnprocessedRecord(csvUtil.toCSVLine(decryptedFields));
				}
			}
		}

		// Clear processed maps to free memory
		if (successResults != null) {
			// Empties the per-chunk results once every row of the chunk file has been written.
			successResults.clear();
		}

		if (failureResults != null) {
			failureResults.clear();
		}

		if (unprocessedResults != null) {
			unprocessedResults.clear();
		}
	}

	/**
	 * Copies every data row of a chunk that never ran into the unprocessed file, decrypting
	 * encrypted columns on the way; such a chunk has no stored results to consult.
	 */
	private void writeUnprocessedRecordsFile(String chunkFileId, OutcomeFilesWriter outcomeFilesWriter) throws Exception {
		BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
		try (ChunkFileDataReader chunkFileDataReader = ChunkFileManager.getChunkFileDataReader(chunkFileId)) {
			// skipping header row as writeHeaders already writes the header into the unprocessed records file
			// otherwise unprocessed records header will be written 2 times
			skipHeader(chunkFileDataReader);
			while (chunkFileDataReader.hasNextRow()) {
				String row = chunkFileDataReader.readRow();
				// Parse fields
				String[] rowFields = csvUtil.parseLine(row);
				// Decrypt encrypted field values
				String[] decryptedFields = BulkWriteEncryptionUtil.decryptFields(rowFields, encryptedFieldIndices);
				outcomeFilesWriter.writeUnprocessedRecord(csvUtil.toCSVLine(decryptedFields));
			}
		}
	}

	/**
	 * Runs in its own transaction block after the main one failed and checks the DB status loaded
	 * at the start of execute: IN_PROGRESS moves the job to FAILED with POST_PROCESS_FAILED and
	 * records the SYSTEM_ERROR code and message as termination reason; any other DB status is kept
	 * and only the internal status becomes POST_PROCESS_FAILED.
	 */
	private void failPostProcess(Long bulkWriteJobId) throws Exception {
		MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
			if (BulkWriteJobEnums.DBStatus.IN_PROGRESS.equals(bulkWriteJobInfo.getDbStatus())) {
				BulkWriteJobEnums.TerminationInfo terminationInfo = BulkWriteJobEnums.TerminationInfo.SYSTEM_ERROR;
				BulkWriteJobDataAccess.updateJobStatuses(bulkWriteJobId, BulkWriteJobEnums.DBStatus.FAILED,
						BulkWriteJobEnums.InternalStatus.POST_PROCESS_FAILED);
				BulkWriteJobDataAccess.addTerminationReason(bulkWriteJobId,
						String.valueOf(terminationInfo.getApiErrorCode()), terminationInfo.getApiErrorMessage());
			} else {
				BulkWriteJobDataAccess.updateInternalJobStatus(bulkWriteJobId,
						BulkWriteJobEnums.InternalStatus.POST_PROCESS_FAILED);
			}
		}));
	}

	/**
	 * Pads array to target length with empty strings. If array length
	 * >= target length, it returns the original array.
	 */
	private String[] padToLength(String[] fields, int targetLength) {
		// Returns the same array, not a copy, when no padding is needed, including when it is
		// longer than the target.
		if (fields.length >= targetLength) {
			return fields;
		}
		String[] padded = new String[targetLength];
		System.arraycopy(fields, 0, padded, 0, fields.length);
		Arrays.fill(padded, fields.length, targetLength, "");
		return padded;
	}

	/**
	 * Skip the first line (header row) from the chunk file reader.
	 */
	private void skipHeader(ChunkFileDataReader chunkFileDataReader) throws Exception {
		if (chunkFileDataReader.hasNextRow()) {
			// Read and discard header row
			chunkFileDataReader.readRow();
		}
	}

	/**
	 * Reads only the first CSV record of the stream; an empty input leaves every result file
	 * without a header and leaves encryptedFieldIndices unset.
	 */
	private void writeHeaders(InputStream is, OutcomeFilesWriter outcomeFilesWriter) throws Exception {
		BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
		try (InputStreamReader isr = new InputStreamReader(is);
			 CRPreservingBufferedReader crBufferedReader = new CRPreservingBufferedReader(isr);
			 CSVReader csvReader = csvUtil.createCSVReader(crBufferedReader)) {

			String[] headerFields = csvReader.readNext();
			if (headerFields == null || headerFields.length == 0) {
				return;
			}

			// Parsed here so it is ready before any chunk row is decrypted.
			encryptedFieldIndices = BulkWriteEncryptionUtil.parseBitPattern(bulkWriteJobInfo.getEncryptedFieldIndices());

			String header = csvUtil.toCSVLine(headerFields);
	
			// Write to success file if initialized
			if (outcomeFilesWriter.isSuccessWriterInitialized()) {
				// Example: header [Name, Age] gives success header [RECORD_LINK_ID, Name, Age] and
				// failure header [Name, Age, ERROR_CODE, ERROR_MESSAGE]; the unprocessed header is
				// the input header unchanged.
				String[] successHeader = new String[headerFields.length + 1];
				successHeader[0] = "RECORD_LINK_ID";
				System.arraycopy(headerFields, 0, successHeader, 1, headerFields.length);
				outcomeFilesWriter.writeSuccessRecord(csvUtil.toCSVLine(successHeader));
			}
	
			// Write to failure file if initialized
			if (outcomeFilesWriter.isFailureWriterInitialized()) {
				String[] failureHeader = new String[headerFields.length + 2];
				System.arraycopy(headerFields, 0, failureHeader, 0, headerFields.length);
				failureHeader[headerFields.length] = "ERROR_CODE";
				failureHeader[headerFields.length + 1] = "ERROR_MESSAGE";
				outcomeFilesWriter.writeFailureRecord(csvUtil.toCSVLine(failureHeader));
			}
	
			// Write to unprocessed file if initialized
			if (outcomeFilesWriter.isUnprocessedWriterInitialized()) {
				outcomeFilesWriter.writeUnprocessedRecord(header);
			}
		}
	}

	/**
	 * Adds one summary entry for the job to the current access log, if there is one; every error
	 * is logged and swallowed so it cannot change what execute does.
	 */
	private void fillAccessLog() {
		try {
			AccessLog accessLog = LogContext.getAccessLog();
			if (accessLog == null) {
				LOGGER.log(Level.FINE,
						"BulkWritePostProcessTask :: AccessLog is null, skipping access log filling for jobId: {0}",
						bulkWriteJobId);
				return;
			}
			String appName = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId())
					.getWebApplicationEntity().getLinkName();
			String formName = form.getFormLinkName();
			JSONObject logInfo = new JSONObject();
			logInfo.put("jobId", bulkWriteJobId);
			// Operation and status come from the job info loaded at the start; the record counts
			// are added only when progress is present.
			logInfo.put("operation", bulkWriteJobInfo.getOperation().name());
			logInfo.put("status", bulkWriteJobInfo.getDbStatus().name());
			InternalBulkWriteJobProgress progress = bulkWriteJobInfo.getInternalProgress();
			if (progress != null) {
				logInfo.put("totalRecords", progress.getTotalRecordsCount());
				logInfo.put("successRecords", progress.getSuccessfulRecordsCount());
				logInfo.put("failedRecords", progress.getFailedRecordsCount());
				logInfo.put("unprocessedRecords", progress.getUnprocessedRecordsCount());
			}

			LogsUtil.fillAccessLog(form.getApplicationId(), appName, AccessLog.ComponentType.FORM,
					bulkWriteJobInfo.getFormId(), formName, ACCESS_LOG_ACTION, logInfo);
			// Example: job 42 becomes searchable as BulkInsertJob=42.
			accessLog.setSearchText(String.format("%s=%s", "BulkInsertJob", bulkWriteJobId));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "BulkWritePostProcessTask :: Error filling access log for jobId: {0}",
					new Object[] { bulkWriteJobId, e });
		}
	}
	
	
	/**
	 * Owns three output chains, each a file storage stream wrapped in a zip stream with one CSV
	 * entry, a character writer and a buffered writer. A chain exists only after its init call,
	 * and the write methods use their writer directly, so each write needs the matching init
	 * first.
	 */
	private class OutcomeFilesWriter implements AutoCloseable {

		// Output streams
		private OutputStream successOutputStream = null;
		private OutputStream failureOutputStream = null;
		private OutputStream unprocessedOutputStream = null;

		// Zip streams
		private ZipOutputStream successZipOutputStream = null;
		private ZipOutputStream failureZipOutputStream = null;
		private ZipOutputStream unprocessedZipOutputStream = null;

		private OutputStreamWriter successOutputStreamWriter = null;
		private OutputStreamWriter failureOutputStreamWriter = null;
		private OutputStreamWriter unprocessedOutputStreamWriter = null;

		// Writers - only used if outcome files are needed
		private BufferedWriter successWriter = null;
		private BufferedWriter failureWriter = null;
		private BufferedWriter unprocessedWriter = null;

		// Periodic flush support for long-running jobs
		private static final long FLUSH_INTERVAL_MS = 20000; // 20 seconds
		/**
		 * One timer is shared by all three writers, so a write to any file can flush all of them.
		 */
		private long lastFlushTime = System.currentTimeMillis();

		/**
		 * Initializes the success file output stream and its zip entry.
		 */
		public void initSuccessWriter(String successFileName) throws Exception {
			// Opens the storage file for the archive and starts its single entry, so later writes
			// land inside Successful_Records.csv; the character writer encodes with the platform
			// default charset.
			this.successOutputStream = BulkWriteStratusAPI.addFile(form.getApplicationId(), bulkWriteJobInfo.getFormId(), successFileName);
			this.successZipOutputStream = new ZipOutputStream(this.successOutputStream);
			this.successZipOutputStream.putNextEntry(new ZipEntry("Successful_Records.csv"));
			this.successOutputStreamWriter = new OutputStreamWriter(successZipOutputStream);
			this.successWriter = new BufferedWriter(this.successOutputStreamWriter);
		}

		/**
		 * Initializes the failure file output stream and its zip entry.
		 */
		public void initFailureWriter(String failureFileName) throws Exception {
			// Same chain as the success writer, with the entry Failed_Records.csv.
			this.failureOutputStream = BulkWriteStratusAPI.addFile(form.getApplicationId(), bulkWriteJobInfo.getFormId(), failureFileName);
			this.failureZipOutputStream = new ZipOutputStream(this.failureOutputStream);
			this.failureZipOutputStream.putNextEntry(new ZipEntry("Failed_Records.csv"));
			this.failureOutputStreamWriter = new OutputStreamWriter(failureZipOutputStream);
			this.failureWriter = new BufferedWriter(this.failureOutputStreamWriter);
		}

		/**
		 * Initializes the unprocessed file output stream and its zip entry.
		 */
		public void initUnprocessedWriter(String unprocessedFileName) throws Exception{
			// Same chain as the success writer, with the entry Unprocessed_Records.csv.
			this.unprocessedOutputStream = BulkWriteStratusAPI.addFile(form.getApplicationId(), bulkWriteJobInfo.getFormId(), unprocessedFileName);
			this.unprocessedZipOutputStream = new ZipOutputStream(this.unprocessedOutputStream);
			this.unprocessedZipOutputStream.putNextEntry(new ZipEntry("Unprocessed_Records.csv"));
			this.unprocessedOutputStreamWriter = new OutputStreamWriter(unprocessedZipOutputStream);
			this.unprocessedWriter = new BufferedWriter(this.unprocessedOutputStreamWriter);
		}

		/**
		 * Writes a record to the success file.
		 * Periodically flushes data in long-running jobs.
		 */
		public void writeSuccessRecord(String row) throws Exception {
			// newLine appends the platform line separator after each row.
			successWriter.write(row);
			successWriter.newLine();
			flushIfNeeded();
		}

		/**
		 * Writes a record to the failure file.
		 * Periodically flushes data in long-running jobs.
		 */
		public void writeFailureRecord(String row) throws Exception {
			failureWriter.write(row);
			failureWriter.newLine();
			flushIfNeeded();
		}

		/**
		 * Writes a record to the unprocessed file.
		 * Periodically flushes data in long-running jobs.
		 */
		public void writeUnprocessedRecord(String row) throws Exception {
			unprocessedWriter.write(row);
			unprocessedWriter.newLine();
			flushIfNeeded();
		}

		/**
		 * Flushes all writers if the flush interval has elapsed.
		 */
		private void flushIfNeeded() throws IOException {
			// Example: with the last flush at 0 ms, a write at 19,999 ms does not flush, while one
			// at 20,000 ms flushes all writers and restarts the timer from there.
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastFlushTime >= FLUSH_INTERVAL_MS) {
				flushAll();
				lastFlushTime = currentTime;
			}
		}

		/**
		 * Check if success writer has been initialized.
		 * Used to avoid NPE when writing headers.
		 */
		public boolean isSuccessWriterInitialized() {
			return successWriter != null;
		}

		/**
		 * Check if failure writer has been initialized.
		 * Used to avoid NPE when writing headers.
		 */
		public boolean isFailureWriterInitialized() {
			return failureWriter != null;
		}

		/**
		 * Check if unprocessed writer has been initialized.
		 * Used to avoid NPE when writing headers.
		 */
		public boolean isUnprocessedWriterInitialized() {
			return unprocessedWriter != null;
		}

		/**
		 * Flushes all initialized writers.
		 */
		public void flushAll() throws IOException {
			// Flushing pushes buffered text down into the zip streams; an archive is complete only
			// after close.
			safeFlush(successWriter);
			safeFlush(failureWriter);
			safeFlush(unprocessedWriter);
		}

		/**
		 * Closes all initialized resources available within OutcomeFilesWriter.
		 */
		@Override
		public void close() throws IOException {
			// Close writers first (flushes buffers)
			safeClose(successWriter);
			// Closing each buffered writer also closes the character writer, zip stream and
			// storage stream beneath it, which finishes that archive; the later closeEntry call
			// then throws on the closed zip stream and is ignored.
			safeClose(failureWriter);
			safeClose(unprocessedWriter);
			safeClose(successOutputStreamWriter);
			safeClose(failureOutputStreamWriter);
			safeClose(unprocessedOutputStreamWriter);
	
			// Close zip entries
			safeCloseZipEntry(successZipOutputStream);
			safeCloseZipEntry(failureZipOutputStream);
			safeCloseZipEntry(unprocessedZipOutputStream);
			// Close zip streams
			safeClose(successZipOutputStream);
			safeClose(failureZipOutputStream);
			safeClose(unprocessedZipOutputStream);
			
			// Close streams
			safeClose(successOutputStream);
			safeClose(failureOutputStream);
			safeClose(unprocessedOutputStream);
		}

		/**
		 * Skips chains that were never initialized; an IOException from close propagates and stops
		 * the remaining closes.
		 */
		private void safeClose(Closeable closeable) throws IOException {
			if (closeable != null) {
				closeable.close();
			}
		}

		/**
		 * Swallows only the IOException from closeEntry, such as the one thrown once the zip
		 * stream is already closed.
		 */
		private void safeCloseZipEntry(ZipOutputStream zipOutputStream) {
			if (zipOutputStream != null) {
				try {
					zipOutputStream.closeEntry();
				} catch (IOException e) {
					// Entry may already be closed, ignore
				}
			}
		}

		/**
		 * Skips writers that were never initialized, so flushAll works with any subset of the
		 * three files.
		 */
		private void safeFlush(Writer writer) throws IOException {
			if (writer != null) {
				writer.flush();
			}
		}
		
	}
}
