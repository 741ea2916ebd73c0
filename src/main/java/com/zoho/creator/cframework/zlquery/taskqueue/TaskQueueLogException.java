/*
 * Checked exception for task-queue log operations, with a nested set of error-code strings. The
 * three constructors take a message, a cause, or both, and pass them straight to Exception.
 * Nothing here ties an error code to an instance, so callers choose what text to pass as the
 * message.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

public class TaskQueueLogException extends Exception {
	
    /**
     * Each constant's value is exactly its own name, so the string can be matched or shown without
     * a lookup table.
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
        public static final String INVALID_STATUS = "INVALID_STATUS";
        public static final String METHOD_NOT_IMPLEMENTED = "METHOD_NOT_IMPLEMENTED";
	}
	
	 /**
	  * The message is kept as given, so callers can pass an ErrorCode constant here.
	  */
	 public TaskQueueLogException(String message) {
	        super(message);
	    }

    /**
     * Exception derives the message from the cause's toString, or leaves it null when the cause is
     * null.
     */
    public TaskQueueLogException(Throwable throwable) {
        super(throwable);
    }

    public TaskQueueLogException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
