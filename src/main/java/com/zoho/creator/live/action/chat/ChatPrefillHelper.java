package com.zoho.creator.live.action.chat;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat prefill resolution and categorization.
 *
 * Centralizes:
 * - resolvePrefillMap: sourceRef → prefill map keyed by component ID
 * - categorizePrefillValues: raw prefill → {labelName→value, subform component ID→JSONArray}
 * - resolveSubformPrefillRows: raw subform rows keyed by comp ID → keyed by label name
 * - applySubformPrefillToData: apply prefill rows to existing subform data
 *
 * Thread Safety: All methods are stateless.
 */
public class ChatPrefillHelper {

	private static final Logger LOGGER = Logger.getLogger(ChatPrefillHelper.class.getName());

	/**
	 * Result holder for categorized prefill values.
	 */
	public static class ChatPrefillResult {
		/** Regular field values keyed by form field label name */
		private final Map<String, Object> fieldValues;
		/** Subform prefill arrays keyed by subform component ID */
		private final Map<Long, JSONArray> subformPrefills;

		ChatPrefillResult(Map<String, Object> fieldValues, Map<Long, JSONArray> subformPrefills) {
			this.fieldValues = fieldValues;
			this.subformPrefills = subformPrefills;
		}

		public Map<String, Object> getFieldValues() {
			return fieldValues;
		}

		public Map<Long, JSONArray> getSubformPrefills() {
			return subformPrefills;
		}

		public boolean hasFieldValues() {
			return fieldValues != null && !fieldValues.isEmpty();
		}

		public boolean hasSubformPrefills() {
			return subformPrefills != null && !subformPrefills.isEmpty();
		}
	}

