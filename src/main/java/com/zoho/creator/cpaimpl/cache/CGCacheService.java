/*
 * Stores string values in one named segment of the CG cache through CacheUtil. While the inherited
 * isDisabled flag is set, get returns null and set does nothing.
 */
package com.zoho.creator.cpaimpl.cache;

import com.zoho.creator.cache.CacheUtil;

class CGCacheService extends CacheService {
	private final String cgCacheSegmentName;

	public CGCacheService(String cgCacheSegmentName) {
		this.cgCacheSegmentName = cgCacheSegmentName;
	}

	@Override
	public String get(String key) {
		if (isDisabled) {
			return null;
		}
		return (String) CacheUtil.getFromCGCache(cgCacheSegmentName, key);
	}

	@Override
	public void set(String key, String str) {
		if (isDisabled) {
			return;
		}
		CacheUtil.putToCGCache(cgCacheSegmentName, key, str);
	}

}
