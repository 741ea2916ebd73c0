/*
 * Coarse-grained implementation of Cache that delegates to CacheUtil's CG calls through one shared
 * instance. A miss builds the value from the supplier and stores it before returning it.
 */
package com.zoho.creator.onpremise.cache;

import com.zoho.commons.Singleton;
import com.zoho.creator.cache.CacheUtil;

import java.util.function.Supplier;

public class CGWrapper<T extends CacheObject> implements Cache<T>, Singleton {

	private static final CGWrapper<CacheObject> INSTANCE = new CGWrapper<>();

	public static CGWrapper<CacheObject> getInstance() {
		return INSTANCE;
	}

	@Override
	public T put(String segment, String key, T data) {
		CacheUtil.putToCGCache(segment, key, data);
		return data;
	}

	@Override
	public Object _get(Supplier<T> supplier, String segment, String key) {
		Object data = CacheUtil.getFromCGCache(segment, key);
		return data == null ? put(segment, key, _getFromSupplier(supplier)) : data;
	}

	@Override
	public void invalidate(String segment, String key) {
		// The key is not used here: the whole segment is invalidated, which drops every key in it.
		CacheUtil.invalidateCGCache(segment);
	}
}
