/*
 * Declares the step that creates the cache pools for an implementation.
 */
package com.zoho.creator.cache.util;

public interface CacheInitializer {
	
	public void createCachePools() throws Exception ;

}
