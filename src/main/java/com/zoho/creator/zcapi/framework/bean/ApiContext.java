package com.zoho.creator.zcapi.framework.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of one API call (request, parameters, ids, options), filled by the handler and read by the API.
 */
public class ApiContext {

	private final Map<Object, Object> values = new HashMap<>();

	public void put(Object key, Object value) {
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Object key) {
		return (T) values.get(key);
	}

	/**
	 * The value stored under the key (even a stored null), or the default when the key was never put.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(Object key, T defaultValue) {
		return values.containsKey(key) ? (T) values.get(key) : defaultValue;
	}
}
