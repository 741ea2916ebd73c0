/*
 * Abstract base for a cache pool: it holds the pool's name, type, compression and the class of
 * objects it stores, and leaves the storage operations to subclasses. The operations are
 * protected, so code in this package such as CacheHandler can reach them. CacheHandler uses the
 * object class to decide which operations a pool accepts.
 */
package com.zoho.creator.edc;

import com.zoho.creator.edc.util.CacheConstants;

import java.util.HashMap;
import java.util.Set;

/**
 * This class exposes methods to store and retrieve objects in cache pools.
 *
 */
public abstract class Cache {
    
    protected String poolName;
    
    protected CacheConstants.CacheType cacheType;
    
    protected CacheConstants.CompressionType compressionType;

    /**
     * A pool whose class is Long is served by the Long methods. For any other pool, every value
     * passed to set or returned by get must be an instance of this class.
     */
    protected Class<?> cacheObjectClass;
    
    protected Cache(String poolName, CacheConstants.CacheType cacheType, CacheConstants.CompressionType compressionType, Class cacheObjClass) {
        this.poolName = poolName;
        this.cacheType = cacheType;
        this.compressionType = compressionType;
        this.cacheObjectClass = cacheObjClass;
    }
    
    public CacheConstants.CacheType getPoolType(){
        return cacheType;
    }
    
    public String getPoolName(){
        return poolName;
    }
    
    public Class getCacheObjectClass() {
        return cacheObjectClass;
    }
    
    public CacheConstants.CompressionType getCompressionType() {
        return compressionType;
    }
    
    protected abstract Long getLong(EDCCacheKey key) throws Exception;  

    protected abstract void setLong(EDCCacheKey key, Long value) throws Exception;
    
    protected abstract HashMap<String,Long> getMulti(Set<EDCCacheKey> keys) throws Exception;
    
    protected abstract void setMulti(HashMap<EDCCacheKey, Long> keysValues) throws Exception;

    protected abstract Object get(EDCCacheKey key) throws Exception;  

    protected abstract void set(EDCCacheKey key, Object value) throws Exception;
    
    protected abstract void clear() throws Exception;
    
    protected abstract boolean exists(EDCCacheKey key) throws Exception;
    
    protected abstract Long delete(EDCCacheKey key) throws Exception;
    
    protected abstract void deleteKeys(Set<EDCCacheKey> keys) throws Exception;
    
}
