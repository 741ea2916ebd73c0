/*
 * Provides one shared metrics-store instance for task-queue produce, consume and live-count
 * updates and for metric lookups. Every update method has an empty body. Reads return fixed
 * values: 0 for the last processed enqueued time, empty maps for the per-partition and aggregated
 * lookups, and null for the live, active-scope and top-contributor lookups. Callers therefore see
 * no recorded metrics and must handle null from those lookups.
 */
package com.zoho.creator.taskqueue.metrics.store;

import com.zoho.creator.taskqueue.metrics.data.TQAggregatedMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQLiveMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQTopContributorMetrics;
import com.zoho.creator.taskqueue.metrics.data.TimeWindow;
import com.zoho.creator.taskqueue.metrics.data.criteria.TimeWindowCriteria;
import com.zoho.creator.taskqueue.metrics.data.criteria.TopMetricsCriteria;
import com.zoho.creator.taskqueue.metrics.data.entity.OrgEntity;
import com.zoho.creator.taskqueue.metrics.data.entity.TaskQueueEntity;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Iterator;
import java.util.Map;

public class TQMetricsStoreImpl implements TQMetricsStore {

    /**
     * Created eagerly when the class loads, and returned by every call to getInstance.
     */
    private static final TQMetricsStoreImpl INSTANCE = new TQMetricsStoreImpl();

    public static TQMetricsStoreImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void upsertMessageContent(Long taskQueueId, String messageId, String messageContent) throws Exception {

    }

    @Override
    public void upsertLastProducedMsgEnqueuedTime(Partition partition, Long lastProducedMsgEnqueuedTime) throws Exception {

    }

    @Override
    public void upsertLastProcessedMsgEnqueuedTime(Partition partition, Long lastProcessedMsgEnqueuedTime) throws Exception {

    }

    @Override
    public void incrementLiveMessageCount(String executionPoolName, Long scopeId, Long taskQueueId) throws Exception {

    }

    @Override
    public void decrementLiveMessageCount(String executionPoolName, Long scopeId, Long taskQueueId) throws Exception {

    }

    @Override
    public void decrementExpMsgCountFromLiveMsgs(String executionPoolName, Long scopeId, Long taskQueueId, Integer expiredMsgCount) throws Exception {

    }

    @Override
    public void updateAggMetricsOnProduce(String executionPoolName, Long scopeId, Long taskQueueId, Long producedTime) throws Exception {

    }

    @Override
    public void updateAggMetricsOnConsume(String executionPoolName, Long scopeId, Long taskQueueId, Long processCompletedTime, Long waitingTime, Long processingTime) throws Exception {

    }

    @Override
    public void updateActiveScope(Long scopeId, Long producedTime) throws Exception {

    }

    @Override
    public void updateTopMetrics() throws Exception {

    }

    @Override
    public Long getLastProcessedMsgEnqueuedTime(Partition partition) throws Exception {
        // Every partition reports 0, whatever has been produced or processed.
        return 0L;
    }

    @Override
    public Map<Integer, Long> getAllPartitionsLastProcessedMsgEnQTime(String topicName) throws Exception {
        // Map.of() returns an immutable empty map, so callers cannot add entries to what they
        // receive here.
        return Map.of();
    }

    @Override
    public Map<Integer, Long> getAllPartitionsDelayTime(String topicName) throws Exception {
        // Also immutable and empty, so a caller iterating per-partition delay times sees no
        // partitions.
        return Map.of();
    }

    @Override
    public TQLiveMetrics getPoolLiveMetrics(String executionPoolName) throws Exception {
        return null;
    }

    @Override
    public TQLiveMetrics getOrgLiveMetrics(Long scopeId) throws Exception {
        return null;
    }

    @Override
    public TQLiveMetrics getTaskQueueLiveMetrics(Long scopeId, Long taskQueueId) throws Exception {
        return null;
    }

    @Override
    public Map<TimeWindow, TQAggregatedMetrics> getExecPoolAggMetrics(String executionPoolName, TimeWindowCriteria timeWindowCriteria) throws Exception {
        // The execution-pool, org and task-queue aggregated lookups all return immutable empty
        // maps regardless of the criteria passed.
        return Map.of();
    }

    @Override
    public Map<TimeWindow, TQAggregatedMetrics> getOrgAggMetrics(Long scopeId, TimeWindowCriteria timeWindowCriteria) throws Exception {
        return Map.of();
    }

    @Override
    public Map<TimeWindow, TQAggregatedMetrics> getTaskQueueAggMetrics(Long scopeId, Long taskQueueId, TimeWindowCriteria timeWindowCriteria) throws Exception {
        return Map.of();
    }

    @Override
    public Iterator<Long> getAllActiveScopes(TimeWindow timeWindow) throws Exception {
        // Returns null instead of an empty iterator, so callers must check for null before
        // iterating active scopes.
        return null;
    }

    @Override
    public TQTopContributorMetrics<OrgEntity> getTopSharedOrgMetrics(String executionPoolName, TopMetricsCriteria topMetricsCriteria) throws Exception {
        // The three top-contributor lookups return null for every pool, scope and criteria passed.
        return null;
    }

    @Override
    public TQTopContributorMetrics<OrgEntity> getTopDedicatedOrgMetrics(TopMetricsCriteria topMetricsCriteria) throws Exception {
        return null;
    }

    @Override
    public TQTopContributorMetrics<TaskQueueEntity> getTopTaskQueueMetrics(Long scopeId, TopMetricsCriteria topMetricsCriteria) throws Exception {
        return null;
    }
}
