// Stand-in for the maker's value object: named values returned by the account service.
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class VO {
	private final Map<String, Object> values = new HashMap<>();

	public VO() {
	}

	public VO(Map<String, ?> values) {
		this.values.putAll(values);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public VO put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public Map<String, Object> getData() {
		return values;
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}
}
