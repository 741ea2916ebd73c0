/*
 * Contract for writing and reading task-queue metrics. Write methods record message content,
 * per-partition enqueue timestamps, live message counts and per-window aggregates as messages are
 * produced and consumed. Read methods return live metrics, windowed aggregates, active scopes and
 * top contributors for a pool, an org or a task queue. Every method declares throws Exception, so
 * callers must handle any failure an implementation raises.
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

public interface TQMetricsStore {
	public void upsertMessageContent(Long messageId, String messageKey, String messageContent) throws Exception;

	public void upsertLastProducedMsgEnqueuedTime(Partition partition, Long timeInMillis) throws Exception;

	public void upsertLastProcessedMsgEnqueuedTime(Partition partition, Long timeInMillis) throws Exception;

	/**
	 * Live counts are addressed by pool, creator space and task queue together; increment and
	 * decrement take the same three keys.
	 */
	public void incrementLiveMessageCount(String executionPool, Long creatorSpaceId, Long taskQueueId) throws Exception;

	public void decrementLiveMessageCount(String executionPool, Long creatorSpaceId, Long taskQueueId) throws Exception;

	/**
	 * Lowers the live count by totalExpiredMsg in one call rather than one decrement per expired
	 * message.
	 */
	public void decrementExpMsgCountFromLiveMsgs(String executionPool, Long creatorSpaceId, Long taskQueueId,
			Integer totalExpiredMsg) throws Exception;

	public void updateAggMetricsOnProduce(String executionPoolName, Long creatorSpaceId, Long taskQueueId,
			Long timeWindowInMillis) throws Exception;

	/**
	 * Consume carries the processing and end-to-end durations in addition to the window time that
	 * produce receives.
	 */
	public void updateAggMetricsOnConsume(String executionPoolName, Long creatorSpaceId, Long taskQueueId,
			Long timeWindowInMillis, Long processingTimeInMillis, Long e2eTimeInMillis) throws Exception;

	public void updateActiveScope(Long creatorSpaceId, Long taskQueueId) throws Exception;

	public void updateTopMetrics() throws Exception;

	public Long getLastProcessedMsgEnqueuedTime(Partition partition) throws Exception;

	public Map<Integer, Long> getAllPartitionsLastProcessedMsgEnQTime(String executionPoolName) throws Exception;

	public Map<Integer, Long> getAllPartitionsDelayTime(String executionPoolName) throws Exception;

	public TQLiveMetrics getPoolLiveMetrics(String executionPoolName) throws Exception;

	public TQLiveMetrics getOrgLiveMetrics(Long creatorSpaceId) throws Exception;

	public TQLiveMetrics getTaskQueueLiveMetrics(Long creatorSpaceId, Long TaskQueueId) throws Exception;

	/**
	 * Results are keyed by TimeWindow, and the criteria choose between one window or a range of
	 * windows.
	 */
	public Map<TimeWindow, TQAggregatedMetrics> getExecPoolAggMetrics(String executionPoolName,
			TimeWindowCriteria timeWindowCriteria) throws Exception;

	public Map<TimeWindow, TQAggregatedMetrics> getOrgAggMetrics(Long creatorSpaceId,
			TimeWindowCriteria timeWindowCriteria) throws Exception;

	public Map<TimeWindow, TQAggregatedMetrics> getTaskQueueAggMetrics(Long creatorSpaceId, Long taskQueueId,
			TimeWindowCriteria timeWindowCriteria) throws Exception;

	/**
	 * Lists, as Long values, the scopes recorded through updateActiveScope for the given window.
	 */
	public Iterator<Long> getAllActiveScopes(TimeWindow timeWindow) throws Exception;

	/**
	 * Top orgs in a shared setup are scoped to one pool by name, whereas dedicated orgs below take
	 * only the criteria.
	 */
	public TQTopContributorMetrics<OrgEntity> getTopSharedOrgMetrics(String executionPoolName,
			TopMetricsCriteria optionalCriteria) throws Exception;

	public TQTopContributorMetrics<OrgEntity> getTopDedicatedOrgMetrics(TopMetricsCriteria timeWindowCriteria)
			throws Exception;

	/**
	 * Top task queues are limited to a single creator space.
	 */
	public TQTopContributorMetrics<TaskQueueEntity> getTopTaskQueueMetrics(Long creatorSpaceId,
			TopMetricsCriteria timeWindowCriteria) throws Exception;

}
