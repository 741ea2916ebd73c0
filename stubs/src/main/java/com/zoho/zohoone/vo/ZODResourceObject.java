package com.zoho.zohoone.vo;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the suite's widget data row: named properties.
public class ZODResourceObject {

	private final Map<String, Object> properties = new LinkedHashMap<>();

	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
