/*
 * Removes a stage from a blueprint, naming a replacement stage. It returns a JSON description of
 * the change that includes the blueprint's property object. The app link name comes from scoped
 * variables and the other names come from the arguments. The single blueprint property object is
 * loaded once and passed, in order, to the stage removal, to the updated-component record and into
 * the response. Any exception is logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintStageService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteBlueprintStageTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(DeleteBlueprintStageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// All four names must be present and not JSON null before execute reads them with
		// getString.
		return args != null &&
			   args.has("formLinkName") && !args.isNull("formLinkName") &&
			   args.has("blueprintLinkName") && !args.isNull("blueprintLinkName") &&
			   args.has("replacementStageName") && !args.isNull("replacementStageName") &&
			   args.has("stageName") && !args.isNull("stageName");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			// The app is taken from the scoped variable app_link_name, not from the arguments.
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = args.getString("formLinkName");
			String blueprintLinkName = args.getString("blueprintLinkName");
			String stageName = args.getString("stageName");
			String replacementStageName = args.getString("replacementStageName");

			if (replacementStageName == null) {
				JSONObject errorJSON = new JSONObject();
				errorJSON.put("status", "failure");
				errorJSON.put("reason", "Provide a new stage to be replaced");
				return ToolResponse.failure(DeleteBlueprintStageTool.class.getName(), errorJSON.toString());
			}

			JSONObject response = new JSONObject();
			// Loading the properties before the removal lets the display name and the same object
			// be used by every later step.
			JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
			String displayName = blueprintPropObj.getString("display_name");
			BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
			// The removal receives both the stage to drop and the stage that replaces it.
			stageService.removeStageFromBlueprint(blueprintPropObj, stageName, replacementStageName);
			// The updated-component record is made after the removal, using the same property
			// object.
			BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
			response.put("action", "deleteStage");
			response.put("form_link_name", formLinkName);
			response.put("link_name", blueprintLinkName);
			response.put("stageLinkName", stageName);
			response.put("componentType", "blueprint");
			response.put("componentName", displayName);
			// The entire blueprint property object is embedded in the response alongside the
			// action fields.
			response.put("blueprintPropObj", blueprintPropObj);
			response.put("status", "success");
			return ToolResponse.success(DeleteBlueprintStageTool.class.getName(), "success", response.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in DeleteBlueprintStageTool execution", e);
			// The error code is the exception's hash code, so it is not a fixed code per failure
			// type.
			return ToolResponse.error(DeleteBlueprintStageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
