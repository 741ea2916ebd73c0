/*
 * Immutable record of a produced message: the shared TQMetrics identity plus the produced time.
 * Instances come only from the nested Builder because the constructor is private. build forwards
 * all six Builder fields unchanged and with no checks, so any setter left uncalled yields null in
 * the result.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.topic.Partition;

public class TQProducerMetrics extends TQMetrics {

    private final Long producedTime;

    private TQProducerMetrics(Long scopeId, Long taskQueueId,
                              String executionPoolName, String messageGroupId, Partition partition, Long producedTime) {
        // Passes the partition on through the five-argument TQMetrics constructor.
        super(scopeId, taskQueueId, executionPoolName, messageGroupId, partition);
        this.producedTime = producedTime;
    }

    public Long getProducedTime() {
        return producedTime;
    }

    /**
     * Has the same setters as TQConsumerMetrics.Builder except the waiting and processing times.
     * It is reusable, and each build copies the values held at that moment into a new object.
     */
    public static class Builder {
        private Long scopeId;
        private Long taskQueueId;
        private String executionPoolName;
        private String messageGroupId;
        private Partition partition;
        private Long producedTime;

        public Builder setScopeId(Long scopeId) {
            this.scopeId = scopeId;
            return this;
        }

        public Builder setTaskQueueId(Long taskQueueId) {
            this.taskQueueId = taskQueueId;
            return this;
        }

        public Builder setExecutionPoolName(String executionPoolName) {
            this.executionPoolName = executionPoolName;
            return this;
        }

        public Builder setMessageGroupId(String messageGroupId) {
            this.messageGroupId = messageGroupId;
            return this;
        }

        public Builder setPartition(Partition partition) {
            this.partition = partition;
            return this;
        }

        public Builder setProducedTime(Long producedTime) {
            this.producedTime = producedTime;
            return this;
        }

        public TQProducerMetrics build() {
            return new TQProducerMetrics(scopeId, taskQueueId, executionPoolName, messageGroupId, partition, producedTime);
        }
    }

}
