package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.ElementValidator;

import org.json.JSONObject;

/**
 * Validates element link name length constraints.
 * 
 * <p>
 * <strong>Warning Code:</strong> ELEMENT_LINK_NAME_TRUNCATED
 * </p>
 * 
 * <h3>Requirements:</h3>
 * <ul>
 * <li>Element link name must not exceed 49 characters</li>
 * <li>If longer, truncate and issue warning</li>
 * </ul>
 * 
 * <h3>Validation Logic:</h3>
 * <ol>
 * <li>Check if elementLinkName length > 49</li>
 * <li>If exceeded, truncate to 49 characters</li>
 * <li>Add warning with original and truncated name</li>
 * </ol>
 * 
 */
public class ElementLinkNameValidator implements ElementValidator {

	/**
	 * Changes the element in place: a name over 49 characters is cut to its first 49 with a
	 * warning; shorter names are untouched.
	 */
	@Override
	public void validate(JSONObject element, ValidationContext context, ValidationResult result) {
		// Skip validation if elementLinkName is missing
		if (!element.has("elementLinkName")) {
			return;
		}

		// Only presence is checked before this; a non-string value throws.
		String linkName = element.getString("elementLinkName");

		int maxLength = 49;
		if (linkName.length() > maxLength) {
			// Truncate to 49 characters
			String truncated = linkName.substring(0, maxLength);
			element.put("elementLinkName", truncated);

			// Add warning
			result.addWarning(DashboardValidationMessages.Warnings.ELEMENT_LINK_NAME_TRUNCATED(linkName, maxLength, truncated));
		}
	}

	@Override
	public String getValidatorName() {
		return "ElementLinkNameValidator";
	}
}
