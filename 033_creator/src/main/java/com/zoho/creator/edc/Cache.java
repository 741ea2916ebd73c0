/*
 * Abstract base for one named cache pool. It records the pool's backend type, compression mode and
 * the class of objects it holds. Concrete pools implement the protected operations, and only
 * CacheHandler in this package calls them, after checking the value class.
 */
package com.zoho.creator.edc;

import com.zoho.creator.edc.util.CacheConstants.CacheType;
import com.zoho.creator.edc.util.CacheConstants.CompressionType;

import java.util.HashMap;
import java.util.Set;

public abstract class Cache {

    protected String poolName;
    protected CacheType cacheType;
    protected CompressionType compressionType;
    /**
     * CacheHandler compares values against this class. A pool whose class is Long accepts only the
     * Long operations, and any other pool accepts only instances of this class through get and
     * set.
     */
    protected Class cacheObjectClass;

    protected Cache(String poolName, CacheType cacheType, CompressionType compressionType, Class cacheObjClass) {
        this.poolName = poolName;
        this.cacheType = cacheType;
        this.compressionType = compressionType;
        this.cacheObjectClass = cacheObjClass;
    }

    public CacheType getPoolType() {
        return this.cacheType;
    }

    public String getPoolName() {
        return this.poolName;
    }
    
    public Class getCacheObjectClass(){
        return this.cacheObjectClass;
    }

    public CompressionType getCompressionType() {
        return this.compressionType;
    }

    /**
     * CacheHandler reaches the Long, getMulti and setMulti operations only when the object class
     * is Long.
     */
    abstract protected Long getLong(CacheKey key) throws Exception;

    abstract protected void setLong(CacheKey key, Long value) throws Exception;
    
    abstract protected HashMap<String, Long> getMulti(Set<CacheKey> keys) throws Exception;
    
    abstract protected void setMulti(HashMap<CacheKey, Long> keysValues) throws Exception;

    abstract protected Object get(CacheKey key) throws Exception;

    abstract protected void set(CacheKey key, Object value) throws Exception;

    abstract protected void clear() throws Exception;

    abstract protected boolean exists(CacheKey key) throws Exception;

    /**
     * The returned Long is passed back unchanged through CacheHandler.delete and
     * DistributedCache.delete.
     */
    abstract protected Long delete(CacheKey key) throws Exception;
    
    abstract protected void deleteKeys(Set<CacheKey> keys) throws Exception;
    
}
