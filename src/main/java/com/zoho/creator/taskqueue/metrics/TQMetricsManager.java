package com.zoho.creator.taskqueue.metrics;

import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.metrics.data.TQAggregatedMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQLiveMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQTopContributorMetrics;
import com.zoho.creator.taskqueue.metrics.data.TimeWindow;
import com.zoho.creator.taskqueue.metrics.data.criteria.TimeWindowCriteria;
import com.zoho.creator.taskqueue.metrics.data.criteria.TopMetricsCriteria;
import com.zoho.creator.taskqueue.metrics.data.entity.ExecutionPoolEntity;
import com.zoho.creator.taskqueue.metrics.data.entity.MetricEntity;
import com.zoho.creator.taskqueue.metrics.data.entity.OrgEntity;
import com.zoho.creator.taskqueue.metrics.data.entity.TaskQueueEntity;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Iterator;
import java.util.Map;

/**
 * Read and write access to task queue metrics. In TQMetricsManagerImpl every method delegates to
 * the metrics store or the metrics producer, logs any failure at SEVERE and rethrows it as
 * TQException with the cause attached. Metric entities are resolved by their type: execution pool
 * by name, task queue by space and queue id, org by creator space id.
 */
public interface TQMetricsManager {

  /**
   * Produces metrics data to the metrics queue.
   *
   * @param metrics The metrics data to be produced.
   * @throws TQException If an error occurs while producing metrics.
   */
  void produce(TQMetrics metrics) throws TQException;

  /**
   * Retrieves the last processed message's enqueued time for a given partition.
   *
   * @param partition The partition for which to fetch the last processed message enqueued time
   * @return The enqueued time of the last processed message for the specified partition
   */
  Long getLastProcessedMsgEnqueuedTime(Partition partition) throws TQException;

  /**
   * Returns the scope ids the metrics store reports as active in the given window. The iterator
   * comes straight from the store, so whether it is lazy depends on the store. A store failure
   * surfaces as TQException.
   */
  Iterator<Long> getAllActiveScopes(TimeWindow timeWindow) throws TQException;

  /**
   * Retrieves the live metrics for a specified entity in real-time.
   *
   * @param entity The entity for which live metrics are requested.
   * @return The live metrics of the specified entity.
   * @throws TQException If an error occurs while fetching the metrics.
   */
  TQLiveMetrics getLiveMetrics(MetricEntity entity) throws TQException;

  /**
   * Retrieves aggregated metrics for a specified number of historical time windows.
   *
   * @param entity The entity for which metrics are requested.
   * @param timeWindowCriteria The criteria defining the time windows for aggregation.
   * @return A map where the key is a {@link TimeWindow} and the value is the corresponding
   *     aggregated metrics for that window.
   * @throws TQException If an error occurs while fetching the metrics.
   */
  Map<TimeWindow, TQAggregatedMetrics> getAggregatedMetrics(
      MetricEntity entity, TimeWindowCriteria timeWindowCriteria)
      throws TQException;

  /**
   * Fetches the top organizations based on shared resource usage.
   *
   * @param globalSharedExecutionPool the shared execution pool whose top organizations are fetched
   * @param topMetricsCriteria the criteria to filter the top metrics
   * @return top contributor metrics for organizations
   * @throws TQException if an error occurs while fetching metrics
   */
  TQTopContributorMetrics<OrgEntity> getTopSharedOrgMetrics(
      ExecutionPoolEntity globalSharedExecutionPool, TopMetricsCriteria topMetricsCriteria)
      throws TQException;

  /**
   * Fetches the top organizations based on dedicated resource usage.
   *
   * @param topMetricsCriteria the criteria to filter the top metrics
   * @return top contributor metrics for organizations
   * @throws TQException if an error occurs while fetching metrics
   */
  TQTopContributorMetrics<OrgEntity> getTopDedicatedOrgMetrics(TopMetricsCriteria topMetricsCriteria)
      throws TQException;

  /**
   * Fetches the top task queues for a given organization based on resource usage.
   *
   * @param org the organization whose task queues are being analyzed
   * @param timeWindowCriteria the criteria to filter the top metrics
   * @return top contributor metrics for task queues within the specified organization
   * @throws TQException if an error occurs while fetching metrics
   */
  TQTopContributorMetrics<TaskQueueEntity> getTopTaskQueueMetrics(
      OrgEntity org, TopMetricsCriteria timeWindowCriteria)
      throws TQException;
}
