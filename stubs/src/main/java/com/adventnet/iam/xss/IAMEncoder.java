// Stand-in for the maker's output encoder: HTML / attribute / JavaScript / URL / CSS encoding (commons-text does the escaping).
package com.adventnet.iam.xss;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONObject;

public class IAMEncoder {

	public static String encodeHTML(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#x27;"); break;
			case '/': sb.append("&#x2f;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Encodes for HTML without encoding twice: entities already present are decoded first. */
	public static String safeEncodeHTML(String value) {
		if (value == null) {
			return null;
		}
		return encodeHTML(StringEscapeUtils.unescapeHtml4(value));
	}

	/** Encodes every character other than letters, digits and a few safe marks as a numeric entity. */
	public static String encodeHTMLAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ',' || c == '.' || c == '-' || c == '_' || c > 0x7f) {
				sb.append(c);
			} else {
				sb.append("&#x").append(Integer.toHexString(c)).append(';');
			}
		}
		return sb.toString();
	}

	public static String encodeJavaScript(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == ',' || c == '.' || c == '_' || c > 0x7f && c != '\u2028' && c != '\u2029') {
				sb.append(c);
			} else if (c < 0x100) {
				sb.append(String.format("\\x%02x", (int) c));
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public static String encodeJavaScript(JSONObject value) {
		return value == null ? null : encodeJavaScript(value.toString());
	}

	public static String encodeURL(String value) {
		if (value == null) {
			return null;
		}
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public static String encodeCSS(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isLetterOrDigit(c) || c > 0x7f) {
				sb.append(c);
			} else {
				sb.append('\\').append(Integer.toHexString(c)).append(' ');
			}
		}
		return sb.toString();
	}
}
