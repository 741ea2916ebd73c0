/*
 * Stores CSV rows for a migration's output file as numbered rows in size-limited buckets through
 * MigrationOutputFileApi. Each writer works on a chunk identified by migration instance, file name
 * and a per-thread-name id. The chunk's position (bucket, next row id, bytes used) sits in a
 * static map, so a later writer for the same chunk carries on where the previous one stopped. A
 * writer copies that position in its constructor, updates its own copy in write, and saves it back
 * only in close.
 */
package com.zoho.creator.migration;

import au.com.bytecode.opencsv.CSVWriter;

import com.datastax.oss.driver.api.core.uuid.Uuids;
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
     * Shared across writers in this JVM; an entry is created once per chunk and updated by close.
     */
    private static final Map<FileChunk, FileChunkStatus> FILE_CHUNK_STATUS_MAP = new ConcurrentHashMap<>();

    /**
     * The map is keyed by migration instance id and file name, so createOutputFile runs once per
     * file of each migration instance in this JVM.
     */
    private static final Map<String, Boolean> CREATED_FILES = new ConcurrentHashMap<>();

    /**
     * Each thread name maps to one time-based UUID for the JVM's lifetime, so writers created on
     * the same named thread share a chunk.
     */
    private static final Map<String, UUID> THREAD_IDS = new ConcurrentHashMap<>();

    private final FileChunk fileChunk;

    private FileChunkStatus fileChunkStatus;

    private UUID lastBucketId;

    private Long nextRowIdInLastBucket;

    private Integer dataSizeInLastBucket;

    private MigrationOutputFileApi.OutputFileDataBatchQuery outputFileDataBatchQuery;

    public  CreatorMigrationCSVWriter(Long migrationInstanceId, String fileName) throws Exception {
        // putIfAbsent returns null only for the first caller with this key, so only that caller
        // creates the output file.
        if( CREATED_FILES.putIfAbsent( migrationInstanceId + ":" + fileName, Boolean.TRUE ) == null ) {
            MigrationOutputFileApi.createOutputFile( migrationInstanceId, fileName );
        }

        UUID currentThreadId = THREAD_IDS.computeIfAbsent( Thread.currentThread().getName(), k -> Uuids.timeBased() );

        fileChunk = new FileChunk( migrationInstanceId, fileName, currentThreadId );

        FileChunkStatus newFileChunkStatus = getNewFileChunkStatus();
        // Only the writer whose status wins the insertion creates its bucket in storage; later
        // writers reuse the stored status and its existing bucket.
        fileChunkStatus = FILE_CHUNK_STATUS_MAP.putIfAbsent( fileChunk, newFileChunkStatus );

        if( fileChunkStatus == null ) {
            fileChunkStatus = newFileChunkStatus;

            MigrationOutputFileApi.createBucket( fileChunk, newFileChunkStatus.getLastBucketId() );
        }

        lastBucketId = fileChunkStatus.getLastBucketId();
        nextRowIdInLastBucket = fileChunkStatus.getNextRowIdInLastBucket();
        dataSizeInLastBucket = fileChunkStatus.getDataSizeInLastBucket();

        outputFileDataBatchQuery = new MigrationOutputFileApi.OutputFileDataBatchQuery( lastBucketId );
    }

    public void write(String[] row) throws Exception {
        if( row == null || row.length == 0 ) {
            return;
        }

        String rowString;
        try( StringWriter stringWriter = new StringWriter();
             CSVWriter csvWriter = new CSVWriter( stringWriter, DataMigrationConstants.CSVDelimiter.SEPARATOR, DataMigrationConstants.CSVDelimiter.QUOTE_CHAR, DataMigrationConstants.CSVDelimiter.ESCAPE_CHAR ) ) {
            csvWriter.writeNext( row );

            // trim drops the line terminator that writeNext appends, along with any edge
            // whitespace.
            rowString = stringWriter.toString().trim();
        }

        // Size is the row's UTF-8 byte count plus a fixed per-row overhead, so "é" counts two
        // bytes.
        int cassandraRowSize = DataMigrationConstants.STATIC_META_DATA_PER_ROW_IN_DATA_TABLE + rowString.getBytes(StandardCharsets.UTF_8).length;

        // The comparison is strict: if a row would bring the total to the limit or beyond, the
        // current batch is closed and a new bucket starts whose row ids restart and whose size
        // begins with this row.
        if( dataSizeInLastBucket + cassandraRowSize < DataMigrationConstants.MAX_PARTITION_SIZE ) {
            dataSizeInLastBucket += cassandraRowSize;
        }
        else {
            outputFileDataBatchQuery.close();

            lastBucketId = Uuids.timeBased();
            nextRowIdInLastBucket = DataMigrationConstants.INITIAL_ROW_ID_IN_BUCKET;
            dataSizeInLastBucket = cassandraRowSize;

            MigrationOutputFileApi.createBucket( fileChunk, lastBucketId );

            outputFileDataBatchQuery = new MigrationOutputFileApi.OutputFileDataBatchQuery( lastBucketId );
        }

        outputFileDataBatchQuery.addToBatch( nextRowIdInLastBucket, rowString );

        nextRowIdInLastBucket++;
    }

    /**
     * If close is not called, the shared status keeps its earlier values and the pending batch is
     * left open.
     */
    public void close() throws Exception {
        outputFileDataBatchQuery.close();
        fileChunkStatus.setLastBucketId( lastBucketId );
        fileChunkStatus.setNextRowIdInLastBucket( nextRowIdInLastBucket );
        fileChunkStatus.setDataSizeInLastBucket( dataSizeInLastBucket );
    }

    private FileChunkStatus getNewFileChunkStatus() {
        FileChunkStatus fileChunkStatus = new FileChunkStatus();

        fileChunkStatus.setLastBucketId( Uuids.timeBased() );
        fileChunkStatus.setNextRowIdInLastBucket( DataMigrationConstants.INITIAL_ROW_ID_IN_BUCKET );
        fileChunkStatus.setDataSizeInLastBucket( DataMigrationConstants.INITIAL_DATA_SIZE_IN_BUCKET );

        return fileChunkStatus;
    }
}
