/*
 * Adds a transition to a blueprint when an agent asks. execute unpacks four arguments for
 * addTransition. addTransition resolves the current blueprint properties through
 * BlueprintToolJSONUtil and validates the blueprint object and then the transition object. It then
 * lets TransitionService apply the transition and stores the edited blueprint with
 * BlueprintAIEditImpl for later tools. The result is either the first validation result that is
 * not null or a success JSON that carries the transition object.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.TransitionProperty;
import com.zoho.creator.edit.workflow.aiservice.TransitionService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class AddTransitionTool extends Tool {

	public AddTransitionTool() {
		super("addTransition", "Add a transition to a blueprint", List.of(
				new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("formLinkName", "the form link name", "string", true),
				new ToolParameter("blueprintLinkName", "the blueprint link name", "string",
						true),
				new ToolParameter("transitionPropObj", "key value json object/list holding transition properties",
						"object", true,
						TransitionProperty.class)));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return addTransition(functionArgs.getString("appLinkName"),
				functionArgs.getString("formLinkName"),
				functionArgs.getString("blueprintLinkName"),
				functionArgs.getJSONObject("transitionPropObj"));
	}

	public JSONObject addTransition(String appLinkName, String formLinkName, String blueprintLinkName,
			JSONObject transitionPropObj) throws Exception {

		// Uses the same cache, then persisted data, then stub fallback as the stage tool, so a
		// transition can target a blueprint that is not yet saved.
		JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);

		// The blueprint object is validated with false as the first argument, while the transition
		// object below uses true. Here both checks on the blueprint run before either check on the
		// transition object, which differs from the order in the stage tool.
		JSONObject errorResponse = validateRequiredProperties(false, blueprintPropObj, 
				BlueprintProperty.PROPERTIES);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		JSONObject missingDependencies = checkMissingDependencies(blueprintPropObj, BlueprintProperty.PROPERTIES);
		if (missingDependencies != null) {
			return missingDependencies;
		}
		
		errorResponse = validateRequiredProperties(true, transitionPropObj, 
				TransitionProperty.PROPERTIES);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		missingDependencies = checkMissingDependencies(transitionPropObj, TransitionProperty.PROPERTIES);
		if (missingDependencies != null) {
			return missingDependencies;
		}

		
		JSONObject response = new JSONObject();

		// Captured before the service call, so the response shows the blueprint's name as it was
		// before the transition was applied.
		String displayName = blueprintPropObj.getString("display_name");

		TransitionService transitionService = new TransitionService(appLinkName, formLinkName,
				blueprintLinkName);
		// The transition is applied against the same blueprintPropObj instance that is stored on
		// the next line.
		transitionService.addTransition(blueprintPropObj, transitionPropObj);

		BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);

		// The new transition is ADDED, while the response below reports its containing blueprint
		// as MODIFIED.
		transitionPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

		response.put("action", "addTransition");
		response.put("appLinkName", appLinkName);
		response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
		response.put("form_link_name", formLinkName);
		response.put("link_name", blueprintLinkName);
		response.put("transitionPropObj", transitionPropObj);
		response.put("componentType", "blueprint");
		response.put("display_name", displayName);
		response.put("status", "success");

		return response;
	}

}
