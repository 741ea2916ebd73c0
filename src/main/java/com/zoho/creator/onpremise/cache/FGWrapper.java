/*
 * Fine-grained implementation of Cache that delegates to CacheUtil's FG calls through one shared
 * instance. A miss builds the value from the supplier and stores it before returning it.
 */
package com.zoho.creator.onpremise.cache;

import com.zoho.commons.Singleton;
import com.zoho.creator.cache.CacheUtil;

import java.util.function.Supplier;

public class FGWrapper<T extends CacheObject> implements Cache<T>, Singleton {

	private static final FGWrapper<CacheObject> INSTANCE = new FGWrapper<>();

	public static FGWrapper<CacheObject> getInstance() {
		return INSTANCE;
	}

	@Override
	public T put(String segment, String key, T data) {
		CacheUtil.putToFGCache(segment, key, data);
		return data;
	}

	@Override
	public Object _get(Supplier<T> supplier, String segment, String key) {
		Object data = CacheUtil.getFromFGCache(segment, key);
		return data == null ? put(segment, key, _getFromSupplier(supplier)) : data;
	}

	@Override
	public void invalidate(String segment, String key) {
		// Unlike the coarse-grained wrapper, this invalidates only the given key within the
		// segment.
		CacheUtil.invalidateFGCache(segment, key);
	}
}
