/*
 * Strips every backtick from an identifier, wherever it occurs, and passes null through unchanged.
 */
package com.zoho.creator.cpa.sqlparser;

public class SQLParserUtil {
	public static String unescapeIdentifier(String identifier) {
		return identifier != null ? identifier.replaceAll("`", "") : null;
	}
}
