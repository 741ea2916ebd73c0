/*
 * Adds or removes one CDATA wrapper around a string, and null passes through unchanged. wrap
 * leaves a value that already starts and ends with the markers as it is, so wrapping twice still
 * gives one layer.
 */
package com.zoho.creator.dmo.util;

public class CDataUtil {
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    public static String wrap(String value) {
        if (value == null) return null;
        if (value.startsWith(CDATA_START) && value.endsWith(CDATA_END)) {
            return value; // already wrapped
        }
        return CDATA_START + value + CDATA_END;
    }

    public static String unwrap(String value) {
        if (value == null) return null;
        if (value.startsWith(CDATA_START) && value.endsWith(CDATA_END)) {
            // Only the outer marker pair is cut off, so "<![CDATA[x]]>" gives "x".
            return value.substring(CDATA_START.length(), value.length() - CDATA_END.length());
        }
        return value;
    }
}
