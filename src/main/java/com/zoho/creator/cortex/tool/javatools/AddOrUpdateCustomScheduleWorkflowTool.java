/*
 * Turns a JSON custom-schedule description into a success payload, and can replace its actions
 * with one generated script. execute parses customScheduleWorkflowPropObj, requires
 * component_status, and validates the properties with add rules when the status equals ADDED. A
 * new schedule without a frequency gets the ONCE repeat type. With a non-empty actionDescription,
 * the generator receives the description, plus the existing script for an update that already has
 * a group_list. The returned script becomes the single action of a single group with no criteria,
 * and that group replaces group_list. Exceptions are logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.CustomScheduleWorkflowProperty;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.ScheduleWorkflowPropertyConstants;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool for creating and updating custom schedules in the application.
 */
public class AddOrUpdateCustomScheduleWorkflowTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateCustomScheduleWorkflowTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("customScheduleWorkflowPropObj") && !args.isNull("customScheduleWorkflowPropObj");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String customScheduleWorkflowPropObj = args.getString("customScheduleWorkflowPropObj");
            String actionDescription = args.optString("actionDescription");

            // A blank or whitespace-only string is rejected before parsing, which would otherwise
            // throw.
            if (customScheduleWorkflowPropObj.trim().isEmpty()) {
                return ToolResponse.failure(AddOrUpdateCustomScheduleWorkflowTool.class.getName(),
                        "Missing or empty customScheduleWorkflowPropObj");
            }

            JSONObject wfObj = new JSONObject(customScheduleWorkflowPropObj);

            if (wfObj.isEmpty() || wfObj == null) {
                return ToolResponse.failure(AddOrUpdateCustomScheduleWorkflowTool.class.getName(),
                        "Missing required schedule property object");
            }

            if (!wfObj.has("component_status") || wfObj.isNull("component_status")) {
                return ToolResponse.failure(AddOrUpdateCustomScheduleWorkflowTool.class.getName(),
                        "Missing required parameter component status");
            }

            // Only a string equal to the ADDED value counts as an add. Any other value is
            // validated with update rules.
            boolean isAdd = wfObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, wfObj, CustomScheduleWorkflowProperty.PROPERTIES);
            if (errorResponse != null) {
                return ToolResponse.failure(AddOrUpdateCustomScheduleWorkflowTool.class.getName(), "Validation failed for custom Schedules " + errorResponse.toString());
            }

            // Applies only to adds where the key is absent. Updates keep whatever frequency is
            // already stored.
            if(!wfObj.has("frequency") && wfObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue())) {
                wfObj.put("frequency", ScheduleWorkflowPropertyConstants.ScheduleRepeatType.ONCE.getStringValue());
            }

            // Without a description, wfObj, including any group_list the caller supplied, is
            // passed through unchanged.
            if (actionDescription != null && !actionDescription.isEmpty()) {
                
                JSONObject actionMeta = new JSONObject();
                actionMeta.put("app_link_name", appLinkName);
    
                actionMeta.put("workflow_type", WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES.getIntValue());
                // Only updates that already carry a group_list send their current script, so the
                // generator can revise it. Adds and updates without one start from the description
                // alone.
                if(!isAdd && wfObj.has("group_list")){

                    actionMeta.put("script_content", WorkflowUtil.fetchScriptContent(wfObj));
                }
                actionMeta.put("actionDescription", actionDescription);

                JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);

                if (!delugeCodeGenResp.getBoolean("script_generation_status")) {

                    return ToolResponse.failure(AddOrUpdateCustomScheduleWorkflowTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));
                }

                // The generated script is wrapped as one script-type action.
                JSONObject actionObj = new JSONObject();
                actionObj.put("script_content", delugeCodeGenResp.getString("script_content"));
                actionObj.put("type", "DELUGE_SCRIPT");

                JSONArray actionArr = new JSONArray();
                actionArr.put(actionObj);

                JSONArray groupList = new JSONArray();
                JSONObject groupObj = new JSONObject();
                groupObj.put("action_list", actionArr);
                // The single group has no criteria, so its action is not conditional.
                groupObj.put("has_criteria", false);
                groupList.put(groupObj);

                // Replaces any existing group_list entirely. Other groups, actions or criteria the
                // caller sent are dropped.
                wfObj.put("group_list", groupList);
            }
            JSONObject customScheduleWfProperties = new JSONObject();
            customScheduleWfProperties.put("componentType", "custom_schedule");
            customScheduleWfProperties.put("customScheduleWorkflowPropObj", wfObj);
            // Appends the status text directly, giving "custom_schedule" followed by the status.
            customScheduleWfProperties.put("action", "custom_schedule" + wfObj.getString("component_status"));
            customScheduleWfProperties.put("appLinkName", appLinkName);
            customScheduleWfProperties.put("status", "success");
            
            return ToolResponse.success(AddOrUpdateCustomScheduleWorkflowTool.class.getName(), "success", customScheduleWfProperties.toString());

        } catch (Exception e) {
            
            LOGGER.log(Level.SEVERE, "Error occurred in " + AddOrUpdateCustomScheduleWorkflowTool.class.getName() + " execution", e);
            // The exception's hashCode serves as the error code.
            return ToolResponse.error(AddOrUpdateCustomScheduleWorkflowTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}
