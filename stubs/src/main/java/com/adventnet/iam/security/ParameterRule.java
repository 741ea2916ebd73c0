// Stand-in for the maker's request-security layer: the rule for one request parameter (name, data type, allowed
// pattern, length and occurrence limits) and its check.
package com.adventnet.iam.security;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ParameterRule {
	private String paramName;
	private boolean paramNameInRegex;
	private String type;
	private Pattern pattern;
	private int minLength;
	private int maxLength;
	private int minOccurrences;
	private int maxOccurrences = 1;
	private String jsonTemplate;
	private String arraySize;
	private final Map<String, String> customAttributes = new HashMap<>();

	public ParameterRule(String paramName, String type, String regex, int maxLength) {
		this.paramName = paramName;
		this.type = type;
		this.pattern = regex == null ? null : Pattern.compile(regex);
		this.maxLength = maxLength;
	}

	public ParameterRule(String paramName, String type) {
		this(paramName, type, null, 0);
	}

	public ParameterRule() {
		this(null, "String", null, 0);
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public boolean isParamNameInRegex() {
		return paramNameInRegex;
	}

	public void setParamNameInRegex(boolean paramNameInRegex) {
		this.paramNameInRegex = paramNameInRegex;
	}

	public String getType() {
		return type;
	}

	public String getDataType() {
		return type;
	}

	public void setDataType(String type) {
		this.type = type;
	}

	public void setAllowedValueRegex(String regex) {
		this.pattern = regex == null ? null : Pattern.compile(regex);
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMinOccurrences() {
		return minOccurrences;
	}

	public void setMinOccurrences(int minOccurrences) {
		this.minOccurrences = minOccurrences;
	}

	public int getMaxOccurrences() {
		return maxOccurrences;
	}

	public void setMaxOccurrences(int maxOccurrences) {
		this.maxOccurrences = maxOccurrences;
	}

	public String getJSONTemplate() {
		return jsonTemplate;
	}

	public void setJSONTemplate(String jsonTemplate) {
		this.jsonTemplate = jsonTemplate;
	}

	public String getArraySize() {
		return arraySize;
	}

	/** Allowed element count of a JSON array value, as "min-max". */
	public void setArraySize(String arraySize) {
		this.arraySize = arraySize;
	}

	public void setCustomAttribute(String name, String value) {
		customAttributes.put(name, value);
	}

	public String getCustomAttribute(String name) {
		return customAttributes.get(name);
	}

	/** Checks a value against the rule's length, type and pattern. */
	public boolean isValid(String value) {
		if (value == null) {
			return true;
		}
		if (maxLength > 0 && value.length() > maxLength) {
			return false;
		}
		if (value.length() < minLength) {
			return false;
		}
		if ("long".equals(type) || "int".equals(type) || "integer".equals(type)) {
			try {
				Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		} else if ("double".equals(type) || "float".equals(type)) {
			try {
				Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		} else if ("boolean".equals(type) && !"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
			return false;
		} else if ("JSONArray".equalsIgnoreCase(type)) {
			try {
				int n = new org.json.JSONArray(value).length();
				if (arraySize != null && arraySize.contains("-")) {
					String[] r = arraySize.split("-");
					if (n < Integer.parseInt(r[0].trim()) || n > Integer.parseInt(r[1].trim())) {
						return false;
					}
				}
			} catch (org.json.JSONException e) {
				return false;
			}
		} else if ("JSONObject".equalsIgnoreCase(type)) {
			try {
				new org.json.JSONObject(value);
			} catch (org.json.JSONException e) {
				return false;
			}
		}
		return pattern == null || pattern.matcher(value).matches();
	}

	/** Checks the request's values of this parameter (occurrences and each value); throws when one fails. */
	public void validate(SecurityRequestWrapper request) {
		String[] values = request.getRequest() instanceof javax.servlet.http.HttpServletRequest
				? ((javax.servlet.http.HttpServletRequest) request.getRequest()).getParameterValues(paramName) : null;
		int n = values == null ? 0 : values.length;
		if (n < minOccurrences || (maxOccurrences > 0 && n > maxOccurrences)) {
			throw new IAMSecurityException(IAMSecurityException.INVALID_PARAMETER, this);
		}
		if (values != null) {
			for (String v : values) {
				if (!isValid(v)) {
					throw new IAMSecurityException(IAMSecurityException.INVALID_PARAMETER, this);
				}
			}
		}
		request.setValidated(true);
	}
}
