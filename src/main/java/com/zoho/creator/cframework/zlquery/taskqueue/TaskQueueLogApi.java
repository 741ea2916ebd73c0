/*
 * Declares how task queue logs are written and read, with separate producer-side and consumer-side
 * log types. Writes take a TaskQueueLog, getRetrySource looks up one record by queue, message and
 * enqueue time, and read runs a TaskQueueLogQuery and returns one page as a TaskQueueLogResultSet.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.time.LocalDateTime;
import java.util.UUID;

public interface TaskQueueLogApi {

    enum TQLogType {
        /**
         * getName() returns the lowercase string given here, which differs from the enum's own
         * name().
         */
        TQ_PRODUCER_LOG("tqproducerlog"),
        TQ_CONSUMER_LOG("tqconsumerlog");

        private final String name;

        TQLogType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    class Fields
    {
        public static final String CREATOR_SPACE_ID = "creator_space_id";
        public static final String TASK_QUEUE_ID = "task_queue_id";
        public static final String ZUID = "zuid";
        public static final String MESSAGE_GROUP_ID = "message_group_id";
        public static final String MESSAGE_ID = "message_id";
        public static final String MESSAGE = "message";
        /**
         * In the producer log, enqueue time maps to _zl_timestamp, the same field as
         * PROCESS_END_TIME; the consumer log keeps enqueue time in its own enqueued_time field.
         */
        public static final String ENQUEUED_TIME_IN_TQ_PRODUCER_LOG = "_zl_timestamp";
        public static final String ENQUEUED_TIME_IN_TQ_CONSUMER_LOG = "enqueued_time";
        public static final String PROCESS_START_TIME = "process_start_time";
        public static final String PROCESS_END_TIME = "_zl_timestamp";
        public static final String DURATION = "duration";
        public static final String STATUS = "status";
        public static final String RETRY_COUNT = "retry_count";
        public static final String EXCEPTION_TRACE = "exception_trace";
        public static final String INFO_LOGS = "info_logs";
    }

    void writeProducerLog(TaskQueueLog taskQueueLog) throws TaskQueueLogException;

    void writeConsumerLog(TaskQueueLog taskQueueLog) throws TaskQueueLogException;

    TaskQueueLog getRetrySource(long taskQueueId, UUID messageId, LocalDateTime enqueuedTime) throws TaskQueueLogException;

    TaskQueueLogResultSet read(TaskQueueLogQuery query) throws TaskQueueLogException;

    /**
     * Interface fields are implicitly public static final, so this 48 is one shared constant seen
     * by every implementation.
     */
    int ZQ_MESSAGE_RETENTION_IN_HOURS = 48;
}
