/*
 * Collects expected key-value pairs into a HashMap through chained setValue calls, and a repeated
 * key replaces its earlier value.
 */
package com.zoho.creator.cpaunittest.util;

import java.util.HashMap;
import java.util.Map;

public class ExpectedValuesMap<L,R> {
	private final Map<L, R> map = new HashMap<>();

	public ExpectedValuesMap<L, R> setValue(L key, R value) {
		map.put(key, value);
		return this;
	}

	/**
	 * Returns the backing map itself, so later setValue calls show through it.
	 */
	public Map<L, R> getExpectedValues() {
		return map;
	}
}
