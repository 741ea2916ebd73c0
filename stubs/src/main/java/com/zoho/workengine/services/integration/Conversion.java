// Stand-in for the script/workflow engine: Conversion (converts between JSON values and Java maps/lists).
package com.zoho.workengine.services.integration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Conversion {
	public static List<String> toList(JSONArray a0) {
		List<String> list = new ArrayList<>();
		if (a0 == null) {
			return list;
		}
		for (int i = 0; i < a0.length(); i++) {
			Object o = a0.opt(i);
			list.add(o == null || o == JSONObject.NULL ? null : String.valueOf(o));
		}
		return list;
	}

	/** JSON object of the map; nested maps and lists become JSON objects and arrays. */
	public static JSONObject convertMapToJSON(Map map) {
		JSONObject json = new JSONObject();
		if (map == null) {
			return json;
		}
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			json.put(String.valueOf(e.getKey()), toJSONValue(e.getValue()));
		}
		return json;
	}

	public static JSONArray convertListToJSON(List list) {
		JSONArray array = new JSONArray();
		if (list == null) {
			return array;
		}
		for (Object o : list) {
			array.put(toJSONValue(o));
		}
		return array;
	}

	/** Map of the JSON object; nested objects and arrays become maps and lists. */
	public static Map<String, Object> jsonToMap(JSONObject json) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (json == null) {
			return map;
		}
		for (String key : json.keySet()) {
			map.put(key, fromJSONValue(json.opt(key)));
		}
		return map;
	}

	public static List<Object> jsonToList(JSONArray array) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJSONValue(array.opt(i)));
		}
		return list;
	}

	private static Object toJSONValue(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Map) {
			return convertMapToJSON((Map) value);
		}
		if (value instanceof List) {
			return convertListToJSON((List) value);
		}
		if (value instanceof Collection) {
			return convertListToJSON(new ArrayList((Collection) value));
		}
		return value;
	}

	private static Object fromJSONValue(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONObject) {
			return jsonToMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return jsonToList((JSONArray) value);
		}
		return value;
	}
}
