/*
 * Applies a partial property update to an existing blueprint on a form in the current app, as a
 * tool called with JSON arguments. validateArgs requires formLinkName, blueprintLinkName and
 * blueprintPropObj to be present and non-null. execute reads the app link name from the scoped
 * variables, overlays the requested changes onto the stored blueprint properties to validate the
 * combined result, then persists only the requested changes and records the blueprint as updated.
 * Validation problems come back as a failure response, and thrown exceptions come back as an error
 * response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateBlueprintTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateBlueprintTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null
                && args.has("formLinkName") && !args.isNull("formLinkName")
                && args.has("blueprintLinkName") && !args.isNull("blueprintLinkName")
                && args.has("blueprintPropObj") && !args.isNull("blueprintPropObj");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String blueprintLinkName = args.getString("blueprintLinkName");
            // blueprintPropObj is read as a string and parsed here, so malformed JSON throws and
            // ends in the catch block.
            JSONObject blueprintPropObj = new JSONObject(args.getString("blueprintPropObj"));
            // A rename request is rejected with code 400 before anything is read or written.
            if (blueprintPropObj.has("new_link_name")) {
                return ToolResponse.error(UpdateBlueprintTool.class.getName(), 400,
                        "Link name is not allowed to be updated currently", null, null);
            }
            // The overlay below overwrites matching keys, so stored {display_name:"A", x:1} with
            // changes {display_name:"B"} validates as {display_name:"B", x:1}. Dependencies
            // between changed and unchanged properties are therefore checked together.
            JSONObject blueprintDetails = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName,
                    blueprintLinkName);
            Iterator<String> updatedBlueprintDetailsItr = blueprintPropObj.keys();
            while (updatedBlueprintDetailsItr.hasNext()) {
                String key = updatedBlueprintDetailsItr.next();
                blueprintDetails.put(key, blueprintPropObj.get(key));
            }

            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(false, blueprintDetails,
                    BlueprintProperty.PROPERTIES);
            // A non-null result holds the validation problems and is returned as failure text, and
            // nothing is saved.
            if (errorResponse != null) {
                return ToolResponse.failure(UpdateBlueprintTool.class.getName(), errorResponse.toString());
            }

            // new_display_name is copied into display_name only on the outgoing change set, after
            // validation, so the componentName at the end reports the new name.
            if(blueprintPropObj.has("new_display_name")){
                blueprintPropObj.put("display_name", blueprintPropObj.getString("new_display_name"));
            }

            // Only blueprintPropObj, not the merged blueprintDetails, is handed to the service.
            BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
            blueprintService.updateBlueprint(blueprintPropObj);
            // The same change set is then recorded as an updated component for this form and
            // blueprint.
            BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);

            // Add component_status
            blueprintPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());

            JSONObject updateBlueprintResp = new JSONObject();
            updateBlueprintResp.put("action", "updateBlueprint");
            updateBlueprintResp.put("form_link_name", formLinkName);
            updateBlueprintResp.put("link_name", blueprintLinkName);
            updateBlueprintResp.put("blueprintPropObj", blueprintPropObj);
            updateBlueprintResp.put("componentType", "blueprint");
            // Falls back to the blueprint link name when display_name is absent.
            updateBlueprintResp.put("componentName",
                blueprintPropObj.has("display_name") ? blueprintPropObj.getString("display_name") : blueprintLinkName);
            updateBlueprintResp.put("status", "success");
            return ToolResponse.success(UpdateBlueprintTool.class.getName(), "success",
                    updateBlueprintResp.toString());
        } catch (Exception e) {
            // Any exception lands here, including a non-string app_link_name scoped value failing
            // its cast.
            LOGGER.log(Level.SEVERE, "Error in UpdateBlueprintTool execution", e);
            return ToolResponse.error(UpdateBlueprintTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
