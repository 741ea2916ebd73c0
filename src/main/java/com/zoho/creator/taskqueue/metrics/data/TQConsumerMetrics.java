/*
 * Immutable per-message consumer record that adds produced, waiting and processing times to the
 * scope, task queue, pool, message group and partition kept by TQMetrics. Objects come only from
 * the nested Builder, since the constructor is private. build passes all eight Builder fields
 * straight through and validates or derives nothing, so the caller must work out waitingTime and
 * processingTime.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.topic.Partition;

public class TQConsumerMetrics extends TQMetrics {
    private final Long producedTime;
    private final Long waitingTime;
    private final Long processingTime;

    /**
     * Private so that construction goes through Builder; the first five arguments go to the
     * five-argument TQMetrics constructor, which keeps the partition.
     */
    private TQConsumerMetrics(Long scopeId, Long taskQueueId, String executionPoolName,
                              String messageGroupId, Partition partition, Long producedTime,
                              Long waitingTime, Long processingTime) {
        super(scopeId, taskQueueId, executionPoolName, messageGroupId, partition);
        this.producedTime = producedTime;
        this.waitingTime = waitingTime;
        this.processingTime = processingTime;
    }

    public Long getProducedTime() {
        return producedTime;
    }

    public Long getWaitingTime() {
        return waitingTime;
    }

    public Long getProcessingTime() {
        return processingTime;
    }

    /**
     * Mutable and reusable. Any setter left uncalled leaves its field null in every object built
     * afterwards. Each build copies the current values, so setting a field after build does not
     * affect the earlier result.
     */
    public static class Builder {
        private Long scopeId;
        private Long taskQueueId;
        private String executionPoolName;
        private String messageGroupId;
        private Partition partition;
        private Long producedTime;
        private Long waitingTime;
        private Long processingTime;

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

        public Builder setWaitingTime(Long waitingTime) {
            this.waitingTime = waitingTime;
            return this;
        }

        public Builder setProcessingTime(Long processingTime) {
            this.processingTime = processingTime;
            return this;
        }

        public TQConsumerMetrics build() {
            return new TQConsumerMetrics(scopeId, taskQueueId, executionPoolName, messageGroupId, partition,
                                         producedTime, waitingTime, processingTime);
        }
    }
}
