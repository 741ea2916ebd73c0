/*
 * Links the generic cache abstractions to this package. Clients are DistributedCache instances,
 * wrappers are CacheObject instances, and initialization runs CacheHandler.createCachePools.
 */
package com.zoho.creator.edc;

import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheInitializer;
import com.zoho.creator.cache.util.CacheParameter;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.edc.redis.CacheObject;

import java.util.Map;

/**
 * Cloud factory for cache
 */
public class CloudCacheFactory extends AbstractCacheFactory 
{
	@Override
	public CacheClient getCacheClientInstance(String poolName) throws Exception 
	{
		return DistributedCache.getInstance(poolName);
	}

	@Override
	public CacheClient getCacheClientInstance(CacheParameter cacheParameter) throws Exception 
	{
		// Expects a Long under "SCOPE_ID" and a String under "POOLNAME". Wrong types throw
		// ClassCastException, and missing entries arrive as null and are rejected by
		// DistributedCache.getInstance.
		Map<String , Object> parameters = cacheParameter.getParameters();
		Long scopeId = (Long) parameters.get("SCOPE_ID");
		String poolName = (String) parameters.get("POOLNAME");
		return DistributedCache.getInstance(scopeId, poolName);
	}

	@Override
	public CacheWrapper getCacheWrapperInstance(String cacheKey, Object validityObject, Object valueObject) throws Exception 
	{
		return new CacheObject(cacheKey,validityObject,valueObject);
	}

	@Override
	public CacheParameter getCacheParameterInstance() 
	{
		return new CloudCacheParameter();
	}
	
	@Override
	public CacheInitializer getCacheInitializerInstance()
	{
		// Returns a deferred initializer, so pools are created only when the caller invokes
		// createCachePools.
		return new CacheInitializer()
		{
			@Override
			public void createCachePools() throws Exception 
			{
				CacheHandler.createCachePools();	
			} 
		};
	} 
}
