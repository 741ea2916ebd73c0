/*
 * Holds the fixed values the bulk write job code shares: file name parts and result file names,
 * chunk and batch sizes, CSV quoting characters, result column names, scheduled task names and
 * delays, expiry and TTL durations, and Cassandra read and write settings. It declares only
 * constants and has no state or behaviour.
 */
package com.zoho.creator.cpa.bulkwrite;

import com.site24x7.cassandra.query.Consistency;

public class BulkWriteJobConstants {

    public static final String DOT_CSV = ".csv";

    public static final String UNDERSCORE = "_";
    
    public static final String COMMA = ",";
    
    public static final String DOT = ".";
    
    /**
     * At BATCH_SIZE 200, a full chunk of 10,000 records divides into exactly 50 batches.
     */
    public static final int CHUNK_SIZE = 10_000;

    /**
     * Number of records to insert in a single batch operation.
     */
    public static final int BATCH_SIZE = 200;

    // Header and CSV Validation
    public static final int MAX_HEADER_FIELD_COUNT = 200;

    // Processing Configuration
    public static final int PARALLEL_CHUNK_PROCESS_THREADS = 3;
    /**
     * A fraction, not a percentage: 0.05 is 5 percent, so against 50 batches it works out to 2.5
     * batches.
     */
    public static final double FAILED_BATCHES_THRESHOLD = 0.05;

    public static class CSVDelimiter {
        public static final Character SEPARATOR = ',';
        public static final Character QUOTE_CHAR = '"';
        /**
         * The escape character is the quote character itself, so a literal quote inside a quoted
         * field is written as two quotes, as in standard CSV.
         */
        public static final Character ESCAPE_CHAR = '"';
    }

    // Result file constants
    public static final String SUCCESSFUL_RECORDS_FILE_SUFFIX = "Successful_Records.zip";
    public static final String FAILED_RECORDS_FILE_SUFFIX = "Failed_Records.zip";
    public static final String UNPROCESSED_RECORDS_FILE_SUFFIX = "Unprocessed_Records.zip";

    public static final String SUCCESSFUL_RECORDS_CSV_NAME = "Successful_Records.csv";
    public static final String FAILED_RECORDS_CSV_NAME = "Failed_Records.csv";
    public static final String UNPROCESSED_RECORDS_CSV_NAME = "Unprocessed_Records.csv";

    // Result CSV column names
    public static final String RECORD_LINK_ID_COLUMN_NAME = "RECORD_LINK_ID";
    public static final String ERROR_CODE_COLUMN_NAME = "ERROR_CODE";
    public static final String ERROR_MESSAGE_COLUMN_NAME = "ERROR_MESSAGE";

    // Scheduler constants
    public static final long PRE_PROCESS_TASK_DELAY_MILLIS = 10000;
    public static final String PRE_PROCESS_TASK_NAME = "BulkWriteJobPreProcessTask";
    /**
     * The task class is named only as a string, so the compiler will not catch a rename or move of
     * that class; this value must be updated with it.
     */
    public static final String PRE_PROCESS_TASK_CLASS_NAME = "com.zoho.creator.cpaimpl.bulkwrite.task.BulkWriteJobPreProcessTask";

    public static final Long POST_PROCESS_SCHEDULE_DELAY_TIME = 5000L;
    public static final String POST_PROCESS_TASK = "BulkWritePostProcessTask";
    public static final String POST_PROCESS_TASK_CLASS_NAME = "com.zoho.creator.cpaimpl.bulkwrite.task.BulkWritePostProcessTask";

    // Bulk Write Job Constants
    public static final String BULK_WRITE_JOB_ID_STR = "BULK_WRITE_JOB_ID";
    public static final String BULK_WRITE_JOB_ID_TYPE = "LONG";

    public static final Integer CHUNK_FILE_TTL_SECONDS = 864000; // 10 days in seconds
    
    // 3 hrs in milli seconds
    public static final Integer BULK_WRITE_JOB_EXPIRY_PRE_EXECUTION_MILLIS = 3 * 60 * 60 * 1000;
    
    // 4 days in seconds
    public static final Integer JOB_CLEANUP_EXPIRY_DURATION_SECONDS = 4 * 24 * 60 * 60; 
    
    // 1 day in milli seconds
    public static final Integer JOB_EXPIRY_BUFFER_TIME_MILLIS = 1 * 24 * 60 * 60 * 1000;
    
    // CPA
    public static final String STRATUS_BUCKET_PREFIX = "/bws";

    /**
     * LOCAL_QUORUM needs a majority of replicas in the local data center to acknowledge each read
     * or write.
     */
    public static final Consistency CONSISTENCY = Consistency.LOCAL_QUORUM;
    public static final Integer CASSANDRA_READ_LIMIT = 1000;
    public static final Integer STATIC_META_DATA_PER_ROW_IN_DATA_TABLE = 32;
    public static final Integer CASSANDRA_BATCH_QUERY_MAX_SIZE = 25600;

    public static final String QUEUE_TOPIC_NAME = "record-bulk-write";

}
