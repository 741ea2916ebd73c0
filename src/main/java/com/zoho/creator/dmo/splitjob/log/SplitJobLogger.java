/*
 * Defines the contract for writing split-job records and the custom field names used for them.
 * getInstance() returns the shared SplitJobLoggerImpl singleton.
 */
package com.zoho.creator.dmo.splitjob.log;

public interface SplitJobLogger {
    String CREATOR_LOGS_CUSTOM_FIELDS_PREFIX = "_c_zc_";
    String LOG_TYPE = "splitjoblog";

    /**
     * Nested in an interface, so it is implicitly public and static. Each custom name is the
     * shared prefix plus a suffix: for example, SCOPE_ID is "_c_zc_scope_id". ZL_TIME_STAMP
     * carries no prefix.
     */
    class Fields {
        public static final String ZL_TIME_STAMP = "_zl_timestamp";
        public static final String SCOPE_ID = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "scope_id";
        public static final String RECORD_TYPE = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "record_type";
        public static final String JOB_TYPE = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "job_type";
        public static final String SPLIT_JOB_ID = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "split_job_id";
        public static final String TASK_ID = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "task_id";
        public static final String SEARCH_TEXT = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "search_text";
        public static final String LOG_INFO = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "log_info";
        public static final String STATUS = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "status";
        public static final String ADDED_USER = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "added_user";
        public static final String EXCEPTION_TRACE = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "exception_trace";
        public static final String TIME_TAKEN = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "time_taken";
    }

    static SplitJobLogger getInstance() {
        return SplitJobLoggerImpl.getInstance();
    }

    void log(SplitJobLog splitJobLogInfo);
}
