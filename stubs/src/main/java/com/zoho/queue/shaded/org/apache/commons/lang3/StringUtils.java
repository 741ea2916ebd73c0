// Stand-in for the maker's relocated copy of commons-lang3 StringUtils: hands on to commons-lang3.
package com.zoho.queue.shaded.org.apache.commons.lang3;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isBlank(CharSequence s) {
		return org.apache.commons.lang3.StringUtils.isBlank(s);
	}
}
