/*
 * Read-only view of one task-queue log entry: its ids, message, timing values, outcome status,
 * retry count, and captured exception trace and info text.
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

    enum Status {
        QUEUED, SUCCESS, FAILED, SKIPPED
    }
}
