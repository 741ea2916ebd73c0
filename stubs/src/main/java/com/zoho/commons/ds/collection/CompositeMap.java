// Stand-in for the maker's CompositeMap: a map keyed by two keys (outer key -> inner map).
package com.zoho.commons.ds.collection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class CompositeMap<K1, K2, V> extends HashMap<K1, Map<K2, V>> {

	private static final long serialVersionUID = 1L;

	public CompositeMap() {
	}

	public V put(K1 outerKey, K2 innerKey, V value) {
		return computeIfAbsent(outerKey, k -> new HashMap<>()).put(innerKey, value);
	}

	public V get(K1 outerKey, K2 innerKey) {
		Map<K2, V> inner = get(outerKey);
		return inner == null ? null : inner.get(innerKey);
	}

	public Map<K2, V> getInnerMap(K1 outerKey) {
		return get(outerKey);
	}

	public Map<K2, V> putOuterMap(K1 outerKey, Map<K2, V> innerMap) {
		return put(outerKey, innerMap);
	}

	public Set<K1> getOuterMapKeySet() {
		return keySet();
	}

	public V computeIfAbsent(K1 outerKey, K2 innerKey, Function<? super K2, ? extends V> mapping) {
		return computeIfAbsent(outerKey, k -> new HashMap<>()).computeIfAbsent(innerKey, mapping);
	}
}
