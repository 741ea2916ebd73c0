package com.zoho.creator.cda.util;

public class CDAUtil {

	private CDAUtil() {
	}

	/**
	 * Joins the parts in order; a null part is written as "null", like string concatenation.
	 */
	public static String concatenate(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}
}
