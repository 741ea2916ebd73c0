// Stand-in for the maker's request-security layer: the rule for one request parameter (name, type, pattern, length).
package com.adventnet.iam.security;

import java.util.regex.Pattern;

public class ParameterRule {
	private final String paramName;
	private final String type;
	private final Pattern pattern;
	private final int maxLength;

	public ParameterRule(String paramName, String type, String regex, int maxLength) {
		this.paramName = paramName;
		this.type = type;
		this.pattern = regex == null ? null : Pattern.compile(regex);
		this.maxLength = maxLength;
	}

	public String getParamName() {
		return paramName;
	}

	public String getType() {
		return type;
	}

	public int getMaxLength() {
		return maxLength;
	}

	/** Checks a value against the rule's length, type and pattern. */
	public boolean isValid(String value) {
		if (value == null) {
			return true;
		}
		if (maxLength > 0 && value.length() > maxLength) {
			return false;
		}
		if ("long".equals(type) || "int".equals(type)) {
			try {
				Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		} else if ("boolean".equals(type) && !"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
			return false;
		}
		return pattern == null || pattern.matcher(value).matches();
	}

	public ParameterRule(String paramName, String type) {
		this(paramName, type, null, 0);
	}

	public ParameterRule() {
		this(null, "String", null, 0);
	}
}
