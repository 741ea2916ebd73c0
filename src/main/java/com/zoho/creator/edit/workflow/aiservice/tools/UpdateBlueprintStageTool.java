/*
 * Handles an agent tool call that edits one stage of an existing blueprint. execute unpacks the
 * four arguments and passes them to updateBlueprintStage, which loads the blueprint's stored
 * properties and refuses any stage rename. It then runs required-property and dependency checks,
 * first on the blueprint and then on the stage, and returns the first failure JSON unchanged as
 * the tool result, so nothing is saved. On success it saves through BlueprintStageService, records
 * the blueprint as an updated component, and returns both property objects with the stage marked
 * modified.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.BlueprintStageService;
import com.zoho.creator.edit.workflow.aiservice.StageProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class UpdateBlueprintStageTool extends Tool {

    /**
     * Registers the tool name, description and four required parameters, with StageProperty given
     * as the property class for stagePropObj.
     */
    public UpdateBlueprintStageTool() {
        super("updateBlueprintStage",
            "Update a stage in a blueprint in an application",
            List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
                    new ToolParameter("formLinkName", "the form link name", "string", true),
                    new ToolParameter("blueprintLinkName", "the blueprint link name", "string", true),
                    new ToolParameter("stagePropObj", "key value json object/list holding stage properties", "object", true, StageProperty.class)));
    }

    /**
     * getString and getJSONObject throw JSONException when a key is missing or has the wrong type,
     * so a malformed call fails before any blueprint is loaded.
     */
    public JSONObject execute(JSONObject functionArgs) throws Exception {
        return updateBlueprintStage(functionArgs.getString("appLinkName"),
        functionArgs.getString("formLinkName"), functionArgs.getString("blueprintLinkName"),
        functionArgs.getJSONObject("stagePropObj"));
    }

    public JSONObject updateBlueprintStage(String appLinkName, String formLinkName,
            String blueprintLinkName, JSONObject stagePropObj) throws Exception{
        // The stored blueprint properties are validated below and are also passed to the stage
        // service and echoed in the response.
        JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
        // A request carrying new_stage_name is refused outright, so stage names cannot change
        // through this tool.
        if (stagePropObj.has("new_stage_name")) {
            JSONObject errorJSON = new JSONObject();
            errorJSON.put("status", "failure");
            errorJSON.put("reason",
                    "Stage name is not allowed to be updated currently");
            return errorJSON;
        }
        // Checks run in a fixed order: blueprint required properties, stage required properties,
        // blueprint dependencies, stage dependencies. A non-null result is a ready-made failure
        // response.
        JSONObject errorResponse =
                validateRequiredProperties(false, blueprintPropObj, BlueprintProperty.PROPERTIES);
        if (errorResponse != null) {
            return errorResponse;
        }
        errorResponse = validateRequiredProperties(true, stagePropObj, StageProperty.PROPERTIES);
        if (errorResponse != null) {
            return errorResponse;
        }
        JSONObject missingDependencies =
                checkMissingDependencies(blueprintPropObj, BlueprintProperty.PROPERTIES);
        if (missingDependencies != null) {
            return missingDependencies;
        }
        missingDependencies = checkMissingDependencies(stagePropObj, StageProperty.PROPERTIES);
        if (missingDependencies != null) {
            return missingDependencies;
        }
        JSONObject response = new JSONObject();
        // display_name is read from the loaded blueprint before the update, and getString throws
        // if that blueprint lacks it.
        String displayName = blueprintPropObj.getString("display_name");
        if (stagePropObj.has("new_stage_name")) {
            stagePropObj.put("new_stage_name", stagePropObj.get("new_stage_name"));
        }
        BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
        stageService.updateStage(blueprintPropObj, stagePropObj);
        BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);
        // The caller's stage object is mutated to carry the MODIFIED status, and that same object
        // goes into the response.
        stagePropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
        response.put("action", "updateStage");
        response.put("appLinkName", appLinkName);
        response.put("form_link_name", formLinkName);
        response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
        response.put("link_name", blueprintLinkName);
        // stage_name comes from the caller's stage object, not from the loaded blueprint.
        response.put("stageName", stagePropObj.getString("stage_name"));
        response.put("blueprintPropObj", blueprintPropObj);
        response.put("stagePropObj", stagePropObj);
        response.put("componentType", "blueprint");
        response.put("display_name", displayName);
        response.put("status", "success");
        return response;
    }
}
