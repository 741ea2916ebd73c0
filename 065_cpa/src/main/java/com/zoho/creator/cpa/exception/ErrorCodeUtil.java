/*
 * Loads error message texts once, when the class initializes, from a properties file in the config
 * directory into a read-only map, and builds insertion-ordered maps of error details from keys and
 * values.
 */
package com.zoho.creator.cpa.exception;

import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

public class ErrorCodeUtil {
	private static final String ERROR_MESSAGES_FILE_PATH = PropertiesUtil.getCreatorConfDir() + File.separator
			+ "cpa-error-messages.properties";

	/**
	 * The anonymous HashMap fills itself in its initializer block, and any read or parse failure
	 * is rethrown unchecked, so loading this class fails.
	 */
	public static final Map<String, String> ERROR_MESSAGES_MAP = Collections.unmodifiableMap(new HashMap<String, String>() {
		{
			try {
				Properties prop = new Properties();
				try (FileInputStream in = new FileInputStream(ERROR_MESSAGES_FILE_PATH)) {
					prop.load(in);
				}
				putAll(prop.entrySet().stream()
						.collect(Collectors.toMap(elt -> String.valueOf(elt.getKey()), elt -> String.valueOf(elt.getValue()))));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	});

	public static Map<String, Object> constructErrorInfo(String[] keys, Object[] values) {
		// Keys and values are paired by index.
		if (keys.length != values.length) {
			throw new CPARuntimeException("Keys length and the Values length are not the same");
		}
		Map<String, Object> errorInfo = new LinkedHashMap<>();
		for (int i = 0; i < keys.length; i++) {
			errorInfo.put(keys[i], values[i]);
		}
		return errorInfo;
	}
	
	public static Map<String, Object> constructErrorInfo(Object...args) {
		Map<String, Object> errorInfo = new LinkedHashMap<>();
		// Reads arguments as key-value pairs, so ("id", 5, "name") gives {id=5} and drops the
		// unpaired last argument; a key that is not a String throws ClassCastException.
		for (int i = 1; i < args.length; i+=2) {
			errorInfo.put((String) args[i-1], args[i]);
		}
		return errorInfo;
	}
}
