package com.zoho.creator.cpa.clib.relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Links each key to a set of values, and each value to at most one key: adding a value under a
 * new key takes it away from its old key. A key whose last value is removed is dropped.
 */
public class OneToManyRelation<K, V> {

	private final Map<K, Set<V>> relation = new LinkedHashMap<>();
	private final Map<V, K> keyOfValue = new HashMap<>();

	public void add(K key, V value) {
		K oldKey = keyOfValue.put(value, key);
		if (oldKey != null && !oldKey.equals(key)) {
			detach(oldKey, value);
		}
		relation.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}

	/** The values of the key (a snapshot), empty when it has none. */
	public Iterator<V> get(K key) {
		Set<V> values = relation.get(key);
		return values == null ? Collections.emptyIterator() : new ArrayList<>(values).iterator();
	}

	public void remove(K key) {
		Set<V> values = relation.remove(key);
		if (values != null) {
			values.forEach(keyOfValue::remove);
		}
	}

	/** Removes the value from the key it sits under. */
	public void removeForRef(V value) {
		K key = keyOfValue.remove(value);
		if (key != null) {
			detach(key, value);
		}
	}

	private void detach(K key, V value) {
		Set<V> values = relation.get(key);
		if (values != null) {
			values.remove(value);
			if (values.isEmpty()) {
				relation.remove(key);
			}
		}
	}

	public Iterator<Map.Entry<K, Set<V>>> getRelationMap() {
		return Collections.unmodifiableMap(relation).entrySet().iterator();
	}
}
