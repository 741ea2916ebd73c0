/*
 * Holds an optional time window, as two nullable Long bounds named in milliseconds, and a flag for
 * including failed retries. Values are set on the nested Builder and copied once into the request
 * by build, with no checks on null bounds or on their order.
 */
package com.zoho.creator.taskqueue.util;

public class TQRetryRequest {

    private final Long fromTimeMillis;
    private final Long toTimeMillis;
    private boolean includeRetryFailed;

    private TQRetryRequest(Builder builder) {
        this.fromTimeMillis = builder.fromTimeMillis;
        this.toTimeMillis = builder.toTimeMillis;
        this.includeRetryFailed = builder.includeRetryFailed;
    }

    public static class Builder {
        private Long fromTimeMillis;
        private Long toTimeMillis;
        /**
         * Defaults to false, so a request built without calling setIncludeRetryFailed reports
         * false from isIncludeRetryFailed.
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

        /**
         * Each call makes a new request from the builder's current values, so later setter calls
         * do not change requests already built.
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
}
