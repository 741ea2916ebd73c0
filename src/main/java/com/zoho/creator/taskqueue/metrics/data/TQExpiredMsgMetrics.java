/*
 * Expired-message count for one scope, task queue, pool and message group, built through the
 * four-argument TQMetrics constructor, so getPartition returns null.
 */
package com.zoho.creator.taskqueue.metrics.data;

public class TQExpiredMsgMetrics extends TQMetrics {

    private final Integer expiredMsgCount;

    public TQExpiredMsgMetrics(Long scopeId, Long taskQueueId, String executionPoolName, String messageGroupId, Integer expiredMsgCount) {
        super(scopeId, taskQueueId, executionPoolName, messageGroupId);
        this.expiredMsgCount = expiredMsgCount;
    }

    public Integer getExpiredMsgCount() {
        return expiredMsgCount;
    }

}
