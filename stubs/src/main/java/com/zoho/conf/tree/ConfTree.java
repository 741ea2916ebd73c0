// Stand-in for the maker's ConfTree: the ordered key=value entries of a .conf file.
package com.zoho.conf.tree;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfTree {

	private final Map<String, String> entries = new LinkedHashMap<>();

	public String get(String key) {
		return entries.get(key);
	}

	public String put(String key, String value) {
		return entries.put(key, value);
	}

	public Set<String> keySet() {
		return entries.keySet();
	}
}