	/**
	 * Resolves a sourceRef to form field prefill values.
	 *
	 * @param appLinkName   The app link name
	 * @param chatLinkName  The agent link name
	 * @param conversationId The conversation ID
	 * @param sourceRef     The sourceRef to resolve
	 * @return Map of prefill values keyed by component ID, or null if not found or on error
	 */
	public static Map<Long, Object> resolvePrefillMap(String appLinkName, String chatLinkName, 
	                                                    String conversationId, String sourceRef) {
		// A null argument gives the same null as "not found" or an error, so callers cannot tell
		// these cases apart.
		if (appLinkName == null || chatLinkName == null || conversationId == null || sourceRef == null) {
			return null;
		}
		
		try {
			return ChatAgentService.getInstance().getPrefillFieldsBySourceRef(
					appLinkName, chatLinkName, conversationId, sourceRef);
		} catch (Exception e) {
			// The exception is logged and swallowed.
			LOGGER.log(Level.WARNING, "Error resolving chat prefill map: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Categorizes raw prefill map values into field values and subform prefills.
	 * Iterates through form fields to identify subform fields and extract their prefill arrays.
	 * Non-subform fields are put into the field values map keyed by form field label name.
	 *
	 * @param chatPrefillValues Raw prefill map (keyed by comp ID)
	 * @param zcForm            The form whose fields are matched
	 * @return ChatPrefillResult with categorized values, or null if no prefill values
	 */
	public static ChatPrefillResult categorizePrefillValues(Map<Long, Object> chatPrefillValues, ZCForm zcForm) {
		// Returns null only for null or empty input. Otherwise a result is returned even if no
		// field matched.
		if (chatPrefillValues == null || chatPrefillValues.isEmpty() || zcForm == null) {
			return null;
		}

		Map<String, Object> fieldValues = new HashMap<>();
		Map<Long, JSONArray> subformPrefills = new HashMap<>();

		try {
			// Only fields with sequence number above 0 are read. Prefill entries for any other
			// component ID are ignored.
			Iterator<ZCFormField> fieldsItr = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
			while (fieldsItr.hasNext()) {
				ZCFormField field = fieldsItr.next();
				String labelName = field.getLabelName();

				if (field.isSubForm()) {
					// Subform field — store prefill array keyed by subform comp ID.
					if (chatPrefillValues.containsKey(field.getFormComponentId())) {
						Object prefillObj = chatPrefillValues.get(field.getFormComponentId());
						// A subform prefill value that is not a JSONArray is dropped.
						if (prefillObj instanceof JSONArray) {
							subformPrefills.put(field.getFormComponentId(), (JSONArray) prefillObj);
						}
					}
				} else if (field.isCompositeField()) {
					// Address/composite field — each sub-field value is put separately under a dot-joined key.
					
					// First: check for individual sub-field values from chatPrefillValues (by comp ID)
					for (ZCFormField subField : field.getCompositeGroupFields().values()) {
						// Sub-field entries go in first. Matching keys from a parent JSON object
						// below overwrite them, e.g. "Address.City".
						if (chatPrefillValues.containsKey(subField.getFormComponentId())) {
							fieldValues.put(labelName + "." + subField.getLabelName(), chatPrefillValues.get(subField.getFormComponentId()));
						}
					}
					
					// Second: check for composite JSON object keyed by parent component ID
					if (chatPrefillValues.containsKey(field.getFormComponentId())) {
						Object parentValue = chatPrefillValues.get(field.getFormComponentId());
						if (parentValue instanceof JSONObject) {
							JSONObject compositeObj = (JSONObject) parentValue;
							Iterator<String> compKeys = compositeObj.keys();
							while (compKeys.hasNext()) {
								String subKey = compKeys.next();
								// Keys of the composite object are used as given and are not
								// checked against the sub-field labels.
								fieldValues.put(labelName + "." + subKey, compositeObj.get(subKey));
							}
						} else if (parentValue instanceof String && !((String) parentValue).isEmpty()) {
							// Fallback: single string → first sub-field
							for (ZCFormField subF : field.getCompositeGroupFields().values()) {
								fieldValues.put(labelName + "." + subF.getLabelName(), parentValue);
								break;
							}
						}
					}
				} else {
					// Regular field — use labelName as the key, display value under labelName + "-DISPLAY_VALUE".
					if (chatPrefillValues.containsKey(field.getFormComponentId())) {
						Object value = chatPrefillValues.get(field.getFormComponentId());
						
						// Handle lookup fields: prefill value can be {id:"...", text:"..."} — extract as plain string
						if (field.isLookupField() && value instanceof JSONObject) {
							JSONObject lookupObj = (JSONObject) value;
							// A lookup object with no "id" yields "". The display value is stored
							// only when "text" is non-empty.
							fieldValues.put(labelName, lookupObj.optString("id", ""));
							String displayText = lookupObj.optString("text", "");
							if (!displayText.isEmpty()) {
								fieldValues.put(labelName + "-DISPLAY_VALUE", displayText);
							}
						}
						// Handle multi-select: JSONArray → String[]
						else if (value instanceof JSONArray) {
							JSONArray jsonArr = (JSONArray) value;
							String[] strArray = new String[jsonArr.length()];
							for (int i = 0; i < jsonArr.length(); i++) {
								strArray[i] = jsonArr.optString(i, "");
							}
							fieldValues.put(labelName, strArray);
						} else {
							fieldValues.put(labelName, value);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, but the values gathered so far are still returned.
			LOGGER.log(Level.WARNING, "Error categorizing chat prefill values", e);
		}

		return new ChatPrefillResult(fieldValues, subformPrefills);
	}

	/**
	 * Resolves raw prefill rows (keyed by subform sub-field component IDs) to label-name keys.
	 *
	 * Handles address/composite sub-fields: a sub-field whose component ID is a child of an address
	 * field produces {parentLabel: {subLabel: value}} rather than {subLabel: value}.
	 * If multiple address sub-fields exist in the same row, they are grouped into the same parent object.
	 *
	 * @param subForm    The ZCForm of the subform
	 * @param rawRows    JSONArray of raw prefill rows keyed by component ID
	 * @return JSONArray of prefill rows keyed by label names, or rawRows unchanged if there is nothing to resolve
	 */
	public static JSONArray resolveSubformPrefillRows(ZCForm subForm, JSONArray rawRows) {
		if (subForm == null || rawRows == null || rawRows.length() == 0) {
			// This returns the same array passed in, not a copy.
			return rawRows;
		}
		// Pre-build composite sub-field index: compId → [parentLabel, subLabel]
		Map<Long, String[]> compositeSubFieldInfo = new HashMap<>();
		try {
			Iterator<ZCFormField> formFields = subForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
			while (formFields.hasNext()) {
				ZCFormField formField = formFields.next();
				if (formField.isCompositeField()) {
					for (ZCFormField groupField : formField.getCompositeGroupFields().values()) {
						compositeSubFieldInfo.put(groupField.getFormComponentId(), new String[]{formField.getLabelName(), groupField.getLabelName()});
					}
				}
			}
		} catch (Exception e) {
			// If this index fails, composite sub-field IDs are looked up as plain fields and
			// dropped if not found.
			LOGGER.log(Level.FINE, "Error building composite sub-field info for subform", e);
		}
		JSONArray resolvedRows = new JSONArray();
		for (int i = 0; i < rawRows.length(); i++) {
			Object rowObj = rawRows.opt(i);
			// Rows that are not JSON objects are dropped, so the output can be shorter than the
			// input.
			if (rowObj instanceof JSONObject) {
				JSONObject rawRow = (JSONObject) rowObj;
				JSONObject resolvedRow = new JSONObject();
				Iterator<String> keys = rawRow.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Preserve meta/system keys (row_action, ID) as-is
					if ("row_action".equals(key) || "ID".equals(key)) {
						resolvedRow.put(key, rawRow.opt(key));
						continue;
					}
					try {
						long compId = Long.parseLong(key);
						Object value = rawRow.get(key);
						if (compositeSubFieldInfo.containsKey(compId)) {
							// Sub-field is inside a composite/address field → nest under parent label
							String[] info = compositeSubFieldInfo.get(compId);
							String parentLabel = info[0];
							String subFieldLabel = info[1];
							// Several sub-fields of one composite share one nested object, e.g.
							// {"Address":{"City":…,"Zip":…}}.
							JSONObject compositeObj = resolvedRow.optJSONObject(parentLabel);
							if (compositeObj == null) {
								compositeObj = new JSONObject();
								resolvedRow.put(parentLabel, compositeObj);
							}
							compositeObj.put(subFieldLabel, value);
						} else {
							// Normal field — resolve by ID
							ZCFormField subField = subForm.getFormField(compId);
							// A numeric key with no matching field is dropped.
							if (subField != null) {
								resolvedRow.put(subField.getLabelName(), value);
							}
						}
					} catch (NumberFormatException e) {
						// Not a numeric key (could be a label name already) — keep as-is
						resolvedRow.put(key, rawRow.opt(key));
					} catch (Exception e) {
						LOGGER.log(Level.FINE, "Error resolving subform prefill key: " + key, e);
					}
				}
				resolvedRows.put(resolvedRow);
			}
		}
		return resolvedRows;
	}

	/**
	 * Applies prefill rows to existing subform data according to each row's row_action:
	 * - add (default): appended as new rows
	 * - update: matched by ID → fields updated
	 * - delete: matched by ID → removed
	 * Works on a copy of existingData and returns it.
	 *
	 * @param subForm         The ZCForm of the subform
	 * @param rawPrefillRows  Raw prefill rows keyed by component ID
	 * @param existingData    Current subform data
	 * @return Merged JSONArray
	 */
	public static JSONArray applySubformPrefillToData(ZCForm subForm, JSONArray rawPrefillRows, JSONArray existingData) {
		if (rawPrefillRows == null || rawPrefillRows.length() == 0) {
			// With no prefill rows, existingData itself is returned, not a copy.
			return existingData != null ? existingData : new JSONArray();
		}
		// Resolve raw rows to label-name keys
		JSONArray resolvedRows = resolveSubformPrefillRows(subForm, rawPrefillRows);
		// Start with a copy of the existing data (working list)
		JSONArray result = new JSONArray();
		if (existingData != null) {
			// Only the array is copied. Rows are the same objects, so an update below also changes
			// the row inside existingData.
			for (int i = 0; i < existingData.length(); i++) {
				result.put(existingData.opt(i));
			}
		}
		// Apply each prefill row according to its row_action (default: "add")
		for (int i = 0; i < resolvedRows.length(); i++) {
			Object rowObj = resolvedRows.opt(i);
			if (!(rowObj instanceof JSONObject)) {
				continue;
			}
			JSONObject row = (JSONObject) rowObj;
			// The action is case-insensitive. Unknown actions are ignored.
			String rowAction = row.optString("row_action", "add").toLowerCase();
			switch (rowAction) {
				case "add":
					// Copied through toString so removing row_action leaves resolvedRows
					// unchanged.
					JSONObject newRow = new JSONObject(row.toString());
					newRow.remove("row_action");
					// Convert multi-select/single-select values to object format
					convertRowFieldsToApiFormat(newRow, subForm);
					result.put(newRow);
					break;
				case "update":
					// Update and delete need an ID; without one the row is skipped. Only the first
					// row with that ID is affected, and an unmatched ID does nothing.
					String targetId = row.optString("ID", "");
					if (targetId.isEmpty()) {
						break;
					}
					// Rows are applied in order, so this can match a row added earlier in the same
					// batch if that row carried an ID.
					for (int j = 0; j < result.length(); j++) {
						JSONObject existing = result.optJSONObject(j);
						if (existing != null && targetId.equals(existing.optString("ID", ""))) {
							// Merge all fields from the update row into the existing row
							Iterator<String> keys = row.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								if ("row_action".equals(key)) {
									continue;
								}
								// The row's ID is copied too, with the same value it matched on.
								existing.put(key, row.get(key));
							}
							// Convert any array-format values in the merged row
							convertRowFieldsToApiFormat(existing, subForm);
							break;
						}
					}
					break;
				case "delete":
					String deleteId = row.optString("ID", "");
					if (deleteId.isEmpty()) {
						break;
					}
					for (int j = 0; j < result.length(); j++) {
						JSONObject existing = result.optJSONObject(j);
						if (existing != null && deleteId.equals(existing.optString("ID", ""))) {
							// The loop stops right after removal, so index shifting does not
							// matter.
							result.remove(j);
							break;
						}
					}
					break;
				default:
					break;
			}
		}
		return result;
	}

	/**
	 * Converts flat values in a subform row to object format for select fields.
	 *
	 * Handles:
	 * - MultiSelect: ["opt1","opt2"] → [{key:"opt1",value:"opt1"},...], or [{id:"opt1",text:"opt1"},...] for lookups
	 * - Single-select (non-lookup): "opt1" → {key:"opt1",value:"opt1"}
	 */
	private static void convertRowFieldsToApiFormat(JSONObject row, ZCForm subForm) {
		if (subForm == null || row == null) {
			return;
		}
		// Iterate a copy of keys to avoid ConcurrentModificationException
		Iterator<String> keys = new JSONObject(row.toString()).keys();
		while (keys.hasNext()) {
			String fieldName = keys.next();
			if ("row_action".equals(fieldName) || "ID".equals(fieldName)) {
				continue;
			}
			try {
				ZCFormField field = subForm.getFormField(fieldName);
				if (field == null) {
					continue;
				}
				Object value = row.get(fieldName);
				if (field.isMultiSelectField()) {
					if (value instanceof JSONArray) {
						JSONArray arr = (JSONArray) value;
						// Skip conversion if array already contains objects (API format)
						if (arr.length() > 0 && arr.opt(0) instanceof JSONObject) {
							continue;
						}
						// Convert flat string array to object array
						JSONArray apiArr = new JSONArray();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject opt = new JSONObject();
							String val = arr.optString(i, "");
							if (field.isLookupField()) {
								opt.put("id", val);
								opt.put("text", val);
							} else {
								opt.put("key", val);
								opt.put("value", val);
							}
							apiArr.put(opt);
						}
						row.put(fieldName, apiArr);
					}
				} else if (field.isSingleSelectField() || field.isInlineSingleSelct()) {
					// Empty strings and non-string values are left unchanged.
					if (value instanceof String && !((String) value).isEmpty()) {
						JSONObject opt = new JSONObject();
						if (field.isLookupField()) {
							// Lookup single-selects stay plain strings.
							continue;
						}
						opt.put("key", value);
						opt.put("value", value);
						row.put(fieldName, opt);
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.FINE, "Error converting field to API format: " + fieldName, e);
			}
		}
	}

	private ChatPrefillHelper() {
		// Utility class; prevent instantiation
	}
}
