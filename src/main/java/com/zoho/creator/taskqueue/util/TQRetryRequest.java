/*
 * Immutable request to retry one task queue's messages within a time window, built by setting
 * values on the Builder and calling build(). The constructor copies each builder value. Nothing
 * checks that the bounds are set or ordered, so either may be null and fromTimeMillis may be later
 * than toTimeMillis. includeRetryFailed is false unless the builder sets it.
 */
package com.zoho.creator.taskqueue.util;

public class TQRetryRequest {
    private final Long taskQueueId;
    private final Long fromTimeMillis;
    private final Long toTimeMillis;
    /**
     * Not declared final, but only the constructor assigns it, and no setter exists.
     */
    private boolean includeRetryFailed;

    private TQRetryRequest(Builder builder) {
        this.fromTimeMillis = builder.fromTimeMillis;
        this.toTimeMillis = builder.toTimeMillis;
        this.includeRetryFailed = builder.includeRetryFailed;
        this.taskQueueId = builder.taskQueueId;

    }

    public static class Builder {
        private Long taskQueueId;
        private Long fromTimeMillis;
        private Long toTimeMillis;
        /**
         * A builder that never calls setIncludeRetryFailed produces a request with this flag
         * false.
         */
        private boolean includeRetryFailed = false;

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

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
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
}
