/*
 * Records, per thread, which transactions have performed a write, so later code in the same
 * transaction can ask whether one happened. setWriteHappened marks the current transaction and
 * hasWriteHappened checks it. Both find the transaction through DataAccess and treat the absence
 * of one as nothing to do.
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

    public static final ThreadLocal<Set<Transaction>> TRANSACTIONS = ZSecThreadLocal.withInitial(HashSet::new);

    public static void setWriteHappened() {
        TransactionManager tnxManager = DataAccess.getTransactionManager();
        try {
            if (tnxManager != null && tnxManager.getTransaction() != null) {
                Transaction currentTnx = tnxManager.getTransaction();
                // Outside a transaction the call is ignored without error, so a later check made
                // with no transaction reports false.
                TRANSACTIONS.get().add(currentTnx);
            }
        } catch (SystemException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean hasWriteHappened() {
        try {
            TransactionManager tnxManager = DataAccess.getTransactionManager();
            if (tnxManager != null && tnxManager.getTransaction() != null) {
                Transaction currentTnx = tnxManager.getTransaction();
                return TRANSACTIONS.get().contains(currentTnx);
            }
        } catch (SystemException e) {
            throw new RuntimeException(e);
        }
        return false;
    }
}
