/*
 * Gives callers a cache client bound to one pool name and one scope id. Each operation validates
 * its keys and values and wraps each key with the scope id in a CacheKey. It then delegates to
 * CacheHandler, which enforces the pool's object class. Instances come only from getInstance,
 * which rejects a null scope id, an empty pool name or an unregistered pool.
 */
package com.zoho.creator.edc;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.edc.util.CacheUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class DistributedCache implements CacheClient {

    private String poolName;
    private Long scopeId;

    private DistributedCache(Long scopeId, String poolName) {
        this.poolName = poolName;
        this.scopeId = scopeId;
    }

    /**
     * Uses the current space id as the scope, so a null id fails in the overload below.
     */
    public static DistributedCache getInstance(String poolName) throws IllegalArgumentException {
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        return getInstance(scopeId, poolName);
    }

    public static DistributedCache getInstance(Long scopeId, String poolName) throws IllegalArgumentException {
        if (scopeId == null) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Scope ID canot be null for pool " + poolName);
        }
        if (StringUtils.isEmpty(poolName)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " PoolName cannot be null or empty");
        }
        // Registration is checked only when the client is created.
        if (!CacheFactory.contains(poolName)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " CachePool does not exist " + poolName);
        }
        return new DistributedCache(scopeId, poolName);
    }

    @Override
    public void set(String key, Object value) throws Exception {
        if (StringUtils.isEmpty(key) || value == null) {
           throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
        }
        // Null or empty keys and null values are rejected before key generation. An over-long key
        // is rejected inside generateCacheKey.
        CacheKey cacheKey = generateCacheKey(key);
        CacheHandler.set(poolName, cacheKey, value);
    }

    @Override
    public Object get(String key) throws Exception {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
        }
        CacheKey cacheKey = generateCacheKey(key);
        return CacheHandler.get(poolName, cacheKey);
    }

    @Override
    public Long delete(String key) throws Exception {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
        }
        CacheKey cacheKey = generateCacheKey(key);
        return CacheHandler.delete(poolName, cacheKey);
    }

    @Override
    public void setLong(String key, Long value) throws Exception {
        if (StringUtils.isEmpty(key) || value == null) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
        }
        CacheKey cacheKey = generateCacheKey(key);

        CacheHandler.setLong(poolName, cacheKey, value);
    }

    @Override
    public long getLong(String key) throws Exception {
        if (StringUtils.isEmpty(key)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
        }
        CacheKey cacheKey = generateCacheKey(key);

        // CacheHandler returns a Long that is unboxed here, so a null from the pool throws
        // NullPointerException.
        return CacheHandler.getLong(poolName, cacheKey);
    }

    @Override
    public void setMulti(HashMap<String,Long> keysValues) throws Exception {
        HashMap<CacheKey,Long> cacheKeysValues = new HashMap<CacheKey, Long>();
        // Every entry is checked and converted before any write. A single empty key or null value
        // throws, and nothing is stored.
        for(String key:keysValues.keySet()){
            Long value = keysValues.get(key);
            if (StringUtils.isEmpty(key) || value == null) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key/Value cannot be null or empty");
        }
        CacheKey cacheKey = generateCacheKey(key);
        cacheKeysValues.put(cacheKey, value);
        }
        CacheHandler.setMulti(poolName, cacheKeysValues);
    }

    @Override
    public HashMap<String,Long> getMulti(Set<String> keys) throws Exception {
        // Keys that collapse to the same CacheKey are merged by the set. The returned map is keyed
        // by String, as produced by the pool.
        Set<CacheKey> cacheKeys = new HashSet<CacheKey>();
        for(String key:keys){
            if (StringUtils.isEmpty(key)) {
                throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key cannot be null or empty");
            }
            cacheKeys.add(generateCacheKey(key));
        }
        return CacheHandler.getMulti(poolName, cacheKeys);
    }

    /**
     * Rejects keys longer than 230 characters unless CacheUtil treats the pool as a form cache
     * pool. For example, a 231-character key fails for an ordinary pool.
     */
    private CacheKey generateCacheKey(String key) throws IllegalArgumentException {
        // Form cache pools are exempt from the key length limit
        if (key.length() > 230 && !CacheUtil.isFormCachePool(poolName)) {
            throw new IllegalArgumentException(CreatorExceptionTag.EDC_OPERATION_EXCEPTION + " Key length cannot be greater than 230");
        }
        return new CacheKey(scopeId, key);
    }
}
