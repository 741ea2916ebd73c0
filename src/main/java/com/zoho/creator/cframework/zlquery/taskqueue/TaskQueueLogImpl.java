/*
 * Holds one task queue log record whose fields can be filled only through the nested Builder.
 * builder() returns a Builder that creates a single TaskQueueLogImpl up front. Each with* call
 * writes one field on that object and returns the Builder for chaining, and build() hands back
 * that same object. No field is validated or derived, so durationInMillis is whatever the caller
 * passes and is not computed from the start and end times.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.util.UUID;

public class TaskQueueLogImpl implements TaskQueueLog {

    private Long taskQueueId;
    private Long zuid;
    private String messageGroupId;
    private UUID messageId;
    private String message;
    private Long enqueuedTime;
    /**
     * Defaults to 0, so a record built without withRetryCount reports zero retries; every other
     * field stays null until it is set.
     */
    private Long retryCount = 0L;
    private Long processStartTime;
    private Long processEndTime;
    private Long durationInMillis;
    private Status status;
    private String exceptionTrace;
    private String infoLogs;

    /**
     * Private so that records come only from Builder, which can call it because it is a nested
     * class.
     */
    private TaskQueueLogImpl() {
        // private constructor to force use builder
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Long getZuid() {
        return zuid;
    }

    @Override
    public String getMessageGroupId() {
        return messageGroupId;
    }

    @Override
    public Long getTaskQueueId() {
        return taskQueueId;
    }

    @Override
    public UUID getMessageId() {
        return messageId;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Long getEnqueuedTime() {
        return enqueuedTime;
    }

    @Override
    public Long getProcessStartTime() {
        return processStartTime;
    }

    @Override
    public Long getProcessEndTime() {
        return processEndTime;
    }

    @Override
    public Long getDurationInMillis() {
        return durationInMillis;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Long getRetryCount() {
        return retryCount;
    }

    @Override
    public String getExceptionTrace() {
        return exceptionTrace;
    }

    @Override
    public String getInfoLogs() {
        return infoLogs;
    }

    public static class Builder {
        /**
         * The one record this Builder fills; it is created in the constructor and never replaced,
         * so every call works on the same object.
         */
        private final TaskQueueLogImpl taskQueueLog;

        public Builder() {
            taskQueueLog = new TaskQueueLogImpl();
        }

        /**
         * Takes a primitive long, which autoboxes into the Long field; setters with primitive
         * parameters cannot set a field back to null.
         */
        public Builder withZuid(long zuid) {
            taskQueueLog.zuid = zuid;
            return this;
        }

        public Builder withTaskQueueId(long taskQueueId) {
            taskQueueLog.taskQueueId = taskQueueId;
            return this;
        }

        public Builder withMessageGroupId(String messageGroupId) {
            taskQueueLog.messageGroupId = messageGroupId;
            return this;
        }

        public Builder withMessageId(UUID messageId) {
            taskQueueLog.messageId = messageId;
            return this;
        }

        public Builder withMessage(String message) {
            taskQueueLog.message = message;
            return this;
        }

        /**
         * Takes a boxed Long, unlike the other time setters, so passing null leaves the enqueue
         * time unset.
         */
        public Builder withEnqueuedTime(Long enqueuedTime) {
            taskQueueLog.enqueuedTime = enqueuedTime;
            return this;
        }

        public Builder withProcessStartTime(long processStartTime) {
            taskQueueLog.processStartTime = processStartTime;
            return this;
        }

        public Builder withProcessEndTime(long processEndTime) {
            taskQueueLog.processEndTime = processEndTime;
            return this;
        }

        public Builder withDurationInMillis(long durationInMillis) {
            taskQueueLog.durationInMillis = durationInMillis;
            return this;
        }

        public Builder withStatus(Status status) {
            taskQueueLog.status = status;
            return this;
        }

        /**
         * Also boxed: passing null replaces the 0 default with null.
         */
        public Builder withRetryCount(Long retryCount) {
            taskQueueLog.retryCount = retryCount;
            return this;
        }

        public Builder withExceptionTrace(String exceptionTrace) {
            taskQueueLog.exceptionTrace = exceptionTrace;
            return this;
        }

        public Builder withInfoLogs(String infoLogs) {
            taskQueueLog.infoLogs = infoLogs;
            return this;
        }

        /**
         * Returns the Builder's own instance rather than a copy, so with* calls made after build()
         * change the record already returned, and calling build() twice yields the same object.
         */
        public TaskQueueLog build() {
            return taskQueueLog;
        }
    }
}
