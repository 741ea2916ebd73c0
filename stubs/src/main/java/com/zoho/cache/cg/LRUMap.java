// Stand-in for the maker's LRUMap: a bounded, least-recently-used map whose idle entries can be dropped.
package com.zoho.cache.cg;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LRUMap<K, V> {

	private static final class Entry<V> {
		final V value;
		long lastAccess;

		Entry(V value) {
			this.value = value;
			this.lastAccess = System.nanoTime();
		}
	}

	private final int maxEntries;
	private final long idleNanos;
	private final LinkedHashMap<K, Entry<V>> map;

	/** Holds at most maxEntries; an entry not used for idleTimeout is dropped when next met. */
	public LRUMap(int initialCapacity, int maxEntries, long idleTimeout, TimeUnit unit) {
		this.maxEntries = maxEntries;
		this.idleNanos = unit.toNanos(idleTimeout);
		this.map = new LinkedHashMap<K, Entry<V>>(initialCapacity, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
				return size() > LRUMap.this.maxEntries;
			}
		};
	}

	public synchronized V get(K key) {
		Entry<V> e = map.get(key);
		if (e == null) {
			return null;
		}
		if (System.nanoTime() - e.lastAccess > idleNanos) {
			map.remove(key);
			return null;
		}
		e.lastAccess = System.nanoTime();
		return e.value;
	}

	public synchronized V put(K key, V value) {
		Entry<V> old = map.put(key, new Entry<>(value));
		return old == null ? null : old.value;
	}

	public synchronized V remove(K key) {
		Entry<V> old = map.remove(key);
		return old == null ? null : old.value;
	}

	public synchronized void removeIdleEntries(long idleTimeout, TimeUnit unit) {
		long limit = unit.toNanos(idleTimeout);
		long now = System.nanoTime();
		for (Iterator<Entry<V>> it = map.values().iterator(); it.hasNext();) {
			if (now - it.next().lastAccess > limit) {
				it.remove();
			}
		}
	}

	public synchronized int size() {
		return map.size();
	}
}
