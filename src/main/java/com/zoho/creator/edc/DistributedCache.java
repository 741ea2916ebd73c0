package com.zoho.creator.edc;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.edc.util.CacheUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Cache client bound to one scope ID and one pool. Every key is wrapped with the scope ID before
 * it reaches CacheHandler.
 */
public class DistributedCache implements CacheClient{

	private String poolName;

	private Long scopeId;

	private DistributedCache(Long scopeId, String poolName) {
		this.poolName = poolName;
		this.scopeId = scopeId;
	}
	
	/**
	 * The scope comes from the current space ID. If that is null, the overload below rejects it.
	 */
	public static DistributedCache getInstance(String poolName) throws IllegalArgumentException {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		return getInstance(scopeId, poolName);
	}
	
	/**
	 * Will return a DistributedCache Object on successful validation of below, else throws IllegalArgumentException
	 * <br>1.Scope ID cannot be null
	 * <br>2.PoolName cannot be null or empty
	 * <br>3.CachePool should already exists
	 * @param scopeId
	 * @param poolName
	 * @return DistributedCache
	 * @throws IllegalArgumentException
	 */
	public static DistributedCache getInstance(Long scopeId, String poolName) throws IllegalArgumentException{
		if(scopeId == null) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Scope ID canot be null for pool "+ poolName);
		}
		if(StringUtils.isEmpty(poolName)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " PoolName cannot be null or empty");
		}
		// The pool must already be registered in CacheFactory. This is checked only at creation,
		// not on each operation.
		if(!CacheFactory.contains(poolName)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " CachePool does not exist "+ poolName);
		}
		return new DistributedCache(scopeId, poolName);
	}
	
	/**
	 *  Will set the specified value for <code>key</code> under the scopedId in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty
	 * <br>2.Value cannot be null
	 */
	@Override
	public void set(String key, Object value) throws Exception{
		// Null and empty keys are both rejected. A null value throws rather than clearing the
		// entry.
		if(!StringUtils.isEmpty(key) && value != null) {
			EDCCacheKey EDCCacheKey = generateCacheKey(key);
			CacheHandler.set(poolName, EDCCacheKey, value);
		}else {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
		}
	}


	/**
	 * Will Get Object for the specified <code>key</code> present under the scopedId  in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty<br>
	 */
	@Override
	public Object get( String key) throws Exception{
		if(StringUtils.isEmpty(key)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
		}
		EDCCacheKey EDCCacheKey = generateCacheKey(key);
		return CacheHandler.get(poolName, EDCCacheKey);
	}


	/**
	 * Will Delete Object for the specified <code>key</code> present under the scopedId in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty<br>
	 * @return the number of keys deleted
	 */
	@Override
	public Long delete(String key) throws Exception {
		if(StringUtils.isEmpty(key)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
		}
		EDCCacheKey EDCCacheKey = generateCacheKey(key);
		return CacheHandler.delete(poolName, EDCCacheKey);
	}


	/**
	 *  Will set the specified long value for <code>key</code> under the scopedId in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty
	 * <br>2.Value cannot be null
	 */
	@Override
	public void setLong(String key, Long value) throws Exception{
		if(!StringUtils.isEmpty(key) && value != null) {
			EDCCacheKey EDCCacheKey = generateCacheKey(key);
			CacheHandler.setLong(poolName, EDCCacheKey, value);
		}else {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
		}
	}


	/**
	 * Will Get LongValue for the specified <code>key</code> present under the scopedId  in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty<br>
	 */
	@Override
	public long getLong(String key) throws Exception{
		if(StringUtils.isEmpty(key)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
		}
		EDCCacheKey EDCCacheKey = generateCacheKey(key);
		return CacheHandler.getLong(poolName, EDCCacheKey);
	}


	/**
	 * Will set keys and its corresponding longValues under the scopedId in <code>poolName</code>.<br>
	 * Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty
	 * <br>2.Key value cannot be null <br>
	 */
	@Override
	public void setMulti(HashMap<String, Long> keysValues) throws Exception {
		HashMap<EDCCacheKey, Long> cacheKeysValues = new HashMap<EDCCacheKey, Long>();
		// Every entry is validated and converted before anything is written. One bad entry throws
		// and nothing is stored, and an empty map still reaches CacheHandler.setMulti.
		for (Iterator<String> iterator = keysValues.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Long value =  keysValues.get(key);
			if(!StringUtils.isEmpty(key) && value != null) {
				EDCCacheKey EDCCacheKey = generateCacheKey(key);
				cacheKeysValues.put(EDCCacheKey, value);
			}else {
				throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
			}
		}
		CacheHandler.setMulti(poolName, cacheKeysValues);
	}


	/**
	 * Will Get longValue for the specified <code>key</code> present under the scopedId  in <code>poolName</code>.
	 * <br>Will throw IllegalArgumentException for the below conditions.
	 * <br>1.Key cannot be null or empty<br>
	 */
	@Override
	public HashMap<String,Long> getMulti(Set<String> keys) throws Exception {
		// All keys are validated before the fetch, so one empty key fails the whole call.
		Set<EDCCacheKey> EDCCacheKeys = new HashSet<EDCCacheKey>();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if(StringUtils.isEmpty(key)) {
				throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
			}
			EDCCacheKeys.add(generateCacheKey(key));
		}
		return CacheHandler.getMulti(poolName, EDCCacheKeys);
	}

	/**
	 * Used by every operation, including get and delete. An over-long key therefore throws instead
	 * of simply missing.
	 */
	private EDCCacheKey generateCacheKey(String key) throws IllegalArgumentException{
		// The limit is 230 chars (String.length), not bytes. Form cache pools are exempt, so a
		// 300-char key passes only there.
		if (key.length() > 230 && !CacheUtil.isFormCachePool(poolName)) {
			throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key length cannot be greater than 230");
		}
		return new EDCCacheKey(scopeId, key);
	}
	
	

}
