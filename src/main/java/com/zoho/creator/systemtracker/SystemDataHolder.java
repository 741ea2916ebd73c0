/*
 * Collects work to run after a transaction succeeds: async function payloads queued through
 * addToAsyncFnList and an execution-limit object created on demand. Registered as a JTA
 * Synchronization, it reacts in afterCompletion to the final status of the current transaction. On
 * commit it sends the payloads for the stored space id and then persists the limits. On rollback
 * it does nothing. In every case it removes the transaction's entry from
 * AppScriptUtil.systemDataHolder.
 */
package com.zoho.creator.systemtracker;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.async.zqueue.processor.AsyncFunctionExecutionHelper;
import com.zoho.creator.queue.protobuf.AsyncFunctionProto;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class SystemDataHolder implements Synchronization {
	
	private static final Logger LOGGER = Logger.getLogger(SystemDataHolder.class.getName());

	
	private Long zohoSpaceId;

	/**
	 * Filled during the transaction and replaced with an empty list after each send attempt, so
	 * payloads are never sent twice.
	 */
	private List<AsyncFunctionProto.Payload> asyncFnProtoList = new ArrayList<>();
	
	/**
	 * Null until getTransactionExecutionLimit first succeeds, and reset to null after persisting.
	 */
	private ExecutionLimit transactionExecutionLimit = null;
	
	public SystemDataHolder(Long zohoSpaceId) {
		this.zohoSpaceId = zohoSpaceId;

	}

	@Override
	public void beforeCompletion() {
	}

	@Override
	public void afterCompletion(int status) {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			// With no current transaction, nothing runs and no entry is removed.
			if(transaction != null) {
				try {
					if (status == Status.STATUS_COMMITTED) {
						triggerPostCommitSuccessActions();
					} else if (status == Status.STATUS_ROLLEDBACK) {
						triggerPostCommitRollbackActions();
					} else {
						LOGGER.log(Level.SEVERE, "After completion actions is NOT PROCESSED | Transaction status is {0}", status);
					}
				} finally {
					// Runs even when the commit actions throw, so the entry is always dropped once
					// the transaction is found.
					AppScriptUtil.systemDataHolder.get().remove(transaction);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occurred while processing after transaction events ", ex);
		}
	}
	
	private void triggerPostCommitSuccessActions() {
		// If the queue send throws, limits are not persisted.
		sendAsyncFnDataToQueue();
		persistTransactionExecutionLimits();
	}
	
	private void triggerPostCommitRollbackActions() {
	}
	
	/**********************************************
	 ************* ASYNC_FN ***********************
	 **********************************************/
	
	private void sendAsyncFnDataToQueue() {
		try {
			AsyncFunctionExecutionHelper.sendToZqueue(zohoSpaceId,asyncFnProtoList);
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		finally {
			asyncFnProtoList = new ArrayList<>();
		}
	}
	
	public void addToAsyncFnList(AsyncFunctionProto.Payload asyncFnExecInput) {
		asyncFnProtoList.add(asyncFnExecInput);
	}
	
	/**********************************************
	 ******** TRANSACTION EXECUTION LIMITS ********
	 **********************************************/

	private void persistTransactionExecutionLimits() {
		try {
			if (transactionExecutionLimit != null) {
				transactionExecutionLimit.persistTaskExecLimit();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Cleared even when persisting fails.
			transactionExecutionLimit = null;
		}
	}

	/**
	 * Gets the current transaction's execution limit class instance. 
	 * If it is empty, initializes and returns it. 
	 * 
	 * @return ExecutionLimit instance
	 */
	public ExecutionLimit getTransactionExecutionLimit() {
		if (transactionExecutionLimit == null) {
			try {
				transactionExecutionLimit = new ExecutionLimit();
			} catch (DataAccessException ex) {
				// The failure is only logged, so null is returned and the next call tries again.
				LOGGER.log(Level.INFO, "Unable to initiate transaction execution limit : " + ex.getMessage(), ex);
			}
		}
		return transactionExecutionLimit;
	}
}
