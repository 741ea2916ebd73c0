/*
 * Adds one stage to a blueprint on behalf of an agent. execute pulls four arguments out of the
 * call JSON and passes them to addBlueprintStage. That method resolves the current blueprint
 * properties through BlueprintToolJSONUtil and validates both the blueprint and the stage property
 * objects. It then lets BlueprintStageService apply the stage and records the edited blueprint
 * with BlueprintAIEditImpl, so later BlueprintToolJSONUtil lookups return that edited object. The
 * caller gets back either the first validation result that is not null or a success JSON
 * describing the change.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.BlueprintStageService;
import com.zoho.creator.edit.workflow.aiservice.StageProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class AddBlueprintStageTool extends Tool {

	public AddBlueprintStageTool() {
		// The parameter list is the schema the agent sees. stagePropObj is tied to
		// StageProperty.class, the same class whose PROPERTIES drive the validation in
		// addBlueprintStage.
		super("addBlueprintStage", "Add a stage to a blueprint in an application", List.of(
				new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("formLinkName", "the form link name", "string", true),
				new ToolParameter("blueprintLinkName", "the blueprint link name", "string",
						true),
				new ToolParameter("stagePropObj", "key value json object/list holding stage properties",
						"object", true,
						StageProperty.class)));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		// org.json getString and getJSONObject throw when a key is missing or has the wrong type,
		// so a malformed call fails here, before any blueprint lookup.
		return addBlueprintStage(functionArgs.getString("appLinkName"),
				functionArgs.getString("formLinkName"),
				functionArgs.getString("blueprintLinkName"),
				functionArgs.getJSONObject("stagePropObj"));
	}

	public JSONObject addBlueprintStage(String appLinkName, String formLinkName, String blueprintLinkName,
			JSONObject stagePropObj) throws Exception {

		// Resolution tries the in-memory edited copy first, then persisted data, then a minimal
		// stub. This lets a stage be added to a blueprint that was created earlier in the same
		// flow but not yet saved.
		JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);

		// The checks run in a fixed order: blueprint required properties, stage required
		// properties, blueprint dependencies, then stage dependencies. The first result that is
		// not null is returned unchanged and nothing is written.
		JSONObject errorResponse = validateRequiredProperties(true, blueprintPropObj, 
				BlueprintProperty.PROPERTIES);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		errorResponse = validateRequiredProperties(true, stagePropObj, 
				StageProperty.PROPERTIES);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		JSONObject missingDependencies = checkMissingDependencies(blueprintPropObj, BlueprintProperty.PROPERTIES);
		if (missingDependencies != null) {
			return missingDependencies;
		}
		
		missingDependencies = checkMissingDependencies(stagePropObj, StageProperty.PROPERTIES);
		if (missingDependencies != null) {
			return missingDependencies;
		}

		
		JSONObject response = new JSONObject();

		// Read before the service call, so the response reports the name the blueprint had before
		// addStage ran.
		String displayName = blueprintPropObj.getString("display_name");

		BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
		// addStage gets the same blueprintPropObj instance that is registered on the next line, so
		// whatever that object holds after the call is what gets recorded.
		stageService.addStage(blueprintPropObj, stagePropObj);

		BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName,
				blueprintPropObj);

		// The stage object is marked ADDED while the response marks the blueprint MODIFIED,
		// because adding a stage changes an existing component rather than creating a new one.
		stagePropObj.put("component_status",
				ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

		response.put("action", "addStage");
		response.put("appLinkName", appLinkName);
		response.put("form_link_name", formLinkName);
		response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
		response.put("link_name", blueprintLinkName);
		response.put("stagePropObj", stagePropObj);
		response.put("componentType", "blueprint");
		response.put("display_name", displayName);
		response.put("status", "success");

		return response;
	}
	

}
