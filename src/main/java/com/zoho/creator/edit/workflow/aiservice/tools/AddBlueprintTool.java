/*
 * Creates a new blueprint for a form when an agent asks. execute unpacks the app name, form name
 * and blueprint property object and passes them to addBlueprint. addBlueprint validates the
 * properties and builds the blueprint through BlueprintService. It then registers the property
 * object with BlueprintAIEditImpl, so stage and transition tools can find the blueprint before it
 * is persisted, and returns a success description.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class AddBlueprintTool extends Tool {
	
	public AddBlueprintTool() {
		super("addBlueprint", "Create blueprint for a form in an application", 
				List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
						new ToolParameter("formLinkName", "the form link name", "string", true),
						new ToolParameter("blueprintPropObj", "key value json object holding blueprint properties",
								"object", true, BlueprintProperty.class)));
	} 

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return addBlueprint(functionArgs.getString("appLinkName"), functionArgs.getString("formLinkName"), functionArgs.getJSONObject("blueprintPropObj"));
	}

	public JSONObject addBlueprint(String appLinkName, String formLinkName, JSONObject blueprintPropObj)
			throws Exception {

		// Required-property validation comes first, then dependency validation. Any result that is
		// not null is handed back as is, before a service is built or anything is changed.
		JSONObject errorResponse = validateRequiredProperties(true, blueprintPropObj, BlueprintProperty.PROPERTIES);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		JSONObject missingDependencies = checkMissingDependencies(blueprintPropObj, BlueprintProperty.PROPERTIES);
		if (missingDependencies != null) {
			return missingDependencies;
		}

		// The single link_name value from the property object keys the service, the stored edit
		// and the response, so the three always refer to the same blueprint.
		BlueprintService bpService = new BlueprintService(appLinkName, formLinkName, blueprintPropObj.getString("link_name"));
		bpService.addBlueprint(blueprintPropObj);

		BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintPropObj.getString("link_name"),
				blueprintPropObj);

		// The whole blueprint is marked ADDED, unlike the stage and transition tools, which report
		// the blueprint as MODIFIED.
		blueprintPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

		JSONObject addBlueprintProperties = new JSONObject();
		addBlueprintProperties.put("action", "addBlueprint");
		addBlueprintProperties.put("appLinkName", appLinkName);
		addBlueprintProperties.put("form_link_name", formLinkName);
		addBlueprintProperties.put("link_name", blueprintPropObj.getString("link_name"));
		addBlueprintProperties.put("blueprintPropObj", blueprintPropObj);
		addBlueprintProperties.put("componentType", "blueprint");
		// componentName falls back to link_name when display_name is absent. For example,
		// {"link_name":"approval"} yields componentName "approval".
		addBlueprintProperties.put("componentName", blueprintPropObj.has("display_name")?
				blueprintPropObj.getString("display_name"):blueprintPropObj.getString("link_name"));
		addBlueprintProperties.put("status", "success");

		return addBlueprintProperties;

	}

}
