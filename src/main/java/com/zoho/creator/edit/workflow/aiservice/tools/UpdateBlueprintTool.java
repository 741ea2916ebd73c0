/*
 * Applies an agent's update request to a form's blueprint by first laying the requested properties
 * over the stored ones and checking that merged set, then sending only the request to
 * BlueprintService. The constructor registers the tool name and its four required parameters.
 * execute either returns the first failure object met or records the change and returns a success
 * object describing the modified component. The request object is itself changed along the way,
 * gaining display_name and component_status before it is echoed back.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UpdateBlueprintTool extends Tool {

    public UpdateBlueprintTool() {
        super("updateBlueprint",
            "Update blueprint for a form in an application",
            List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
                    new ToolParameter("formLinkName", "the form link name", "string", true),
                    new ToolParameter("blueprintLinkName", "the blueprint link name", "string", true),
                    new ToolParameter("blueprintPropObj", "key value json object holding blueprint properties", "object", true, BlueprintProperty.class)));
    }

    public JSONObject execute(JSONObject functionArgs) throws Exception {
        // With org.json these getters throw a JSONException when an argument is absent or of the
        // wrong type, so malformed calls fail by exception rather than by a failure object.
        String appLinkName = functionArgs.getString("appLinkName");
        String formLinkName = functionArgs.getString("formLinkName");
        String blueprintLinkName = functionArgs.getString("blueprintLinkName");
        JSONObject blueprintPropObj = functionArgs.getJSONObject("blueprintPropObj");
        // A rename request is refused before any lookup, as a status failure object rather than an
        // exception.
        if (blueprintPropObj.has("new_link_name")) {
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("status", "failure");
            errorJSON.put("reason",
                    "Link name is not allowed to be updated currently");
            return errorJSON;
        }
        // Each requested key overwrites the stored value, so the checks below judge the blueprint
        // as it would look after the update.
        JSONObject blueprintDetails = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
        Iterator updatedBlueprintDetailsItr = blueprintPropObj.keys();
        while (updatedBlueprintDetailsItr.hasNext()) {
            String key = (String) updatedBlueprintDetailsItr.next();
            blueprintDetails.put(key, blueprintPropObj.get(key));
        }
        // A non-null result from either check is returned unchanged and nothing is written; null
        // means the merged properties passed.
        JSONObject errorResponse = validateRequiredProperties(false, blueprintDetails, BlueprintProperty.PROPERTIES);
        if (errorResponse != null) {
            return errorResponse;
        }
        JSONObject missingDependencies = checkMissingDependencies(blueprintDetails, BlueprintProperty.PROPERTIES);
        if (missingDependencies != null) {
            return missingDependencies;
        }
        // Copying new_display_name into display_name means the service, the update record and
        // componentName below all see the new name.
        if (blueprintPropObj.has("new_display_name")) {
            blueprintPropObj.put("display_name", blueprintPropObj.getString("new_display_name"));
        }
        BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
        // Only the requested keys are sent here; the merged blueprintDetails serves validation
        // alone.
        blueprintService.updateBlueprint(blueprintPropObj);
        BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
        // Added after the service and recording calls, just before the request object is placed in
        // the response.
        blueprintPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
        JSONObject updateBlueprintResp = new JSONObject();
        updateBlueprintResp.put("action", "updateBlueprint");
        updateBlueprintResp.put("appLinkName", appLinkName);
        updateBlueprintResp.put("form_link_name", formLinkName);
        updateBlueprintResp.put("link_name", blueprintLinkName);
        updateBlueprintResp.put("blueprintPropObj", blueprintPropObj);
        updateBlueprintResp.put("componentType", "blueprint");
        // Taken from the request object, not from the stored blueprint. Without display_name in the
        // request, the blueprint link name is used.
        updateBlueprintResp.put("componentName", blueprintPropObj.has("display_name")
            ? blueprintPropObj.getString("display_name")
            : blueprintLinkName);
        updateBlueprintResp.put("status", "success");
        return updateBlueprintResp;
    }
}
