/*
 * Immutable snapshot of four summary figures, two message counts and two average durations. It is
 * put together through the nested Builder because the constructor is private. Callers chain the
 * Builder setters in any order and then call build, which copies whatever the Builder holds at
 * that moment. A setter left uncalled gives a null getter, and nothing here is checked or
 * computed.
 */
package com.zoho.creator.taskqueue.metrics.data;

public class TQAggregatedMetrics {

    private final Integer producedMessageCount;
    private final Integer processedMessageCount;
    private final Long averageWaitingTime;
    private final Long averageProcessingTime;

    private TQAggregatedMetrics(Builder builder) {
        this.producedMessageCount = builder.producedMessageCount;
        this.processedMessageCount = builder.processedMessageCount;
        this.averageWaitingTime = builder.averageWaitingTime;
        this.averageProcessingTime = builder.averageProcessingTime;
    }

    public Integer getProducedMessageCount() {
        return producedMessageCount;
    }

    public Integer getProcessedMessageCount() {
        return processedMessageCount;
    }

    public Long getAverageWaitingTime() {
        return averageWaitingTime;
    }

    public Long getAverageProcessingTime() {
        return averageProcessingTime;
    }

    /**
     * A mutable collector for the four values that can be reused. Each build call copies the
     * current values, so setter calls made later do not change objects already built.
     */
    public static class Builder {

        private Integer producedMessageCount;
        private Integer processedMessageCount;
        private Long averageWaitingTime;
        private Long averageProcessingTime;

        public Builder producedMessageCount(Integer producedMessageCount) {
            this.producedMessageCount = producedMessageCount;
            return this;
        }

        public Builder processedMessageCount(Integer consumedMessageCount) {
            this.processedMessageCount = consumedMessageCount;
            return this;
        }

        public Builder averageWaitingTime(Long averageWaitingTime) {
            this.averageWaitingTime = averageWaitingTime;
            return this;
        }

        public Builder averageProcessingTime(Long averageProcessingTime) {
            this.averageProcessingTime = averageProcessingTime;
            return this;
        }

        public TQAggregatedMetrics build() {
            return new TQAggregatedMetrics(this);
        }

    }

}
