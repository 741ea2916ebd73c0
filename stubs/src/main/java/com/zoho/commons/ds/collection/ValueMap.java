// Stand-in for the maker's ValueMap: a map holding one value or several values per key.
package com.zoho.commons.ds.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ValueMap<K, V> {

	private final Map<K, Set<V>> map = new HashMap<>();

	/** Replaces whatever the key held with this one value. */
	public void put(K key, V value) {
		Set<V> s = new LinkedHashSet<>();
		s.add(value);
		map.put(key, s);
	}

	/** Adds a value to those the key holds. */
	public void putMulti(K key, V value) {
		map.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}

	/** The (first) value of the key, or null. */
	public V get(K key) {
		Set<V> s = map.get(key);
		return s == null || s.isEmpty() ? null : s.iterator().next();
	}

	public Iterator<V> getMulti(K key) {
		Set<V> s = map.get(key);
		return s == null ? Collections.emptyIterator() : s.iterator();
	}

	public void removeMulti(K key, V value) {
		Set<V> s = map.get(key);
		if (s != null) {
			s.remove(value);
			if (s.isEmpty()) {
				map.remove(key);
			}
		}
	}

	public void removeMulti(K key, Collection<? extends V> values) {
		Set<V> s = map.get(key);
		if (s != null) {
			s.removeAll(values);
			if (s.isEmpty()) {
				map.remove(key);
			}
		}
	}

	public void remove(K key) {
		map.remove(key);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public Set<K> keySet() {
		return map.keySet();
	}
}
