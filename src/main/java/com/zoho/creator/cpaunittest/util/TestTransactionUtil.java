package com.zoho.creator.cpaunittest.util;

import com.adventnet.persistence.DataAccess;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class TestTransactionUtil {
	private final TransactionManager tnxMngr = DataAccess.getTransactionManager();
	/**
	 * Static and per-thread, so every instance on a thread shares this flag. endTransaction reads
	 * it to choose commit or rollback.
	 */
	public static final ThreadLocal<Boolean> IS_COMMITTABLE = new ThreadLocal<>();

	/**
	 * This stores the existing transaction when it begins a new transaction using suspendAndBeginNewTransaction
	 */
	private Transaction suspendedTransaction = null;

	/**
	 * The IS_COMMITTABLE value of the suspended transaction, put back when it is resumed
	 */
	private Boolean suspendedIsCommittable = null;

	// Begin a transaction. If already existing, let it continue (eventhough this is unsafe, it is supported for test purposes)
	public void beginTransaction () throws SystemException, NotSupportedException {
		if (tnxMngr.getTransaction() == null) {
			tnxMngr.begin();
		}
		// If a transaction was already running, it is joined. endTransaction will then roll that
		// outer transaction back too.
		IS_COMMITTABLE.set(false);
	}

	//End an existing transaction
	public void endTransaction () throws Exception {
		if (tnxMngr.getTransaction() != null) {
			// Unboxing the flag requires beginTransaction or suspendAndBeginNewTransaction to have
			// run on this thread first.
			if (IS_COMMITTABLE.get()) {
				tnxMngr.commit();
			}
			else {
				tnxMngr.rollback();
			}
		}
	}
	//Rollback any existing transaction (Called by anyone as necessary)
	public void rollback() throws SystemException {
		if (tnxMngr.getTransaction() != null) {
			tnxMngr.rollback();
		}
	}

	//This suspends an existing transaction if any before starting a new committable transaction
	public void suspendAndBeginNewTransaction() throws SystemException, NotSupportedException {
		if (tnxMngr.getTransaction() == null) {
			tnxMngr.begin();
		}
		else {
			suspendedIsCommittable = IS_COMMITTABLE.get();
			suspendedTransaction = tnxMngr.suspend();
			tnxMngr.begin();
		}
		// resumeSuspendedTransaction puts back the flag the suspended transaction had, so a later
		// endTransaction on this thread commits or rolls back the resumed transaction as before.
		IS_COMMITTABLE.set(true);
	}

	/**
	 * Always pair with suspendAndBeginNewTransaction.
	 *
	 * This commits the current transaction and then resumes the suspended transaction
	 * suspendAndBeginNewTransaction must be the first method that get called when using this method.
	 */
	public void resumeSuspendedTransaction() throws SystemException, HeuristicRollbackException, HeuristicMixedException, RollbackException, InvalidTransactionException {
		// If nothing was suspended, this does nothing and the transaction begun by
		// suspendAndBeginNewTransaction stays open.
		if (suspendedTransaction != null) {
			if (tnxMngr.getTransaction() != null) {
				tnxMngr.commit();
			}
			tnxMngr.resume(suspendedTransaction);
			suspendedTransaction = null;
			IS_COMMITTABLE.set(suspendedIsCommittable);
		}
	}

}
