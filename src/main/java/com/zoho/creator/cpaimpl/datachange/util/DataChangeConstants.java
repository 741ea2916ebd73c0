/*
 * Holds fixed tuning values for data-change handling behind static getters, so callers read them
 * without creating an instance. The fields are private and can only be read through these
 * accessors.
 */
package com.zoho.creator.cpaimpl.datachange.util;

public final class DataChangeConstants {

    // =========================
    // GLOBAL CONSTRAINTS
    // =========================
    private final static String BATCH_IDENTIFIER_DELIMITER = "_";                                                                      // No I18N
    /**
     * The 30L makes the product a long: 30*24*60*60*1000 = 2,592,000,000, which is above
     * Integer.MAX_VALUE (2,147,483,647) and would overflow if computed as an int.
     */
    private final static long EVENT_DEFAULT_EXPIRY_DURATION_MS = 30L * 24 * 60 * 60 * 1000;                  // 30 days in milliseconds // No I18N
    /**
     * The record and comment chunk sizes are equal but kept as separate constants, so either can
     * change without affecting the other.
     */
    private final static int RECORD_IDS_PER_CHUNK = 8000;                                                      // No I18N
    private final static int COMMENT_IDS_PER_CHUNK = 8000;                                     // No I18N
    private final static int INSERT_STATEMENT_BATCH_SIZE = 10;
    private final static int DEFAULT_SELECT_QUERY_LIMIT = 100000;
    private final static int MAX_RECORDS_PER_FETCH = 100000;
    private final static int MAX_COMMENTS_PER_FETCH = 100000;
    
    /**
     * The private constructor keeps the class from being instantiated; all access goes through the
     * static getters.
     */
    private DataChangeConstants() {
    }

    public static String getBatchIdentifierDelimiter() {
        return BATCH_IDENTIFIER_DELIMITER;
    }

    public static long getEventDefaultExpiryDurationMs() {
        return EVENT_DEFAULT_EXPIRY_DURATION_MS;
    }

    public static int getRecordIdsPerChunk() {
        return RECORD_IDS_PER_CHUNK;
    }

    public static int getCommentIdsPerChunk() {
        return COMMENT_IDS_PER_CHUNK;
    }

    public static int getInsertStatementBatchSize() {
        return INSERT_STATEMENT_BATCH_SIZE;
    }

    public static int getDefaultSelectQueryLimit() {
        return DEFAULT_SELECT_QUERY_LIMIT;
    }

    public static int getMaxRecordsPerFetch() {
        return MAX_RECORDS_PER_FETCH;
    }

    public static int getMaxCommentsPerFetch() {
        return MAX_COMMENTS_PER_FETCH;
    }

    
}
