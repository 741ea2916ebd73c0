/*
 * Validates app menu property updates through AppMenuAIUtil, resolves any icon names in the
 * element-level updates, and returns the caller's args tagged for the app menu component.
 * validateArgs only checks that propertyUpdates is present and non-null. execute reads it as an
 * object, so any other type throws and the catch reports it as an error response. Icon resolution
 * runs only after the util reports no error, and only when elementPropertyUpdates is present and
 * non-null.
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

public class UpdateAppMenuPropertiesTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateAppMenuPropertiesTool.class.getName());

    /**
     * Validates that propertyUpdates exists.
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null
                && args.has("propertyUpdates")
                && !args.isNull("propertyUpdates");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // The same JSONObject reference held inside args is handed to the util, so any change
            // the util makes to it is carried in the args returned below.
            JSONObject propertyUpdates = args.getJSONObject("propertyUpdates");

            // Delegate structural validation to shared utility
            String error = AppMenuAIUtil.validateAndProcessPropertyUpdates(propertyUpdates);
            if (error != null) {
                return ToolResponse.failure(UpdateAppMenuPropertiesTool.class.getName(), error);
            }

            // Resolve the iconName values found in the element property updates
            if (propertyUpdates.has("elementPropertyUpdates") && !propertyUpdates.isNull("elementPropertyUpdates")) {
                resolveIconNames(propertyUpdates.getJSONArray("elementPropertyUpdates"));
            }

            // The tags go into the caller's args and overwrite any existing action or
            // componentType.
            args.put("action", "appMenu");
            args.put("componentType", "appMenu");

            return ToolResponse.success(UpdateAppMenuPropertiesTool.class.getName(), "success", args.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error in UpdateAppMenuPropertiesTool execution", e);
            return ToolResponse.error(UpdateAppMenuPropertiesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

    /**
     * Collects all non-blank iconName values from the property updates, together with their
     * positions, and hands them to AppMenuAIUtil for resolution.
     */
    private void resolveIconNames(JSONArray propertyUpdates) {
        List<String> predictedNames = new ArrayList<>();
        List<Integer> updateIndices = new ArrayList<>(); // which propertyUpdate entry each predictedName came from

        for (int i = 0; i < propertyUpdates.length(); i++) {
            JSONObject update = propertyUpdates.optJSONObject(i);
            if (update == null || !update.has("iconName") || update.isNull("iconName")) {
                continue;
            }
            String predictedWord = update.optString("iconName", "").trim();
            if (!predictedWord.isEmpty()) {
                predictedNames.add(predictedWord);
                updateIndices.add(i);
            }
        }

        // predictedNames maps 1-to-1 with updateIndices
        AppMenuAIUtil.resolveIconNames(propertyUpdates, predictedNames, updateIndices);
    }
}
