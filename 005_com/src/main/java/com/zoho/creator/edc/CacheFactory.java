/*
 * Keeps one static name-to-Cache map for the whole JVM. CacheHandler fills it through put while
 * reading configuration, and callers later fetch pools by name with getInstance, which returns
 * null for a name that was never registered.
 */
package com.zoho.creator.edc;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registry of the configured cache pools, keyed by pool name.
 *
 */
public class CacheFactory {
    
    private static final Logger LOGGER = Logger.getLogger(CacheFactory.class.getName());
   
    private static final Map<String, Cache> CACHE_MAP = new HashMap<String, Cache>();
    
    public static Cache getInstance(String poolName){
        return CACHE_MAP.get(poolName);
    }
    
    static void put(String poolName, Cache cache){
        CACHE_MAP.put(poolName, cache);
    }
    
    public static Set<String> getPoolNames(){
        // Returns the map's live key view, so later registrations show up in it.
        return CACHE_MAP.keySet();
    }
    
    static boolean contains(String poolName){
        return CACHE_MAP.containsKey(poolName);
    }
    
    static void printCacheConf(){
        LOGGER.log(Level.SEVERE, "CacheFactory :: cache details : "+CACHE_MAP);
    }
}
