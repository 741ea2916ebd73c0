/*
 * Abstract base holding the identity shared by the metric records: scope id, task queue id,
 * execution pool name, message group id and partition. Subclasses fill it through one of two
 * constructors and read it back through the public getters.
 */
package com.zoho.creator.taskqueue.metrics.data;

import com.zoho.creator.taskqueue.topic.Partition;

public abstract class TQMetrics {

    protected Long scopeId;
    protected Long taskQueueId;
    protected String executionPoolName;
    protected String messageGroupId;
    protected Partition partition;

    protected TQMetrics(Long scopeId, Long taskQueueId, String executionPoolName, String messsgeGroupId, Partition partition) {
        this.scopeId = scopeId;
        this.taskQueueId = taskQueueId;
        this.executionPoolName = executionPoolName;
        this.messageGroupId = messsgeGroupId;
        this.partition = partition;
    }

    /**
     * Used by records that have no partition; it delegates with partition set to null.
     */
    protected TQMetrics(Long scopeId, Long taskQueueId, String executionPoolName, String messageGroupId) {
        this(scopeId, taskQueueId, executionPoolName, messageGroupId, null);
    }

    public Long getScopeId() {
        return scopeId;
    }

    public Long getTaskQueueId() {
        return taskQueueId;
    }

    public String getExecutionPoolName() {
        return executionPoolName;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }

    public Partition getPartition() {
        return partition;
    }

}
