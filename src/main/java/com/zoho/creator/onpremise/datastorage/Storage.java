/*
 * Default storage that keeps nothing: put returns the data it was given, _get returns the
 * placeholder and delete does nothing, and RedisStorage overrides all three.
 */
package com.zoho.creator.onpremise.datastorage;

import com.zoho.creator.onpremise.cache.CacheObject;

public class Storage<T extends CacheObject> {
	
	public Storage()
	{
		
	}
	
	public T put(String key, T data)
	{
		return data;
	}
	
	public T _get(String key, T placeHolder)
	{
		return placeHolder;
	}
	
	public void delete(String key)
	{
		
	}

}
