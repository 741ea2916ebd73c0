/*
 * Base for string-keyed byte-array cache backends, each bound to one CacheType, with Snappy
 * compress and decompress helpers available to subclasses.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

import java.io.IOException;

import org.xerial.snappy.Snappy;

import com.zoho.creator.cpaimpl.util.externalcache.ExternalCacheEnums.CacheType;

public abstract class ExternalCacheApi
{
	protected CacheType cacheType;

	public ExternalCacheApi(CacheType cacheType)
	{
		this.cacheType = cacheType;
	}

	public abstract void putToCache(String key, byte[] object) throws Exception;

	public abstract byte[] getFromCache(String key) throws Exception;

	protected static byte[] compressCacheObj(byte[] cacheObj) throws IOException
	{
		return Snappy.compress(cacheObj);
	}

	protected static byte[] decompressCacheObj(byte[] cacheObj) throws IOException
	{
		return Snappy.uncompress(cacheObj);
	}
}
