package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.ElementValidator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates that fields used with numeric aggregations are numeric types.
 * 
 * <p>
 * <strong>Error Code:</strong> NON_NUMERIC_FIELD_FOR_AGGREGATION
 * </p>
 * 
 * <h3>Requirements:</h3>
 * <ul>
 * <li>Fields used with SUM, AVERAGE, MIN, MAX, MEDIAN must be numeric types</li>
 * <li>Numeric types: NUMBER, CURRENCY, PERCENT, DECIMAL</li>
 * <li>Non-numeric types cannot be aggregated</li>
 * </ul>
 * 
 * <h3>Validation Logic:</h3>
 * <ol>
 * <li>Check if aggregation_type is present and is a numeric aggregation</li>
 * <li>Get field link name from the appropriate field (y_field_link_name, field_link_name)</li>
 * <li>Check if field type exists in appMeta (skip if not found)</li>
 * <li>Validate that field type is numeric</li>
 * <li>If field type is non-numeric, add error</li>
 * </ol>
 * 
 */
public class AggregationFieldTypeValidator implements ElementValidator {

	// Numeric aggregation types that require numeric fields
	private static final Set<String> NUMERIC_AGGREGATION_TYPES = new HashSet<>(Arrays.asList("SUM", "AVERAGE", "MIN", "MAX", "MEDIAN"));

	// Valid numeric field types
	private static final Set<String> NUMERIC_FIELD_TYPES = new HashSet<>(Arrays.asList("NUMBER", "CURRENCY", "PERCENT", "DECIMAL"));

	/**
	 * Runs only with appMeta, a type, its configuration object and a non-empty form_link_name; any
	 * of these missing ends the check silently, with no error.
	 */
	@Override
	public void validate(JSONObject element, ValidationContext context, ValidationResult result) {
		// Skip validation if appMeta is not available
		if (!context.hasAppMeta()) {
			return;
		}

		String elementLinkName = element.optString("elementLinkName", "unknown");
		// The type value is also the key of the configuration, so type "chart_configuration" means
		// the settings are read from element["chart_configuration"].
		String type = element.optString("type", null);

		// Skip if type is missing or configuration is missing
		if (type == null || !element.has(type) || element.isNull(type)) {
			return;
		}

		// Throws a JSONException if the value under the type key is not a JSON object.
		JSONObject config = element.getJSONObject(type);
		String formLinkName = config.optString("form_link_name", null);

		// Skip if form_link_name is missing
		if (formLinkName == null || formLinkName.isEmpty()) {
			return;
		}

		// Types other than these three get no aggregation check here.
		switch (type) {
		case "chart_configuration":
			validateChartAggregation(config, formLinkName, elementLinkName, context, result);
			break;
		case "single_panel_configuration":
			validateSinglePanelAggregation(config, formLinkName, elementLinkName, context, result);
			break;
		case "grouped_panel_configuration":
			validateGroupedPanelAggregation(config, formLinkName, elementLinkName, context, result);
			break;
		}
	}

	/**
	 * Validates chart_configuration aggregation field.
	 * 
	 * @param config
	 *            chart_configuration JSONObject
	 * @param formLinkName
	 *            form link name
	 * @param elementLinkName
	 *            element link name
	 * @param context
	 *            validation context
	 * @param result
	 *            validation result
	 */
	private void validateChartAggregation(JSONObject config, String formLinkName, String elementLinkName, ValidationContext context, ValidationResult result) {
		String aggregationType = config.optString("aggregation_type", null);

		// Skip if not a numeric aggregation
		if (!isNumericAggregation(aggregationType)) {
			return;
		}

		// Validate each entry of the y_field_link_name array
		if (config.has("y_field_link_name") && !config.isNull("y_field_link_name")) {
			// y_field_link_name must be a JSON array here, even with one field; a plain string
			// throws.
			JSONArray yFields = config.getJSONArray("y_field_link_name");
			for (int i = 0; i < yFields.length(); i++) {
				String fieldLinkName = yFields.getString(i);
				// Every y field is checked against the same aggregation, so two non-numeric y
				// fields give two errors.
				validateFieldIsNumeric(fieldLinkName, formLinkName, elementLinkName, aggregationType, context, result);
			}
		}
	}

