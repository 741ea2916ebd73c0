package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationPipeline;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * GenerateAppSchemaExecutor validates an app schema (forms and their fields) through the
 * validation pipeline in full schema creation mode.
 * 
 * Before validation, compact keys and field_type short codes are expanded to their canonical names.
 * 
 * Expected structure:
 * - forms (Array[JSONObject]): List of forms to create.
 * - form_link_name (String): Form identifier (compact key: fln).
 * - form_name (String): Display name (compact key: fn).
 * - fields (Array[JSONObject]): Fields of the form (compact key: f).
 * - field_link_name (String): Field identifier (compact key: fln).
 * - field_type (String): Either a short code (SL, EM, NUM...) or an exact enum value (SINGLE_LINE, EMAIL, NUMBER...) (compact key: ft).
 * - field_name (String): Human-readable display name (compact key: fn).
 * - is_mandatory, is_unique, is_pii, is_ephi, is_encrypted, is_admin_only
 *   (compact keys: req, uniq, pii, ephi, enc, adm).
 */
public class GenerateAppSchemaExecutor extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(GenerateAppSchemaExecutor.class.getName());
	
	/**
	 * Maps field_type short codes to the exact enum names.
	 */
	private static final Map<String, String> FIELD_TYPE_SHORT_TO_LONG;

	static {
		// Lookups are exact and case-sensitive, so "sl" is not expanded. "URL" maps to itself.
		Map<String, String> m = new HashMap<>();
		m.put("SL",  "SINGLE_LINE");
		m.put("ML",  "MULTI_LINE");
		m.put("EM",  "EMAIL");
		m.put("NUM", "NUMBER");
		m.put("NM",  "NAME");
		m.put("ADR", "ADDRESS");
		m.put("PH",  "PHONE_NUMBER");
		m.put("CUR", "CURRENCY");
		m.put("DT",  "DATE");
		m.put("TM",  "TIME");
		m.put("DTM", "DATE_TIME");
		m.put("URL", "URL");
		m.put("AN",  "AUTO_NUMBER");
		m.put("PCT", "PERCENT");
		m.put("DEC", "DECIMAL");
		m.put("DD",  "DROP_DOWN");
		m.put("RB",  "RADIO_BUTTON");
		m.put("MSLT","MULTI_SELECT_LIST");
		m.put("MSC", "MULTI_SELECT_CHECKBOX");
		m.put("SSL", "SINGLE_SELECT_LOOKUP");
		m.put("MSL", "MULTI_SELECT_LOOKUP");
		m.put("INT", "INTEGRATION");
		m.put("IMG", "IMAGE");
		m.put("SUB", "SUBFORM");
		m.put("SIG", "SIGNATURE");
		m.put("FU",  "FILE_UPLOAD");
		m.put("AUD", "AUDIO");
		m.put("VID", "VIDEO");
		m.put("USR", "USERS");
		m.put("DB",  "DECISION_BOX");
		FIELD_TYPE_SHORT_TO_LONG = Collections.unmodifiableMap(m);
	}

	/**
	 * Expands compact-key short strings to the canonical full names before validation runs.
	 * Mutates {@code args} in place.
	 * Covers form-level keys (fln/fn/f) and field-level keys (fln/ft/fn and the boolean flags).
	 */
	private void expandCompactKeys(JSONObject args) {
		// Accept a stringified `forms` array; coerce it before walking the forms.
		coerceStringToArray(args, "forms");
		// If forms is missing or still not an array after coercion, args reach validation
		// unchanged.
		JSONArray forms = args.optJSONArray("forms");
		if (forms == null) return;

		for (int i = 0; i < forms.length(); i++) {
			JSONObject form = forms.optJSONObject(i);
			if (form == null) continue;

			renameKey(form, "fln", "form_link_name");
			renameKey(form, "fn",  "form_name");
			renameKey(form, "f", "fields");

			JSONArray fields = form.optJSONArray("fields");
			if (fields == null) continue;

			for (int j = 0; j < fields.length(); j++) {
				JSONObject field = fields.optJSONObject(j);
				if (field == null) continue;
				renameKey(field, "fln", "field_link_name");
				renameKey(field, "ft",  "field_type");
				renameKey(field, "fn",  "field_name");
				// Boolean-flag shorthand mapped to the canonical long names.
				renameKey(field, "req",  "is_mandatory");
				renameKey(field, "uniq", "is_unique");
				renameKey(field, "pii",  "is_pii");
				renameKey(field, "ephi", "is_ephi");
				renameKey(field, "enc",  "is_encrypted");
				renameKey(field, "adm",  "is_admin_only");
			}
		}
	}

	/**
	 * If {@code obj.get(key)} is a String that looks like a JSON array literal (starts with
	 * `[` after trim), parse it and replace the value. Silent no-op if parsing fails or the
	 * value isn't a string.
	 */
	private static void coerceStringToArray(JSONObject obj, String key) {
		if (!obj.has(key)) return;
		Object v = obj.get(key);
		if (!(v instanceof String)) return;
		String s = ((String) v).trim();
		// Only a string whose first non-space character is '[' is parsed. An empty string or a
		// plain name stays a string.
		if (s.isEmpty() || s.charAt(0) != '[') return;
		try {
			obj.put(key, new JSONArray(s));
		} catch (Exception ignore) {
			// Malformed: leave the value as is.
		}
	}

	/**
	 * Renames {@code from} to {@code to}. If {@code to} is already present it is kept
	 * (so {@code form_link_name} wins over {@code fln}) and {@code from} is dropped.
	 */
	private static void renameKey(JSONObject obj, String from, String to) {
		// Example: {"fln":"a","form_link_name":"b"} becomes {"form_link_name":"b"}. The short key
		// is always removed.
		if (!obj.has(from)) return;
		if (!obj.has(to)) obj.put(to, obj.get(from));
		obj.remove(from);
	}

	/**
	 * Within {@code forms[].fields[].field_type}, rewrite short codes (SL/EM/NUM/...) to our
	 * exact enum names. Unknown values are left untouched.
	 */
	private void expandFieldTypeShortCodes(JSONObject args) {
		// This runs after expandCompactKeys because it reads only the long names "fields" and
		// "field_type".
		JSONArray forms = args.optJSONArray("forms");
		if (forms == null) return;
		for (int i = 0; i < forms.length(); i++) {
			JSONObject form = forms.optJSONObject(i);
			if (form == null) continue;
			JSONArray fields = form.optJSONArray("fields");
			if (fields == null) continue;
			for (int j = 0; j < fields.length(); j++) {
				JSONObject field = fields.optJSONObject(j);
				if (field == null) continue;
				// A missing field_type gives null and is skipped. Unknown or lowercase codes pass
				// through unchanged for the validators to judge.
				String ft = field.optString("field_type", null);
				if (ft == null) continue;
				String expanded = FIELD_TYPE_SHORT_TO_LONG.get(ft);
				if (expanded != null) field.put("field_type", expanded);
			}
		}
	}

	@Override
	public ToolResponse execute(JSONObject args) {

		// As in GenerateAppPlanExecutor, only null is caught, because an empty object renders as
		// "{}".
		if (args == null || args.toString().isEmpty()) {
			return ToolResponse.failure("generate-app-schema", "No app schema provided");
		}

		try {
			// Compact-key compatibility layer: if a model emitted `fln`/`fn`/`f`/`ft`
			// short forms instead of the canonical long names, translate them here
			// before validation sees them.
			expandCompactKeys(args);
			// Field_type short-code expansion: SL→SINGLE_LINE, EM→EMAIL, etc.
			// Expansion BEFORE validation so schema rules see canonical names.
			expandFieldTypeShortCodes(args);
			// Validate with the pipeline
			ValidationContext context = new ValidationContext(
				ValidationContext.OperationMode.FULL_SCHEMA_CREATION, 
				args, 
				null
			);
			
			// The context holds args after they were changed in place above, so callers see the
			// expanded keys in args as well.
			ValidationPipeline pipeline = new ValidationPipeline();
            ValidationResult result = pipeline.validate(context);
            
            if (result.isValid()) {
            	JSONObject response = new JSONObject();
            	response.put("schema", result.getCorrectedData());
                // Include warnings even on success
                if (result.hasWarnings()) {
                	JSONArray warnings = new JSONArray(result.getWarnings());
                	response.put("warnings", warnings);
                    // On success with warnings, the message starts with the warnings array as JSON
                    // text.
                    return ToolResponse.success("generate-app-schema", 
                    	warnings.toString() + "\nApp Got Generated!",
                        response.toString());
                }
                return ToolResponse.success("generate-app-schema", "App Got Generated!", response.toString());
            } else {
            	JSONObject errorResponse = new JSONObject();
            	JSONArray errors = new JSONArray(result.getErrors());
            	errorResponse.put("errors", errors);
                // Log warnings on failure
                if (result.hasWarnings()) {
                	// On failure, the warnings go only to the log at SEVERE. The response carries
                	// only the errors.
                	LOGGER.log(Level.SEVERE, "Validation Warnings: {0}", new Object[]{result.getWarnings()});
                }
                return ToolResponse.failure("generate-app-schema", errorResponse.toString());
            }
        } catch (Exception e) {
        	// This exception is not logged. Only its message reaches the caller.
        	JSONObject errorResponse = new JSONObject();
        	errorResponse.put("error", "Validation failed with exception: " + e.getMessage());
            return ToolResponse.failure("generate-app-schema", errorResponse.toString());
        }
	}

	@Override
	public boolean validateArgs(JSONObject args) {
		// This returns false only for null, because a JSONObject's text is never empty.
		return args != null && args.toString().isEmpty() == false;
	}
}
