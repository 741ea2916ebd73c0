/*
 * Updates one transition of a form's blueprint from tool arguments. It parses the transition
 * properties and loads the blueprint's properties. It checks that any named from or to stage
 * exists in the blueprint's stage map and validates both property sets. It then applies the change
 * through TransitionService and records the blueprint as modified. Each check returns a failure
 * whose JSON body carries status and reason before any update call is made, and any exception is
 * logged and turned into an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.TransitionProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.TransitionService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateTransitionTool extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(UpdateTransitionTool.class.getName());

	/**
	 * Returns false for null args or when any of the four keys is absent or JSON null; value types
	 * and empty strings are not checked, and execute does not call this itself.
	 */
	public boolean validateArgs(JSONObject args) {
		return args != null
				&& args.has("formLinkName") && !args.isNull("formLinkName")
				&& args.has("blueprintLinkName") && !args.isNull("blueprintLinkName")
				&& args.has("transitionLinkName") && !args.isNull("transitionLinkName")
				&& args.has("transitionPropObj") && !args.isNull("transitionPropObj");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			// transitionPropObj arrives as JSON text and is parsed here, so malformed text throws
			// and ends in the catch as an error response.
			JSONObject transitionPropObj = new JSONObject(args.getString("transitionPropObj"));
			// The app link name comes from the tool's scoped variables rather than from the
			// arguments.
			String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String blueprintLinkName = args.getString("blueprintLinkName");
            // The argument's link name overwrites any link_name inside transitionPropObj, so it
            // alone picks the transition being updated.
            transitionPropObj.put("link_name", args.getString("transitionLinkName"));
            // The mere presence of new_link_name, whatever its value, fails the call, so renaming
            // is refused.
            if(transitionPropObj.has("new_link_name")) {
            	JSONObject errorJSON = new JSONObject();
            	errorJSON.put("status", "failure");
        		errorJSON.put("reason", "Link name is not allowed to be updated currently");
        		return ToolResponse.failure(UpdateTransitionTool.class.getName(), errorJSON.toString());
            }
            JSONObject blueprintPropObj =  BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
			JSONObject stageMap = blueprintPropObj.getJSONObject("stage_map");
            // A missing from_stage counts as existing, so updates that leave stages alone pass;
            // with only {"to_stage":"X"}, this check is skipped and only X is looked up below.
            boolean isFromStageExistingInStageMap = transitionPropObj.has("from_stage")?stageMap.has(transitionPropObj.getString("from_stage")):true;
            if(!isFromStageExistingInStageMap) {
            	JSONObject errorJSON = new JSONObject();
            	errorJSON.put("status", "failure");
            	errorJSON.put("reason", "This stage is not available in the stage map of the blueprint, add the stage to the blueprint to proceed further");
            	errorJSON.put("stage_name", transitionPropObj.getString("from_stage"));
            	return ToolResponse.failure(UpdateTransitionTool.class.getName(), errorJSON.toString());
            }
            // Runs after the from_stage check, so when both stages are missing only from_stage is
            // reported.
            boolean isToStageExistingInStageMap = transitionPropObj.has("to_stage")?stageMap.has(transitionPropObj.getString("to_stage")):true;
            if(!isToStageExistingInStageMap) {
            	JSONObject errorJSON = new JSONObject();
            	errorJSON.put("status", "failure");
            	errorJSON.put("reason", "This stage is not available in the stage map of the blueprint, add the stage to the blueprint to proceed further");
            	errorJSON.put("stage_name", transitionPropObj.getString("to_stage"));
            	return ToolResponse.failure(UpdateTransitionTool.class.getName(), errorJSON.toString());
            }
            // The blueprint is validated before the transition; a null result means valid, and any
            // returned JSON becomes the failure body as is.
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(false, blueprintPropObj, BlueprintProperty.PROPERTIES);
			if(errorResponse != null) {
				return ToolResponse.failure(UpdateTransitionTool.class.getName(), errorResponse.toString());
			}
			errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(false, transitionPropObj, TransitionProperty.PROPERTIES);
			if(errorResponse != null) {
				return ToolResponse.failure(UpdateTransitionTool.class.getName(), errorResponse.toString());
			}
			JSONObject response = new JSONObject();
			// Read before the update, so the response carries the blueprint's display name as it
			// was loaded.
			String displayName = blueprintPropObj.getString("display_name");
			// The new name is copied into display_name for the service call, while the
			// new_display_name key itself stays in the object.
			if(transitionPropObj.has("new_display_name")) {
				transitionPropObj.put("display_name", transitionPropObj.get("new_display_name"));
			}
			TransitionService transitionService = new TransitionService(appLinkName, formLinkName, blueprintLinkName);
			transitionService.updateTransition(blueprintPropObj, transitionPropObj);

			// Receives the same blueprintPropObj that was passed to updateTransition, so it must
			// come after that call.
			BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
			transitionPropObj.put("component_status",
					ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());

			response.put("action", "updateTransition");
			response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
			response.put("form_link_name", formLinkName);
			// link_name holds the blueprint's link name; the transition's own link name goes under
			// transitionLinkName.
			response.put("link_name", blueprintLinkName);
			response.put("transitionLinkName", transitionPropObj.getString("link_name"));
			response.put("blueprintPropObj", blueprintPropObj);
			response.put("transitionPropObj", transitionPropObj);
			response.put("componentType", "blueprint");
			response.put("display_name", displayName);
			response.put("status", "success");
			return ToolResponse.success(UpdateTransitionTool.class.getName(), "success", response.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in UpdateTransitionTool execution", e);
			// The error code is the exception's hashCode, so it differs between exception
			// instances rather than naming a failure kind.
			return ToolResponse.error(UpdateTransitionTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
