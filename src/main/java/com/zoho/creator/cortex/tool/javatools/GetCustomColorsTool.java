/*
 * Returns the custom colors used in the account, as reported by ThemeUtil, wrapped under
 * customColors in a success response, or an error response built from any exception.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.themes.aiservice.ThemeUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Tool to retrieve custom colors available in the account.
 */
public class GetCustomColorsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetCustomColorsTool.class.getName());

    /**
     * Accepts any non-null argument object; no keys are read.
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        // No required arguments for this tool
        return args != null;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            
            JSONObject response = new JSONObject();
            // The helper's return value is placed under customColors as-is.
            response.put("customColors", ThemeUtil.getCustomColorsUsedInTheAccount());
            
            return ToolResponse.success(GetCustomColorsTool.class.getName(), response.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetCustomColorsTool execution", e);
            // The exception's hash code is used as the error code and its message as the error
            // text.
            return ToolResponse.error(GetCustomColorsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
