package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * GenerateAppPlanExecutor validates and processes the Generate App Plan component.
 * It ensures that the plan contains valid component types and structured data.
 * 
 * This validator ensures:
 * 1. Component type is one of the supported types (form, report, blueprint, workflow, page,
 *    integration, deluge_script, user_role).
 * 2. Title is present for every component.
 * 3. Description is optional but defaults to an empty string.
 * 
 * Required Schema / Representation (Expected structure for Generate App Plan):
 * - app_name (String): Name of the app.
 * - components (Array[JSONObject]): List of app components.
 *   - type (String): Type of component (one of the supported types above).
 *   - title (String): Human-readable title.
 *   - description (String): (Optional) A short description.
 */
public class GenerateAppPlanExecutor extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(GenerateAppPlanExecutor.class.getName());

	private static final String APP_NAME = "app_name";
	private static final String COMPONENTS = "components";

	private static final String TYPE = "type";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String SUMMARY = "summary";

	/**
	 * These are the allowed types and also the keys of componentCounts. Matching is against the
	 * lowercased, trimmed type.
	 */
	private static final Set<String> VALID_COMPONENT_TYPES = new HashSet<>(Arrays.asList(
			"form", "report", "blueprint", "workflow", "page", "integration",
			"deluge_script", "user_role"
	));


	@Override
	public ToolResponse execute(JSONObject args) {

		// An empty JSONObject renders as "{}", so only null is caught here. An empty object fails
		// at the app_name check.
		if (args == null || args.toString().isEmpty()) {
			return ToolResponse.failure("generate_app_plan", "No app plan provided");
		}

		try {
			
			// getString throws if app_name is not a string. The catch below turns that into a
			// failure response.
			if (!args.has(APP_NAME) || args.getString(APP_NAME).isBlank()) {
				return ToolResponse.failure("generate_app_plan", "App name is required");
			}

			if (!args.has(COMPONENTS) || args.getJSONArray(COMPONENTS).length() == 0) {
				return ToolResponse.failure("generate_app_plan", "Components array is required and cannot be empty");
			}

			String appName = args.getString(APP_NAME);
			JSONArray components = args.getJSONArray(COMPONENTS);

			// Initialize component type counters for summary
			JSONObject componentCounts = new JSONObject();
			// Each supported type starts at 0, so the summary lists every type. It also means
			// getInt in the increment below always finds the key.
			for (String type : VALID_COMPONENT_TYPES) {
				componentCounts.put(type, 0);
			}

			JSONArray validatedComponents = new JSONArray();

			// A component with a bad type or title is skipped with a warning and does not fail the
			// plan. A non-object element makes getJSONObject throw, and that fails the whole plan.
			for (int i = 0; i < components.length(); i++) {
				JSONObject component = components.getJSONObject(i);

				if (!component.has(TYPE) || !(component.opt(TYPE) instanceof String) || component.getString(TYPE).isBlank()) {
					LOGGER.log(Level.WARNING, "Component at index {0} missing type, skipping", i);
					continue;
				}

				if (!component.has(TITLE) || !(component.opt(TITLE) instanceof String) || component.getString(TITLE).isBlank()) {
					LOGGER.log(Level.WARNING, "Component at index {0} missing title, skipping", i);
					continue;
				}

				// The type is lowercased and trimmed before the set lookup, so " Form " counts as
				// "form". The title is only trimmed.
				String componentType = component.getString(TYPE).toLowerCase().trim();
				String componentTitle = component.getString(TITLE).trim();

				if (!VALID_COMPONENT_TYPES.contains(componentType)) {
					LOGGER.log(Level.WARNING, "Component at index {0} has invalid type ''{1}'', skipping", 
							new Object[]{i, componentType});
					continue;
				}

				// Create validated component
				JSONObject validatedComponent = new JSONObject();
				validatedComponent.put(TYPE, componentType);
				validatedComponent.put(TITLE, componentTitle);
				validatedComponent.put(DESCRIPTION, component.optString(DESCRIPTION, ""));

				validatedComponents.put(validatedComponent);

				// Update component counts
				componentCounts.put(componentType, componentCounts.getInt(componentType) + 1);
			}

			// Reached when every component was skipped, for example if all types were unknown.
			if (validatedComponents.length() == 0) {
				return ToolResponse.failure("generate_app_plan", "No valid components found in the plan");
			}

			// Build summary
			JSONObject summary = new JSONObject();
			summary.put("total_components", validatedComponents.length());
			summary.put("component_counts", componentCounts);

			// Construct final response
			JSONObject response = new JSONObject();
			response.put(APP_NAME, appName);
			response.put(COMPONENTS, validatedComponents);
			response.put(SUMMARY, summary);

			// The log shows only five of the counts. The summary still holds all eight.
			LOGGER.log(Level.INFO, "App plan generated successfully for: {0} with {1} components - Forms: {2}, Reports: {3}, Blueprints: {4}, Workflows: {5}, Pages: {6}",
					new Object[]{
							appName,
							validatedComponents.length(),
							componentCounts.getInt("form"),
							componentCounts.getInt("report"),
							componentCounts.getInt("blueprint"),
							componentCounts.getInt("workflow"),
							componentCounts.getInt("page")
					});

			return ToolResponse.success("generate_app_plan", "Plan Got Generated!", response.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error generating app plan", e);
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("error", "Failed to generate app plan: " + e.getMessage());
			return ToolResponse.failure("generate_app_plan", errorResponse.toString());
		}
	}

	@Override
	public boolean validateArgs(JSONObject args) {
		// This checks only that the keys exist. Blank, empty and wrong-typed values are rejected
		// in execute.
		if (args == null || args.toString().isEmpty()) {
			return false;
		}

		// Just check for required fields
		return args.has(APP_NAME) && args.has(COMPONENTS);
	}

}
