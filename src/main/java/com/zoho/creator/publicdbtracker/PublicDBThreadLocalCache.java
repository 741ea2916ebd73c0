/*
 * Caches column values for a single transaction, each for up to ten seconds, and acts as a JTA
 * Synchronization that removes itself from PublicDBThreadLocalCacheHandler when that transaction
 * ends. Expired entries are dropped only when read.
 */
package com.zoho.creator.publicdbtracker;

import com.adventnet.persistence.DataAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

class PublicDBThreadLocalCache implements Synchronization {

    /**
     * Keyed by column name; putting a column again replaces its entry.
     */
    private Map<String, ThreadLocalCacheValue> cacheMap = new HashMap<>();
    private static final long CACHE_EXPIRY_TIME_IN_MILLIS = 10 * 1000;
    private static final Logger LOGGER = Logger.getLogger(PublicDBThreadLocalCache.class
            .getName());

    public void put(String column, Object value) {
        cacheMap.put(column, new ThreadLocalCacheValue(value));
    }

    public Object get(String column) {
        ThreadLocalCacheValue cacheValue = cacheMap.get(column);
        if (cacheValue != null) {
            // An entry exactly 10000 ms old is still returned, while one 10001 ms old is removed
            // and yields null, which is the same result as a miss.
            if (System.currentTimeMillis() - cacheValue.getCachedTime() <= CACHE_EXPIRY_TIME_IN_MILLIS) {
                return cacheValue.getValue();
            } else {
                cacheMap.remove(column);
            }
        }
        return null;
    }

    public void invalidate(String column) {
        cacheMap.remove(column);
    }

    public void beforeCompletion() {
        try {
            TransactionManager tnxMngr = DataAccess.getTransactionManager();
            // The transaction is looked up from the manager at callback time, because the
            // handler's cache is keyed by that Transaction.
            if (tnxMngr != null && tnxMngr.getTransaction() != null) {
                Transaction tnx = tnxMngr.getTransaction();
                PublicDBThreadLocalCacheHandler.removeThreadLocalCache(tnx);
            }else{
                LOGGER.log(Level.SEVERE,"Transaction is null");
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so a cleanup failure does not propagate
            // out of the completion callback.
            LOGGER.log(Level.SEVERE, "Exception occurred while clearing Public DB ThreadLocal cache");
        }
    }

    /**
     * Removes this cache again, because beforeCompletion is not invoked when the transaction is
     * rolled back.
     */
    public void afterCompletion(int i) {
        // On commit both callbacks run, so the removal is attempted twice.
        beforeCompletion();
    }
}
