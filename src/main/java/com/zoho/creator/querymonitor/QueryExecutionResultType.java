/*
 * Outcome categories for one query check; only SLOW_QUERY triggers timing statistics.
 */
package com.zoho.creator.querymonitor;

public enum QueryExecutionResultType {
    SUCCESS,
    SLOW_QUERY,
    DATASET_MISMATCH,
    QUERY_FAILURE;
}
