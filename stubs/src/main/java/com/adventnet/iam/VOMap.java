// Stand-in for the maker's value-object map: string keys to values of type T.
package com.adventnet.iam;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class VOMap<T> {
	private final Map<String, T> values = new LinkedHashMap<>();

	public VOMap() {
	}

	@SuppressWarnings("unchecked")
	public VOMap<T> putAll(Map<String, ?> map) {
		for (Map.Entry<String, ?> e : map.entrySet()) {
			values.put(e.getKey(), (T) e.getValue());
		}
		return this;
	}

	public VOMap<T> put(String key, T value) {
		values.put(key, value);
		return this;
	}

	public T get(String key) {
		return values.get(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public Map<String, T> asMap() {
		return values;
	}

	public Map<String, T> getData() {
		return values;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public int size() {
		return values.size();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
