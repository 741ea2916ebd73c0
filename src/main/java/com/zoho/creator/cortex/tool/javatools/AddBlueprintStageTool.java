/*
 * Adds a stage to an existing blueprint on a form. The app comes from the scoped variables and the
 * form and blueprint names from the arguments. It loads the blueprint's current properties and
 * validates both the blueprint and the new stage against their property tables. It then asks the
 * stage service to add the stage and records the blueprint as an updated component. Validation
 * problems return a failure response, any exception becomes an error response, and success returns
 * a JSON summary.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.StageProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintStageService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddBlueprintStageTool extends JavaTool {
	private static final Logger LOGGER = Logger.getLogger(AddBlueprintStageTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		// All three arguments must be present and non-null. execute reads stagePropObj with
		// getString and parses it, so it must arrive as JSON text rather than a nested object.
		return functionArgs != null
				&& functionArgs.has("formLinkName")
				&& !functionArgs.isNull("formLinkName")
				&& functionArgs.has("blueprintLinkName")
				&& !functionArgs.isNull("blueprintLinkName")
				&& functionArgs.has("stagePropObj")
				&& !functionArgs.isNull("stagePropObj");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			JSONObject stagePropObj = new JSONObject(functionArgs.getString("stagePropObj"));
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = functionArgs.getString("formLinkName");
			String blueprintLinkName = functionArgs.getString("blueprintLinkName");
			JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
			// The blueprint's current properties are validated first, then the new stage. The
			// first non-null error object is returned as a failure before the stage service is
			// called.
			JSONObject blueprintErrorResponse = AIAssistantUtil.validatePropertiesAndDependencies(true, blueprintPropObj, BlueprintProperty.PROPERTIES);
			if (blueprintErrorResponse != null) {
				return ToolResponse.failure(AddBlueprintStageTool.class.getName(), blueprintErrorResponse.toString());
			}
			JSONObject stageErrorResponse = AIAssistantUtil.validatePropertiesAndDependencies(true, stagePropObj, StageProperty.PROPERTIES);
			if (stageErrorResponse != null) {
				return ToolResponse.failure(AddBlueprintStageTool.class.getName(), stageErrorResponse.toString());
			}
			JSONObject response = new JSONObject();
			String displayName = blueprintPropObj.getString("display_name");
			BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
			stageService.addStage(blueprintPropObj, stagePropObj);
			BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
			// The stage itself is marked ADDED. The top-level component_status reports the
			// blueprint as MODIFIED, since the blueprint already exists and gains a stage.
			stagePropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
			response.put("action", "addStage");
			response.put("form_link_name", formLinkName);
			response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
			response.put("link_name", blueprintLinkName);
			response.put("stagePropObj", stagePropObj);
			response.put("componentType", "blueprint");
			response.put("display_name", displayName);
			response.put("status", "success");
			return ToolResponse.success(AddBlueprintStageTool.class.getName(), "success", response.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddBlueprintStageTool execution", e);
			return ToolResponse.error(AddBlueprintStageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
