package com.zoho.creator.i18n;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.text.StringEscapeUtils;

/**
 * The JS text that JsGenerator writes for variables, groups and literals.
 */
public class JSTemplate {

	public static final String BUNDLE = "MessageResources";

	private JSTemplate() {
	}

	public static String getVarables(String name) {
		return "var " + name + " = " + name + " || {};\n";
	}

	public static String getGroupDeclaration(String groupName, String variableName) {
		String target = variableName + "[\"" + StringEscapeUtils.escapeEcmaScript(groupName) + "\"]";
		return target + " = " + target + " || {};\n";
	}

	/**
	 * A literal without parameters becomes a string; one with parameters becomes a function whose
	 * arguments replace {0}, {1} ... in order.
	 */
	public static String getLiterals(String target, Literals literals, String langCode, String countryCode) {
		String message = StringEscapeUtils.escapeEcmaScript(getMessage(literals.getValue(), langCode, countryCode));
		StringBuilder js = new StringBuilder();
		js.append(target).append("[\"").append(StringEscapeUtils.escapeEcmaScript(literals.getKey())).append("\"] = ");
		List<Parameter> params = literals.getParams();
		if (params.isEmpty()) {
			js.append('"').append(message).append("\";\n");
			return js.toString();
		}
		js.append("function(");
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				js.append(", ");
			}
			js.append(params.get(i).getName());
		}
		js.append(") { return \"").append(message).append('"');
		for (int i = 0; i < params.size(); i++) {
			js.append(".split(\"{").append(i).append("}\").join(").append(params.get(i).getName()).append(')');
		}
		js.append("; };\n");
		return js.toString();
	}

	/** The message of the key in the language's bundle, or the key itself when no bundle has it. */
	private static String getMessage(String key, String langCode, String countryCode) {
		if (key == null) {
			return "";
		}
		try {
			Locale locale = countryCode == null || countryCode.isEmpty() ? new Locale(langCode) : new Locale(langCode, countryCode);
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
