package com.zoho.creator.async.zqueue;

public class QConstants {
    /**
     * Used both to enqueue notifications and to requeue records that were not finished in time.
     */
    public static final String PUSH_NOTIFICATION_TOPIC = "push-notification";
    /**
     * Topic of the asynchronous function executions.
     */
    public static final String ASYNC_FUNCTION_EXECUTION_TOPIC = "async-function-execution";
}
