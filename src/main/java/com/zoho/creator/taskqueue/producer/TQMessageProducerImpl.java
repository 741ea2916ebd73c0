/*
 * Publishes task-queue messages and re-publishes failed ones, keeping the monitoring tables in
 * step with what was sent. produce first records the message as enqueued (moving a processed row
 * back to the enqueued table on retry), then sends a small protobuf payload to the queue's topic,
 * then writes a producer log. A queue failure undoes the table change. retry locks the queue's
 * authentication row, reads up to a page of failed processed rows, suspends the caller's
 * transaction and feeds each row back through produce, which refuses to run inside a transaction.
 */
package com.zoho.creator.taskqueue.producer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.util.TQMessage;
import com.zoho.creator.taskqueue.util.TQRetryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class TQMessageProducerImpl implements TQMessageProducer {
    private static final Logger LOGGER = Logger.getLogger(TQMessageProducerImpl.class.getName());
    /**
     * Single shared instance; the class holds no mutable fields, so callers all share it through
     * getInstance.
     */
    private static final TQMessageProducer INSTANCE = new TQMessageProducerImpl();

    public static TQMessageProducer getInstance() {
        return INSTANCE;
    }

    @Override
    public void produce(TQMessage tqMessage) throws Exception {
        // Fails fast when a transaction is open, because the monitoring rows are written through a
        // new-transaction persistence and the send cannot be rolled back with the caller's work.
        checkTransactionAlreadyNotExists();
        try {
            // The enqueued row is committed before sending, and the removed processed row (null
            // for a first send) is kept so the revert step can put it back.
            Row processedRow = persistMonitoringTables(tqMessage);
            try {
                // FIFO queues send with a partition key derived from queue and group, and every
                // other type sends without a key.
                if (tqMessage.getType().equals(TaskQueueMeta.Type.FIFO)) {
                    produceFIFOMessage(tqMessage);
                } else {
                    produceStandardMessage(tqMessage);
                }
            } catch (ZCLQueueException e) {
                revertMonitoringTables(tqMessage, processedRow);
                throw e;
            }
            // Reached only after a successful send, and a logging failure is swallowed inside, so
            // it never fails produce.
            logTaskQueueProducer(tqMessage);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while producing message in task-queue", e);
            throw e;
        }
    }

    @Override
    public int retry(TQRetryRequest retryRequest) throws Exception {
        // The lock is taken before the failed rows are read, so two retries on the same queue do
        // not both pick up and resend the same rows.
        lockTaskQueue(retryRequest.getTaskQueueId());
        return retryFailedMessages(retryRequest);
    }

    private void produceStandardMessage(TQMessage tqMessage) throws Exception {
        Producer.getInstance(
                MetaManagerBeanImpl.getInstance().getTaskQueueMeta(tqMessage.getTaskQueueId()).getTopicNameToProduce())
                .send(buildPayload(tqMessage));
    }

    private void produceFIFOMessage(TQMessage tqMessage) throws Exception {
        Producer.getInstance(
                MetaManagerBeanImpl.getInstance().getTaskQueueMeta(tqMessage.getTaskQueueId()).getTopicNameToProduce())
                .send(getFIFOPartitionKey(tqMessage), buildPayload(tqMessage));
    }

    /**
     * The payload carries scope, queue id and message id only; the message text itself travels
     * through the enqueued row written earlier.
     */
    private TaskQueueProto.PayLoad buildPayload(TQMessage message) {
        TaskQueueProto.PayLoad.Builder payloadBuilder = TaskQueueProto.PayLoad.newBuilder();
        payloadBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
        payloadBuilder.setTaskQueueId(message.getTaskQueueId());
        payloadBuilder.setMessageId(message.getMessageId().toString());
        return payloadBuilder.build();
    }

    private void logTaskQueueProducer(TQMessage message) {
        try {
            TaskQueueLog taskQueueLog = TaskQueueLogImpl.builder()
                    .withTaskQueueId(message.getTaskQueueId())
                    .withMessageGroupId(message.getMessageGroupId())
                    .withMessageId(message.getMessageId())
                    .withMessage(message.getMessageContent())
                    .withEnqueuedTime(message.getProducedTime())
                    .withZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()))
                    .withRetryCount(message.isRetry()? 1L : 0L)
                    .build();
            TaskQueueLogApiImpl.getInstance().writeProducerLog(taskQueueLog);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[TQ_PRODUCER_LOG] Error while logging producer log", e);
        }
    }

    /**
     * For queue 42 with group "g1" the key is "42_g1"; without a group it is "42", so ungrouped
     * messages of a queue all share one key.
     */
    private Object getFIFOPartitionKey(TQMessage message) {
        if (message.getMessageGroupId() != null) {
            return message.getTaskQueueId() + "_" + message.getMessageGroupId();
        }
        return message.getTaskQueueId().toString();
    }

    private void checkTransactionAlreadyNotExists() throws Exception {
        if (DataAccess.getTransactionManager().getTransaction() != null) {
            LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
            throw new Exception("[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
        }
    }

    /**
     * For a retry, the delete of the processed row and the insert of the enqueued row go into one
     * update call; for a new message only the insert is made.
     */
    private Row persistMonitoringTables(TQMessage message) throws Exception {
        DataObject dataObject;
        Row processedRow = null;
        try {
            if (message.isRetry()) {
                dataObject = AppCreatorUtil.getPersistence().get(getProcessedMessageQuery(message));
                // The query matches on queue id and message id, and the row is fetched by table
                // name from the result.
                processedRow = dataObject.getRow("Task_Queue_Processed_Message");
                dataObject.deleteRow(processedRow);
            } else {
                dataObject = new WritableDataObject();
            }
            dataObject.addRow(getEnqueuedMessageRow(message));
            AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error persisting Monitoring Tables", e);
            throw e;
        }
        return processedRow;
    }
    /**
     * Errors here are only logged, so the original queue exception is still the one produce
     * rethrows.
     */
    private void revertMonitoringTables(TQMessage message, Row processedRow) {
        try {
            DataObject dataObject = new WritableDataObject();
            // Only the key columns are set, which is enough to identify the enqueued row written
            // for this message.
            Row row = new Row("Task_Queue_Enqueued_Message");
            row.set("TASK_QUEUE_ID", message.getTaskQueueId());
            row.set("MESSAGE_ID", message.getMessageId().toString());
            dataObject.deleteRow(row);
            if (message.isRetry()) {
                // Re-adds the processed row captured by persistMonitoringTables, restoring the
                // state from before the retry.
                dataObject.addRow(processedRow);
            }
            AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error reverting Monitoring Tables", e);
        }
    }
    /**
     * Selects the queue's row in Task_Queue_Api_Authentication with an exclusive lock; closing the
     * dataset releases the cursor, while the lock belongs to the caller's transaction.
     */
    private void lockTaskQueue(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Api_Authentication"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Authentication","TASK_QUEUE_ID"), taskQueueId, 0));
        ZCDataSet lockDataSet = CreatorDataAccess.getDBAccess()
                .getDataSet(selectQuery,new SelectQueryOptions().setLockType(LockType.EXCLUSIVE));
        if (lockDataSet != null) {
            lockDataSet.close();
        }
    }
    /**
     * Returns how many messages were sent; a message whose produce throws is logged and not
     * counted, and the loop goes on with the rest.
     */
    private int retryFailedMessages(TQRetryRequest retryRequest) throws Exception {
        List<TQMessage> messages = getFailedMessages(retryRequest);
        int producedCount = 0;
        // Suspending is needed because produce rejects an open transaction; the suspended one is
        // resumed after the loop so the caller's lock and work continue.
        Transaction transaction = DataAccess.getTransactionManager().suspend();
        for (TQMessage message : messages) {
            try {
                produce(message);
                producedCount++;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error while retrying message in Task Queue :: Message Id " + message.getMessageId(), e);
            }
        }
        DataAccess.getTransactionManager().resume(transaction);
        return producedCount;
    }

    /**
     * RETRY_COUNT here is 1 for any retry and 0 otherwise, independent of the count carried on the
     * message.
     */
    private Row getEnqueuedMessageRow(TQMessage message) {
        Row row = new Row("Task_Queue_Enqueued_Message");
        row.set("TASK_QUEUE_ID", message.getTaskQueueId());
        row.set("MESSAGE_ID", message.getMessageId().toString());
        row.set("MESSAGE", message.getMessageContent());
        row.set("RETRY_COUNT", message.isRetry() ? 1 : 0);
        row.set("CREATED_DATETIME", message.getProducedTime());
        row.set("CREATED_BY", message.getLoginUserId());
        row.set("MESSAGE_GROUP_ID", message.getMessageGroupId());
        return row;
    }

    /**
     * Selects all columns so the fetched row can be deleted and, on failure, re-added unchanged.
     */
    private SelectQuery getProcessedMessageQuery(TQMessage message) {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"),
                        message.getTaskQueueId(), 0)
                .and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"),
                        message.getMessageId().toString(), 0)));
        return selectQuery;
    }

    /**
     * Filters by queue, by a CREATED_DATETIME window built from the request's from and to times,
     * and by a fixed STATUS value; the other numeric arguments pick the comparison kind for
     * ZCCriteria.
     */
    private List<TQMessage> getFailedMessages(TQRetryRequest retryRequest) throws Exception {
        List<TQMessage> messages = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
        Criteria criteria = ZCCriteria.get(
                new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"), retryRequest.getTaskQueueId(), 0);
        criteria =
                criteria.and(
                        ZCCriteria.get(
                                new Column("Task_Queue_Processed_Message", "CREATED_DATETIME"),
                                retryRequest.getFromTimeMillis(), 4));
        criteria =
                criteria.and(
                        ZCCriteria.get(
                                new Column("Task_Queue_Processed_Message", "CREATED_DATETIME"),
                                retryRequest.getToTimeMillis(), 6));
        criteria =
                criteria.and(
                        ZCCriteria.get(
                                new Column("Task_Queue_Processed_Message", "STATUS"), Integer.valueOf(2), 0));

        // Unless the request asks to include them, only rows that have never been retried
        // (RETRY_COUNT 0) are chosen.
        if (!retryRequest.isIncludeRetryFailed()) {
            criteria =
                    criteria.and(
                            ZCCriteria.get(
                                    new Column("Task_Queue_Processed_Message", "RETRY_COUNT"), Integer.valueOf(0), 0));
        }
        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "CREATED_BY"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_GROUP_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "RETRY_COUNT"));
        // Caps the read at a range starting at 0 with 200 as its size, so one retry call handles a
        // bounded batch and further calls pick up the remaining rows.
        selectQuery.setRange(new Range(0, 200));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Each row becomes a retry message; rows are read as Long, String and Integer, so
                // a null MESSAGE_ID or RETRY_COUNT would throw while building.
                messages.add(
                        new TQMessage.Builder()
                                .setTaskQueueId((Long) zcDataSet.getValue("TASK_QUEUE_ID"))
                                .setMessageId(UUID.fromString((String) zcDataSet.getValue("MESSAGE_ID")))
                                .setMessageContent((String) zcDataSet.getValue("MESSAGE"))
                                .setLoginUserId((Long) zcDataSet.getValue("CREATED_BY"))
                                .setMessageGroupId((String) zcDataSet.getValue("MESSAGE_GROUP_ID"))
                                .setProducedTime(System.currentTimeMillis())
                                .setType(TaskQueueMeta.Type.fromIntValue(
                                        MetaManagerBeanImpl.getInstance()
                                                .getTaskQueueMeta(retryRequest.getTaskQueueId())
                                                .getTaskQueueEntity()
                                                .getType()))
                                .setRetryCount((Integer)zcDataSet.getValue("RETRY_COUNT") + 1)
                                .build());

            }
        }
        return messages;
    }
}
