package com.zoho.creator.cpa.clib.relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** Links each key to at most one value; many keys may share a value. Adding again replaces the value. */
public class ManyToOneRelation<K, V> {

	private final Map<K, V> relation = new LinkedHashMap<>();

	public void add(K key, V value) {
		relation.put(key, value);
	}

	/** The key's value as a one-element iterator, empty when the key has none. */
	public Iterator<V> get(K key) {
		return relation.containsKey(key) ? Collections.singletonList(relation.get(key)).iterator() : Collections.emptyIterator();
	}

	public void remove(K key) {
		relation.remove(key);
	}

	/** Removes every key linked to the value. */
	public void removeForRef(V value) {
		relation.values().removeIf(v -> v == null ? value == null : v.equals(value));
	}

	public void forEach(BiConsumer<K, V> action) {
		relation.forEach(action);
	}

	public Iterator<Map.Entry<K, V>> getRelationMap() {
		return Collections.unmodifiableMap(relation).entrySet().iterator();
	}

	public boolean isEmpty() {
		return relation.isEmpty();
	}
}
