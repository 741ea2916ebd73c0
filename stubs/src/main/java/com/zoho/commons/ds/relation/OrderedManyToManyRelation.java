// Stand-in for the maker's OrderedManyToManyRelation: each key refers to an ordered list of distinct values.
package com.zoho.commons.ds.relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public class OrderedManyToManyRelation<K, V> {

	private final Map<K, List<V>> map = new LinkedHashMap<>();

	public void add(K key, V ref) {
		List<V> l = map.computeIfAbsent(key, k -> new ArrayList<>());
		if (!l.contains(ref)) {
			l.add(ref);
		}
	}

	public void add(K key, V ref, int index) {
		List<V> l = map.computeIfAbsent(key, k -> new ArrayList<>());
		l.remove(ref);
		l.add(Math.min(Math.max(index, 0), l.size()), ref);
	}

	/** Moves a value of the key to another position. */
	public void move(K key, V ref, int toIndex) {
		List<V> l = map.get(key);
		if (l != null && l.remove(ref)) {
			l.add(Math.min(Math.max(toIndex, 0), l.size()), ref);
		}
	}

	public Iterator<V> get(K key) {
		List<V> l = map.get(key);
		return l == null ? Collections.emptyIterator() : l.iterator();
	}

	public void remove(K key) {
		map.remove(key);
	}

	public void removeIf(K key, Predicate<? super V> filter) {
		List<V> l = map.get(key);
		if (l != null) {
			l.removeIf(filter);
			if (l.isEmpty()) {
				map.remove(key);
			}
		}
	}

	public void forEach(BiConsumer<? super K, ? super List<V>> action) {
		map.forEach(action);
	}

	public Iterator<Map.Entry<K, List<V>>> getRelationMap() {
		return map.entrySet().iterator();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}
}
