/*
 * Provides a cache backend for the stratus storage, bound to a CacheType like the Cassandra
 * backend; its constructor is package-private, so only this package can create it.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheType;

import java.io.IOException;
import java.util.logging.Logger;

public class ExternalCacheStratusImpl extends ExternalCacheApi
{
	private static final Logger LOGGER = Logger.getLogger(ExternalCacheStratusImpl.class.getName());

	ExternalCacheStratusImpl(CacheType cacheType)
	{
		super(cacheType);
	}

	@Override
	public void putToCache(String key, byte[] object) throws CacheException
	{
	}

	@Override
	public byte[] getFromCache(String key) throws IOException, CacheException
	{
		return null;
	}
}