	/**
	 * Validates single_panel_configuration aggregation field.
	 * 
	 * @param config
	 *            single_panel_configuration JSONObject
	 * @param formLinkName
	 *            form link name
	 * @param elementLinkName
	 *            element link name
	 * @param context
	 *            validation context
	 * @param result
	 *            validation result
	 */
	private void validateSinglePanelAggregation(JSONObject config, String formLinkName, String elementLinkName, ValidationContext context, ValidationResult result) {
		// For single panels the aggregation is read from the panelTypes key, not aggregation_type.
		String aggregationType = config.optString("panelTypes", null);

		// Skip if not a numeric aggregation
		if (!isNumericAggregation(aggregationType)) {
			return;
		}

		String fieldLinkName = config.optString("field_link_name", null);
		if (fieldLinkName != null && !fieldLinkName.isEmpty()) {
			validateFieldIsNumeric(fieldLinkName, formLinkName, elementLinkName, aggregationType, context, result);
		}
	}

	/**
	 * Validates grouped_panel_configuration aggregation fields for each panel.
	 * 
	 * @param config
	 *            grouped_panel_configuration JSONObject
	 * @param formLinkName
	 *            form link name
	 * @param elementLinkName
	 *            element link name
	 * @param context
	 *            validation context
	 * @param result
	 *            validation result
	 */
	private void validateGroupedPanelAggregation(JSONObject config, String formLinkName, String elementLinkName, ValidationContext context, ValidationResult result) {
		if (!config.has("panels") || config.isNull("panels")) {
			return;
		}

		JSONArray panels = config.getJSONArray("panels");
		// Each panel carries its own aggregation, so a panel with COUNT or none is skipped without
		// stopping checks on later panels.
		for (int i = 0; i < panels.length(); i++) {
			JSONObject panel = panels.getJSONObject(i);
			String aggregationType = panel.optString("aggregation_type", null);

			// Skip if not a numeric aggregation
			if (!isNumericAggregation(aggregationType)) {
				continue;
			}

			String fieldLinkName = panel.optString("field_link_name", null);
			if (fieldLinkName != null && !fieldLinkName.isEmpty()) {
				validateFieldIsNumeric(fieldLinkName, formLinkName, elementLinkName, aggregationType, context, result);
			}
		}
	}

	/**
	 * Checks if an aggregation type requires numeric fields.
	 * 
	 * @param aggregationType
	 *            aggregation type
	 * @return true if aggregation requires numeric fields
	 */
	private boolean isNumericAggregation(String aggregationType) {
		// Case-insensitive, so "sum" and "Sum" count as SUM; a null type counts as no numeric
		// aggregation.
		return aggregationType != null && NUMERIC_AGGREGATION_TYPES.contains(aggregationType.toUpperCase());
	}

	/**
	 * Validates that a field is numeric.
	 * 
	 * @param fieldLinkName
	 *            field link name to validate
	 * @param formLinkName
	 *            form link name
	 * @param elementLinkName
	 *            element link name (for error message)
	 * @param aggregationType
	 *            aggregation type (for error message)
	 * @param context
	 *            validation context
	 * @param result
	 *            validation result
	 */
	private void validateFieldIsNumeric(String fieldLinkName, String formLinkName, String elementLinkName, String aggregationType, ValidationContext context,
			ValidationResult result) {
		// Get field type from context (null if not found)
		String fieldType = context.getFieldType(formLinkName, fieldLinkName);

		// Skip if field type not found
		if (fieldType == null) {
			// A field with no known type raises no error here, so a field missing from appMeta
			// passes this check.
			return;
		}

		// Add error if field is not numeric
		if (!NUMERIC_FIELD_TYPES.contains(fieldType)) {
			// The field type must match exactly: "number" in lower case is not in the set and is
			// reported as non-numeric.
			result.addError(DashboardValidationMessages.Errors.NON_NUMERIC_FIELD_FOR_AGGREGATION(elementLinkName, fieldLinkName, fieldType, aggregationType));
		}
	}

	@Override
	public String getValidatorName() {
		return "AggregationFieldTypeValidator";
	}
}
