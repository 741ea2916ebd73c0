/*
 * Gives static put, get and invalidate access to a column cache scoped to the current transaction
 * and thread. Each call finds the transaction through DataAccess and creates and registers a cache
 * on first use, so calls outside an active transaction throw.
 */
package com.zoho.creator.publicdbtracker;

import com.adventnet.persistence.DataAccess;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class PublicDBThreadLocalCacheHandler {

    /**
     * Each thread keeps its own map from transaction to cache, so entries written on one thread
     * are not seen on another, even for the same transaction.
     */
    public static final ThreadLocal<Map<Transaction, PublicDBThreadLocalCache>> PUBLIC_DB_CACHE = ZSecThreadLocal.withInitial(HashMap::new);

    private static PublicDBThreadLocalCache getThreadLocalCache() {
        try {
            TransactionManager tnxMngr = DataAccess.getTransactionManager();
            if (tnxMngr != null && tnxMngr.getTransaction() != null) {
                Transaction tnx = tnxMngr.getTransaction();
                PublicDBThreadLocalCache threadLocalCache = PUBLIC_DB_CACHE.get().get(tnx);
                if (threadLocalCache == null) {
                    threadLocalCache = new PublicDBThreadLocalCache();
                    // Registration comes before storing, so if the transaction rejects the
                    // synchronization, no cache is left in the map without its cleanup hook.
                    tnx.registerSynchronization(threadLocalCache);
                    PUBLIC_DB_CACHE.get().put(tnx, threadLocalCache);
                }
                return threadLocalCache;
            }
            throw new RuntimeException("Transaction is Null");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void removeThreadLocalCache(Transaction tnx) {
        PUBLIC_DB_CACHE.get().remove(tnx);
    }

    public static void put(String column, Object value) {
        PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
        threadLocalCache.put(column, value);
    }

    public static Object get(String column) {
        PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
        return threadLocalCache.get(column);
    }

    public static void invalidate(String column) {
        PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
        threadLocalCache.invalidate(column);
    }
}
