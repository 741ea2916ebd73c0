/*
 * Read-through cache over two CacheService layers. A lookup tries the first layer, then the
 * second, and calls the generator only when both miss.
 */
package com.zoho.creator.cpaimpl.cache;

import java.util.Objects;
import java.util.concurrent.Callable;

public class TwoLevelCache {

	private final CacheService l1Cache;
	private final CacheService l2Cache;

	public TwoLevelCache(final CacheService l1Cache, final CacheService l2Cache) {
		Objects.requireNonNull(l1Cache);
		Objects.requireNonNull(l2Cache);
		this.l1Cache = l1Cache;
		this.l2Cache = l2Cache;
	}

	public String computeIfAbsent(final String key, final Callable<String> valueGenerator) throws Exception {
		Objects.requireNonNull(key);
		Objects.requireNonNull(valueGenerator);

		String value = l1Cache.get(key);
		if (value != null) {
			return value;
		}

		value = l2Cache.get(key);
		if (value == null) {
			// A generator exception propagates before either layer is written; any result is
			// stored in both layers.
			value = valueGenerator.call();
			l2Cache.set(key, value);
		}

		l1Cache.set(key, value);
		return value;
	}
}
