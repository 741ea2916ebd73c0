package com.adventnet.appcreator.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread-safe counters, one per constant of the given enum (for example a hit and a miss count of a
 * cache). Counters start at 0 and are never reset.
 */
public class CacheMetrics<E extends Enum<E>> {

	private final Map<E, AtomicInteger> counters;

	public CacheMetrics(Class<E> kinds) {
		counters = new EnumMap<E, AtomicInteger>(kinds);
		for (E kind : kinds.getEnumConstants()) {
			counters.put(kind, new AtomicInteger());
		}
	}

	public void inc(E kind) {
		counters.get(kind).incrementAndGet();
	}

	public void add(E kind, int value) {
		counters.get(kind).addAndGet(value);
	}

	public int get(E kind) {
		return counters.get(kind).get();
	}
}
