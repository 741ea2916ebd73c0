/*
 * Singleton entry point for task-queue metrics. produce publishes one metrics record to the
 * metrics topic, and every read method forwards to the metrics store that TQInfoSupplier provides,
 * choosing the store call by entity type where needed. Any exception raised inside a method's try
 * block is logged at SEVERE with the scope, entity or criteria involved, then rethrown as a
 * TQException carrying the cause. The class keeps no state besides the shared instance.
 */
package com.zoho.creator.taskqueue.metrics;

import com.google.common.base.Preconditions;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.taskqueue.TQInfoSupplier;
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
import com.zoho.creator.taskqueue.metrics.store.TQMetricsStore;
import com.zoho.creator.taskqueue.topic.Partition;
import com.zoho.creator.taskqueue.utils.TQProtoUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TQMetricsManagerImpl implements TQMetricsManager {

  private static final Logger LOGGER = Logger.getLogger(TQMetricsManagerImpl.class.getName());
  /**
   * Created eagerly at class load; with the private constructor, getInstance is the only way to
   * reach it.
   */
  private static final TQMetricsManagerImpl INSTANCE = new TQMetricsManagerImpl();

  private TQMetricsManagerImpl() {
  }

  public static TQMetricsManagerImpl getInstance() {
    return INSTANCE;
  }

  @Override
  public void produce(TQMetrics metrics) throws TQException {

    try {
      // The Producer is fetched by topic name on each call, and the metrics are converted to their
      // protobuf form before sending. A failure in the key lookup, the conversion or the send all
      // land in the catch below.
      Producer.getInstance(TQMetricsUtil.getMetricsTopicName())
              // use org id as metrics queue message key when task queue execution pool is org
              // bounded, otherwise the execution pool name.
              .send(TQMetricsUtil.getMessageKey(metrics.getScopeId(), metrics.getExecutionPoolName()),
                      TQProtoUtil.buildProtoMetrics(metrics));
    } catch (Exception e) {
      // The same text is logged and used as the TQException message, with the original exception
      // kept as the cause.
      String exceptionMessage =
          String.format(
              "Error producing metrics for scopeId: %s, executionPoolName: %s",
              metrics.getScopeId(), metrics.getExecutionPoolName());
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public Long getLastProcessedMsgEnqueuedTime(Partition partition) throws TQException {

    try {
      // Whatever the store returns, including null, is passed back unchanged.
      return TQInfoSupplier.getInstance()
              .getMetricsStore()
              .getLastProcessedMsgEnqueuedTime(partition);
    } catch (Exception e) {
      String exceptionMessage =
          String.format("Error fetching last processed message enqueued time for partition: %s", partition);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public Iterator<Long> getAllActiveScopes(TimeWindow timeWindow) throws TQException {

    try {
      // The iterator comes straight from the store; only errors raised while obtaining it are
      // caught here, not those raised later while the caller iterates.
      return TQInfoSupplier.getInstance()
              .getMetricsStore()
              .getAllActiveScopes(timeWindow);
    } catch (Exception e) {
      String exceptionMessage =
          String.format("Error fetching all active scopes for time window: %s", timeWindow);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public TQLiveMetrics getLiveMetrics(MetricEntity metricEntity) throws TQException {

    // Fetched outside the try, so an exception while obtaining the store reaches the caller as is,
    // without the SEVERE log or TQException wrapping.
    TQMetricsStore metricsStore =
        TQInfoSupplier.getInstance()
            .getMetricsStore();

    try {
      // Each case casts to the subclass that matches getType. An object whose class does not match
      // its type throws ClassCastException, which, like the default case's
      // IllegalArgumentException, is caught below and rethrown as TQException. The task-queue call
      // takes creator space id first, then task queue id.
      return switch (metricEntity.getType()) {
        case EXECUTION_POOL -> {
          ExecutionPoolEntity executionPool = (ExecutionPoolEntity) metricEntity;
          yield metricsStore.getPoolLiveMetrics(executionPool.getName());
        }
        case TASK_QUEUE -> {
          TaskQueueEntity taskQueue = (TaskQueueEntity) metricEntity;
          yield metricsStore.getTaskQueueLiveMetrics(taskQueue.getCreatorSpaceId(), taskQueue.getTaskQueueId());
        }
        case ORG -> {
          OrgEntity org = (OrgEntity) metricEntity;
          yield metricsStore.getOrgLiveMetrics(org.getCreatorSpaceId());
        }
        default -> throw new IllegalArgumentException("Unsupported MetricEntity type: " + metricEntity.getType());
      };
    } catch (Exception e) {
      String exceptionMessage = String.format("Error fetching live metrics for entity: %s", metricEntity);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public Map<TimeWindow, TQAggregatedMetrics> getAggregatedMetrics(
      MetricEntity metricEntity, TimeWindowCriteria timeWindowCriteria)
      throws TQException {

    try {
      TQMetricsStore metricsStore =
          TQInfoSupplier.getInstance()
              .getMetricsStore();

      // Same dispatch as getLiveMetrics, but here the task-queue call takes task queue id before
      // creator space id, the reverse of the live call, so keep each argument order when editing.
      return switch (metricEntity.getType()) {
        case EXECUTION_POOL -> {
          ExecutionPoolEntity executionPool = (ExecutionPoolEntity) metricEntity;
          yield metricsStore.getExecPoolAggMetrics(executionPool.getName(), timeWindowCriteria);
        }
        case TASK_QUEUE -> {
          TaskQueueEntity taskQueue = (TaskQueueEntity) metricEntity;
          yield metricsStore.getTaskQueueAggMetrics(taskQueue.getTaskQueueId(), taskQueue.getCreatorSpaceId(), timeWindowCriteria);
        }
        case ORG -> {
          OrgEntity org = (OrgEntity) metricEntity;
          yield metricsStore.getOrgAggMetrics(org.getCreatorSpaceId(), timeWindowCriteria);
        }
        default -> throw new IllegalArgumentException("Unsupported MetricEntity type: " + metricEntity.getType());
      };
    } catch (Exception e) {
      String exceptionMessage =
          String.format(
              "Error fetching aggregated metrics for entity: %s with time window criteria: %s",
              metricEntity, timeWindowCriteria);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public TQTopContributorMetrics<OrgEntity> getTopSharedOrgMetrics(
      ExecutionPoolEntity globalSharedExecutionPool, TopMetricsCriteria topMetricsCriteria)
      throws TQException {

    try {
      // The null check sits inside the try, so a null pool becomes a TQException rather than a
      // bare NullPointerException.
      Preconditions.checkNotNull(globalSharedExecutionPool, "Global shared execution pool cannot be null");

      return TQInfoSupplier.getInstance()
              .getMetricsStore()
              .getTopSharedOrgMetrics(globalSharedExecutionPool.getName(), topMetricsCriteria);
    } catch (Exception e) {
      // The ternary is needed because the pool may be the null that tripped the check above.
      String exceptionMessage =
          String.format(
              "Error fetching top shared org metrics for execution pool: %s with time window criteria: %s",
              globalSharedExecutionPool != null ? globalSharedExecutionPool.getName() : null, topMetricsCriteria);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public TQTopContributorMetrics<OrgEntity> getTopDedicatedOrgMetrics(
      TopMetricsCriteria timeWindowCriteria)
      throws TQException {

    try {
      // The criteria go to the store unchanged, with no check here; any failure from the store
      // call is wrapped like the others.
      return TQInfoSupplier.getInstance()
              .getMetricsStore()
              .getTopDedicatedOrgMetrics(timeWindowCriteria);
    } catch (Exception e) {
      String exceptionMessage =
          String.format(
              "Error fetching top dedicated org metrics with time window criteria: %s",
              timeWindowCriteria);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public TQTopContributorMetrics<TaskQueueEntity> getTopTaskQueueMetrics(
      OrgEntity org, TopMetricsCriteria timeWindowCriteria)
      throws TQException {

    try {
      // As in getTopSharedOrgMetrics, a null org ends up as a TQException. The message formats org
      // with %s, which prints null without another exception.
      Preconditions.checkNotNull(org, "Org entity cannot be null");

      return TQInfoSupplier.getInstance()
              .getMetricsStore()
              .getTopTaskQueueMetrics(org.getCreatorSpaceId(), timeWindowCriteria);
    } catch (Exception e) {
      String exceptionMessage =
          String.format(
              "Error fetching top task queue metrics for org: %s with time window criteria: %s",
              org, timeWindowCriteria);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

}
