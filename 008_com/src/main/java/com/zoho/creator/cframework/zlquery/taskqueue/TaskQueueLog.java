/*
 * Describes one task queue log record through read-only getters for message identity, timing,
 * retry count and outcome, with Status naming three states: QUEUED, SUCCESS and FAILED.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.util.UUID;

public interface TaskQueueLog {

    Long getTaskQueueId();

    Long getZuid();

    String getMessageGroupId();

    UUID getMessageId();

    String getMessage();

    Long getEnqueuedTime();

    Long getProcessStartTime();

    Long getProcessEndTime();

    Long getDurationInMillis();

    Status getStatus();

    Long getRetryCount();

    String getExceptionTrace();

    String getInfoLogs();

    enum Status
    {
        QUEUED,
        SUCCESS,
        FAILED
    }
}
