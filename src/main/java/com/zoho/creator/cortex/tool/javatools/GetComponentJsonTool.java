/*
 * Returns the JSON for one component, selected by componentId, from a content tree that the
 * execution context supplies under contentJson. validateArgs only checks that componentId is
 * present and non-null. execute then extracts that component's subtree through
 * DSAIJsonSerializer.serializeSubtree and returns it as text. Three failure cases map to distinct
 * error responses: a missing context tree gives 400, an absent or empty subtree gives 404, and an
 * unexpected exception gives the component-fetch error code.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.util.DSAIJsonSerializer;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Tool to retrieve component JSON by componentId.
 */
public class GetComponentJsonTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetComponentJsonTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        LOGGER.log(Level.INFO, "GetComponentJsonTool.validateArgs called with args: {0}", args);
        // Validation fails for null args, a missing key, or a key present with JSON null.
        boolean isValid = args != null && args.has("componentId") && !args.isNull("componentId");
        if (!isValid) {
            LOGGER.log(Level.SEVERE, "GetComponentJsonTool validation failed. Args: {0}", args);
            if (args != null) {
                LOGGER.log(Level.SEVERE, "Available keys in args: {0}", args.keySet());
            }
        } else {
            LOGGER.log(Level.INFO, "GetComponentJsonTool validation passed for componentId: {0}", args.optString("componentId"));
        }
        return isValid;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // If reading componentId throws, the outer catch reports the component-fetch error
            // rather than 400.
            String componentId = args.getString("componentId");
            
            // Get contentJson from execution context
            org.json.simple.JSONObject contentJson = (org.json.simple.JSONObject) getScopedVariables().get("contentJson");

            if (contentJson == null) {
                LOGGER.log(Level.SEVERE, "contentJson not found in execution context");
                return ToolResponse.error(GetComponentJsonTool.class.getName(), 400, "contentJson not provided in execution context", null, null);
            }

            org.json.simple.JSONObject componentJson = DSAIJsonSerializer.serializeSubtree(contentJson, componentId, 6);
            
            // A null result and an empty object are both treated as component not found.
            if (componentJson == null || componentJson.isEmpty()) {
                LOGGER.log(Level.WARNING, "No component found or empty result for componentId: {0}", componentId);
                return ToolResponse.error(GetComponentJsonTool.class.getName(), 404, "Component not found: " + componentId, null, null);
            }

            // The whole serialized component is logged at INFO before it is returned.
            LOGGER.log(Level.INFO, "Successfully serialized component JSON for componentJson: {0}", componentJson.toJSONString());
            return ToolResponse.success(GetComponentJsonTool.class.getName(), componentJson.toJSONString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetComponentJsonTool execution", e);
            // Details of an unexpected exception go only to the log; the caller receives the fixed
            // code and message for a failed component fetch.
            return ToolResponse.error(GetComponentJsonTool.class.getName(),
                DSAIConstants.ErrorCode.COMPONENT_FETCH_FAILED.getCode(), DSAIConstants.ErrorCode.COMPONENT_FETCH_FAILED.getMessage(), null, null);
        }
    }
}
