/*
 * Cache backend that reads and writes string values in one named CCDIUtil segment. Both calls do
 * nothing, and get returns null, while the inherited disabled flag is set.
 */
package com.zoho.creator.cpaimpl.cache;

import com.adventnet.appcreator.persistence.CCDIUtil;

class CGCacheService extends CacheService {
	private final String cgCacheSegmentName;

	public CGCacheService(final String cgCacheSegmentName) {
		this.cgCacheSegmentName = cgCacheSegmentName;
	}

	@Override
	public String get(final String key) {
		if (isDisabled) {
			return null;
		}
		return (String) CCDIUtil.getFromCGCache(cgCacheSegmentName, key);
	}

	@Override
	public void set(final String key, final String value) {
		if (isDisabled) {
			return;
		}
		CCDIUtil.putToCGCache(cgCacheSegmentName, key, value);
	}
}
