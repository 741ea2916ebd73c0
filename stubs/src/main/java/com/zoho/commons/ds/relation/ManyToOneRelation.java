// Stand-in for the maker's ManyToOneRelation: each key refers to at most one value.
package com.zoho.commons.ds.relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

public class ManyToOneRelation<K, V> {

	private final Map<K, V> map = new LinkedHashMap<>();

	public void add(K key, V ref) {
		map.put(key, ref);
	}

	public Iterator<V> get(K key) {
		return map.containsKey(key) ? Collections.singletonList(map.get(key)).iterator() : Collections.emptyIterator();
	}

	public void remove(K key) {
		map.remove(key);
	}

	/** Removes every key that refers to this value. */
	public void removeForRef(V ref) {
		map.values().removeIf(v -> Objects.equals(v, ref));
	}

	public void forEach(BiConsumer<? super K, ? super V> action) {
		map.forEach(action);
	}

	public Iterator<Map.Entry<K, V>> getRelationMap() {
		return map.entrySet().iterator();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}
}
