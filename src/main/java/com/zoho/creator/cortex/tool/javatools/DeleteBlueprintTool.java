/*
 * Builds a deleteBlueprint action description for a blueprint, naming its form and link name and
 * the display name looked up through BlueprintService. The app link name comes from scoped
 * variables. The form and blueprint names come from the arguments. A failure to construct the
 * service or look up the name is logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteBlueprintTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(DeleteBlueprintTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null &&
			   args.has("formLinkName") && !args.isNull("formLinkName") &&
			   args.has("blueprintLinkName") && !args.isNull("blueprintLinkName");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			// The app comes from the scoped variable app_link_name; the tool arguments carry only
			// the form and blueprint names.
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = args.getString("formLinkName");
			String blueprintLinkName = args.getString("blueprintLinkName");

			BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
			// An unknown blueprint or failed lookup throws here, so no success response is built.
			String displayName = blueprintService.getDisplayName(appLinkName, formLinkName, blueprintLinkName);
			JSONObject deleteBlueprintResp = new JSONObject();
			deleteBlueprintResp.put("action", "deleteBlueprint");
			deleteBlueprintResp.put("form_link_name", formLinkName);
			deleteBlueprintResp.put("link_name", blueprintLinkName);
			deleteBlueprintResp.put("componentType", "blueprint");
			deleteBlueprintResp.put("componentName", displayName);
			deleteBlueprintResp.put("status", "success");
			// The response body is the action description serialized as a string, with status
			// success.
			return ToolResponse.success(DeleteBlueprintTool.class.getName(), "success", deleteBlueprintResp.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in DeleteBlueprintTool execution", e);
			return ToolResponse.error(DeleteBlueprintTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
