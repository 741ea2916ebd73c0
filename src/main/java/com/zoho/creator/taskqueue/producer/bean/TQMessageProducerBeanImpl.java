/*
 * Publishes a task-queue message to its broker topic and tracks it in the monitoring tables, as a
 * bean. produceMessage inserts the enqueued-message row, then sends an ID-only payload to the FIFO
 * or standard topic under the partition key. It deletes the processed-message row only for retries
 * and only after the send succeeds, then writes a best-effort producer log. getBean returns the
 * container bean looked up under TQMessageProducer-NewTrans, not a new instance of this class.
 */
package com.zoho.creator.taskqueue.producer.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLog;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogApiImpl;
import com.zoho.creator.cframework.zlquery.taskqueue.TaskQueueLogImpl;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.queue.FIFOQueueTopicPartitioner;
import com.zoho.creator.taskqueue.queue.StandardQueueTopicPartitioner;
import com.zoho.creator.taskqueue.queue.TopicPartitioner;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.util.TQMessage;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TQMessageProducerBeanImpl implements TQMessageProducerBean {
	private static final Logger LOGGER = Logger.getLogger(TQMessageProducerBeanImpl.class.getName());

	private static final TQMessageProducerBean NEW_TRANS_PRODUCER_BEAN;

	static {
		try {
			NEW_TRANS_PRODUCER_BEAN = (TQMessageProducerBean) BeanUtil.lookup("TQMessageProducer-NewTrans");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static TQMessageProducerBean getBean() throws Exception {
		return NEW_TRANS_PRODUCER_BEAN;
	}

	public TQMessageProducerBeanImpl() {
	}

	@Override
	public void produceMessage(TQMessage message) throws Exception {
		try {
			TopicPartitioner topicPartitioner = message.getType() == TaskQueueMeta.Type.FIFO ? FIFOQueueTopicPartitioner.getInstance() : StandardQueueTopicPartitioner.getInstance();
			// The row is written before the send, so a database error stops the call before
			// anything is published.
			insertIntoQueuedTask(message);
			Producer.getInstance(topicPartitioner.getTopicName(message.getTaskQueueId())).send(getPartitionKey(message).toString(), buildTaskQueueProto(message));
			// For a retry, the processed-message row is removed only after the broker accepted the
			// message; a failed send leaves it in place.
			if (message.isRetry()) {
				deleteProcessedMessage(message.getTaskQueueId(), message.getMessageId());
			}
			logTaskQueueProducer(message);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while producing message in queue", e);
			throw e;
		}
	}

	private void insertIntoQueuedTask(TQMessage message) throws Exception {
		try {
			DataObject dataObject = new WritableDataObject();
			dataObject.addRow(getQueuedTaskRow(message));
			DataAccess.update(dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[TASK_QUEUE] Error while logging message", e);
			throw e;
		}
	}

	/**
	 * Deletes the processed-message row matching both the queue ID and the message ID string.
	 */
	private void deleteProcessedMessage(Long taskQueueId, UUID messageId) throws Exception {
		CreatorDataAccess.getDBAccess().delete("Task_Queue_Processed_Message",
				ZCCriteria.get(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"), taskQueueId, 0)
						.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"), messageId.toString(), 0)));
	}

	private TaskQueueProto.PayLoad buildTaskQueueProto(TQMessage message) {
		TaskQueueProto.PayLoad.Builder taskQueueBuilder = TaskQueueProto.PayLoad.newBuilder();
		taskQueueBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
		taskQueueBuilder.setTaskQueueId(message.getTaskQueueId());
		taskQueueBuilder.setMessageId(message.getMessageId().toString());
		return taskQueueBuilder.build();
	}

	private void logTaskQueueProducer(TQMessage message){
		try {
			// Unlike the enqueued row, the log stores the message's toString form and the current
			// time rather than the produced time. Any failure here is logged and swallowed.
			TaskQueueLog taskQueueLog = TaskQueueLogImpl.builder().withTaskQueueId(message.getTaskQueueId()).withMessageGroupId(message.getGroupId())
					.withMessageId(message.getMessageId()).withMessage(message.toString()).withEnqueuedTime(System.currentTimeMillis())
					.withZuid(message.getLoginUserId()).withRetryCount(message.isRetry() ? 1L:0L).build();
			TaskQueueLogApiImpl.getInstance().writeProducerLog(taskQueueLog);
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, "[TQ_PRODUCER_LOG] Error while logging producer log", e);
		}
	}

	private Row getQueuedTaskRow(TQMessage message) {
		Row row = new Row("Task_Queue_Enqueued_Message");
		row.set("TASK_QUEUE_ID", message.getTaskQueueId());
		row.set("MESSAGE_ID", message.getMessageId().toString());
		row.set("MESSAGE", message.getMessage());
		row.set("RETRY_COUNT", message.isRetry()?1:0);
		row.set("CREATED_DATETIME", message.getProducedTime());
		row.set("CREATED_BY", message.getLoginUserId());
		row.set("MESSAGE_GROUP_ID", message.getGroupId());
		return row;
	}

	private Object getPartitionKey(TQMessage message) {
		// The FIFO key joins queue ID and group ID with an underscore, e.g. 7 and "a" give "7_a".
		// Standard messages use the queue ID alone, so they share one key per queue.
		return message.getType() == TaskQueueMeta.Type.FIFO ? message.getTaskQueueId() + "_" + message.getGroupId() : message.getTaskQueueId();
	}
}
