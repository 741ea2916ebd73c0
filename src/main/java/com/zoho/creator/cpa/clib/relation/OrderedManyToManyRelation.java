package com.zoho.creator.cpa.clib.relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * Links each key to an ordered list of values (no value twice under one key); values can be put
 * at or moved to a position. A key whose last value is removed is dropped.
 */
public class OrderedManyToManyRelation<K, V> {

	private final Map<K, List<V>> relation = new LinkedHashMap<>();

	/** Appends the value to the key's list unless it is already there. */
	public void add(K key, V value) {
		List<V> values = relation.computeIfAbsent(key, k -> new ArrayList<>());
		if (!values.contains(value)) {
			values.add(value);
		}
	}

	/** Puts the value at the index of the key's list (clamped to the list size); an existing entry is moved there. */
	public void add(K key, V value, int atIndex) {
		List<V> values = relation.computeIfAbsent(key, k -> new ArrayList<>());
		values.remove(value);
		values.add(Math.max(0, Math.min(atIndex, values.size())), value);
	}

	public void move(K key, V value, int toIndex) {
		add(key, value, toIndex);
	}

	/** The values of the key in order (a snapshot), empty when it has none. */
	public Iterator<V> get(K key) {
		List<V> values = relation.get(key);
		return values == null ? Collections.emptyIterator() : new ArrayList<>(values).iterator();
	}

	public void removeIf(K key, Predicate<V> filter) {
		List<V> values = relation.get(key);
		if (values != null) {
			values.removeIf(filter);
			if (values.isEmpty()) {
				relation.remove(key);
			}
		}
	}

	public void forEach(BiConsumer<K, List<V>> action) {
		relation.forEach((key, values) -> action.accept(key, Collections.unmodifiableList(values)));
	}
}
