// Stand-in for the maker's log-client StringUtil: empty / "null" checks of strings.
package com.zoho.logs.common.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** Empty, blank or the text "null". */
	public static boolean isEmptyOrNull(String s) {
		return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isNotEmptyOrNull(String s) {
		return !isEmptyOrNull(s);
	}
}
