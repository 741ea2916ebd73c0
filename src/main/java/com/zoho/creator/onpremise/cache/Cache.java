/*
 * Contract for the cache back ends: put stores and returns the value, _get returns the cached
 * value or builds one from the supplier, and invalidate drops it.
 */
package com.zoho.creator.onpremise.cache;

import java.util.Objects;
import java.util.function.Supplier;

public interface Cache<T extends CacheObject> {

	T put(String segment, String key, T data);

	Object _get(Supplier<T> supplier, String segment, String key);

	void invalidate(String segment, String key);

	default T _getFromSupplier(Supplier<T> supplier) {
		return Objects.requireNonNull(supplier).get();
	}
}
