/*
 * Maps the suitability verdict in the arguments to a success or failure response with a fixed
 * message.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;

import org.json.JSONObject;

public class CheckSuitabilityExecutor extends JavaTool {

    @Override
    public ToolResponse execute(JSONObject args) {
        if (args == null || args.toString().isEmpty()) {
            return ToolResponse.failure("check-suitability", "No suitability assessment provided");
        }
        // A missing suitability defaults to not_suitable and so fails. Matching ignores case, so
        // FULLY_SUITABLE passes, and partially_suitable also counts as success.
        String suitability = args.optString("suitability","not_suitable");
        if (suitability.equalsIgnoreCase("fully_suitable")) {
            return ToolResponse.success("check-suitability","The solution is suitable for the user's requirements.");
        }
        else if(suitability.equalsIgnoreCase("partially_suitable")) {
            return ToolResponse.success("check-suitability","Proceed building with supported features.");
        }
        return ToolResponse.failure("check-suitability","The solution is not suitable for the user's requirements.");
    }

	@Override
	public boolean validateArgs(JSONObject args) {
		// summary and recommendation must be present, though execute reads neither.
		return args != null && args.has("suitability") && args.has("summary") && args.has("recommendation");
	}
}
