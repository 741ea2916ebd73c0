/*
 * Loads the current blueprint, validates it as an existing component and the new transition as an
 * added one, then hands both to TransitionService. Afterwards it records the blueprint as an
 * updated component. The response reports the blueprint as modified and carries the transition
 * marked as added.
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

/**
 * Adds a new transition to a blueprint
 */
public class AddTransitionTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(AddTransitionTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// transitionPropObj must be a JSON string. It is parsed at the start of execute, and
		// malformed text ends in the error branch.
		return  args != null
				&& args.has("formLinkName") && !args.isNull("formLinkName")
				&& args.has("blueprintLinkName") && !args.isNull("blueprintLinkName")
				&& args.has("transitionPropObj") && !args.isNull("transitionPropObj");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			JSONObject transitionPropObj = new JSONObject(args.getString("transitionPropObj"));
			
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = args.getString("formLinkName");
			String blueprintLinkName = args.getString("blueprintLinkName"); 
			// The blueprint properties are fetched from the stored blueprint, not taken from args.
			JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
			
			// Passing false validates the blueprint as an update, and true below validates the
			// transition as an addition. The blueprint is checked first, so its errors are
			// reported before any transition errors.
			JSONObject blueprintErrorResponse = AIAssistantUtil.validatePropertiesAndDependencies(false, blueprintPropObj, BlueprintProperty.PROPERTIES);
			if(blueprintErrorResponse != null) {
				return ToolResponse.failure(AddTransitionTool.class.getName(), blueprintErrorResponse.toString());
			}
			
			JSONObject transitionErrorResponse = AIAssistantUtil.validatePropertiesAndDependencies(true, transitionPropObj, TransitionProperty.PROPERTIES);
			if(transitionErrorResponse != null) {
				return ToolResponse.failure(AddTransitionTool.class.getName(), transitionErrorResponse.toString());
			}
			
			JSONObject response = new JSONObject();
			// The display name is read before the service call, from the blueprint as it was
			// loaded.
			String displayName = blueprintPropObj.getString("display_name");

			TransitionService transitionService = new TransitionService(appLinkName, formLinkName, blueprintLinkName);
			transitionService.addTransition(blueprintPropObj, transitionPropObj);
			// This runs after addTransition with the same blueprintPropObj, so it records the
			// object in whatever state the service call left it.
			BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
			// The ADDED status is set only after the service call, so TransitionService receives
			// the transition without it.
			transitionPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
			
			response.put("action", "addTransition");
			// The top-level status is MODIFIED because the response describes the blueprint that
			// contains the transition.
			response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
			response.put("form_link_name", formLinkName);
			response.put("link_name", blueprintLinkName);
			response.put("transitionPropObj", transitionPropObj);
			response.put("componentType", "blueprint");
			response.put("display_name", displayName);
			response.put("status", "success");
			
			return ToolResponse.success(AddTransitionTool.class.getName(), "success", response.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddTransitionTool execution", e);
			return ToolResponse.error(AddTransitionTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
