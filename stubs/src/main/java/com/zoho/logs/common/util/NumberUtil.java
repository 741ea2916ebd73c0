// Stand-in for the maker's log-client NumberUtil: number checks of strings.
package com.zoho.logs.common.util;

import java.math.BigDecimal;

public final class NumberUtil {

	private NumberUtil() {
	}

	public static boolean isNumber(String s) {
		if (s == null) {
			return false;
		}
		try {
			new BigDecimal(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isLong(String s) {
		if (s == null) {
			return false;
		}
		try {
			Long.parseLong(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
