/*
 * Reports task queue log failures as a checked exception whose message is usually one of the
 * string codes in ErrorCode. The String constructor puts the code in getMessage(), the Throwable
 * constructor wraps a cause, and the two-argument form keeps both.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

public class TaskQueueLogException extends Exception {

    public TaskQueueLogException(String errorCode){
        super(errorCode);
    }

    /**
     * With only a cause, Exception sets the message to the cause's toString(), so no error code
     * appears in getMessage().
     */
    public TaskQueueLogException(Throwable error) {
        super(error);
    }

    public TaskQueueLogException(String s, Throwable error) {
        super(s, error);
    }

    /**
     * Each code's value is spelled the same as its constant name, so a caller can match
     * getMessage() against these constants; changing a value breaks any match that compares
     * strings.
     */
    public static class ErrorCode {
        public static final String MANDATORY_PARAMETERS_CANNOT_BE_NULL = "MANDATORY_PARAMETERS_CANNOT_BE_NULL";
        public static final String MANDATORY_FIELDS_CANNOT_BE_NULL = "MANDATORY_FIELDS_CANNOT_BE_NULL";
        public static final String EXCEPTION_WHILE_GETTING_THE_LOG_TYPE = "EXCEPTION_WHILE_GETTING_THE_LOG_TYPE";
        public static final String PAGE_SIZE_EXCEEDS_THE_MAX_LIMIT = "PAGE_SIZE_EXCEEDS_THE_MAX_LIMIT";
        public static final String EXCEPTION_WHILE_LOG_RECORD_CONSTRUCTION = "EXCEPTION_WHILE_LOG_RECORD_CONSTRUCTION";
        public static final String TO_QUEUED_TIME_SHOULD_NOT_BE_BEFORE_FROM_QUEUED_TIME = "TO_QUEUED_TIME_SHOULD_NOT_BE_BEFORE_FROM_QUEUED_TIME";
        public static final String TO_COMPLETION_TIME_SHOULD_NOT_BE_BEFORE_FROM_COMPLETION_TIME = "TO_COMPLETION_TIME_SHOULD_NOT_BE_BEFORE_FROM_COMPLETION_TIME";
        public static final String PAGE_NUMBER_OR_SIZE_SHOULD_NOT_BE_ZERO = "PAGE_NUMBER_OR_SIZE_SHOULD_NOT_BE_ZERO";
        public static final String EXCEPTION_WHILE_WRITING_LOG = "EXCEPTION_WHILE_WRITING_LOG";
        public static final String EXCEPTION_WHILE_READING_LOG = "EXCEPTION_WHILE_READING_LOG";
        public static final String EXCEPTION_WHILE_READING_LOG_FROM_ZOHO_LOGS = "EXCEPTION_WHILE_READING_LOG_FROM_ZOHO_LOGS";
        public static final String METHOD_NOT_IMPLEMENTED = "METHOD_NOT_IMPLEMENTED";
    }
}
