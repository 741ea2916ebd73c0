/*
 * Re-sends one task queue's failed messages from a requested time window back through the message
 * producer. `retryTaskQueue` first takes an exclusive lock on the queue's
 * `Task_Queue_Api_Authentication` row. It then reads up to 200 matching rows from
 * `Task_Queue_Processed_Message` and rebuilds each row as a retry `TQMessage`. Each message is
 * handed to `TQMessageProducerImpl` while the caller's transaction is suspended. The result is the
 * number of messages produced without an exception; the rest are only logged.
 */
package com.zoho.creator.taskqueue.retrier;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.producer.TQMessageProducerImpl;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQMessage;
import com.zoho.creator.taskqueue.util.TQRetryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class TQRetrierBeanImpl implements TQRetrierBean {
	

	private static final Logger LOGGER = Logger.getLogger(TQRetrierBeanImpl.class.getName());
	
	/**
	 * Looked up once, when the class is initialised, under the name "TQRetrier-RT". A failed
	 * lookup is rethrown from the static block, so class initialisation fails with
	 * `ExceptionInInitializerError`.
	 */
	private static final TQRetrierBean RETRIER_BEAN;
	
	static {
		try {
			RETRIER_BEAN = (TQRetrierBean) BeanUtil.lookup("TQRetrier-RT");
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Returns the looked-up bean rather than a new instance of this class.
	 */
	public static TQRetrierBean getBean() throws Exception {
		return RETRIER_BEAN;
	}

	@Override
	public int retryTaskQueue(TaskQueueMeta taskQueueMeta, TQRetryRequest tqRetryRequest) throws Exception {
		// Take an exclusive lock on the task queue row before retrying.
		this.lockTaskQueueRow(taskQueueMeta.getTaskQueueEntity().getTaskQueueId());
		
		// Retry the required messages.
		return this.retryFailedMessages(taskQueueMeta, tqRetryRequest);
	}
	
	/**
	 * The query reads no data for its own use: the data set is closed at once, and the only effect
	 * kept is the exclusive lock the select requested. The lock is taken before the failed
	 * messages are read.
	 */
	private void lockTaskQueueRow(Long taskQueueId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Api_Authentication"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"));
		// comparator 0: equal
		selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Api_Authentication", "TASK_QUEUE_ID"),taskQueueId, 0));
		ZCDataSet ignored = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setLockType(LockType.EXCLUSIVE));
		if (ignored != null) ignored.close();
	}
	
	private int retryFailedMessages(TaskQueueMeta taskQueueMeta, TQRetryRequest tqRetryRequest) throws Exception {
		List<TQMessage> messages = this.getFailedMessages(taskQueueMeta, tqRetryRequest);
		int producedCount = 0;
		// Suspended so each `produceMessage` call runs outside the caller's transaction. The read
		// in `getFailedMessages` has already run inside it. The transaction is resumed once every
		// message has been tried.
		Transaction transaction = DataAccess.getTransactionManager().suspend();
		for (TQMessage message : messages) {
			// Each failure is caught per message, so one bad message does not stop the rest. For
			// example, if 200 are read and 3 throw, the method returns 197.
			try {
				TQMessageProducerImpl.getInstance().produceMessage(message);
				producedCount++;
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Error while retrying message in Task Queue :: Message Id " + message.getMessageId(), ex);
			}
		}
		DataAccess.getTransactionManager().resume(transaction);
		return producedCount;
	}
	
	private List<TQMessage> getFailedMessages(TaskQueueMeta taskQueueMeta, TQRetryRequest tqRetryRequest) throws Exception {
		List<TQMessage> messages = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Processed_Message"));
		// comparators: 0 equal, 4 greater or equal, 6 less or equal
		Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"), taskQueueMeta.getTaskQueueEntity().getTaskQueueId(), 0);
		// Both time bounds are inclusive, so a row created exactly at `getFromTimeMillis` or
		// `getToTimeMillis` is picked up.
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "CREATED_DATETIME"), tqRetryRequest.getFromTimeMillis(), 4));
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "CREATED_DATETIME"), tqRetryRequest.getToTimeMillis(), 6));
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "STATUS"), Integer.valueOf(2), 0));
		// Rows with a non-zero `RETRY_COUNT` are left out unless the request sets
		// `isIncludeRetryFailed`.
		if (!tqRetryRequest.isIncludeRetryFailed()) {
			criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "RETRY_COUNT"), Integer.valueOf(0), 0));
		}
		selectQuery.setCriteria(criteria);
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "TASK_QUEUE_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "CREATED_BY"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Processed_Message", "MESSAGE_GROUP_ID"));
		// Caps a single call at 200 rows. No sort order is set, so which rows fall inside the cap
		// is not fixed.
		selectQuery.setRange(new Range(0, 200));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// `producedTime` is set to now rather than copied from the row, and `isRetry` is
				// true. The type comes from the queue entity, not from the row. `UUID.fromString`
				// throws `IllegalArgumentException` on a malformed `MESSAGE_ID`, which aborts the
				// whole read; the data set is still closed.
				messages.add(new TQMessage.Builder()
						.setMessageId(UUID.fromString((String) zcDataSet.getValue("MESSAGE_ID")))
						.setTaskQueueId((Long) zcDataSet.getValue("TASK_QUEUE_ID"))
						.setMessage((String) zcDataSet.getValue("MESSAGE"))
						.setLoginUserId((Long) zcDataSet.getValue("CREATED_BY"))
						.setGroupId((String) zcDataSet.getValue("MESSAGE_GROUP_ID"))
						.setProducedTime(Long.valueOf(System.currentTimeMillis()))
						.setType(TQConstants.Type.fromInt(taskQueueMeta.getTaskQueueEntity().getType().intValue()))
						.setIsRetry(true)
					.build()
				);
			}
		}
		return messages;
	}
}
