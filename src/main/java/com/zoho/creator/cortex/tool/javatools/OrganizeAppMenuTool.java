/*
 * Checks a batch of app menu operations, resolves the icon names some of them carry, and returns
 * the caller's args tagged for the app menu component. validateArgs only confirms that
 * "operations" exists and is non-null. execute reads it as an array, runs AppMenuAIUtil's entry
 * validation, and stops with a failure if that reports an error, so icon resolution only runs on
 * entries that passed. Tagging and serialization follow last.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.util.AppMenuAIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizeAppMenuTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(OrganizeAppMenuTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null
                && args.has("operations")
                && !args.isNull("operations");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            JSONArray operations = args.getJSONArray("operations");

            String error = AppMenuAIUtil.validateMenuOperationEntries(operations);
            if (error != null) {
                return ToolResponse.failure(OrganizeAppMenuTool.class.getName(), error);
            }

            resolveIconNames(operations);

            // Both marker keys are written into the caller's own args object, which becomes the
            // success payload, so any existing "componentType" or "action" values are overwritten.
            args.put("componentType", "appMenu");
            args.put("action", "appMenu");

            return ToolResponse.success(OrganizeAppMenuTool.class.getName(), "success", args.toString());

        } catch (Exception e) {
            // Any exception, including a non-array "operations" value, is logged and returned as
            // an error response, with the exception's hash code as the code.
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error in OrganizeAppMenuTool execution", e);
            return ToolResponse.error(OrganizeAppMenuTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }


    /**
     * Collects the trimmed iconName of each qualifying operation, skipping blank ones, and records
     * its array index in a parallel list, so position k of both lists refers to the same
     * operation. Example: [add_space "home", other action, add_page_component "  "] yields names
     * ["home"] and indices [0].
     */
    private void resolveIconNames(JSONArray operations) {
        List<String> predictedNames = new ArrayList<>();
        List<Integer> operationIndices = new ArrayList<>();

        for (int i = 0; i < operations.length(); i++) {

            JSONObject operation = operations.optJSONObject(i);

            String action = operation.optString("action");

            boolean isAddSpace = "add_space".equals(action);

            // A section counts only when sectionType is exactly "user_created"; any other section
            // type keeps its iconName unresolved.
            boolean isAddUserSection = "add_section".equals(action)
                    && "user_created".equals(operation.optString("sectionType"));

            boolean isAddPageComponent = "add_page_component".equals(action);

            if (isAddSpace || isAddUserSection || isAddPageComponent) {
				String predictedWord = operation.optString("iconName").trim();

                if (!predictedWord.isEmpty()) {
                    predictedNames.add(predictedWord);
                    operationIndices.add(i);
                }
            }
        }

        AppMenuAIUtil.resolveIconNames(operations, predictedNames, operationIndices);
    }
}
