/*
 * Loads error messages from a properties file in the configuration directory into a read-only map
 * once, when the class initializes, and builds ordered error-info maps from key/value pairs.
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

	private static final String ERROR_MESSAGES_FILE_PATH = PropertiesUtil.getCreatorConfDir() + File.separator + "cpa-error-messages.properties";

	/**
	 * Keys and values are turned into strings with String.valueOf; any failure to read the file
	 * becomes a RuntimeException, so class initialization fails.
	 */
	public static final Map<String, String> ERROR_MESSAGES_MAP = Collections.unmodifiableMap(new HashMap<String, String>() {
		{
			try {
				Properties prop = new Properties();
				try (FileInputStream in = new FileInputStream(ERROR_MESSAGES_FILE_PATH)) {
					prop.load(in);
				}
				putAll(prop.entrySet().stream().collect(Collectors.toMap(elt -> String.valueOf(elt.getKey()), elt -> String.valueOf(elt.getValue()))));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	});

	public static Map<String, Object> constructErrorInfo(String[] keys, Object[] values) {
		if (keys.length != values.length) {
			throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Keys length and the Values length are not the same");
		}
		// LinkedHashMap keeps the keys in argument order; a repeated key keeps its first position
		// but takes its last value.
		Map<String, Object> errorInfo = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			errorInfo.put(keys[i], values[i]);
		}
		return errorInfo;
	}
	
	public static Map<String, Object> constructErrorInfo(Object...args) {
		Map<String, Object> errorInfo = new LinkedHashMap<String, Object>();
		// Arguments are read as alternating key, value pairs; an unpaired trailing argument is
		// ignored, so ("a", 1, "b") gives {a=1}.
		for (int i=1; i<args.length; i+=2) {
			errorInfo.put((String)args[i-1], args[i]);
		}
		return errorInfo;
	}

}
