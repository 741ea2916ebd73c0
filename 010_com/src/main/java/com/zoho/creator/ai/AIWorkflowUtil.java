package com.zoho.creator.ai;

import com.zoho.creator.deluge.ziabot.constants.ContextConstants;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.llm_interface.bean.Workflow;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Converts an LLM Workflow into a WorkflowBuilder request and stores the generated Deluge script
 * back on the workflow.
 */
public class AIWorkflowUtil {

    /**
     * Sets the workflow builder properties based on the provided workflow.
     *
     * @param appName         the name of the application
     * @param workflow        the workflow containing form and workflow details
     * @param workflowBuilder the workflow builder to be configured
     * @throws Exception if there is an error setting the workflow properties
     */

    private static void setWorkflowBuilder(
            String appName,
            Workflow workflow,
            WorkflowBuilder workflowBuilder) throws Exception {
        try {
            // An unknown workflow type name maps to null, which is passed to the builder without
            // raising an error.
            workflowBuilder.setWorkflowType(
                    getKeyByValue(ContextConstants.WORKFLOW_TYPE, workflow.getWorkflowType()));
            workflowBuilder.setAppLinkName(appName);
            // Blank optional values are skipped, leaving the builder's own values untouched.
            if (StringUtils.isNotBlank(workflow.getFormName())) {
                workflowBuilder.setFormLinkName(workflow.getFormName());
            }
            if (StringUtils.isNotBlank(workflow.getFormWorkFlowEvent())) {
                workflowBuilder.setWorkflowEvent(getKeyByValue(
                        ContextConstants.WORKFLOW_EVENT, workflow.getFormWorkFlowEvent()));
            }
            if (StringUtils.isNotBlank(workflow.getFormWorkFlowSubEvent())) {
                workflowBuilder.setWorkflowSubEvent(getKeyByValue(
                        ContextConstants.WORKFLOW_SUBEVENT, workflow.getFormWorkFlowSubEvent()));
            }
            if (StringUtils.isNotBlank(workflow.getFieldName())) {
                workflowBuilder.setFormComponentName(workflow.getFieldName());
            }
            workflowBuilder.setQuery(getWorkflowActionQuery(workflow.getAction(), workflow.getWorkflowDescription()));
        } catch (Exception e) {
            throw e;
        }
    }
   
    /**
     * Generates a formatted query string based on the provided action type.
     *
     * @param action the type of action to be performed (e.g., "send_email", "send_notification", "set_field_value", "cancel_submit")
     * @param description the workflow description
     * @return a string that describes the action and provides specific guidelines for its execution
     */
    private static String getWorkflowActionQuery(String action, String description) {
    	// Switching on a String throws NullPointerException when action is null.
    	switch (action) {
    		case "send_email":
			case "send_notification":
			case "set_field_value":
				// These three actions share one set of guidelines, appended after "action:
				// description".
				return action 
						+ ": " 
						+ description 
						+ "\nIMPORTANT GUIDELINES:\n"
						+ "     - Use variables zoho.loginuserid or zoho.adminuserid as email id wherever possible\n"
						+ "     - Do NOT use example email like someone@example.com or <email_id> and code explanations within the sendmail code block.\n"
						+ "     - Do NOT consider fields which are not present in the appMeta.";
			case "cancel_submit":
				return action
						+ ": "
						+ description
						+ "\nIMPORTANT GUIDELINES:\n"
						+ "     - throw error with proper message before cancel submit.";

			// Any other action gets only "action: description", with no guidelines.
			default:
				return action
						+ ": "
						+ description;
		}
    }  
    
    /**
     * Linear reverse lookup where the first entry with an equal value wins. Returns null when
     * nothing matches, and every map value must be non-null.
     */
    private static Integer getKeyByValue(Map<Integer, String> map, String value) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static void setWorkflowAction(String appName, Workflow workflow) throws Exception {
        WorkflowBuilder workflowBuilder = new WorkflowBuilder();
        AIWorkflowUtil.setWorkflowBuilder(appName, workflow, workflowBuilder);
        JSONObject resp = workflowBuilder.delugeAICodeGeneration();
        JSONObject data = resp.getJSONObject("data");
        String script = "";
        // The meta path wins when the response has both meta and script. A response with neither
        // raises an exception.
        if (data.has("meta")) {
            script = data.getJSONObject("meta").getJSONObject("validation").getString("script");
            workflow.setWorkflowScript(script);
        } else if (data.has("script")) {
            // Only the first script element is used. Backtick fences are stripped only on this
            // path, e.g. "```x```" becomes "x".
            script = data.getJSONArray("script").getString(0);
            workflow.setWorkflowScript(script.replaceAll("```", ""));
        }else {
            throw new Exception("Script not generated for workflow: " + data);    
        } 
    }
}
