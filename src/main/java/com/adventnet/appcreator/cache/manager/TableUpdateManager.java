/*
 * Records and reads "last modified" timestamps kept in the form-validity cache pool, keyed by
 * table, form or row id strings. The update methods either write the current time for each key
 * straight to that pool, or, when a DataChangeHolder is active on the DataChangeTracker, hand the
 * keys to that holder instead. getUpdatedTimeForTables reads many keys in one call and records hit
 * and miss counts. For each key it finds empty, it stores the read time in the pool. A single
 * lazily created instance is shared by all callers through getInstance.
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

public class TableUpdateManager 
{
	private static final Logger	LOGGER							= Logger.getLogger(TableUpdateManager.class.getName());
	private static final String	VALIDITY_CACHE_POOL_NAME		= CacheConstants.CachePool.FORM_VALIDITY_CACHE.getPoolName();
	private static final String SCOPE_ID						= "SCOPE_ID";
	private static final String POOLNAME						= "POOLNAME";
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static TableUpdateManager handle;

	private TableUpdateManager()
	{

	}

	public static TableUpdateManager getInstance()
	{
		if (handle == null)
		{
			handle = new TableUpdateManager();
		}

		return handle;
	}

	/**
	 * Using DataChangeTracker to update the production cache modification time
	 * 
	 * @param tableNames
	 * @throws CacheException
	 */
	public void updateTablesModifiedTime(List tableNames)throws CacheException
	{
		try
		{
			if ((tableNames != null) && !tableNames.isEmpty())
			{
				LOGGER.log(Level.FINE, "updateTablesModifiedTime :: " + tableNames);
				// With no active holder, the keys are stamped at once with the current time.
				// Otherwise they are only added to the holder's validity keys and nothing is
				// written to the cache here.
				if(DataChangeTracker.getInstance().getDataChangeHolder() == null)
				{
					Set<String> keys = new HashSet<String>();
					for(Object key : tableNames)
					{
						// Null entries stay null rather than becoming the text "null", so they
						// reach the timestamp write as null keys.
						keys.add(key == null ? null : key.toString());
					}
					updateModifiedTime(keys, System.currentTimeMillis());
				}
				else
				{
					DataChangeHolder dataChangeHolder = DataChangeTracker.getInstance().getDataChangeHolder();
					for(Object key : tableNames)
					{
						// This branch calls toString directly, so a null entry throws here, and
						// the catch below rethrows it as a CacheException.
						dataChangeHolder.addToValidityCacheKeys(key.toString());
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure in either branch, including tracker or cache lookup errors, reaches the
			// caller wrapped in a CacheException.
			throw new CacheException(e);
		}
	}
	
	/**
	 * Using DataChangeTracker to update the production cache modification time
	 * 
	 * @param rowId
	 * @throws CacheException
	 */
	public void updateModifiedTime(long rowId)throws CacheException
	{
		// The row id becomes its decimal text, for example 42 becomes "42". It is then stored as a
		// validity key in the same key space as table names.
		this.updateModifiedTime(""+rowId);
	}
	
	/**
	 * Using DataChangeTracker to update the production cache modification time
	 * 
	 * @param key
	 * @throws CacheException
	 */
	public void updateModifiedTime(String key)throws CacheException
	{
		try
		{
			LOGGER.log(Level.FINE, "updateTablesModifiedTime :: " + key);
			if(DataChangeTracker.getInstance().getDataChangeHolder() == null)
			{
				// String concatenation turns a null key into the text "null", so this path never
				// passes a null key on.
				updateModifiedTime(""+key, System.currentTimeMillis());
			}
			else
			{
				DataChangeHolder dataChangeHolder = DataChangeTracker.getInstance().getDataChangeHolder();
				dataChangeHolder.addToValidityCacheKeys(""+key);
			}
		}
		catch (Exception e)
		{
			throw new CacheException(e);
		}
	}

	/**
	 * Updates the modified time cache for the given form / table id
	 * @param keys
	 * @param time
	 * @throws CacheException
	 */
	@Deprecated
	public void updateModifiedTime(Set<String> keys, Long time) throws CacheException
	{
		try
		{
			// Each of the three timestamp writers logs its failures at SEVERE and returns
			// normally, so callers never see the declared CacheException from them.
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{keys, time});
			HashMap<String, Long> validityMap = new HashMap<String, Long>();
			for(String key : keys)
			{
				// Every key gets the same timestamp, so tables updated together share one
				// modification time.
				validityMap.put(key, time);
			}
			cache.setMulti(validityMap);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(), e);
		}
	}
    
	/**
	 * Updates the modified time cache for the given form / table id
	 * @param key
	 * @param time
	 * @throws CacheException
	 */
	@Deprecated
	public void updateModifiedTime(String key, Long time) throws CacheException
	{
		try
		{
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{key, time});
			cache.setLong(key, time);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Updates the modified time cache for the given form / table id
	 * @param scopeId
	 * @param keys
	 * @param time
	 * @throws CacheException
	 */
	@Deprecated
	public void updateModifiedTime(Long scopeId, Set<String> keys, Long time) throws CacheException
	{
		try
		{
			CacheParameter cacheParameter = AbstractCacheFactory.getInstance().getCacheParameterInstance();
			// The scope id and pool name go in as parameters, so the client is picked for that
			// scope instead of by pool name alone.
			cacheParameter.add(SCOPE_ID, scopeId);
			cacheParameter.add(POOLNAME, VALIDITY_CACHE_POOL_NAME);
			
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(cacheParameter);
			LOGGER.log(Level.FINE, "CACHE_VALIDITY Updating validity for keys {0} with modified time {1}", new Object[]{keys, time});
			HashMap<String, Long> validityMap = new HashMap<String, Long>();
			for(String key : keys)
			{
				validityMap.put(key, time);
			}
			cache.setMulti(validityMap);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while table updation for cache :: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Gets the last modified time for tables. 
	 * if the cache is null, then we will take the current time ( considering that cache would've 
	 * been expired anyway a second ago )
	 * 
	 * @param tableNames
	 * @return
	 * @throws Exception
	 */
	public HashMap<String,Long> getUpdatedTimeForTables(Set<String> tableNames) throws Exception
	{
		// Null or empty input returns null, not an empty map, so callers must check for null.
		HashMap<String, Long> retMap = null;
		int hitCnt = 0;
		int missCnt = 0;
		if ((tableNames == null) || tableNames.isEmpty())
		{
			return retMap;
		}
		else
		{
			CacheClient cache = AbstractCacheFactory.getInstance().getCacheClientInstance(VALIDITY_CACHE_POOL_NAME);
			// The map returned by getMulti is filled in place below and returned to the caller.
			retMap = cache.getMulti(tableNames);
			HashMap<String, Long> updateMap = null;
			Long currentTime = System.currentTimeMillis();
			for (String tableName : tableNames)
			{
				// A missing key is a miss and gets the current time, both in the result and in the
				// pending write. For example, if A is cached as 100 and B is absent at time 500,
				// the result is A=100, B=500, with one hit and one miss.
				if (retMap.get(tableName) == null)
				{
					if(updateMap == null)
					{
						updateMap = new HashMap<>();
					}
					updateMap.put(tableName, currentTime);
					missCnt++;
					retMap.put(tableName, currentTime);
				}
				else
				{
					hitCnt++;
				}
			}
			if(updateMap != null)
			{
				LOGGER.log( Level.FINE, "CACHE_VALIDITY Updating validity for keys" + updateMap.keySet());
				// All seeded keys go back in one call. A later read then returns the same seeded
				// time instead of a new "now" each time.
				cache.setMulti(updateMap);
			}
			// Hit and miss counts go to instrumentation only when they are nonzero.
			if (hitCnt > 0)
			{
				CreatorInstrumentManager.instrumentCacheStats(VALIDITY_CACHE_POOL_NAME, CacheStats.hit, hitCnt);
			}
			if (missCnt > 0)
			{
				CreatorInstrumentManager.instrumentCacheStats( VALIDITY_CACHE_POOL_NAME, CacheStats.miss, missCnt);
			}
		}
		return retMap;
	}
}
