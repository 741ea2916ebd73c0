/*
 * Strips every backtick from an SQL identifier; null passes through unchanged.
 */
package com.zoho.creator.cpa.queryhint.fingerprint.sqlparser;

public class SQLParserUtil {
	public static String unescapeIdentifier(String identifier) {
		return (identifier!=null)?identifier.replaceAll("`", ""):null;
	}
}
