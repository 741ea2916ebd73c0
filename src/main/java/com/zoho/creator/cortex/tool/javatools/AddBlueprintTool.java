/*
 * Creates a new blueprint on a form from a property object supplied as JSON text. The properties
 * are validated against the blueprint property table. On success, the blueprint service adds the
 * blueprint under the link_name taken from those properties, and the blueprint is recorded as an
 * updated component. A JSON summary marked ADDED is returned, while validation problems give a
 * failure response and exceptions an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AddBlueprintTool extends JavaTool {
	private static final Logger LOGGER = Logger.getLogger(AddBlueprintTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		return functionArgs != null
				&& functionArgs.has("formLinkName")
				&& !functionArgs.isNull("formLinkName")
				&& functionArgs.has("blueprintPropObj")
				&& !functionArgs.isNull("blueprintPropObj");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = functionArgs.getString("formLinkName");
			// blueprintPropObj arrives as JSON text and is parsed here. It must contain link_name,
			// or the getString calls below throw and the catch returns an error.
			JSONObject blueprintPropObj = new JSONObject(functionArgs.getString("blueprintPropObj"));
			JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(true, blueprintPropObj, BlueprintProperty.PROPERTIES);
			if (errorResponse != null) {
				return ToolResponse.failure(AddBlueprintTool.class.getName(), errorResponse.toString());
			}
			BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintPropObj.getString("link_name"));
			blueprintService.addBlueprint(blueprintPropObj);

			BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintPropObj.getString("link_name"), blueprintPropObj);
			blueprintPropObj.put("component_status",
					ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
			JSONObject addBlueprintProperties = new JSONObject();
			addBlueprintProperties.put("action", "addBlueprint");
			addBlueprintProperties.put("form_link_name", formLinkName);
			addBlueprintProperties.put("link_name", blueprintPropObj.getString("link_name"));
			addBlueprintProperties.put("blueprintPropObj", blueprintPropObj);
			addBlueprintProperties.put("componentType", "blueprint");
			// componentName falls back to link_name when display_name is absent, e.g. properties
			// with only link_name "approval" give componentName "approval".
			addBlueprintProperties.put("componentName",
					blueprintPropObj.has("display_name") ? blueprintPropObj.getString("display_name") : blueprintPropObj.getString("link_name"));
			addBlueprintProperties.put("status", "success");
			return ToolResponse.success(AddBlueprintTool.class.getName(), "success", addBlueprintProperties.toString());
		} catch (Exception e) {
			// Any exception, including a parse failure of the property text, is logged and turned
			// into an error response carrying the exception's hash code and message.
			LOGGER.log(Level.SEVERE, "Error in AddBlueprintTool execution", e);
			return ToolResponse.error(AddBlueprintTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
