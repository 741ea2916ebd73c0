/*
 * Returns all custom functions of the app whose link name is held in the tool's scoped variables.
 * It builds a CustomFunctionService for that app, fetches the functions as an array and wraps them
 * under the custom_function key in a success response; any exception becomes an error response
 * instead.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.workflow.aiservice.customfunction.service.CustomFunctionService;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomFunctionsTool extends JavaTool{

    @Override
    public boolean validateArgs(JSONObject args) {
        // Accepts any arguments, since execute reads nothing from them.
        return true;
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            if (args != null) { args.optString("functionName"); }
            CustomFunctionService customFunctionService = new CustomFunctionService(appLinkName, null);

            JSONArray customFunctions = customFunctionService.getAllCustomFunctionsForApp();

            // Add custom functions to response
            JSONObject customFunctionDetails = new JSONObject();
            customFunctionDetails.put("custom_function", customFunctions);
            return ToolResponse.success(GetCustomFunctionsTool.class.getName(), customFunctionDetails.toString());
        } catch (Exception e) {
            // A failed cast of the scoped app name lands here too; the error code is the
            // exception's hash code.
            return ToolResponse.error(GetCustomFunctionsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
