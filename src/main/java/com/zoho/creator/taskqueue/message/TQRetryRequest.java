/*
 * Carries the filters for retrying dead-lettered messages: a task queue ID, an optional
 * creation-time window, a flag for already-retried messages and a message group ID. Values are set
 * on the nested Builder and copied once into final fields by build, so a request never changes
 * after it is built. The standard-queue manager adds the time window only when both bounds are
 * non-null and, when the flag is false, keeps only rows whose retry count is 0.
 */
package com.zoho.creator.taskqueue.message;

public class TQRetryRequest {

    private final Long taskQueueId;
    /**
     * The standard-queue query filters on creation time only when this bound and toTimeMillis are
     * both non-null.
     */
    private final Long fromTimeMillis;
    private final Long toTimeMillis;
    private final boolean includeRetryFailed;
    private final String messageGroupId;

    private TQRetryRequest(Builder builder) {
        this.fromTimeMillis     = builder.fromTimeMillis;
        this.toTimeMillis       = builder.toTimeMillis;
        this.includeRetryFailed = builder.includeRetryFailed;
        this.taskQueueId        = builder.taskQueueId;
        this.messageGroupId     = builder.messageGroupId;
    }

    public static class Builder {
        private Long taskQueueId;
        private Long fromTimeMillis;
        private Long toTimeMillis;
        private boolean includeRetryFailed = false;
        private String messageGroupId;

        public Builder setFromTimeMillis(Long fromTimeMillis) {
            this.fromTimeMillis = fromTimeMillis;
            return this;
        }

        public Builder setToTimeMillis(Long toTimeMillis) {
            this.toTimeMillis = toTimeMillis;
            return this;
        }

        public Builder setIncludeRetryFailed(boolean includeRetryFailed) {
            this.includeRetryFailed = includeRetryFailed;
            return this;
        }

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        public TQRetryRequest build() {
            return new TQRetryRequest(this);
        }
    }

    public Long getFromTimeMillis() {
        return fromTimeMillis;
    }

    public Long getToTimeMillis() {
        return toTimeMillis;
    }

    public boolean isIncludeRetryFailed() {
        return includeRetryFailed;
    }

    public Long getTaskQueueId() {
        return taskQueueId;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }
}
