// Stand-in for the maker's fine-grained cache: one in-memory map per segment, invalidated key by key.
package com.zoho.cache.fg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FGCache {

	private static final Map<String, FGCache> SEGMENTS = new ConcurrentHashMap<>();
	private final Map<Object, Object> map = new ConcurrentHashMap<>();

	private FGCache() {
	}

	public static FGCache getInstance(String segment) {
		return SEGMENTS.computeIfAbsent(segment, k -> new FGCache());
	}

	public Object get(Object key) {
		return key == null ? null : map.get(key);
	}

	public void put(Object key, Object value) {
		if (key != null) {
			if (value == null) {
				map.remove(key);
			} else {
				map.put(key, value);
			}
		}
	}

	public void invalidate(Object key) {
		if (key != null) {
			map.remove(key);
		}
	}
}
