/*
 * Holds shared constants for the authorization code: the service name read from configuration, a
 * scope label, a name prefix, two regular expressions and common punctuation strings.
 */
package com.zoho.creator.authz.util;

import com.zoho.creator.config.util.PropertiesUtil;

public interface AuthConstants
{
	public static final String SERVICE_NAME = PropertiesUtil.ZCProperties.get("servicename");
	public static final String PUBLIC_SCOPE = "Public";
	
	public static final class Prefix
	{
		public static final String OTHER_SERVICE_ACCOUNT = "zs_";
	}
	
	public static final class Regex
	{
		public static final String NON_WORD = "\\W";
		/**
		 * Matches a whole string made only of lowercase letters, digits, underscores and dots, at
		 * least one character long; for example "john.doe_1" matches and "John" does not.
		 */
		public static final String SCREEN_NAME = "^[a-z0-9_.]+$";
	}
	
	public static final class Strings
	{
		public static final String EMPTY = "";
		public static final String COMMA = ",";
		public static final String EQUAL = "=";
		public static final String ASTERISK = "*";
		public static final String AMPERSAND = "&";
		public static final String UNDERSCORE = "_";
		public static final String AT_THE_RATE = "@";
		public static final String QUESTION_MARK = "?";
	}
}
