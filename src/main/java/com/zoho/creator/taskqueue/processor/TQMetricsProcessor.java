/*
 * Consumes task-queue metric payloads and routes each one by the kind of metrics it carries:
 * producer, consumer or expired-message. Each branch first updates the shared metrics store from
 * TQInfoSupplier, then adjusts the Task_Queue_FIFO_Group row for the payload's task queue and
 * message group. In that row, NO_OF_MESSAGES_IN_QUEUE is changed by an add or subtract expression
 * that the database evaluates. NO_OF_MESSAGES_IN_SQL is overwritten with a fresh count of the
 * group's rows in Task_Queue_FIFO_Message. Failures are logged and rethrown, so the consumer
 * framework still sees them.
 */
package com.zoho.creator.taskqueue.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.queue.protobuf.TQMetricsProto;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.metrics.store.TQMetricsStore;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TQMetricsProcessor implements Processor<String, TQMetricsProto.Payload> {

    private static final Logger LOGGER = Logger.getLogger(TQMetricsProcessor.class.getName());

    @Override
    public String getDataSpaceName(String key, TQMetricsProto.Payload metrics) throws Exception {
        // The data space is the payload's scope id as a decimal string; for example, scope 42
        // gives "42", and the message key is ignored.
        return String.valueOf(metrics.getScopeId());
    }

    @Override
    public void process(String key, TQMetricsProto.Payload metrics) throws Exception {
        // The checks run in this order, so a payload carrying more than one kind of metrics is
        // handled by the first check that matches.
        if (metrics.hasProducerMetrics()) {
            processProducerMetrics(metrics);
        } else if (metrics.hasConsumerMetrics()) {
            processConsumerMetrics(metrics);
        } else if(metrics.hasExpiredMsgMetrics()) {
            processExpiredMsgMetrics(metrics);
        } else {
            // A payload with none of the three metric kinds is rejected here and never touches the
            // store or the database.
            throw new IllegalArgumentException("Metrics must contain either ProducerMetrics or ConsumerMetrics");
        }
    }

    private void processProducerMetrics(TQMetricsProto.Payload metrics) throws Exception {
        // The store is fetched outside the try, so a failure in this call propagates without the
        // log entry below.
        TQMetricsStore metricsStore = TQInfoSupplier.getInstance().getMetricsStore();
        try {
            String executionPoolName = metrics.getExecutionPoolName();
            Long taskQueueId = metrics.getTaskQueueId();
            Long scopeId = metrics.getScopeId();
            Long producedTime = metrics.getProducerMetrics().getProducedTime();
            Partition partition = new Partition(metrics.getPartition().getTopicName(), metrics.getPartition().getPartitionIndex());
            // The partition keeps the enqueue time of its most recent produced message, the live
            // count for the pool, scope and queue goes up by one, and the scope is marked active
            // at the produced time.
            metricsStore.upsertLastProducedMsgEnqueuedTime(partition, producedTime);
            metricsStore.incrementLiveMessageCount(executionPoolName, scopeId, taskQueueId);
            metricsStore.updateAggMetricsOnProduce(executionPoolName, scopeId, taskQueueId, producedTime);
            metricsStore.updateActiveScope(scopeId, producedTime);
            // Each produced message adds exactly one to its group's queue counter.
            updateQMsgCountForGroup(taskQueueId,metrics.getMessageGroupId(), Operation.operationType.ADD,1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error incrementing live message count for execution pool: " + metrics.getExecutionPoolName(), e);
            throw e;
        }
    }

    private void processConsumerMetrics(TQMetricsProto.Payload metrics) throws Exception {
        try {
            TQMetricsStore metricsStore = TQInfoSupplier.getInstance().getMetricsStore();
            Partition partition = new Partition(metrics.getPartition().getTopicName(), metrics.getPartition().getPartitionIndex());
            Long taskQueueId = metrics.getTaskQueueId();
            String executionPoolName = metrics.getExecutionPoolName();
            Long scopeId = metrics.getScopeId();
            TQMetricsProto.ConsumerMetrics consumerMetrics = metrics.getConsumerMetrics();
            Long producedTime = consumerMetrics.getProducedTime();
            Long waitingTime = consumerMetrics.getWaitingTime();
            Long processingTime = consumerMetrics.getProcessingTime();
            // The completion time is rebuilt from the parts the consumer reported; for example,
            // produced 1000 plus waiting 200 plus processing 50 gives 1250.
            Long processCompletedTime = producedTime + waitingTime + processingTime;
            metricsStore.upsertLastProcessedMsgEnqueuedTime(partition, producedTime);
            metricsStore.decrementLiveMessageCount(executionPoolName, taskQueueId, scopeId);
            metricsStore.updateAggMetricsOnConsume(executionPoolName, scopeId, taskQueueId, processCompletedTime, waitingTime, processingTime);
            // Each consumed message subtracts one from its group's queue counter, mirroring the
            // producer branch.
            updateQMsgCountForGroup(taskQueueId,metrics.getMessageGroupId(), Operation.operationType.SUBTRACT,1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error decrementing live message count for execution pool: " + metrics.getExecutionPoolName(), e);
            throw e;
        }
    }

    private void processExpiredMsgMetrics(TQMetricsProto.Payload metrics) throws Exception {
        try {
            Long scopeId = metrics.getScopeId();
            Long taskQueueId = metrics.getTaskQueueId();
            String executionPoolName = metrics.getExecutionPoolName();
            // A single payload can report many expirations at once, and this whole count is
            // subtracted from both the live messages and the group counter.
            Integer expiredMsgCount = metrics.getExpiredMsgMetrics().getExpiredMsgCount();
            TQInfoSupplier.getInstance().getMetricsStore().decrementExpMsgCountFromLiveMsgs(executionPoolName, scopeId, taskQueueId, expiredMsgCount);
            updateQMsgCountForGroup(taskQueueId,metrics.getMessageGroupId(),Operation.operationType.SUBTRACT, expiredMsgCount);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error processing expired message metrics for scope: " + metrics.getScopeId(), e);
            throw e;
        }
    }

    /**
     * Computes the group's SQL-side message count first, so that one update statement writes both
     * the adjusted queue counter and that count.
     */
    private void updateQMsgCountForGroup(Long taskQueueId,String messageGroupId, Operation.operationType type, Integer count) throws Exception {
        Integer sqlCount = getMessageCountForGroup(taskQueueId,messageGroupId);
        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_FIFO_Group");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "TASK_QUEUE_ID"), taskQueueId, 0)
                .and(ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "MESSAGE_GROUP_ID"), messageGroupId, 0)));
        // The arithmetic runs in the database against the stored column value instead of reading
        // it into Java first; for example, a stored 5 with SUBTRACT and count 3 becomes 2.
        Column oprColumn = Column.createOperation(type,new Column("Task_Queue_FIFO_Group", "NO_OF_MESSAGES_IN_QUEUE"),count);
        // On-premise deployments type the expression as BIGINT.
        if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            oprColumn.setType(java.sql.Types.BIGINT);
        }
        updateQuery.setUpdateColumn("NO_OF_MESSAGES_IN_QUEUE", oprColumn);
        updateQuery.setUpdateColumn("NO_OF_MESSAGES_IN_SQL", sqlCount);
        CreatorDataAccess.getDBAccess().update(updateQuery);        
    }

    /**
     * Counts MESSAGE_ID rows in Task_Queue_FIFO_Message for one task queue and message group.
     * Because the criteria fix both grouping columns, the result has at most one row. The method
     * returns null when the group has no stored messages.
     */
    public Integer getMessageCountForGroup (Long taskQueueId, String messageGroupId) throws Exception {

        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue_FIFO_Message"));

        Column tqIdCol = new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID");
        Column messageGroupIdCol = new Column("Task_Queue_FIFO_Message", "MESSAGE_GROUP_ID");
        // The count is aliased so that the value can be read back by name from the dataset below.
        Column countCol = new Column(null, "MESSAGE_ID").count();
        countCol.setColumnAlias("msgCount");

        query.addSelectColumn(tqIdCol);
        query.addSelectColumn(countCol);

        query.setCriteria(
            (ZCCriteria.get(tqIdCol, taskQueueId, 0)).and(ZCCriteria.get(messageGroupIdCol, messageGroupId ,0)
            ));

        query.setGroupByClause(
            new GroupByClause(
                List.of(tqIdCol, messageGroupIdCol),
                null
            )
        );

        // Try-with-resources closes the dataset on every path, including the early return.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
            if (zcDataSet.next()) {
                return (Integer) zcDataSet.getValue("msgCount");
            }
        } catch (ZCLSQLException e) {
            // Only ZCLSQLException is logged here; other exceptions propagate without this log
            // entry.
            LOGGER.log(Level.SEVERE, "Error fetching message count for group: " + messageGroupId, e);
            throw e;
        }
        return null;
    }
}
