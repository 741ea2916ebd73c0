/*
 * Bundles a cache key with a validity object and the cached value.
 */
package com.zoho.creator.cache.util;

public interface CacheWrapper {
	
	public String getCacheKey() ;
	
	public Object getValidityObject() ;
	
	public Object getValueObject() ;
	
}
