/*
 * Static entry points that attach work to the current transaction. Each call finds or creates the
 * SystemDataHolder for the current transaction and space id, then records an async payload on it
 * or checks an execution limit. Holders live in a map from transaction to a map of space id to
 * holder, reached through AppScriptUtil.systemDataHolder.get(). The holder created with a new
 * entry is registered with the transaction, so its afterCompletion runs when the transaction ends.
 */
package com.zoho.creator.systemtracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.queue.protobuf.AsyncFunctionProto;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class SystemEventTracker
{

	private static final Logger LOGGER = Logger.getLogger(SystemEventTracker.class.getName());


	/**
	 * Returns null when there is no transaction manager or no current transaction. Only the first
	 * call in a transaction creates the inner map, the holder and its synchronization; later calls
	 * only look up the current space id in that map.
	 */
	private static SystemDataHolder getSystemDataHolder() throws SystemException, IllegalStateException, RollbackException {
		SystemDataHolder systemDataHolder = null;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if (transactionMgr != null && transactionMgr.getTransaction() != null) {
			Transaction transaction = transactionMgr.getTransaction();
			Map<Long, SystemDataHolder> systemDataHolderMap = (HashMap) AppScriptUtil.systemDataHolder.get().get(transaction);
			if (systemDataHolderMap == null) {
				systemDataHolderMap = new HashMap<>();
				AppScriptUtil.systemDataHolder.get().put(transaction, systemDataHolderMap);
				systemDataHolder = new SystemDataHolder(scopeId);
				transaction.registerSynchronization(systemDataHolder);
				systemDataHolderMap.put(scopeId, systemDataHolder);
			} else {
				systemDataHolder = systemDataHolderMap.get(scopeId);
			}
		}
		return systemDataHolder;
	}

	/*************************************************************
	 *********** ASYNC_FN ****************************************
	 *************************************************************/

	public static void trackAsyncAction(AsyncFunctionProto.Payload proto) throws Exception {
		// The payload is only stored here; the holder sends it after the transaction commits.
		SystemDataHolder systemDataHolder = getSystemDataHolder();
		systemDataHolder.addToAsyncFnList(proto);
	}

	/**********************************************
	 ******** TRANSACTION EXECUTION LIMITS ********
	 **********************************************/
	
	public static boolean trackTransactionExecutionLimits(CreatorUserExecutionDetailsImpl execLim,WorkEngineUtil.ResettingLimit resettingLimit) {
		// Any exception, including one from a null holder when no transaction is active, is logged
		// and reported as false. A limit that could not be created also yields false.
		try {
			SystemDataHolder systemDataHolder = getSystemDataHolder();
			ExecutionLimit executionLimit = systemDataHolder.getTransactionExecutionLimit();
			if (executionLimit == null) {
				return false;
			}
			return executionLimit.checkAndIncrementTaskLimit(execLim,resettingLimit);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while tracking transaction execution limits", ex);
		}
		return false;
	}
}
