package com.zoho.creator.cache.util;

import java.util.HashMap;
import java.util.Set;

/**
 * Operations a cache backend offers, with keys as plain strings. setMulti and getMulti work only
 * on Long values.
 */
public interface CacheClient {

	/**	 
	 * @param cacheKey
	 * @param cacheValue
	 * @throws Exception
	 */
	public void set(String cacheKey, Object cacheValue) throws Exception;

	/**
	 * 
	 * @param cacheKey
	 * @return
	 * @throws Exception
	 */
	Object get(String cacheKey) throws Exception;

	/**
	 *  
	 * @param cacheKey
	 * @return 
	 * @throws Exception
	 */
	public Long delete(String cacheKey) throws Exception;

	/**
	 *  
	 * @param cacheKey
	 * @param intValue
	 * @throws Exception
	 */
	void setLong(String cacheKey, Long intValue) throws Exception;

	/**
	 *  
	 * @param cacheKey
	 * @return 
	 * @throws Exception
	 */
	long getLong(String cacheKey) throws Exception;

	/**
	 *  
	 * @param cacheValObj
	 * @throws Exception
	 */
	public void setMulti(HashMap<String, Long> cacheValObj) throws Exception;

	/**
	 *  
	 * @param keys
	 * @return 
	 * @throws Exception
	 */
	public HashMap<String, Long> getMulti(Set<String> keys) throws Exception;

}
