/*
 * Schema task that deletes task-queue message rows from two tables by checking their
 * CREATED_DATETIME against a cutoff 60 days before now. execute computes one cutoff and runs the
 * two purges in separate try blocks. If the enqueued-message delete fails, the error is logged and
 * the processed-message delete still runs.
 */
package com.zoho.creator.schematask;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PurgeExpiredTQMessages implements ZCSchemaTask, Singleton {

	public static final Logger LOGGER = Logger.getLogger(PurgeExpiredTQMessages.class.getName());
	private static final SingletonEncapsulate<PurgeExpiredTQMessages> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private PurgeExpiredTQMessages() {

	}

	public static ZCSchemaTask getInstance () {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(PurgeExpiredTQMessages::new);
	}

	@Override
	public void execute() {
		// 60*24*60*60 is 5,184,000 as an int, and *1000L widens it to the long 5,184,000,000 ms.
		// That exceeds the int maximum of 2,147,483,647, so the L suffix is required. Both purges
		// share this one cutoff.
		Long expiryTime = System.currentTimeMillis() - (60*24*60*60*1000L);//60days
		try {
			purgeEnqueuedMessages(expiryTime);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception while deleting Task Queue Enqueued Messages in mysql : ", e);
		}
		try {
			purgeProcessedMessages(expiryTime);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE," Exception while deleting Task Queue Monitoring Processed Messages in mysql : ", e);
		}
	}

	private void purgeEnqueuedMessages(Long expiryTime) throws Exception {
		// A single DeleteQuery removes every row in Task_Queue_Enqueued_Message that matches the
		// CREATED_DATETIME criteria, without loading the rows first.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Task_Queue_Enqueued_Message");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Enqueued_Message", "CREATED_DATETIME"), expiryTime, 6));
		DataAccess.delete(deleteQuery);
	}

	private void purgeProcessedMessages(Long expiryTime) throws Exception {
		// Same single-query delete as above, on Task_Queue_Processed_Message.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Task_Queue_Processed_Message");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Processed_Message", "CREATED_DATETIME"), expiryTime, 6));
		DataAccess.delete(deleteQuery);
	}
}
