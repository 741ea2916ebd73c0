/*
 * Shared task names, file-name parts and file lifetime for count summary tasks.
 */
package com.zoho.creator.dmo.dcm.dataspace.summary.util;

public class CountSummaryConstants {
    public static final String COUNT_SUMMARY_TASK_NAME = "CountSummaryTask";
    public static final String COUNT_SUMMARY_TASK_CLASS_NAME = "com.zoho.creator.dmo.dcm.dataspace.summary.task.CountSummaryTask";
    public static final String COUNT_SUMMARY_FILE_NAME_PREFIX = "count_summary_";
    public static final String JSON_EXTENSION = ".json";
    /**
     * Worked out as 5 × 86,400,000 ms = 432,000,000 ms.
     */
    public static final long COUNT_SUMMARY_FILE_TTL = 5 * 24 * 60 * 60 * 1000L; // 5 days
}
