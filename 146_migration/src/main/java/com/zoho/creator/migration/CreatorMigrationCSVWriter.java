/*
 * Writes migration output rows as CSV text into size-bounded buckets through
 * MigrationOutputFileApi. Each writer is keyed by migration instance, file name and a UUID tied to
 * the current thread name. Static maps make sure the file metadata row is created once per
 * instance and file. They also let a later writer on the same thread name resume the bucket, row
 * id and byte count that the previous writer saved on close. write serialises a row, starts a new
 * bucket when adding it would reach MAX_PARTITION_SIZE, and adds it to a batch; close flushes the
 * batch and stores the position back into the shared status.
 */
package com.zoho.creator.migration;

import au.com.bytecode.opencsv.CSVWriter;

import com.datastax.driver.core.utils.UUIDs;
import com.zoho.atom.agent.migration.MigrationCSVWriter;
import com.zoho.creator.migration.db.MigrationOutputFileApi;
import com.zoho.creator.migration.util.DataMigrationConstants;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CreatorMigrationCSVWriter implements MigrationCSVWriter {

    /**
     * Shared by all writers, this holds the resume point for each chunk. Entries are only added,
     * never removed.
     */
    private static final Map<FileChunk, FileChunkStatus> FILE_CHUNK_STATUS_MAP = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> CREATED_FILES = new ConcurrentHashMap<>();
    /**
     * A UUID is generated the first time a thread name is seen, so a reused thread name shares a
     * chunk with earlier writers of that name.
     */
    private static final Map<String, UUID> THREAD_IDS = new ConcurrentHashMap<>();

    private final FileChunk fileChunk;

    /**
     * The same object stored in FILE_CHUNK_STATUS_MAP. close writes the final position into it.
     */
    private FileChunkStatus fileChunkStatus;

    //Common for all rows in a file chunk
    private UUID lastBucketId;
    private Long nextRowIdInLastBucket;
    private Integer dataSizeInLastBucket;

    private MigrationOutputFileApi.OutputFileDataBatchQuery outputFileDataBatchQuery;

    public CreatorMigrationCSVWriter(Long migrationInstanceId, String fileName) throws Exception {

        // First check if we need to create a metadata row for this file
        if (CREATED_FILES.putIfAbsent(migrationInstanceId + ":" + fileName, Boolean.TRUE) == null) {
            MigrationOutputFileApi.createOutputFile(migrationInstanceId, fileName);
        }

        UUID currentThreadId = THREAD_IDS.computeIfAbsent(Thread.currentThread().getName(), k -> UUIDs.timeBased());

        // Initialize the file chunk
        this.fileChunk = new FileChunk(migrationInstanceId, fileName, currentThreadId);
        FileChunkStatus newFileChunkStatus = getNewFileChunkStatus();

        // Only the writer that inserts a fresh status creates its first bucket. Otherwise the
        // existing status is reused and its last bucket is continued.
        fileChunkStatus = FILE_CHUNK_STATUS_MAP.putIfAbsent(fileChunk, newFileChunkStatus);
        if (fileChunkStatus == null) {
            fileChunkStatus = newFileChunkStatus;
            MigrationOutputFileApi.createBucket(fileChunk, fileChunkStatus.getLastBucketId());
        }

        // Copied into fields so that write can update them without touching the shared status
        // until close.
        lastBucketId = fileChunkStatus.getLastBucketId();
        nextRowIdInLastBucket = fileChunkStatus.getNextRowIdInLastBucket();
        dataSizeInLastBucket = fileChunkStatus.getDataSizeInLastBucket();

        // Initialize the query for the current file chunk
        this.outputFileDataBatchQuery = new MigrationOutputFileApi.OutputFileDataBatchQuery(lastBucketId);
    }

    @Override
    public void write(String[] row) throws Exception {
        // Null or empty rows are skipped and use up no row id.
        if (row == null || row.length == 0) {
            return;
        }
        String rowString;
        try (StringWriter stringWriter = new StringWriter(); CSVWriter csvWriter = new CSVWriter(stringWriter, DataMigrationConstants.CSVDelimiter.SEPARATOR, DataMigrationConstants.CSVDelimiter.QUOTE_CHAR, DataMigrationConstants.CSVDelimiter.ESCAPE_CHAR)) {
            csvWriter.writeNext(row);
            // trim removes the line terminator that CSVWriter appends after each row.
            rowString = stringWriter.toString().trim();
        }

        // The estimated stored size is a fixed per-row overhead plus the UTF-8 byte length, so
        // multibyte characters count in full.
        int cassandraRowSize = DataMigrationConstants.STATIC_META_DATA_PER_ROW_IN_DATA_TABLE + rowString.getBytes(StandardCharsets.UTF_8).length;

        // The check is strict. With the limit L, current usage L-10 and a 10-byte row, the sum
        // equals L, so a new bucket is started.
        if (dataSizeInLastBucket + cassandraRowSize < DataMigrationConstants.MAX_PARTITION_SIZE) { //buffer for fixed data within same partition
            dataSizeInLastBucket += cassandraRowSize;
        } else {
            // Rows still pending for the old bucket are flushed first, because a batch is bound to
            // a single bucket id.
            outputFileDataBatchQuery.close();

            lastBucketId = UUIDs.timeBased();
            nextRowIdInLastBucket = DataMigrationConstants.INITIAL_ROW_ID_IN_BUCKET;
            // The new bucket starts with this row's size already counted. A single row larger than
            // the limit is still written into it.
            dataSizeInLastBucket = cassandraRowSize;

            MigrationOutputFileApi.createBucket(fileChunk, lastBucketId);

            // Start a new batch for the new bucket
            outputFileDataBatchQuery = new MigrationOutputFileApi.OutputFileDataBatchQuery(lastBucketId);
        }

        outputFileDataBatchQuery.addToBatch(nextRowIdInLastBucket, rowString);
        nextRowIdInLastBucket++;
    }

    @Override
    public void close() throws Exception {
        // Pending rows are flushed only here or when a bucket switch happens. Without this call,
        // the next writer on this chunk resumes from an outdated position.
        outputFileDataBatchQuery.close();

        fileChunkStatus.setLastBucketId(lastBucketId);
        fileChunkStatus.setNextRowIdInLastBucket(nextRowIdInLastBucket);
        fileChunkStatus.setDataSizeInLastBucket(dataSizeInLastBucket);
    }

    /**
     * Starting state for a chunk not yet written: a new time-based bucket id plus the initial
     * row-id and size constants.
     */
    private FileChunkStatus getNewFileChunkStatus() {
        FileChunkStatus fileChunkStatus = new FileChunkStatus();
        fileChunkStatus.setLastBucketId(UUIDs.timeBased());
        fileChunkStatus.setNextRowIdInLastBucket(DataMigrationConstants.INITIAL_ROW_ID_IN_BUCKET);
        fileChunkStatus.setDataSizeInLastBucket(DataMigrationConstants.INITIAL_DATA_SIZE_IN_BUCKET);
        return fileChunkStatus;
    }
}
