/*
 * Hands out one shared cache instance per cache type and storage pair. The static block registers
 * a Cassandra instance for each CacheType. getInstance rereads the
 * externalCache.ProgressiveFetchCacheStorage property on every call, so a property change takes
 * effect without a restart. An unknown storage name fails in fromStorageName.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheStorage;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalCachePool
{
	private static final Map<Pair<CacheType, CacheStorage>, ExternalCacheApi> CACHE_POOL = new ConcurrentHashMap<>();
	static
	{
		for (CacheType cacheType : CacheType.values())
		{
			CACHE_POOL.put(new Pair<CacheType, CacheStorage>(cacheType, CacheStorage.CASSANDRA), new ExternalCacheCassandraImpl(cacheType));
		}
	}

	public static ExternalCacheApi getInstance(CacheType cacheType)
	{

		CacheStorage cacheStorage = CacheStorage.fromStorageName(PropertiesUtil.ZCProperties.get("externalCache.ProgressiveFetchCacheStorage"));
		ExternalCacheApi cacheApiInstance = CACHE_POOL.get(new Pair<>(cacheType, cacheStorage));
		return cacheApiInstance;
	}

}
