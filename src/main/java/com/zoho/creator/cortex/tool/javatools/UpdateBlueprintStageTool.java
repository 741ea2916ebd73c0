/*
 * Updates one stage of an existing blueprint on a form in response to a tool call. execute loads
 * the blueprint's stored properties and refuses any stage rename. It then validates the loaded
 * blueprint properties and the requested stage properties, and passes both to
 * BlueprintStageService. After the write it records the blueprint as an updated component and
 * returns a JSON summary marked as modified. Any exception is logged and returned as an error
 * response instead of propagating.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.StageProperty;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintStageService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UpdateBlueprintStageTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(UpdateBlueprintStageTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Each of the three keys must be present and not JSON null; the contents of the values are
        // checked only in execute.
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName") && args.has("blueprintLinkName") && !args.isNull("blueprintLinkName") && args.has("stagePropObj") && !args.isNull("stagePropObj");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // stagePropObj arrives as JSON text and is parsed into its own object; malformed text
            // throws and is reported through the catch block.
            JSONObject stagePropObj = new JSONObject(args.getString("stagePropObj"));
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String blueprintLinkName = args.getString("blueprintLinkName");
            // The blueprint's current stored properties, not anything in args, are what gets
            // validated below and passed to the stage update.
            JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(appLinkName, formLinkName, blueprintLinkName);
            // A rename is refused before any validation or write, as a failure carrying status and
            // reason, so nothing is changed.
            if(stagePropObj.has("new_stage_name")) {
                JSONObject errorJSON = new JSONObject();
                errorJSON.put("status", "failure");
                errorJSON.put("reason", "Stage name is not allowed to be updated currently");
                return ToolResponse.failure(UpdateBlueprintStageTool.class.getName(), errorJSON.toString());
            } 
            // The loaded blueprint is validated first and the requested stage second; the first
            // non-null error object short-circuits and becomes the failure body.
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(false, blueprintPropObj, BlueprintProperty.PROPERTIES);
            if (errorResponse != null) {
                return ToolResponse.failure(UpdateBlueprintStageTool.class.getName(), errorResponse.toString());
            }
            errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(true, stagePropObj, StageProperty.PROPERTIES);
            if (errorResponse != null) {
                return ToolResponse.failure(UpdateBlueprintStageTool.class.getName(), errorResponse.toString());
            }
            JSONObject response = new JSONObject();
            // getString throws if the stored properties lack display_name, which aborts before the
            // update is attempted.
            String displayName=blueprintPropObj.getString("display_name");
            if(stagePropObj.has("new_stage_name")) {
                stagePropObj.put("new_stage_name", stagePropObj.get("new_stage_name"));
            }
            BlueprintStageService stageService = new BlueprintStageService(appLinkName, formLinkName, blueprintLinkName);
            stageService.updateStage(blueprintPropObj, stagePropObj);
            // The blueprint is recorded as updated only after updateStage returns without
            // throwing.
            BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);

            stagePropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
            response.put("action", "updateStage");
            response.put("form_link_name", formLinkName);
            response.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue());
            response.put("link_name", blueprintLinkName);
            // stage_name must be in the request object; if it is missing, getString throws after
            // the update has already been applied, and the caller gets an error response.
            response.put("stageName", stagePropObj.getString("stage_name"));
            response.put("blueprintPropObj", blueprintPropObj);
            response.put("stagePropObj", stagePropObj);
            response.put("componentType", "blueprint");
            response.put("display_name", displayName);
            response.put("status", "success");
        
            return ToolResponse.success(UpdateBlueprintStageTool.class.getName(), "success", response.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in UpdateBlueprintStageTool execution", e);
            return ToolResponse.error(UpdateBlueprintStageTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
