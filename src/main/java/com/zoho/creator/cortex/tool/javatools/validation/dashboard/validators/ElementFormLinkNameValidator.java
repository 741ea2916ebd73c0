package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.ElementValidator;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates that element form link names exist in appMeta (HARD error).
 * 
 * <p>
 * <strong>Error Code:</strong> INVALID_FORM_LINK_NAME,
 * INVALID_FIELD_LINK_NAME
 * </p>
 * 
 * <h3>Requirements:</h3>
 * <ul>
 * <li>Form link name referenced by each element must exist in appMeta</li>
 * <li>All field link names referenced must exist in the corresponding form
 * JSON</li>
 * </ul>
 * 
 * <h3>Validation Logic:</h3>
 * <ol>
 * <li>Check if element's form_link_name exists in appMeta</li>
 * <li>If form exists, validate all field link names referenced in the
 * element</li>
 * <li>If any field is missing, add an error for that field</li>
 * </ol>
 * 
 */
public class ElementFormLinkNameValidator implements ElementValidator {

	/**
	 * Reports an unknown form, or else every referenced field missing from that form; skips
	 * silently without appMeta, type, configuration or form_link_name.
	 */
	@Override
	public void validate(JSONObject element, ValidationContext context, ValidationResult result) {
		// Skip validation if appMeta is not available
		if (!context.hasAppMeta()) {
			return;
		}

		String elementLinkName = element.optString("elementLinkName", "unknown");
		String type = element.optString("type", null);

		// Skip if type is missing or configuration is missing
		if (type == null || !element.has(type) || element.isNull(type)) {
			return;
		}

		JSONObject config = element.getJSONObject(type);
		String formLinkName = config.optString("form_link_name", null);

		// Skip if form_link_name is missing
		if (formLinkName == null || formLinkName.isEmpty()) {
			return;
		}

		// Validate form link name
		Set<String> validForms = context.getValidFormLinkNames();
		// An unknown form gives exactly one error and no field errors, as there is no field list
		// to check them against.
		if (!validForms.contains(formLinkName)) {
			result.addError(DashboardValidationMessages.Errors.INVALID_FORM_LINK_NAME(elementLinkName, formLinkName));
			// HARD error - if form is invalid, skip field validation
			return;
		}

		// Form is valid, validate field references
		Set<String> validFields = context.getFieldLinkNamesForForm(formLinkName);
		validateFieldReferences(element, type, config, elementLinkName, formLinkName, validFields, result);
	}

	/**
	 * Validates field link names referenced in the element configuration.
	 * 
	 * @param element
	 *            element JSONObject
	 * @param type
	 *            element type
	 * @param config
	 *            configuration JSONObject
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param formLinkName
	 *            form link name (for error message)
	 * @param validFields
	 *            set of valid field link names
	 * @param result
	 *            validation result
	 */
	private void validateFieldReferences(JSONObject element, String type, JSONObject config, String elementLinkName, String formLinkName, Set<String> validFields,
			ValidationResult result) {
		// Types other than these three get no field checks.
		switch (type) {
		case "chart_configuration":
			validateChartFields(config, elementLinkName, formLinkName, validFields, result);
			break;
		case "single_panel_configuration":
			validateSinglePanelFields(config, elementLinkName, formLinkName, validFields, result);
			break;
		case "grouped_panel_configuration":
			validateGroupedPanelFields(config, elementLinkName, formLinkName, validFields, result);
			break;
		}
	}

	/**
	 * Validates field link names in chart_configuration.
	 * 
	 * @param config
	 *            chart JSONObject
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param formLinkName
	 *            form link name (for error message)
	 * @param validFields
	 *            set of valid field link names
	 * @param result
	 *            validation result
	 */
	private void validateChartFields(JSONObject config, String elementLinkName, String formLinkName, Set<String> validFields, ValidationResult result) {
		// x_axis_field_link_name
		if (config.has("x_axis_field_link_name") && !config.isNull("x_axis_field_link_name")) {
			// x_axis_field_link_name must be a JSON array; a plain string throws.
			JSONArray xFields = config.getJSONArray("x_axis_field_link_name");
			for (int i = 0; i < xFields.length(); i++) {
				String fieldName = xFields.getString(i);
				// Each entry is checked on its own, so a name listed twice and missing gives two
				// errors.
				validateField(fieldName, elementLinkName, formLinkName, validFields, result);
			}
		}

		// y_field_link_name
		if (config.has("y_field_link_name") && !config.isNull("y_field_link_name")) {
			JSONArray yFields = config.getJSONArray("y_field_link_name");
			for (int i = 0; i < yFields.length(); i++) {
				String fieldName = yFields.getString(i);
				validateField(fieldName, elementLinkName, formLinkName, validFields, result);
			}
		}

		// stack_by_field_link_name
		if (config.has("stack_by_field_link_name") && !config.isNull("stack_by_field_link_name")) {
			// stack_by_field_link_name is a single string; an empty string means no stack field
			// and is not checked.
			String stackField = config.getString("stack_by_field_link_name");
			if (!stackField.isEmpty()) {
				validateField(stackField, elementLinkName, formLinkName, validFields, result);
			}
		}
	}

	/**
	 * Validates field link names in single_panel_configuration.
	 * 
	 * @param config
	 *            single panel JSONObject
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param formLinkName
	 *            form link name (for error message)
	 * @param validFields
	 *            set of valid field link names
	 * @param result
	 *            validation result
	 */
	private void validateSinglePanelFields(JSONObject config, String elementLinkName, String formLinkName, Set<String> validFields, ValidationResult result) {
		if (config.has("field_link_name") && !config.isNull("field_link_name")) {
			String fieldName = config.getString("field_link_name");
			if (!fieldName.isEmpty()) {
				validateField(fieldName, elementLinkName, formLinkName, validFields, result);
			}
		}
	}

	/**
	 * Validates field link names in grouped_panel_configuration.
	 * 
	 * @param config
	 *            grouped panel JSONObject
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param formLinkName
	 *            form link name (for error message)
	 * @param validFields
	 *            set of valid field link names
	 * @param result
	 *            validation result
	 */
	private void validateGroupedPanelFields(JSONObject config, String elementLinkName, String formLinkName, Set<String> validFields, ValidationResult result) {
		if (!config.has("panels") || config.isNull("panels")) {
			return;
		}

		JSONArray panels = config.getJSONArray("panels");
		for (int i = 0; i < panels.length(); i++) {
			// Each panel must be a JSON object, otherwise getJSONObject throws.
			JSONObject panel = panels.getJSONObject(i);

			if (panel.has("field_link_name") && !panel.isNull("field_link_name")) {
				String fieldName = panel.getString("field_link_name");
				if (!fieldName.isEmpty()) {
					validateField(fieldName, elementLinkName, formLinkName, validFields, result);
				}
			}
		}
	}

	/**
	 * Validates a single field link name.
	 * 
	 * @param fieldName
	 *            field link name to validate
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param formLinkName
	 *            form link name (for error message)
	 * @param validFields
	 *            set of valid field link names
	 * @param result
	 *            validation result
	 */
	private void validateField(String fieldName, String elementLinkName, String formLinkName, Set<String> validFields, ValidationResult result) {
		// No de-duplication: a missing field used on both axes is reported once per use. Fields
		// with no known type pass the aggregation check, so this is where a missing field is
		// reported.
		if (!validFields.contains(fieldName)) {
			result.addError(DashboardValidationMessages.Errors.INVALID_FIELD_LINK_NAME(elementLinkName, fieldName, formLinkName));
		}
	}

	@Override
	public String getValidatorName() {
		return "ElementFormLinkNameValidator";
	}
}
