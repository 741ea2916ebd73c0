/*
 * Validates a report workflow property object sent as a JSON string and forces it to a
 * single-record-edit report workflow on the given form. When an action description is present, it
 * replaces the group list with one Deluge script action generated from that description. For
 * updates that already carry a group list, the current script is fetched first and sent along with
 * the request. Nothing is saved here: execute returns the adjusted object inside a success
 * payload, and every problem ends in a failure or error ToolResponse.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.property.ReportWorkflowProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateReportWorkflowTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateReportWorkflowTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		return args != null && args.has("formLinkName") && !args.isNull("formLinkName") && args.has("reportWorkflowPropObj") && !args.isNull("reportWorkflowPropObj") && args.has("actionDescription") && !args.isNull("actionDescription");
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			// The application comes from the tool's scoped variables, not from args.
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = args.getString("formLinkName");
			String reportWorkflowPropObj = args.getString("reportWorkflowPropObj");
			String actionDescription = args.getString("actionDescription");

			// reportWorkflowPropObj arrives as a JSON string, so malformed text throws here and is
			// reported through the catch block as an error.
			JSONObject wfObj = new JSONObject(reportWorkflowPropObj);
			if (wfObj.isEmpty() || wfObj == null) {
				return ToolResponse.failure(AddOrUpdateReportWorkflowTool.class.getName(), "Missing workflow property object");
			}
			if(!wfObj.has("component_status") || wfObj.isNull("component_status")) {
				return ToolResponse.failure(AddOrUpdateReportWorkflowTool.class.getName(), "Missing required parameter 'component status'");
			}
				
			// A component_status equal to the ADDED value selects add-mode validation, and any
			// other value is treated as an update.
			boolean isAdd = wfObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());

			JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, wfObj, ReportWorkflowProperty.PROPERTIES);

			if (errorResponse != null) {
				return ToolResponse.failure(AddOrUpdateReportWorkflowTool.class.getName(), "Validation failed for report workflow " + errorResponse.toString());
			}
			// workflow_type and record_event are read with getString, so the call throws if either
			// is absent. Any other workflow type is overwritten rather than rejected.
			if (!wfObj.getString("workflow_type").equals(WorkflowConstants.WorkflowType.REPORT_WORKFLOW.toString())) {
				wfObj.put("workflow_type", WorkflowConstants.WorkflowType.REPORT_WORKFLOW.toString());
			}
			// BULK_RECORD_EDIT is the only record event that is rejected; every other value is
			// rewritten to SINGLE_RECORD_EDIT just below.
			if(wfObj.getString("record_event").equals(WorkflowConstants.RecordEventType.BULK_RECORD_EDIT.toString())) {
				return ToolResponse.failure(AddOrUpdateReportWorkflowTool.class.getName(), "Currently only SINGLE_RECORD_EDIT is supported");
			}
			if (!wfObj.getString("record_event").equals(WorkflowConstants.RecordEventType.SINGLE_RECORD_EDIT.toString())) {
				wfObj.put("record_event", WorkflowConstants.RecordEventType.SINGLE_RECORD_EDIT.toString());
			} 
			
			wfObj.put("form_link_name", formLinkName);

			// Without a description the object keeps whatever group_list it arrived with. With
			// one, the incoming group_list is replaced once generation succeeds.
			if (actionDescription != null && !actionDescription.isEmpty()) {
				JSONObject actionMeta = new JSONObject();
				actionMeta.put("app_link_name", appLinkName);
				actionMeta.put("form_link_name", formLinkName);
				// The generation request uses the integer codes of the workflow type and record
				// event, while wfObj holds their string forms.
				actionMeta.put("workflow_type", WorkflowConstants.WorkflowType.REPORT_WORKFLOW.getIntValue());
				actionMeta.put("record_event", WorkflowConstants.RecordEventType.SINGLE_RECORD_EDIT.getIntValue());
				if(!isAdd && wfObj.has("group_list")) {
					String existingContent = WorkflowUtil.fetchScriptContent(wfObj);
					actionMeta.put("script_content", existingContent);
				}
				actionMeta.put("actionDescription", actionDescription);
				JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);
				// On success the new group list holds a single group with no criteria, whose only
				// action is the generated script.
				if(delugeCodeGenResp.getBoolean("script_generation_status")) {
					JSONObject actionObj = new JSONObject();
					actionObj.put("script_content", delugeCodeGenResp.getString("script_content"));
					actionObj.put("type", WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
					JSONArray actionArr = new JSONArray();
					actionArr.put(actionObj);
					JSONArray groupList = new JSONArray();
					JSONObject groupObj = new JSONObject();
					groupObj.put("action_list", actionArr);
					groupObj.put("has_criteria", false);
					groupList.put(groupObj);
					wfObj.put("group_list", groupList);
				}else {
					return ToolResponse.failure(AddOrUpdateReportWorkflowTool.class.getName(), delugeCodeGenResp.getString("script_generation_err_msg"));
				}
			}

			JSONObject reportWorkflowProperties = new JSONObject();
			reportWorkflowProperties.put("reportWorkflowPropObj", wfObj);
			reportWorkflowProperties.put("componentType", "report_workflow");
			reportWorkflowProperties.put("form_link_name", formLinkName);
			// action is "report_workflow" joined directly to the component_status string, with no
			// separator.
			reportWorkflowProperties.put("action", "report_workflow" + wfObj.getString("component_status"));
			reportWorkflowProperties.put("appLinkName", appLinkName);
			reportWorkflowProperties.put("status", "success");

			return ToolResponse.success(AddOrUpdateReportWorkflowTool.class.getName(), "success", reportWorkflowProperties.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured in " + AddOrUpdateReportWorkflowTool.class.getName() + "execution", e);
			// The exception's hash code is passed as the error code.
			return ToolResponse.error(AddOrUpdateReportWorkflowTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
