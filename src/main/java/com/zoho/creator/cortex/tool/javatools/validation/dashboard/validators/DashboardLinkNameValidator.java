package com.zoho.creator.cortex.tool.javatools.validation.dashboard.validators;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidator;

import org.json.JSONObject;

/**
 * Validates dashboard link name length constraints.
 * 
 * <p>
 * <strong>Warning Code:</strong> DASHBOARD_LINK_NAME_TRUNCATED
 * </p>
 * 
 * <h3>Requirements:</h3>
 * <ul>
 * <li>Dashboard link name must not exceed 49 characters</li>
 * <li>If longer, truncate and issue warning</li>
 * </ul>
 * 
 * <h3>Validation Logic:</h3>
 * <ol>
 * <li>Check if dashboardLinkName length > 49</li>
 * <li>If exceeded, truncate to 49 characters</li>
 * <li>Add warning with original and truncated name</li>
 * </ol>
 * 
 */
public class DashboardLinkNameValidator implements DashboardValidator {

	/**
	 * Changes the request in place: a name longer than 49 characters is cut to its first 49 and a
	 * warning recorded; 49 or fewer pass unchanged.
	 */
	@Override
	public void validate(ValidationContext context, ValidationResult result) {
		JSONObject request = context.getCurrentRequest();

		// Only validate if dashboardLinkName is present
		if (!request.has("dashboardLinkName")) {
			return;
		}

		// Only presence is checked before this; a value that is not a string throws.
		String linkName = request.getString("dashboardLinkName");

		int maxLength = 49;
		if (linkName.length() > maxLength) {
			// Truncate to 49 characters
			String truncated = linkName.substring(0, maxLength);
			request.put("dashboardLinkName", truncated);

			// Add warning
			result.addWarning(DashboardValidationMessages.Warnings.DASHBOARD_LINK_NAME_TRUNCATED(linkName, maxLength, truncated));
		}
	}

	@Override
	public String getValidatorName() {
		return "DashboardLinkNameValidator";
	}
}
