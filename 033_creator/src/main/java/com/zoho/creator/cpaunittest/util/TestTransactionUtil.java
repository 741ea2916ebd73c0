/*
 * Wraps the DataAccess transaction manager so a test can open a transaction and, at its end,
 * commit or roll it back according to a per-thread flag.
 */
package com.zoho.creator.cpaunittest.util;

import com.adventnet.persistence.DataAccess;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

public class TestTransactionUtil {

	private final TransactionManager tnxMngr = DataAccess.getTransactionManager();
	public static final ThreadLocal<Boolean> IS_COMMITTABLE = new ThreadLocal<>();

	public void beginTransaction() throws SystemException, NotSupportedException {
		if (tnxMngr.getTransaction() == null) {
			tnxMngr.begin();
		}
		// The flag is reset on every call, even when a transaction already existed, so
		// endTransaction rolls back unless the flag is later set to true on this thread.
		IS_COMMITTABLE.set(false);
	}

	public void endTransaction() throws Exception {
		if (tnxMngr.getTransaction() != null) {
			if (IS_COMMITTABLE.get()) {
				tnxMngr.commit();
			} else {
				tnxMngr.rollback();
			}
		}
	}

	public void rollback() throws SystemException {
		if (tnxMngr.getTransaction() != null) {
			tnxMngr.rollback();
		}
	}

}
