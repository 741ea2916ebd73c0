package com.zoho.creator.cpa.clib.relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * Links each key to a set of values, and a value may sit under many keys. Keys and values keep
 * insertion order; a key whose last value is removed is dropped.
 */
public class ManyToManyRelation<K, V> {

	private final Map<K, Set<V>> relation = new LinkedHashMap<>();

	public void add(K key, V value) {
		relation.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}

	/** The values of the key (a snapshot), empty when it has none. */
	public Iterator<V> get(K key) {
		Set<V> values = relation.get(key);
		return values == null ? Collections.emptyIterator() : new ArrayList<>(values).iterator();
	}

	public void remove(K key) {
		relation.remove(key);
	}

	public void remove(K key, V value) {
		removeIf(key, value::equals);
	}

	public void removeAll(K key, Collection<V> values) {
		removeIf(key, values::contains);
	}

	public void removeIf(K key, Predicate<V> filter) {
		Set<V> values = relation.get(key);
		if (values != null) {
			values.removeIf(filter);
			if (values.isEmpty()) {
				relation.remove(key);
			}
		}
	}

	/** Removes the value from every key it sits under. */
	public void removeForRef(V value) {
		relation.values().forEach(values -> values.remove(value));
		relation.values().removeIf(Set::isEmpty);
	}

	public void forEach(BiConsumer<K, Set<V>> action) {
		relation.forEach((key, values) -> action.accept(key, Collections.unmodifiableSet(values)));
	}

	public Iterator<Map.Entry<K, Set<V>>> getRelationMap() {
		return Collections.unmodifiableMap(relation).entrySet().iterator();
	}

	public boolean isEmpty() {
		return relation.isEmpty();
	}
}
