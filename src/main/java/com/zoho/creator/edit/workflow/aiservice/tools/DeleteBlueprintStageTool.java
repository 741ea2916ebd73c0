/*
 * Removes a stage from a blueprint when an agent asks, with a replacement stage named for the
 * removed one. execute unpacks the app name, the blueprint object, the stage name and the
 * replacement name. The method takes only the form and link names from the passed object and
 * re-resolves the full properties through BlueprintToolJSONUtil. It then lets
 * BlueprintStageService remove the stage, and stores the result with BlueprintAIEditImpl.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.BlueprintStageService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class DeleteBlueprintStageTool extends Tool {

	public DeleteBlueprintStageTool() {
		super("deleteBlueprintStage", "Delete a stage from a blueprint in an application", List.of(
				new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("blueprintPropObj", "key value json object holding blueprint properties",
						"object", true,
						BlueprintProperty.class),
				new ToolParameter("stageName", "name of the stage to be deleted", "string", true),
				new ToolParameter("replacementStageName", "new stage to be associated", "string",
						true)));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return deleteBlueprintStage(functionArgs.getString("appLinkName"),
				functionArgs.getJSONObject("blueprintPropObj"),
				functionArgs.getString("stageName"),
				functionArgs.getString("replacementStageName"));
	}

	public JSONObject deleteBlueprintStage(String appLinkName, JSONObject blueprintPropObj, String stageName,
			String replacedStageName) throws Exception {

		// A null replacement name is rejected with a failure object before any lookup or change.
		if (replacedStageName == null) {
			JSONObject errorJSON = new JSONObject();
			errorJSON.put("status", "failure");
			errorJSON.put("reason", "Provide a new stage to be replaced");
			return errorJSON;
		}

		JSONObject response = new JSONObject();

		// Only these two fields of the caller's object are used, because the object is then
		// replaced by the resolved copy. Any other properties the caller sent are ignored.
		String formLinkName = blueprintPropObj.getString("form_link_name");
		String blueprintLinkName = blueprintPropObj.getString("link_name");

		blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
		String displayName = blueprintPropObj.getString("display_name");

		BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
		// Both the stage to delete and its replacement are passed, so the service works on the
		// resolved blueprint object in place of the caller's.
		stageService.removeStageFromBlueprint(blueprintPropObj, stageName, replacedStageName);
		
		BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);

		response.put("action", "deleteStage");
		response.put("appLinkName", appLinkName);
		response.put("form_link_name", formLinkName);
		response.put("link_name", blueprintLinkName);
		response.put("stageLinkName", stageName);
		response.put("componentType", "blueprint");
		response.put("componentName", displayName);
		// The whole blueprint object is returned, so the caller sees the blueprint's state after
		// the stage was removed.
		response.put("blueprintPropObj", blueprintPropObj);
		response.put("status", "success");

		return response;

	}

}
