/*
 * Conversion is a static helper with no instances. Each public method treats null input as empty
 * and returns an empty container. fromJSONValue and toJSONValue call back into the public methods
 * for every nested object or array, so conversion recurses to any depth in both directions.
 */
package com.zoho.creator.deluge.integration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts between org.json values and plain maps and lists. Nested objects and arrays are
 * converted too; JSONObject.NULL becomes null.
 */
public class Conversion {

	private Conversion() {
	}

	public static Map<String, Object> jsonToMap(JSONObject json) {
		// LinkedHashMap keeps the entries in the order json.keys() yields them.
		Map<String, Object> map = new LinkedHashMap<>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJSONValue(json.get(key)));
		}
		return map;
	}

	/**
	 * Like jsonToMap, with every value turned into its string form (null stays null).
	 */
	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new LinkedHashMap<>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			// Nested values are not converted: {"a":{"b":1}} gives "a" mapped to the text {"b":1}.
			map.put(key, value == JSONObject.NULL ? null : value.toString());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> toList(JSONArray array) {
		List<Object> list = new ArrayList<>();
		if (array == null) {
			// The unchecked cast does not check element types. Nested objects come back as Map and
			// nested arrays as List, so T must fit them.
			return (List<T>) list;
		}
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJSONValue(array.get(i)));
		}
		return (List<T>) list;
	}

	public static JSONArray convertListToJSON(List<?> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Object value : list) {
				array.put(toJSONValue(value));
			}
		}
		return array;
	}

	public static JSONObject convertMapToJSON(Map<?, ?> map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// String.valueOf turns a null key into "null". Keys 1 and "1" share a name, and
				// the later entry wins.
				json.put(String.valueOf(entry.getKey()), toJSONValue(entry.getValue()));
			}
		}
		return json;
	}

	private static Object fromJSONValue(Object value) {
		if (value instanceof JSONObject) {
			return jsonToMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// Strings, numbers and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}

	private static Object toJSONValue(Object value) {
		if (value instanceof Map) {
			return convertMapToJSON((Map<?, ?>) value);
		}
		if (value instanceof List) {
			return convertListToJSON((List<?>) value);
		}
		// Null becomes JSONObject.NULL so the key survives, because JSONObject.put with a plain
		// null removes the key.
		return value == null ? JSONObject.NULL : value;
	}
}
