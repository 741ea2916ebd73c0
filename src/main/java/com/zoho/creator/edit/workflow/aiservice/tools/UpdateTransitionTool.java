/*
 * Handles an agent tool call that edits a transition in an existing blueprint. execute unpacks the
 * arguments and calls updateTransition, which refuses a link-name change, loads the stored
 * blueprint, and checks that any from_stage or to_stage in the request exists in the blueprint's
 * stage_map. It then runs required-property and dependency checks on the blueprint and on the
 * transition, and returns the first failure as the tool result. On success it saves through
 * TransitionService, records the blueprint as updated, and returns both property objects with the
 * transition marked modified.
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

public class UpdateTransitionTool extends Tool {

    public UpdateTransitionTool() {
        // Registers the tool with four required parameters, with TransitionProperty given as the
        // property class for transitionPropObj.
        super("updateTransition",
            "Update a transition in a blueprint in an application",
            List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
                    new ToolParameter("formLinkName", "the form link name", "string", true),
                    new ToolParameter("blueprintLinkName", "the blueprint link name", "string", true),
                    new ToolParameter("transitionPropObj", "key value json object/list holding transition properties", "object", true, TransitionProperty.class)));
    }

    public JSONObject execute(JSONObject functionArgs) throws Exception {
        return updateTransition(functionArgs.getString("appLinkName"),
                functionArgs.getString("formLinkName"), functionArgs.getString("blueprintLinkName"),
                functionArgs.getJSONObject("transitionPropObj"));
    }

    public JSONObject updateTransition(String appLinkName, String formLinkName,
            String blueprintLinkName, JSONObject transitionPropObj) throws Exception{
        // This check runs before the blueprint is loaded, so transition link names cannot change
        // through this tool.
        if (transitionPropObj.has("new_link_name")) {
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("status", "failure");
            errorJSON.put("reason",
                    "Link name is not allowed to be updated currently");
            return errorJSON;
        }
        JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
        // getJSONObject throws if the loaded blueprint has no stage_map object, so such a
        // blueprint fails before any stage check.
        JSONObject stageMap = blueprintPropObj.getJSONObject("stage_map");
        // Stage names are looked up as keys of stage_map, and a stage key left out of the request
        // is not checked. For example, with stage_map {Open, Closed}, from_stage Open passes,
        // while to_stage Done fails with stage_name Done in the error.
        if (transitionPropObj.has("from_stage")
                && !stageMap.has(transitionPropObj.getString("from_stage"))) {
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("status", "failure");
            errorJSON.put("reason",
                    "This stage is not available in the stage map of the blueprint, add the stage to the blueprint to proceed further");
            errorJSON.put("stage_name",
                    transitionPropObj.getString("from_stage"));
            return errorJSON;
        }
        if (transitionPropObj.has("to_stage")
                && !stageMap.has(transitionPropObj.getString("to_stage"))) {
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("status", "failure");
            errorJSON.put("reason",
                    "This stage is not available in the stage map of the blueprint, add the stage to the blueprint to proceed further");
            errorJSON.put("stage_name",
                    transitionPropObj.getString("to_stage"));
            return errorJSON;
        }
        // The checks run in this order: blueprint required properties, transition required
        // properties, blueprint dependencies, transition dependencies. Both required-property
        // calls pass false as the first argument.
        JSONObject errorResponse =
                validateRequiredProperties(false, blueprintPropObj, BlueprintProperty.PROPERTIES);
        if (errorResponse != null) {
            return errorResponse;
        }
        errorResponse =
                validateRequiredProperties(false, transitionPropObj, TransitionProperty.PROPERTIES);

        if (errorResponse != null) {
            return errorResponse;
        }
        JSONObject missingDependencies =
                checkMissingDependencies(blueprintPropObj, BlueprintProperty.PROPERTIES);
        if (missingDependencies != null) {
            return missingDependencies;
        }
        missingDependencies = checkMissingDependencies(transitionPropObj, TransitionProperty.PROPERTIES);
        if (missingDependencies != null) {
            return missingDependencies;
        }
        JSONObject response = new JSONObject();
        // display_name is taken from the loaded blueprint before the save, not from the
        // transition.
        String displayName = blueprintPropObj.getString("display_name");
        // The new name is copied into display_name on the transition object, so the service
        // receives it under that key. new_display_name itself stays in the object.
        if (transitionPropObj.has("new_display_name")) {
            transitionPropObj.put("display_name", transitionPropObj.get("new_display_name"));
        }
        TransitionService service = new TransitionService(appLinkName, formLinkName, blueprintLinkName);
        service.updateTransition(blueprintPropObj, transitionPropObj);
        BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
        // The MODIFIED status is set on the caller's transition object, which is the same object
        // placed in the response.
        transitionPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
        response.put("action", "updateTransition");
        response.put("appLinkName", appLinkName);
        response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
        response.put("form_link_name", formLinkName);
        response.put("link_name", blueprintLinkName);
        // The transition's link_name must be in the caller's object, or getString throws at this
        // point.
        response.put("transitionLinkName", transitionPropObj.getString("link_name"));
        response.put("blueprintPropObj", blueprintPropObj);
        response.put("transitionPropObj", transitionPropObj);
        response.put("componentType", "blueprint");
        response.put("display_name", displayName);
        response.put("status", "success");
        return response;
    }
}
