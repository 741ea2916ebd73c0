/*
 * Deletes one transition from a blueprint and reports what was removed. The app link name comes
 * from the tool's scoped variables, while the form, blueprint and transition link names come from
 * the arguments. execute loads the blueprint's property JSON and removes the transition through
 * TransitionService. It then records the blueprint as an updated component and returns a JSON
 * summary. Any exception is logged and turned into an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintToolJSONUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.TransitionService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteTransitionTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(DeleteTransitionTool.class.getName());
    
    /**
     * All three link names must be present and non-null; the app link name is not checked here
     * because execute takes it from scoped variables.
     */
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("formLinkName") && !args.isNull("formLinkName") &&
               args.has("blueprintLinkName") && !args.isNull("blueprintLinkName") &&
               args.has("transitionLinkName") && !args.isNull("transitionLinkName");
    }
    
    public ToolResponse execute(JSONObject args) {
        try {
            // If the scoped value is not a String, the cast throws and the catch block below
            // returns an error.
            String zohocreatorLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String blueprintLinkName = args.getString("blueprintLinkName");
            String transitionLinkName = args.getString("transitionLinkName");
            JSONObject blueprintPropObj = BlueprintToolJSONUtil.getBlueprintPropJSON(zohocreatorLinkName, formLinkName, blueprintLinkName);
            // The display name is read before deleteTransition runs and is later returned as
            // componentName.
            String blueprintDisplayName = blueprintPropObj.getString("display_name");         
            TransitionService transitionService = new TransitionService(zohocreatorLinkName, formLinkName, blueprintLinkName);
            transitionService.deleteTransition(blueprintPropObj, transitionLinkName);
            // This runs after the deletion, so the blueprint object recorded here is the one
            // deleteTransition was given.
            BlueprintAIEditImpl.addUpdatedComponentToJSON(formLinkName, blueprintLinkName, blueprintPropObj);   
            JSONObject deleteFormWorkflowResp = new JSONObject();
			deleteFormWorkflowResp.put("action", "deleteTransition");
			deleteFormWorkflowResp.put("form_link_name", formLinkName);
			deleteFormWorkflowResp.put("link_name", blueprintLinkName);
            deleteFormWorkflowResp.put("transitionLinkName", String.valueOf(transitionLinkName));
			deleteFormWorkflowResp.put("componentType", "blueprint");
            deleteFormWorkflowResp.put("blueprintPropObj", blueprintPropObj);
			deleteFormWorkflowResp.put("componentName", blueprintDisplayName);
			deleteFormWorkflowResp.put("status", "success");
            return ToolResponse.success(DeleteTransitionTool.class.getName(), "success", deleteFormWorkflowResp.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in DeleteTransitionTool execution", e);
            // The exception's hash code is passed as the error code and its message as the error
            // text.
            return ToolResponse.error(DeleteTransitionTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
