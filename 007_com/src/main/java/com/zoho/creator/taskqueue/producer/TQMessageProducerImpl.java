/*
 * Moves task-queue messages onto a message queue and keeps database monitoring tables in step with
 * them. produce first records the message as enqueued in its own transaction, then sends a small
 * payload to the queue topic: keyed for FIFO queues, unkeyed otherwise. If the send fails, it
 * undoes the monitoring change. retry locks the queue's authentication row, loads up to one batch
 * of matching processed rows, suspends the caller's transaction and sends each one again through
 * produce. Both entry points write an access log entry in a finally block, so it is written even
 * when they fail.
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
import com.zoho.creator.taskqueue.log.TQLogApi;
import com.zoho.creator.taskqueue.util.TQMessage;
import com.zoho.creator.taskqueue.util.TQRetryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.json.JSONObject;

/**
 * A message producer implementation handles both FIFO and Standard
 * based on task-queue meta type.
 */
public class TQMessageProducerImpl implements TQMessageProducer {

	private static final Logger LOGGER = Logger.getLogger(TQMessageProducerImpl.class.getName());

	/**
	 * Single shared instance; the only fields are this and LOGGER, so the object carries no
	 * per-call state between callers.
	 */
	private static final TQMessageProducer INSTANCE = new TQMessageProducerImpl();

	public static TQMessageProducer getInstance() {
		return INSTANCE;
	}

	@Override
	public void produce(TQMessage tqMessage) throws Exception {
		// produce writes through new-transaction persistence and refuses to run inside an existing
		// transaction, so callers that hold one must suspend it first, as retryFailedMessages
		// does.
		checkTransactionAlreadyNotExists();
		try {
			// The monitoring row is written before the send, so a consumer that receives the
			// payload can already find the enqueued row.
			Row processedRow = persistMonitoringTables(tqMessage);
			try {
				if (tqMessage.getType().equals(TaskQueueMeta.Type.FIFO)) {
					produceFIFOMessage(tqMessage);
				} else {
					produceStandardMessage(tqMessage);
				}
			} catch(ZCLQueueException exception) {
				revertMonitoringTables(tqMessage, processedRow);
				throw exception;
			}
			// Runs only after a successful send; its own failures are logged inside and never fail
			// produce.
			logTaskQueueProducer(tqMessage);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error while producing message in task-queue", exception);
			throw exception;
		} finally {
			// Runs on success and failure alike; getTQLinkName reads the meta again and can itself
			// throw from here.
			Long taskQueueId = tqMessage.getTaskQueueId();
			TQLogApi.getInstance().fillAndSendAccessLog(taskQueueId, getTQLinkName(taskQueueId), getProduceLogInfo(tqMessage), null, null);
		}
	}

	@Override
	public int retry(TQRetryRequest retryRequest) throws Exception {
		try {
			// Taken before the failed rows are read, so two retries on the same queue cannot pick
			// up the same rows at the same time.
			lockTaskQueue(retryRequest.getTaskQueueId());
			return retryFailedMessages(retryRequest);
		} finally {
			Long taskQueueId = retryRequest.getTaskQueueId();
			TQLogApi.getInstance().fillAndSendAccessLog(taskQueueId, getTQLinkName(taskQueueId),getRetryLogInfo(retryRequest), null, null);
		}
	}

