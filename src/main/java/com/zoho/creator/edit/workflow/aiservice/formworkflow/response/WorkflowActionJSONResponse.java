/*
 * Maps one workflow action bean to a JSON object with type and script_content, used as one entry
 * of a group's action_list.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.response;

import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;

import org.json.JSONObject;

public class WorkflowActionJSONResponse 
{
    private final AppWorkflowActionBean appWorkflowActionBean;

    public WorkflowActionJSONResponse(AppWorkflowActionBean actionBean)
    {
        this.appWorkflowActionBean = actionBean;
    }

    public JSONObject getAllProperties() {
        JSONObject actionJSON = new JSONObject();

        actionJSON.put("type", appWorkflowActionBean.getActionType());
        // A null script leaves script_content out, since org.json drops null puts.
        actionJSON.put("script_content", appWorkflowActionBean.getDelugeScript());

        return actionJSON;
    }
}
