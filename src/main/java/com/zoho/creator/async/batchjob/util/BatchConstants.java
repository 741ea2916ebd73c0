/*
 * Batch job time limits: the transaction timeout is in seconds, and the other two are in
 * milliseconds.
 */
package com.zoho.creator.async.batchjob.util;

/**
 * BatchConstants
 */
public interface BatchConstants {
    long SINGLE_SCHEDULE_MAX_EXECUTION_TIME =  2 * 60 * 1000L; // 2 minutes
    int BATCH_TXN_TIMEOUT_IN_SECONDS = 1 * 60;
    long BATCH_JOB_META_AND_LOGS_TTL = 60L * 24L * 60L * 60L * 1000L; // 60 days in milliseconds
}