	private void produceStandardMessage(TQMessage tqMessage) throws Exception {
		Long taskQueueId = tqMessage.getTaskQueueId();
		TaskQueueMeta taskQueueMeta = MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId);
		String topicName = taskQueueMeta.getTopicNameToProduce();
		Producer producer = Producer.getInstance(topicName);
		producer.send(buildPayload(tqMessage));
	}

	private void produceFIFOMessage(TQMessage tqMessage) throws Exception {
		Long taskQueueId = tqMessage.getTaskQueueId();
		TaskQueueMeta taskQueueMeta = MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId);
		String topicName = taskQueueMeta.getTopicNameToProduce();
		Producer producer = Producer.getInstance(topicName);
		// The key built from the queue id and group id makes every message of one group go out
		// with the same key.
		producer.send(getFIFOPartitionKey(tqMessage), buildPayload(tqMessage));
	}

	/**
	 * Carries only the scope id, queue id and message id as a string; the message content is not
	 * in the payload and is stored in the enqueued-message row instead.
	 */
	private TaskQueueProto.PayLoad buildPayload (TQMessage message){
		TaskQueueProto.PayLoad.Builder payloadBuilder = TaskQueueProto.PayLoad.newBuilder();
		payloadBuilder.setScopeId(AppCreatorUtil.getZohoSpaceId());
		payloadBuilder.setTaskQueueId(message.getTaskQueueId());
		payloadBuilder.setMessageId(message.getMessageId().toString());
		return payloadBuilder.build();
	}

	private void logTaskQueueProducer(TQMessage message) {
		try {
			// Retry count is 0 unless isRetry is true. The login zuid must parse as a long,
			// otherwise the log entry is skipped through the catch.
			TaskQueueLog taskQueueLog = TaskQueueLogImpl.builder().withTaskQueueId(message.getTaskQueueId()).withMessageGroupId(message.getMessageGroupId()).
					withMessageId(message.getMessageId()).withMessage(message.getMessageContent()).withEnqueuedTime(message.getProducedTime()).
				withZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid())).
					withRetryCount(message.isRetry() ? message.getRetryCount() : 0L).build();
			TaskQueueLogApiImpl.getInstance().writeProducerLog(taskQueueLog);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[TQ_PRODUCER_LOG] Error while logging producer log", exception);
		}
	}

	private JSONObject getProduceLogInfo(TQMessage tqMessage) {
		JSONObject logInfo = new JSONObject();
		logInfo.put("msgId", tqMessage.getMessageId());
		// Logs the raw retry count even for a non-retry message, unlike the enqueued row and the
		// producer log, which use 0.
		logInfo.put("retryCount",tqMessage.getRetryCount());
		logInfo.put("messageGroupId",tqMessage.getMessageGroupId());
		return logInfo;
	}

	private JSONObject getRetryLogInfo(TQRetryRequest retryRequest) {
		JSONObject logInfo = new JSONObject();
		logInfo.put("fromTimeMillis", retryRequest.getFromTimeMillis());
		logInfo.put("toTimeMillis",retryRequest.getToTimeMillis());
		logInfo.put("includeRetryFailed",retryRequest.isIncludeRetryFailed());
		return logInfo;
	}

	private String getTQLinkName(Long taskQueueId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId).getTaskQueueEntity().getLinkName();
	}

	/**
	 * For example, queue 42 with group "g1" gives "42_g1", and queue 42 with no group gives "42".
	 * All ungrouped messages of a queue therefore share one key.
	 */
	private Object getFIFOPartitionKey(TQMessage message) {
		if (message.getMessageGroupId() != null) {
			return message.getTaskQueueId() + "_" + message.getMessageGroupId();
		}
		return message.getTaskQueueId().toString();
	}

	private void checkTransactionAlreadyNotExists() throws Exception {
		Transaction tx = DataAccess.getTransactionManager().getTransaction();
		if (tx != null) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
			throw new Exception("[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
		}
	}

	/**
	 * For a retry, the processed row is deleted and the enqueued row is added in the same
	 * DataObject. One update then moves the message between the two tables. The removed row is
	 * returned so revertMonitoringTables can put it back.
	 */
	private Row persistMonitoringTables(TQMessage message) throws Exception {
		Row processedRow = null;
		try {
			DataObject dataObject;
			if(message.isRetry()) {
				dataObject = AppCreatorUtil.getPersistence().get(getProcessedMessageQuery(message));
				//Delete from Processed messages table
				processedRow = dataObject.getRow("Task_Queue_Processed_Message");
				dataObject.deleteRow(processedRow);
			} else {
				// A first-time message has no processed row, so an empty object only receives the
				// insert and null is returned.
				dataObject = new WritableDataObject();
			}
			//Insert into Enqueued messages table
			dataObject.addRow(getEnqueuedMessageRow(message));
			AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
			return processedRow;
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error persisting Monitoring Tables", exception);
			throw exception;
		}
	}

	/**
	 * Reverses persistMonitoringTables. It deletes the enqueued row, identified by queue id and
	 * message id, and for a retry re-adds the saved processed row. Errors are only logged, so the
	 * caller's original queue exception is the one rethrown.
	 */
	private void revertMonitoringTables(TQMessage message, Row processedRow) {
		try {
			DataObject dataObject = new WritableDataObject();
			Row row = new Row("Task_Queue_Enqueued_Message");
			row.set("TASK_QUEUE_ID", message.getTaskQueueId());
			row.set("MESSAGE_ID", message.getMessageId().toString());
			dataObject.deleteRow(row);
			if(message.isRetry()) {
				dataObject.addRow(processedRow);
			}
			AppCreatorUtil.getNewTransactionPersistence().update(dataObject);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] Error reverting Monitoring Tables", exception);
		}
	}

	/**
	 * Selects the queue's row with an exclusive lock. Only the lock matters, so the data set is
	 * closed at once and the lock stays with the caller's transaction.
	 */
	private void lockTaskQueue(Long taskQueueId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Api_Authentication"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"), taskQueueId, 0));

		ZCDataSet ignored = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setLockType(LockType.EXCLUSIVE));
		if (ignored != null) {
			ignored.close();
		}
	}

	/**
	 * The caller's transaction is suspended because produce rejects an active one. It is resumed
	 * after the loop, keeping the lock from lockTaskQueue until the caller finishes. A failing
	 * message is logged and skipped, so the return value counts only successful sends.
	 */
	private int retryFailedMessages (TQRetryRequest retryRequest) throws Exception {
		List<TQMessage> messages = getFailedMessages(retryRequest);
		int producedCount = 0;
		Transaction transaction = DataAccess.getTransactionManager().suspend();
		for (TQMessage message : messages) {
			try {
				produce(message);
				producedCount ++;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while retrying message in Task Queue :: Message Id " + message.getMessageId(), e);
			}
		}
		DataAccess.getTransactionManager().resume(transaction);
		return producedCount;
	}
	
	private Row getEnqueuedMessageRow(TQMessage message) {
		Row row = new Row("Task_Queue_Enqueued_Message");
		row.set("TASK_QUEUE_ID", message.getTaskQueueId());
		row.set("MESSAGE_ID", message.getMessageId().toString());
		row.set("MESSAGE", message.getMessageContent());
		// A first-time message always stores 0 here, whatever its retry count field holds.
		row.set("RETRY_COUNT", message.isRetry()? message.getRetryCount() : 0);
		row.set("CREATED_DATETIME", message.getProducedTime());
		row.set("CREATED_BY", message.getLoginUserId());
		row.set("MESSAGE_GROUP_ID", message.getMessageGroupId());
		return row;
	}
	
	private SelectQuery getProcessedMessageQuery(TQMessage message) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
		// Loads every column, so the row can be re-added whole if the send fails.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(
						ZCCriteria.get(new Column("Task_Queue_Processed_Message","TASK_QUEUE_ID"), message.getTaskQueueId(), 0).
								and(ZCCriteria.get(new Column("Task_Queue_Processed_Message","MESSAGE_ID"), message.getMessageId().toString(), 0))
		);
		return selectQuery;
	}
	
	/**
	 * Builds messages from rows of the processed table. Rows are matched on the queue id, on
	 * CREATED_DATETIME compared against fromTimeMillis and toTimeMillis, and on STATUS value 2.
	 * Unless includeRetryFailed is set, they must also have RETRY_COUNT 0.
	 */
	private List<TQMessage> getFailedMessages(TQRetryRequest retryRequest) throws Exception{
		List<TQMessage> messages = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
		Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Processed_Message","TASK_QUEUE_ID"),retryRequest.getTaskQueueId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message","CREATED_DATETIME"),retryRequest.getFromTimeMillis(), 4));
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message","CREATED_DATETIME"),retryRequest.getToTimeMillis(), 6));
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message","STATUS"),Integer.valueOf(2), 0));
		if(!retryRequest.isIncludeRetryFailed()){
			criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message","RETRY_COUNT"),0, 0));
		}
		selectQuery.setCriteria(criteria);
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "CREATED_BY"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_GROUP_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "RETRY_COUNT"));
		
		// Range(0, 200) caps one retry call to a bounded batch; rows beyond it need another call.
		selectQuery.setRange(new Range(0,200));		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				messages.add((
				new TQMessage.Builder().
					setTaskQueueId((Long)zcDataSet.getValue("TASK_QUEUE_ID")).
					setMessageId(UUID.fromString((String)zcDataSet.getValue("MESSAGE_ID"))).
					setMessageContent((String)zcDataSet.getValue("MESSAGE")).
					setLoginUserId((Long)zcDataSet.getValue("CREATED_BY")).
					setMessageGroupId((String)zcDataSet.getValue("MESSAGE_GROUP_ID")).
						setProducedTime(System.currentTimeMillis()).
					setType(TaskQueueMeta.Type.fromIntValue(MetaManagerBeanImpl.getInstance().getTaskQueueMeta(retryRequest.getTaskQueueId()).getTaskQueueEntity().getType())).
					setRetryCount((Integer)zcDataSet.getValue("RETRY_COUNT")+1).
				build()
				));
			}
		}
		
		return messages;
		
	}
	
}
