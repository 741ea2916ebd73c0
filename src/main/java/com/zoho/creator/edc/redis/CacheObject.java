/*
 * Wraps a cached value with its key text, a validity object and the purge time that RedisCache.set
 * stamps and RedisCache.get compares against the pool's current purge time.
 */
package com.zoho.creator.edc.redis;

import com.zoho.creator.cache.util.CacheWrapper;

import java.io.Serializable;

/**
 * Use this class as a wrapper for all the objects that needs to be cached
 *
 */
public class CacheObject implements Serializable,CacheWrapper {
	
	private static final long serialVersionUID = -7700384597755780606L;

	private String cacheKey;
	private Object validityObject;
	private Object valueObject;
	/**
	 * Starts at 0 and is overwritten by RedisCache.set before serialization; on read, a null stamp
	 * makes the entry stale.
	 */
	private Long poolPurgedTime;

	public CacheObject(String cacheKey,Object validityObject,Object valueObject)
	{
		this.cacheKey=cacheKey;
		this.validityObject=validityObject;
		this.valueObject=valueObject;
		this.poolPurgedTime=0l;
	}
	
	public String getCacheKey()
	{
		return cacheKey;
	}
	public Object getValidityObject()
	{
		return validityObject;
	}
	public Object getValueObject() 
	{
		return valueObject;
	}
	
	public Long getPoolPurgedTime()
	{
		return poolPurgedTime;
	}
	
	public void setPoolPurgedTime(Long purgedTime)
	{
		this.poolPurgedTime=purgedTime;
	}

}
