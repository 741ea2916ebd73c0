/*
 * Shapes values for grid reports on top of SimpleFormDataSanitizer. Null stays null. A list on an
 * INTEGRATION field becomes a JSON object holding an id and a text, or null when the list or the
 * id is empty. Any other list is cut down to its first element, or "" when empty, before the
 * superclass handles it, and non-list values go straight to the superclass.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

import org.json.JSONObject;

public class GridReportDataSanitizer extends SimpleFormDataSanitizer {

	private static GridReportDataSanitizer gridReportDataSanitizer;

	public static GridReportDataSanitizer getInstance() {
		if (gridReportDataSanitizer == null) {
			gridReportDataSanitizer = new GridReportDataSanitizer();
		}
		return gridReportDataSanitizer;
	}

	protected GridReportDataSanitizer() {
	}

	@Override
	public Object sanitize(ZCFormField formField, Object value) throws Exception {
		if (value == null) {
			return null;
		}
		switch (formField.getComponentType()) {
		case INTEGRATION:
			return sanitizeIntegrationField(formField, value);
		default:
			return sanitizeDefault(formField, value);
		}
	}

	private Object sanitizeIntegrationField(ZCFormField field, Object value) throws Exception {
		if (value instanceof List) {
			List<String> valueList = (List<String>) value;
			if (!valueList.isEmpty()) {
				JSONObject integrationJson = new JSONObject();
				String id = valueList.get(0);
				// An empty id returns null instead of a JSON object.
				if (!id.equals("")) {
					integrationJson.put("id", id);
					// The second element is the display text, so ["42", "Item"] gives
					// {"id":"42","text":"Item"}.
					integrationJson.put("text", valueList.get(1));
					return integrationJson;
				}
				else {
					return null;
				}
			}
			 else {
				return null;
			}
		}
		return super.sanitize(field, value);
	}

	private Object sanitizeDefault(ZCFormField formField, Object value) throws Exception {
		if (value instanceof List) {
			List<String> listValue = (List<String>) value;
			// An empty list is passed on as "" so the superclass still sees a string.
			String stringValue = listValue.size() > 0 ? listValue.get(0) : "";
			return super.sanitize(formField, stringValue);
		}
		return super.sanitize(formField, value);
	}
}
