/*
 * Validates a dashboard definition supplied in the tool arguments and returns either the corrected
 * definition or the validation errors. The app metadata comes from scoped variables. Both are
 * wrapped in a ValidationContext in full-dashboard-creation mode and run through a
 * DashboardValidationPipeline. The ValidationResult decides between a success response and a
 * failure response. Any exception along the way is logged and becomes a failure response carrying
 * the exception message.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;
import com.zoho.creator.cortex.tool.javatools.validation.dashboard.DashboardValidationPipeline;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateDashboardExecutor extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(CreateDashboardExecutor.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// Only checks that dashboardData is present and not JSON null; a value that is not an
		// object passes here but makes getJSONObject throw, which the catch turns into a failure
		// response.
		return args != null && args.has("dashboardData") && !args.isNull("dashboardData");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			JSONObject dashboardData = args.getJSONObject("dashboardData");
			
			// Get app metadata from context
			JSONObject appMeta = null;
			// appMeta may be stored either as a JSON string or as a JSONObject; any other type, or
			// no entry, leaves it null and the context is built with null metadata.
			Object appMetaObj = getScopedVariables().get("appMeta");
			if (appMetaObj instanceof String) {
				// A malformed JSON string throws here and ends in the catch block rather than
				// reaching validation.
				appMeta = new JSONObject((String) appMetaObj);
			} else if (appMetaObj instanceof JSONObject) {
				appMeta = (JSONObject) appMetaObj;
			}
			
			// Create validation context
			ValidationContext context = new ValidationContext(
				ValidationContext.OperationMode.FULL_DASHBOARD_CREATION,
				dashboardData,
				null,
				appMeta
			);
			
			// Run validation pipeline
			DashboardValidationPipeline pipeline = new DashboardValidationPipeline();
			ValidationResult result = pipeline.validate(context);
			
			if (result.isValid()) {
				JSONObject response = new JSONObject();
				// The response carries the pipeline's corrected data, not the dashboardData that
				// was passed in.
				response.put("dashboardData", result.getCorrectedData());
				
				if (result.hasWarnings()) {
					// The warnings are placed in the payload and their array text is also prefixed
					// to the message, e.g. ["x"] gives the message ["x"] followed by a newline and
					// Dashboard Got Generated!.
					JSONArray warnings = new JSONArray(result.getWarnings());
					response.put("warnings", warnings);
					return ToolResponse.success("create-dashboard", warnings + "\nDashboard Got Generated!", response.toString());
				}
				
				return ToolResponse.success("create-dashboard", "Dashboard Got Generated!", response.toString());
			} else {
				// On invalid input only the errors go back to the caller.
				JSONObject errorResponse = new JSONObject();
				JSONArray errors = new JSONArray(result.getErrors());
				errorResponse.put("errors", errors);
				
				if (result.hasWarnings()) {
					// Warnings on an invalid result are only written to the log, not returned.
					LOGGER.log(Level.SEVERE, "Validation Warnings: {0}", new Object[]{result.getWarnings()});
				}
				
				return ToolResponse.failure("create-dashboard", errorResponse.toString());
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in CreateDashboardExecutor execution", e);
			JSONObject errorResponse = new JSONObject();
			// If the exception has no message, the text ends in "null".
			errorResponse.put("error", "Validation failed with exception: " + e.getMessage());
			return ToolResponse.failure("create-dashboard", errorResponse.toString());
		}
	}
}
