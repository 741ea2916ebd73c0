/*
 * Remembers, per thread, which JTA transactions have written to the public DB. setWriteHappened
 * adds the current transaction to this thread's set and hasWriteHappened tests the current
 * transaction against it, so a check only sees writes recorded on the same thread within the same
 * transaction.
 */
package com.zoho.creator.publicdbtracker;

import com.adventnet.persistence.DataAccess;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashSet;
import java.util.Set;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class PublicDBWriteTracker {

	// Per-thread set of transactions that have written to the public DB
	public static final ThreadLocal<Set<Transaction>> TRANSACTIONS = ZSecThreadLocal.withInitial(HashSet::new);

	public static void setWriteHappened() throws SystemException {
		TransactionManager tnxManager = DataAccess.getTransactionManager();
		// Without a manager or an active transaction nothing is recorded.
		if(tnxManager != null && tnxManager.getTransaction() != null) {
			Transaction currentTnx = tnxManager.getTransaction();
			TRANSACTIONS.get().add(currentTnx);
		}
	}
	
	public static boolean hasWriteHappened() throws SystemException {
		TransactionManager tnxManager = DataAccess.getTransactionManager();
		if(tnxManager != null && tnxManager.getTransaction() != null) {
			Transaction currentTnx = tnxManager.getTransaction();
			// Membership uses the Transaction's equals and hashCode, as the set is a HashSet.
			return TRANSACTIONS.get().contains(currentTnx);
		}
		return false;
	}
}
