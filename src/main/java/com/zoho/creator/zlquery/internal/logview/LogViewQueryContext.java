package com.zoho.creator.zlquery.internal.logview;

import java.util.HashMap;
import java.util.Map;

/**
 * Values resolved while one log-view search query is transformed (app id, component id and type,
 * category, workflow id), so later predicates can use what earlier ones found. One context per
 * query; not shared between threads.
 */
public class LogViewQueryContext {

	private final Map<String, Object> values = new HashMap<>();

	private LogViewQueryContext() {
	}

	/** A new, empty context. */
	public static LogViewQueryContext getInstance() {
		return new LogViewQueryContext();
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** The stored value, cast to the caller's type; null when absent. */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) values.get(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}
}
