// Stand-in for the AI service client library's Util (string helpers).
package com.zoho.llm_interface.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class Util {

	/** Link names that a generated link name must not take. */
	public static Set<String> reserved_linknames = new HashSet<>();

	private Util() {
	}

	public static String getStackTraces(StackTraceElement[] elements) {
		StringBuilder builder = new StringBuilder();
		if (elements != null) {
			for (StackTraceElement element : elements) {
				builder.append("\n\tat ").append(element);
			}
		}
		return builder.toString();
	}

	public static boolean isBlank(String value) {
		return StringUtils.isBlank(value);
	}

	/** The link name itself when free, else the first of name_1, name_2, ... that is not taken or reserved. */
	public static String generateUniqueLinkName(String linkName, Set<String> existingNames) {
		String candidate = linkName;
		int suffix = 1;
		while ((existingNames != null && existingNames.contains(candidate)) || reserved_linknames.contains(candidate)) {
			candidate = linkName + "_" + suffix++;
		}
		return candidate;
	}

	/** The sheet-to-app service is not available here. */
	public static org.json.JSONObject createUsingSheet2App(String serviceUrl, String accessToken, String a, String b, String c, String d) {
		throw new IllegalStateException("sheet-to-app service not available at " + serviceUrl);
	}

	/** OAuth tokens come from the accounts service, which is not available here. */
	public static String getOAuthAccessToken(String clientId, String clientSecret, String refreshToken, String accountsUrl) {
		throw new IllegalStateException("accounts service not available: cannot obtain an OAuth access token");
	}
}
