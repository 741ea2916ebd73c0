package com.zoho.creator.iengine.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers used when building the auth part of a connection request.
 */
public class ConnectionUtil {

	private ConnectionUtil() {
	}

	/**
	 * The JSON object's keys and values as strings. A null object gives an empty map.
	 */
	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			map.put(key, (value == null || value == JSONObject.NULL) ? null : value.toString());
		}
		return map;
	}

	/**
	 * Value of an HTTP Basic Authorization header for the user name and password.
	 */
	public static String getBasicAuthHeaderValue(String userName, String password) {
		String credentials = userName + ":" + password;
		return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
	}
}
