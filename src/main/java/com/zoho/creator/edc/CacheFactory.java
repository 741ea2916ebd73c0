/*
 * Process-wide registry from pool name to Cache. CacheHandler fills it at startup, and
 * DistributedCache and CacheHandler read it on each call. The ConcurrentHashMap lets reads run
 * alongside registration.
 */
package com.zoho.creator.edc;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheFactory {

    private static final Logger LOGGER = Logger.getLogger(CacheFactory.class.getName());
    private static Map<String, Cache> cacheMap;

    static {
        cacheMap = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for an unregistered name.
     */
    public static Cache getInstance(String poolName) {
        Cache cache = cacheMap.get(poolName);
        return cache;
    }

    static void put(String poolName, Cache cache) {
        cacheMap.put(poolName, cache);
    }

    public static Set<String> getPoolNames() {
        // Returns the map's live key-set view, not a copy, so changes made through it affect the
        // registry.
        return cacheMap.keySet();
    }
    
    static boolean contains(String poolName){
        return cacheMap.containsKey(poolName);
    }
    
    static void printCacheConf() {
        // Logs each Cache through its toString, at SEVERE level.
        LOGGER.log(Level.SEVERE, "CacheFactory :: cache details : " + cacheMap);
    }

}
