/*
 * Validates a form workflow definition that arrives as a JSON string, and returns it in an
 * envelope for the caller to apply. The form link name is attached, and optionally a generated
 * Deluge script. execute parses the property string, requires component_status, runs the shared
 * validation against the form workflow property set, and only then adds form_link_name. When an
 * action description is present, the workflow, event and sub-event types are converted to integer
 * codes and current script content is attached for updates. The generated script then replaces the
 * action groups. Exceptions, including unknown enum names, end in an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.property.FormWorkflowProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateFormWorkflowTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateFormWorkflowTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {

        // Only presence and non-null values of the two keys are checked; whether
        // formWorkflowPropObj holds valid JSON is discovered in execute.
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName")

                && args.has("formWorkflowPropObj") && !args.isNull("formWorkflowPropObj");

    }

    @Override
    public ToolResponse execute(JSONObject args) {

        try {

            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            String formWorkflowPropObj = args.getString("formWorkflowPropObj");
            String actionDescription = args.optString("actionDescription");

            JSONObject wfObj = new JSONObject(formWorkflowPropObj);

            if (wfObj.isEmpty() || wfObj == null) {

                return ToolResponse.failure(AddOrUpdateFormWorkflowTool.class.getName(), "Missing workflow property object");

            }
            if (!wfObj.has("component_status") || wfObj.isNull("component_status")) {

                return ToolResponse.failure(AddOrUpdateFormWorkflowTool.class.getName(), "Missing required parameter 'component status'");

            }

            // Only the exact ADDED status string marks an add; any other component_status value is
            // validated as an update.
            boolean isAdd = wfObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, wfObj, FormWorkflowProperty.PROPERTIES);
            if (errorResponse !=  null ) {

                return ToolResponse.failure(AddOrUpdateFormWorkflowTool.class.getName(), "Validation failed for formworkflow "+errorResponse.toString());

            }

            // form_link_name is added only after validation succeeds, so the validator checks the
            // caller's properties without it.
            wfObj.put("form_link_name", formLinkName);

            if (actionDescription != null && !actionDescription.isEmpty()) {

                // script generation
                JSONObject actionMeta = new JSONObject();
                actionMeta.put("app_link_name", appLinkName);
                actionMeta.put("form_link_name", formLinkName);
                // valueOf needs the exact enum constant names in workflow_type, record_event and
                // sub_event_type. A missing key or an unknown name throws into the catch block, so
                // all three are effectively required whenever an action description is given.
                actionMeta.put("workflow_type", WorkflowConstants.WorkflowType.valueOf(wfObj.getString("workflow_type")).getIntValue());
                actionMeta.put("record_event", WorkflowConstants.RecordEventType.valueOf(wfObj.getString("record_event")).getIntValue());
                actionMeta.put("sub_event_type", WorkflowConstants.WorkflowSubEventType.valueOf(wfObj.getString("sub_event_type")).getIntValue());
                // Absent component link names are sent as empty strings rather than omitted, so
                // the generator always receives both keys.
                String formCompLinkName = wfObj.optString("formcomp_link_name", "");
                actionMeta.put("formcomp_link_name", formCompLinkName);
                String subFormCompLinkName = wfObj.optString("subformcomp_link_name", "");
                actionMeta.put("subformcomp_link_name", subFormCompLinkName);

                // For an update with an existing group_list, the current script is sent so the
                // generator can revise it instead of starting over.
                if (!isAdd && wfObj.has("group_list")) {

                    actionMeta.put("script_content", WorkflowUtil.fetchScriptContent(wfObj));

                }
                actionMeta.put("actionDescription", actionDescription);
                JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);

                // On a failed generation, the generator's message is returned as the failure text
                // and no workflow is produced.
                if (!delugeCodeGenResp.getBoolean("script_generation_status")) {
                    return ToolResponse.failure(AddOrUpdateFormWorkflowTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));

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

                // The generated script replaces any group_list the caller sent, as a single
                // criteria-free group with one DELUGE_SCRIPT action.
                wfObj.put("group_list", groupList);
            }

            JSONObject formWorkflowProperties = new JSONObject();
            formWorkflowProperties.put("formWorkflowPropObj", wfObj);
            formWorkflowProperties.put("componentType", "form_workflows");
            formWorkflowProperties.put("form_link_name", formLinkName);
            // The action is "form_workflows" immediately followed by the component_status value.
            formWorkflowProperties.put("action", "form_workflows" + wfObj.getString("component_status"));
            formWorkflowProperties.put("appLinkName", appLinkName);
            formWorkflowProperties.put("status", "success");

            return ToolResponse.success(AddOrUpdateFormWorkflowTool.class.getName(), "success", formWorkflowProperties.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred in " + AddOrUpdateFormWorkflowTool.class.getName()+"execution", e);
            return ToolResponse.error(AddOrUpdateFormWorkflowTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

}
