/*
 * Runs each call on the wrapped BatchExecutable in a fresh transaction with the batch timeout,
 * first suspending any transaction already on the thread and resuming it afterwards. A call that
 * returns normally commits unless the transaction was marked rollback-only; otherwise it rolls
 * back.
 */
package com.zoho.creator.async.batchjob.executor;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.async.batchjob.util.BatchConstants;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class BatchExecutionProxy implements InvocationHandler  {

    private static final TransactionManager TXN_MANAGER = DataAccess.getTransactionManager();

    private final BatchExecutable batchExecutable;

    public BatchExecutionProxy(BatchExecutable batchExecutable) {
        this.batchExecutable = batchExecutable;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean commit = false;
        Object result;
        Transaction txn = null;
        if(TXN_MANAGER.getTransaction() != null) {
            // Suspending the outer transaction lets begin start an independent one instead of
            // nesting.
            txn = TXN_MANAGER.suspend();
        }
        TXN_MANAGER.setTransactionTimeout(BatchConstants.BATCH_TXN_TIMEOUT_IN_SECONDS);
        TXN_MANAGER.begin();
        try {
            result = method.invoke(batchExecutable, args);
            commit = true;
        }
        catch (Exception exception){
            // Reflection wraps the target's exception, so its cause is rethrown to callers.
            throw exception.getCause();
        }
        finally {
            try {
                doCommit(commit);
            }
            finally {
                // The outer transaction is resumed even when commit or rollback throws.
                if(txn != null) {
                    TXN_MANAGER.resume(txn);
                }
            }
        }
        return result;
    }

    private void doCommit(boolean flag) throws Exception  {
        int txnStatus = TXN_MANAGER.getStatus();
        // A normal return still rolls back if the work marked the transaction rollback-only.
        if((txnStatus != Status.STATUS_MARKED_ROLLBACK) && flag) {
            TXN_MANAGER.commit();
        }
        else {
            TXN_MANAGER.rollback();
        }
    }
}
