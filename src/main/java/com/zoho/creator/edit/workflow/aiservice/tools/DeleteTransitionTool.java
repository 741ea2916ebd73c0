/*
 * Deletes one transition from a blueprint when an agent asks. execute unpacks the app name, the
 * blueprint object and the transition link name. The method takes only the form and link names
 * from the passed object and re-resolves the blueprint through BlueprintToolJSONUtil. It then lets
 * TransitionService delete the transition on that resolved object and stores the result with
 * BlueprintAIEditImpl.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.TransitionService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class DeleteTransitionTool extends Tool {

	public DeleteTransitionTool() {
		super("deleteTransition", "Delete a transition in a blueprint in an application", List.of(
				new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("blueprintPropObj", "key value json object holding blueprint properties",
						"object", true,
						BlueprintProperty.class),
				new ToolParameter("transitionLinkName", "the transition link name", "string", true)));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return deleteTransition(functionArgs.getString("appLinkName"),
				functionArgs.getJSONObject("blueprintPropObj"),
				functionArgs.getString("transitionLinkName"));
	}

	public JSONObject deleteTransition(String appLinkName, JSONObject blueprintPropObj,
			String transitionLinkName) throws Exception {

		JSONObject response = new JSONObject();

		// Only these two fields of the caller's object are used, because the object is overwritten
		// with the resolved copy below.
		String formLinkName = blueprintPropObj.getString("form_link_name");
		String blueprintLinkName = blueprintPropObj.getString("link_name");
		
		blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
		String displayName = blueprintPropObj.getString("display_name");

		TransitionService transitionService = new TransitionService(appLinkName, formLinkName,
				blueprintLinkName);
		// The deletion works on the resolved object, which is the same instance that is stored and
		// returned afterwards.
		transitionService.deleteTransition(blueprintPropObj, transitionLinkName);
		
		BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);

		response.put("action", "deleteTransition");
		response.put("appLinkName", appLinkName);
		response.put("form_link_name", formLinkName);
		response.put("link_name", blueprintLinkName);
		// String.valueOf turns a null argument into the text "null". Without it, org.json put with
		// a null value would remove the key instead of adding it.
		response.put("transitionLinkName", String.valueOf(transitionLinkName));
		response.put("componentType", "blueprint");
		response.put("blueprintPropObj", blueprintPropObj);
		response.put("componentName", displayName);
		response.put("status", "success");

		return response;

	}

}
