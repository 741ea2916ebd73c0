/*
 * Keeps, per thread, one PublicDBThreadLocalCache for each JTA transaction, so put, get and
 * invalidate calls made inside the same transaction share one cache. The cache is built on first
 * use, registered on the transaction as a Synchronization and stored in the thread's map; the
 * package-private removeThreadLocalCache drops an entry by transaction. All three public calls
 * need an active transaction on the calling thread.
 */
package com.zoho.creator.publicdbtracker;

import com.adventnet.persistence.DataAccess;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class PublicDBThreadLocalCacheHandler {
	
	public static final ThreadLocal<Map<Transaction, PublicDBThreadLocalCache>> PUBLIC_DB_CACHE = ZSecThreadLocal.withInitial(HashMap::new);
	
	private static PublicDBThreadLocalCache getThreadLocalCache() throws Exception {
		TransactionManager tnxMngr = DataAccess.getTransactionManager();
		// Fails fast with a RuntimeException when there is no transaction manager or no
		// transaction on this thread.
		if(tnxMngr == null ||  tnxMngr.getTransaction() == null) {
			throw new RuntimeException("Transaction is Null");
		}
		Transaction tnx = tnxMngr.getTransaction();
		
		PublicDBThreadLocalCache threadLocalCache = PUBLIC_DB_CACHE.get().get(tnx);
		if(threadLocalCache == null) {
			threadLocalCache = new PublicDBThreadLocalCache();
			// Registration comes before the map insert, so if registerSynchronization throws, no
			// cache is stored for the transaction.
			tnx.registerSynchronization(threadLocalCache);
			PUBLIC_DB_CACHE.get().put(tnx, threadLocalCache);
		}
		return threadLocalCache;
	}
	
	static void removeThreadLocalCache(Transaction tnx) {
		PUBLIC_DB_CACHE.get().remove(tnx);
	}
	
	public static void put(String key, Object value) throws Exception {
		PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
		threadLocalCache.put(key, value);
	}

	public static Object get(String key) throws Exception  {
		PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
		return threadLocalCache.get(key);
	}

	public static void invalidate(String key) throws Exception {
		PublicDBThreadLocalCache threadLocalCache = getThreadLocalCache();
		threadLocalCache.invalidate(key);
	}

}
