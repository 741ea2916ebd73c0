package com.zoho.creator.entitymodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from a key to several values. Keys and each key's values keep their insertion order; a value
 * already held under the key (the same instance, as a data set re-indexes its children after each fill)
 * is not added again.
 */
class LinkedMultiMap<K, V> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

	void put(K key, V value)
	{
		List<V> values = map.get(key);
		if (values == null) {
			values = new ArrayList<V>();
			map.put(key, values);
		}
		for (V held : values) {
			if (held == value) {
				return;
			}
		}
		values.add(value);
	}

	/**
	 * Iterator over the values of the key, empty when the key has none. The iterator is read-only.
	 */
	Iterator<V> get(K key)
	{
		List<V> values = map.get(key);
		if (values == null) {
			return Collections.<V>emptyList().iterator();
		}
		return Collections.unmodifiableList(values).iterator();
	}

	Set<K> keySet()
	{
		return map.keySet();
	}
}
