/*
 * Normalizes values coming from integrations before the inherited handling in
 * SimpleFormDataSanitizer. Null stays null. Multi-select and checkbox values become a List of
 * strings or a Boolean, and inline single selects keep their text unless it is the "-Select-"
 * placeholder. URL values are reduced to their "zcurl" entry, and other component types go to the
 * superclass. Values of an unexpected Java type throw IllegalArgumentException.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationFormDataSanitizer extends SimpleFormDataSanitizer {

	private static IntegrationFormDataSanitizer integrationFormDataSanitizer;

	public static IntegrationFormDataSanitizer getInstance() {
		if (integrationFormDataSanitizer == null) {
			integrationFormDataSanitizer = new IntegrationFormDataSanitizer();
		}
		return integrationFormDataSanitizer;
	}

	protected IntegrationFormDataSanitizer() {
	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		return sanitizeFormField(formField, value);
	}

	private Object sanitizeFormField(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case MULTI_SELECT:
		case CHECK_BOX:
			return sanitizeMultiselect(value);
		case INLINE_SINGLE_SELECT:
			return sanitizeSingleSelect(value);
		case URL:
			return sanitizeURL(value);
		default:
			return super.sanitize(formField, value);
		}
	}

	private Object sanitizeURL(Object value) {
		if (value instanceof JSONObject) {
			JSONObject urlJSON = (JSONObject) value;
			// Only the "zcurl" key is read; a JSON object without it gives "".
			String urlValue = urlJSON.has("zcurl") ? urlJSON.get("zcurl").toString() : "";
			return urlValue;
		}
		else if (value instanceof String) {
			if (StringUtils.isNotEmpty((String) value)) {
				try {
					// Non-empty text is tried as JSON; if parsing fails, the raw string is
					// returned unchanged.
					return sanitizeURL(new JSONObject((String) value));
				}
				catch (Exception e) {
					return value;
				}
			}
			else {
				// An empty string becomes null.
				return null;
			}
		}
		else {
			throw new IllegalArgumentException("Value should be instance of String or JSON object");
		}
	}

	private Object sanitizeSingleSelect(Object value) {
		if (value instanceof String) {
			if (StringUtils.isNotEmpty((String) value)) {
				// The "-Select-" placeholder means nothing is chosen, so it becomes null; an empty
				// string is returned as is.
				if (value.equals("-Select-")) {
					return null;
				}
			}
			return value;
		}
		else {
			throw new IllegalArgumentException("Value should be the instance of String");
		}
	}

	private Object sanitizeMultiselect(Object value) {
		if (value instanceof List) {
			return value;
		}
		else if (value instanceof String[]) {
			// An empty array gives null; otherwise Arrays.asList returns a fixed-size list backed
			// by the array.
			if (((String[]) value).length == 0) {
				return null;
			}
			return Arrays.asList((String[]) value);
		}
		else if (value instanceof String) {
			if (StringUtils.isNotEmpty((String) value)) {
				// Checkbox literals are matched first, before any JSON parsing is tried.
				if ("zc_checked".equals(value) || "true".equals(value)) {
					return Boolean.valueOf(true);
				}
				else if ("zc_unchecked".equals(value) || "false".equals(value)) {
					return Boolean.valueOf(false);
				}
				else {
					// Any other non-empty string must be a JSON array of strings: "[\"a\",\"b\"]"
					// gives the list [a, b]. Malformed JSON, or an element that is not a string,
					// throws.
					JSONArray arr = new JSONArray((String) value);
					List<String> list = new ArrayList<String>();
					int l = arr.length();
					for (int i = 0; i < l; i++) {
						list.add((String) arr.get(i));
					}
					return list;
				}
			}
			else {
				return null;
			}
		}
		else {
			throw new IllegalArgumentException("Value should be instance of list or String array or String");
		}
	}
}
