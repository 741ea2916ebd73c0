/*
 * Records and reads per-key last-modified timestamps in the form validity cache pool; keys are
 * table names or row ids turned into text. Writers either stamp keys at once with the current time
 * or, when DataChangeTracker returns a DataChangeHolder, pass the keys to that holder and write
 * nothing to the cache. Readers call getUpdatedTimeForTables, which fills in and stores the
 * current time for any key not yet cached, so each requested key comes back with a value.
 */
package com.adventnet.appcreator.cache.manager;

import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.cache.exception.CacheException;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.cache.util.CacheParameter;
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.datachangetracker.DataChangeTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manager class to update the modified time of tables and keys in the validity cache.
 */
public class TableUpdateManager {

	private static final Logger LOGGER = Logger.getLogger(TableUpdateManager.class.getName());
	/**
	 * Pool that every read and write here targets, either directly or inside the CacheParameter of
	 * the scoped variant.
	 */
	private static final String VALIDITY_CACHE_POOL_NAME = CacheConstants.CachePool.FORM_VALIDITY_CACHE.getPoolName();
	/**
	 * Parameter names put into the CacheParameter that selects a scoped client.
	 */
	private static final String SCOPE_ID = "SCOPE_ID"; 
	private static final String POOLNAME = "POOLNAME";
	/**
	 * Lazily created single instance handed out by getInstance.
	 */
	private static TableUpdateManager handle;

	private TableUpdateManager() {}
	
	public static TableUpdateManager getInstance()
	{
		if(handle == null)
		{
			handle = new TableUpdateManager();
		}
		return handle;
	}
	
	/**
	 * A null or empty list does nothing. Any exception, including one from the holder, is rethrown
	 * wrapped in a CacheException.
	 */
	public void updateTablesModifiedTime(List tableNames) throws CacheException {

		try {
			if(tableNames!=null && !tableNames.isEmpty()){
				LOGGER.log(Level.FINE, "updateTablesModifiedTime :: "+tableNames); 
				if(DataChangeTracker.getDataChangeHolder()==null){
					// The set collapses duplicate names, and null elements stay null here, so
					// every key is written once with the same timestamp from one currentTimeMillis
					// call.
					Set<String> keys = new HashSet<String>();
					for(Object key:tableNames){
						keys.add(key == null ? null : key.toString());
					}
					updateModifiedTime(keys,System.currentTimeMillis());

				}else{
					// Inside a tracked data change, keys are collected instead of written immediately
					DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder(); 


					for(Object key:tableNames){ 
						dataChangeHolder.addToValidityCacheKeys(key.toString());
					}

				}
			}

		} catch (Exception e) {
			throw new CacheException(e);
		}

	} 



	/**
	 * The row id becomes its decimal text, so 42 is stored under the key "42" in the same pool as
	 * table names.
	 */
	public void updateModifiedTime(long rowId) throws CacheException {

		updateModifiedTime(""+rowId);
	}
	/**
	 * Routes a single key the same way as updateTablesModifiedTime. The string concatenation turns
	 * a null key into the text "null" instead of failing.
	 */
	public void updateModifiedTime(String key) throws CacheException {

		try {

			LOGGER.log(Level.FINE, "updateTablesModifiedTime :: "+key); 

			if(DataChangeTracker.getDataChangeHolder()==null){

				updateModifiedTime(""+key,System.currentTimeMillis());
			}else{


				DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder(); 

				dataChangeHolder.addToValidityCacheKeys(""+key);


			}




		} catch (Exception e) {
			throw new com.adventnet.cache.exception.CacheException(e);
		}

	}

	/**
	 * Writes one entry per key, all with the same time, in a single setMulti call. Exceptions are
	 * logged at SEVERE and not rethrown.
	 */
	@Deprecated
	public void updateModifiedTime(Set<String> keys, Long time) throws CacheException {
		try {
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{keys, time});
			
			HashMap<String, Long> validityMap= new HashMap<String, Long>();
			for(String key:keys)
			{
				validityMap.put(key, time);
			}
			cache.setMulti(validityMap);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(),e);
		}
	}

	@Deprecated
	public void updateModifiedTime(String key, Long time) throws CacheException {
		try {
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{key, time});
			
			cache.setLong(key, time);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(),e);
		}
	}
	
	/**
	 * Works like the set variant, but the client is looked up through a CacheParameter holding the
	 * scope id and pool name, so the write goes to the client chosen for that scope.
	 */
	@Deprecated
	public void updateModifiedTime(Long scopeId, Set<String> keys, Long time) throws CacheException {
		try {
			CacheParameter cacheParameter = AbstractCacheFactory.getInstance().getCacheParameterInstance();
			cacheParameter.add(SCOPE_ID, scopeId);
			cacheParameter.add(POOLNAME, VALIDITY_CACHE_POOL_NAME);
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(cacheParameter);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{keys, time});
			
			HashMap<String, Long> validityMap= new HashMap<String, Long>();
			for(String key:keys)
			{
				validityMap.put(key, time);
			}
			cache.setMulti(validityMap);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(),e);
		}
	}

	/**
	 * Returns null when tableNames is null or empty. Example: for {A, B, C} with only A cached, A
	 * keeps its cached time, while B and C both get the same current time, which is also stored
	 * with one setMulti; one hit and two misses are recorded.
	 */
	public HashMap<String, Long> getUpdatedTimeForTables(Set<String> tableNames) throws Exception {

		HashMap<String, Long> retMap = null;
		int hitCnt = 0;
		int missCnt = 0;

		if(tableNames != null && !tableNames.isEmpty()) {
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);

			retMap = cache.getMulti(tableNames); 
			HashMap<String, Long> updateMap= null; 
			Long currentTime = System.currentTimeMillis(); 
			// Keys missing from the cache get the current time, which is also written back
			for(String tableName :tableNames){ 
				if(retMap.get(tableName) == null){
					if(updateMap==null){ 
						updateMap= new HashMap<String, Long>(); 
					} 
					updateMap.put(tableName, currentTime);
					missCnt++;
					retMap.put(tableName, currentTime);
				}else{ 
					hitCnt++;
				}
			}
			if(updateMap!=null){
				LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys"+updateMap.keySet());
				cache.setMulti(updateMap);
			}
			// Stats are reported only for nonzero counts, so a call with no hits sends no hit
			// metric.
			if(hitCnt > 0) {
				CreatorInstrumentManager.instrumentCacheStats(VALIDITY_CACHE_POOL_NAME, CacheStats.hit, hitCnt);
			}
			
			if(missCnt > 0) {
				CreatorInstrumentManager.instrumentCacheStats(VALIDITY_CACHE_POOL_NAME, CacheStats.miss, missCnt);
			}
		}

		return retMap;
	}
}
