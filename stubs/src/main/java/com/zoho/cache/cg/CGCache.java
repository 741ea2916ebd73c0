// Stand-in for the maker's coarse-grained cache: one in-memory map per segment, invalidated as a whole.
package com.zoho.cache.cg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CGCache {

	private static final Map<String, CGCache> SEGMENTS = new ConcurrentHashMap<>();
	private final Map<Object, Object> map = new ConcurrentHashMap<>();

	private CGCache() {
	}

	public static CGCache getInstance(String segment) {
		return SEGMENTS.computeIfAbsent(segment, k -> new CGCache());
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

	public void invalidate() {
		map.clear();
	}
}
