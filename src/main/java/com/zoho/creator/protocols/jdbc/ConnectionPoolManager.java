/*
 * Keeps one process-wide cache of ConnectionPool objects keyed by URL, user name, password and
 * driver name, so identical connection settings share one pool. getPool creates a pool on the
 * first request for a key and returns the cached pool afterwards. closeAllPools closes the idle
 * connections of every cached pool and then empties the cache, so the next getPool starts a new
 * pool.
 */
package com.zoho.creator.protocols.jdbc;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 
 *  DB connection pool manager
 *
 */

public class ConnectionPoolManager {
	
	private static final ConnectionPoolManager CON_POOL_MANAGER = new ConnectionPoolManager();
	private final ConcurrentMap<ConfigKey, ConnectionPool> poolCache = new ConcurrentHashMap<>();
	
	private ConnectionPoolManager() {
	}
	
	public static ConnectionPoolManager getInstance() {
		return CON_POOL_MANAGER;
	}
	
    public ConnectionPool getPool(String url, String userName, String password, String driverName, int poolSize) {
    	ConfigKey key = new ConfigKey(url, userName, password, driverName);
        // computeIfAbsent creates at most one pool per key. poolSize matters only when the pool is
        // first created, so a later call with a different size gets the existing pool.
        return this.poolCache
        		.computeIfAbsent(key, k -> new ConnectionPool(url, userName, password, driverName, poolSize));
    }

    /**
     * Closes the idle connections of every pool and drops all pools.
     */
    public void closeAllPools() {
    	for(ConnectionPool pool : this.poolCache.values()) {
    		pool.disconnectAll();
    	}
    	this.poolCache.clear();
    }
	
    
    /**
     * Two keys are equal when all four strings are equal, with nulls compared safely. hashCode
     * hashes the same four fields so that it stays consistent with equals.
     */
    private static class ConfigKey {
        private final String url, userName, password, driverName;
        
        ConfigKey(String url, String userName, String password, String driverName) {
            this.url = url;
            this.userName = userName;
            this.password = password;
            this.driverName = driverName;
        }
        
        @Override
        public boolean equals(Object key) {
            if (this == key) {
            	return true;
            }
            
            if (!(key instanceof ConfigKey)) {
            	return false;
            }

            ConfigKey configKey = (ConfigKey) key;
            return Objects.equals(this.url, configKey.url) && 
            		Objects.equals(this.userName, configKey.userName) && 
            		Objects.equals(this.password, configKey.password) && 
            		Objects.equals(this.driverName, configKey.driverName);
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(this.url, this.userName, this.password, this.driverName);
        }
    }
	
	
}
