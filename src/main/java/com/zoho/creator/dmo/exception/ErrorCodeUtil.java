package com.zoho.creator.dmo.exception;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorCodeUtil {
    /**
     * Construct a Map of info with two array inputs
     * @param keys  Array of key names
     * @param values  Array of respective values
     * @return Constructed error info Map
     */
    public static Map<String, Object> constructErrorInfo(String[] keys, Object[] values) {
        // Mismatched lengths are rejected. A null array throws NullPointerException instead.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Keys length and the Values length are not the same");
        }
        Map<String, Object> errorInfo = new LinkedHashMap<>();
        for(int i = 0; i < keys.length; i++) {
            errorInfo.put(keys[i], values[i]);
        }
        return errorInfo;
    }
    /**
     * Construct a Map of info with keys and values in a single array
     * @param args Array of keys and respective values sequentially
     * @return Constructed error info Map
     */
    public static Map<String, Object> constructErrorInfo(Object... args) {
        Map<String, Object> errorInfo = new LinkedHashMap<>();
        // Starts at 1, so an odd trailing key is dropped: ("a", 1, "b") gives {a=1}. A non-String
        // key throws ClassCastException. A repeated key keeps its first position with the last
        // value.
        for(int i = 1; i < args.length; i+=2) {
            errorInfo.put((String)args[i-1], args[i]);
        }
        return errorInfo;
    }
}
