/*
 * Checks that a dashboard element names a supported type and carries a configuration under that
 * type's key, adding any errors to the shared result. The three checks run in order and each
 * failure returns early, so at most one error is added per element.
 */
package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.ElementValidator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Validates that element types are supported and valid.
 */
public class ElementTypeValidator implements ElementValidator {

	// Supported element types
	private static final Set<String> VALID_TYPES = new HashSet<>(Arrays.asList("chart_configuration", "single_panel_configuration", "grouped_panel_configuration"));

	@Override
	public void validate(JSONObject element, ValidationContext context, ValidationResult result) {
		// Falls back to "unknown" so every error message still names the element when
		// elementLinkName is absent.
		String elementLinkName = element.optString("elementLinkName", "unknown");

		// Validate type field exists
		if (!element.has("type") || element.isNull("type")) {
			result.addError(DashboardValidationMessages.Errors.MISSING_ELEMENT_TYPE(elementLinkName));
			return;
		}

		String type = element.getString("type");

		// Validate type is supported
		if (!VALID_TYPES.contains(type)) {
			result.addError(DashboardValidationMessages.Errors.INVALID_ELEMENT_TYPE(elementLinkName, type));
			return;
		}

		// Validate configuration exists
		if (!element.has(type) || element.isNull(type)) {
			// The type string is also the configuration key: type "chart_configuration" needs a
			// non-null "chart_configuration" entry on the same element.
			result.addError(DashboardValidationMessages.Errors.MISSING_CONFIGURATION(elementLinkName, type));
		}
	}

	@Override
	public String getValidatorName() {
		return "ElementTypeValidator";
	}
}
