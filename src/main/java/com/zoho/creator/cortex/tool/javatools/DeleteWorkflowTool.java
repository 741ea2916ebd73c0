/*
 * Deletes one form workflow, identified by app, form and workflow link names, and reports the
 * outcome as a JSON tool response. validateArgs requires all three keys to be present and
 * non-null. execute then reads them, fetches the workflow's display name and deletes it. It
 * returns a success payload naming the removed component, or logs any exception and returns it as
 * an error response instead of throwing.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.service.FormWorkflowService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeleteWorkflowTool extends JavaTool {
    
    private static final Logger LOGGER = Logger.getLogger(DeleteWorkflowTool.class.getName());
    
    /**
     * Only checks that each key is present and non-null; empty strings pass.
     */
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("appLinkName") && !args.isNull("appLinkName") &&
               args.has("formLinkName") && !args.isNull("formLinkName") &&
               args.has("workflowLinkName") && !args.isNull("workflowLinkName");
    }
    
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = args.getString("appLinkName");
            String formLinkName = args.getString("formLinkName");
            String workflowLinkName = args.getString("workflowLinkName");
            FormWorkflowService formWorkflowService = new FormWorkflowService(appLinkName, formLinkName, workflowLinkName);
			// Read before deleteFormWorkflow so the payload can name the deleted component.
			String displayName = formWorkflowService.getDisplayName(appLinkName, formLinkName, workflowLinkName);
            formWorkflowService.deleteFormWorkflow();
            JSONObject deleteFormWorkflowResp = new JSONObject();
			deleteFormWorkflowResp.put("action", "deleteFormWorkflow");
			deleteFormWorkflowResp.put("form_link_name", formLinkName);
			deleteFormWorkflowResp.put("link_name", workflowLinkName);
			deleteFormWorkflowResp.put("componentType", "formworkflow");
			deleteFormWorkflowResp.put("componentName", displayName);
			deleteFormWorkflowResp.put("status", "success");
            
            return ToolResponse.success(DeleteWorkflowTool.class.getName(), deleteFormWorkflowResp.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in DeleteWorkflowTool execution", e);
            // The error code is the exception's hashCode, so it is not a stable error category.
            return ToolResponse.error(DeleteWorkflowTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
