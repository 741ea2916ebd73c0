/*
 * Publishes task-queue messages to a queue topic and keeps the monitoring tables in step with each
 * send. For a first attempt, produceMessage refuses to run inside an open transaction. It then
 * writes an enqueued-message row in a new transaction; on a retry, the same write also removes the
 * processed-message row. Next it sends a protobuf payload keyed by the queue, or by the queue and
 * group. If the send fails, the table change is undone before the error is rethrown; the producer
 * log is written only after a successful send.
 */
package com.zoho.creator.taskqueue.producer;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogImpl;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.queue.FIFOQueueTopicPartitioner;
import com.zoho.creator.taskqueue.queue.StandardQueueTopicPartitioner;
import com.zoho.creator.taskqueue.queue.TopicPartitioner;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TQMessageProducerImpl implements TQMessageProducer {
	private static final Logger LOGGER = Logger.getLogger(TQMessageProducerImpl.class.getName());

	/**
	 * The class has no instance fields, so this single instance is shared by every caller of
	 * getInstance.
	 */
	private static final TQMessageProducer INSTANCE = new TQMessageProducerImpl();

	public static TQMessageProducer getInstance() {
		return INSTANCE;
	}

	@Override
	public void produceMessage(TQMessage message) throws Exception {
		// The check runs before any write, so a first attempt inside an existing transaction fails
		// without touching the tables or the queue.
		checkTransactionAlreadyExists(message.isRetry());
		try {
			TopicPartitioner topicPartitioner = message.getType() == TQConstants.Type.FIFO ? FIFOQueueTopicPartitioner.getInstance() : StandardQueueTopicPartitioner.getInstance();

			// The tables are written before the send; the returned processed row is kept so a
			// failed send can restore it.
			Row processedRow = persistMonitoringTables(message);

			try {
				// The topic depends on the queue type and task queue id, while the partition key
				// from getPartitionKey decides ordering within that topic.
				Producer.getInstance(topicPartitioner.getTopicName(message.getTaskQueueId())).send(getPartitionKey(message).toString(), buildTaskQueueProto(message));
			} catch (Exception e) {
				// revertMonitoringTables catches its own errors, so the send failure is always the
				// exception that propagates.
				revertMonitoringTables(message, processedRow);
				throw e;
			}
			// Logging failures are caught inside logTaskQueueProducer, so a message that was
			// already sent is never reported as failed.
			logTaskQueueProducer(message);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while producing message in queue", e);
			throw e;
		}
	}

	/**
	 * The payload carries only the scope, queue id and message id; the message body is stored in
	 * the enqueued row instead.
	 */
	private TaskQueueProto.PayLoad buildTaskQueueProto(TQMessage message) {
		TaskQueueProto.PayLoad.Builder taskQueueBuilder = TaskQueueProto.PayLoad.newBuilder();
		taskQueueBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
		taskQueueBuilder.setTaskQueueId(message.getTaskQueueId());
		taskQueueBuilder.setMessageId(message.getMessageId().toString());
		return taskQueueBuilder.build();
	}

	private void logTaskQueueProducer(TQMessage message){
		try {
			// Any exception here, including a non-numeric login zuid in parseLong, is only logged.
			TaskQueueLog taskQueueLog = TaskQueueLogImpl.builder().withTaskQueueId(message.getTaskQueueId()).withMessageGroupId(message.getGroupId())
					.withMessageId(message.getMessageId()).withMessage(message.getMessage()).withEnqueuedTime(message.getProducedTime())
					.withZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid())).withRetryCount(message.isRetry() ? 1L:0L).build();
			TaskQueueLogApiImpl.getInstance().writeProducerLog(taskQueueLog);
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, "[TQ_PRODUCER_LOG] Error while logging producer log", e);
		}
	}

	private Row getEnQueuedTaskRow(TQMessage message) {
		Row row = new Row("Task_Queue_Enqueued_Message");
		row.set("TASK_QUEUE_ID", message.getTaskQueueId());
		row.set("MESSAGE_ID", message.getMessageId().toString());
		row.set("MESSAGE", message.getMessage());
		// RETRY_COUNT is only ever 0 or 1; it marks a retry rather than counting attempts.
		row.set("RETRY_COUNT", message.isRetry() ? 1 : 0);
		row.set("CREATED_DATETIME", message.getProducedTime());
		row.set("CREATED_BY", message.getLoginUserId());
		row.set("MESSAGE_GROUP_ID", message.getGroupId());
		return row;
	}

	private Object getPartitionKey(TQMessage message) {
		// For FIFO, queue id 42 with group "g1" gives the key "42_g1", so each group orders
		// separately; standard queues key on the queue id alone.
		return message.getType() == TQConstants.Type.FIFO ? message.getTaskQueueId() + "_" + message.getGroupId() : message.getTaskQueueId();
	}

	private void checkTransactionAlreadyExists(boolean isRetry) throws Exception {
		// Retries skip this check and may run inside a transaction.
		if (!isRetry && DataAccess.getTransactionManager().getTransaction() != null) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
			throw new Exception("[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
		}
	}

	private Row persistMonitoringTables(TQMessage message) throws Exception {
		Row processedRow = null;
		try {
			DataObject dataObject;
			// On a retry, the processed row is deleted and the enqueued row added in one update,
			// so both changes commit together.
			if (message.isRetry()) {
				dataObject = AppCreatorUtil.getPersistence().get(getProcessedMessageQuery(message));
				processedRow = dataObject.getRow("Task_Queue_Processed_Message");
				dataObject.deleteRow(processedRow);
			} else {
				dataObject = new WritableDataObject();
			}
			dataObject.addRow(getEnQueuedTaskRow(message));
			AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error persisting Monitoring Tables", e);
			throw e;
		}

		// Null for a first attempt, since no processed row was read.
		return processedRow;
	}

	private void revertMonitoringTables(TQMessage message, Row processedRow) {
		try {
			DataObject dataObject = new WritableDataObject();
			// Only the two key columns are set, enough to identify the enqueued row to delete.
			Row row = new Row("Task_Queue_Enqueued_Message");
			row.set("TASK_QUEUE_ID", message.getTaskQueueId());
			row.set("MESSAGE_ID", message.getMessageId().toString());
			dataObject.deleteRow(row);
			if (message.isRetry()) {
				// Puts back the processed row that persistMonitoringTables deleted.
				dataObject.addRow(processedRow);
			}
			AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error reverting Monitoring Tables", e);
		}

	}

	private SelectQuery getProcessedMessageQuery(TQMessage message) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
		// The row is read with all columns so it can be re-added intact if the send fails.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"), message.getMessageId().toString(), 0)
				.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"), message.getTaskQueueId(), 0)));
		return selectQuery;
	}
}
