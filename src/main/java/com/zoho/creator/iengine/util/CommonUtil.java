package com.zoho.creator.iengine.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small checks and conversions shared by the integration engine.
 */
public class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * True when the value is present: not null, and for strings, collections, maps, arrays and
	 * JSON values, not empty.
	 */
	public static boolean isNotEmpty(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return false;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).toString().trim().length() > 0;
		}
		if (value instanceof Collection) {
			return !((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return !((Map<?, ?>) value).isEmpty();
		}
		if (value instanceof JSONObject) {
			return ((JSONObject) value).length() > 0;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).length() > 0;
		}
		if (value instanceof Object[]) {
			return ((Object[]) value).length > 0;
		}
		return true;
	}

	/**
	 * Copies the top-level keys of the JSON object into a map; nested objects and arrays become
	 * maps and lists.
	 */
	public static Map<String, Object> jsonToMap(JSONObject json) {
		Map<String, Object> map = new HashMap<>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof JSONObject) {
				value = ((JSONObject) value).toMap();
			} else if (value instanceof JSONArray) {
				value = ((JSONArray) value).toList();
			} else if (value == JSONObject.NULL) {
				value = null;
			}
			map.put(key, value);
		}
		return map;
	}

	public static List<JSONObject> getRelatedTemplate() {
		// Nothing reads the "relatedTemplates" the builder's new-component page is given, so no templates are listed.
		return new ArrayList<>();
	}
}
