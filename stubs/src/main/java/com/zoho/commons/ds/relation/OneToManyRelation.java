// Stand-in for the maker's OneToManyRelation: each key refers to a set of values, each value to one key.
package com.zoho.commons.ds.relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class OneToManyRelation<K, V> {

	private final Map<K, Set<V>> map = new LinkedHashMap<>();

	public void add(K key, V ref) {
		removeForRef(ref);
		map.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(ref);
	}

	public Iterator<V> get(K key) {
		Set<V> s = map.get(key);
		return s == null ? Collections.emptyIterator() : s.iterator();
	}

	public void remove(K key) {
		map.remove(key);
	}

	/** Removes this value from the key that holds it. */
	public void removeForRef(V ref) {
		map.values().forEach(s -> s.remove(ref));
		map.values().removeIf(Set::isEmpty);
	}

	public void forEach(BiConsumer<? super K, ? super Set<V>> action) {
		map.forEach(action);
	}

	public Iterator<Map.Entry<K, Set<V>>> getRelationMap() {
		return map.entrySet().iterator();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}
}
