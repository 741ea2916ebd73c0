/*
 * Checks a form-schedule workflow definition passed in by a tool call, can generate a Deluge
 * script from a plain-language description, and returns the combined settings as a JSON string.
 * validateArgs requires formLinkName and formScheduleWorkflowPropObj to be present and non-null.
 * execute then parses the property string, checks status and frequency rules, runs the shared
 * property validation and fills in a default frequency. When actionDescription is given, it swaps
 * group_list for the generated script. Any exception becomes an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.FormScheduleWorkflowProperty;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.ScheduleWorkflowPropertyConstants;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateFormScheduleWorkflowTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateFormScheduleWorkflowTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {

        return args != null && args.has("formLinkName") && !args.isNull("formLinkName")
                && args.has("formScheduleWorkflowPropObj") && !args.isNull("formScheduleWorkflowPropObj");

    }

    @Override
    public ToolResponse execute(JSONObject args) {

        try {

            // The app link name comes from the tool's scoped variables, not from the call
            // arguments.
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String formScheduleWorkflowPropObj = args.getString("formScheduleWorkflowPropObj");
            String actionDescription = args.optString("actionDescription");

            JSONObject wfObj = new JSONObject(formScheduleWorkflowPropObj);
            // The form link name from the arguments overwrites any form_link_name inside the
            // property object.
            wfObj.put("form_link_name",formLinkName);
            
            if (wfObj.isEmpty() || wfObj == null) {

                return ToolResponse.failure(AddOrUpdateFormScheduleWorkflowTool.class.getName(), "Missing required schedule property object");

            }
            if (!wfObj.has("component_status") || wfObj.isNull("component_status")) {

                return ToolResponse.failure(AddOrUpdateFormScheduleWorkflowTool.class.getName(), "Missing required parameter component status");
            }

            // A missing frequency counts as "once" here. So an object with endDateFieldLinkName
            // and no frequency is rejected, and so is one whose frequency is explicitly "once".
            if (wfObj.has("endDateFieldLinkName") && wfObj.optString("frequency", ScheduleWorkflowPropertyConstants.ScheduleRepeatType.ONCE.getStringValue()).equals(ScheduleWorkflowPropertyConstants.ScheduleRepeatType.ONCE.getStringValue())) {

                return ToolResponse.failure(AddOrUpdateFormScheduleWorkflowTool.class.getName(), "When schedule has 'endDateFieldLinkName' means it repeats more that once, so the frequency cannot be 'once'");

            }

            // Only a component_status equal to the ADDED value counts as an add. Any other value
            // is handled as an update, both in validation and in script generation.
            boolean isAdd = wfObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
            // A non-null result means validation failed and holds the details, which are appended
            // to the failure message.
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, wfObj, FormScheduleWorkflowProperty.PROPERTIES);

            if (errorResponse != null) {

                return ToolResponse.failure(AddOrUpdateFormScheduleWorkflowTool.class.getName(), "Validation faild for form schedules" + errorResponse.toString());

            }
            // The default frequency is filled in only after validation, so the validator sees the
            // object exactly as the caller supplied it.
            if (!wfObj.has("frequency")) {

                wfObj.put("frequency", ScheduleWorkflowPropertyConstants.ScheduleRepeatType.ONCE.getStringValue());

            }
            if (actionDescription != null && !actionDescription.isEmpty()) {

                // script generation
                JSONObject actionMeta = new JSONObject();
                actionMeta.put("app_link_name", appLinkName);
                actionMeta.put("form_link_name", formLinkName);
                actionMeta.put("workflow_type", WorkflowConstants.WorkflowType.FORM_SCHEDULES.getIntValue());

                // On an update that already has a group_list, the existing script is passed in so
                // the generator can work from it instead of starting from nothing.
                if (!isAdd && wfObj.has("group_list")) {

                    actionMeta.put("script_content", WorkflowUtil.fetchScriptContent(wfObj));

                }
                actionMeta.put("actionDescription", actionDescription);
                JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);

                // A false generation status stops the tool, and the generator's own error message
                // is returned.
                if (!delugeCodeGenResp.getBoolean("script_generation_status")) {

                    return ToolResponse.failure(AddOrUpdateFormScheduleWorkflowTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));

                }

                JSONObject actionObj = new JSONObject();
                actionObj.put("script_content", delugeCodeGenResp.getString("script_content"));
                actionObj.put("type", "DELUGE_SCRIPT");

                JSONArray actionArr = new JSONArray();
                actionArr.put(actionObj);

                JSONArray groupList = new JSONArray();
                JSONObject groupObj = new JSONObject();
                groupObj.put("action_list", actionArr);
                groupObj.put("has_criteria", false);
                groupList.put(groupObj);

                // Any caller-supplied group_list is replaced by one group with no criteria that
                // holds a single Deluge script action.
                wfObj.put("group_list", groupList);

            }

            JSONObject formScheduleWfProperties = new JSONObject();
            formScheduleWfProperties.put("appLinkName", appLinkName);
            formScheduleWfProperties.put("form_link_name", formLinkName);
            formScheduleWfProperties.put("componentType", "form_schedule");
            formScheduleWfProperties.put("formScheduleWorkflowPropObj", wfObj);
            // The status is appended straight after the prefix. For example, a status of "added"
            // produces "form_scheduleadded".
            formScheduleWfProperties.put("action", "form_schedule" + wfObj.getString("component_status"));
            formScheduleWfProperties.put("status", "success");

            return ToolResponse.success(AddOrUpdateFormScheduleWorkflowTool.class.getName(), "success", formScheduleWfProperties.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured in " + AddOrUpdateFormScheduleWorkflowTool.class.getName()+"execution", e);
            // The exception's hash code is used as the error code, and the message is passed
            // through unchanged.
            return ToolResponse.error(AddOrUpdateFormScheduleWorkflowTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

}
