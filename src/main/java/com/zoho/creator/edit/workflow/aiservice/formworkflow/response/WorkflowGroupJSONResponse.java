/*
 * Converts one workflow group into JSON holding its criteria flag, criteria text and an
 * action_list built by WorkflowActionJSONResponse for each action in list order;
 * FormWorkflowJSONResponse calls it once per group.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.response;

import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowGroupJSONResponse 
{
    private final AppWorkflowGroupBean appWorkflowGroupBean;

    public WorkflowGroupJSONResponse(AppWorkflowGroupBean appWorkflowGroupBean) {
        this.appWorkflowGroupBean = appWorkflowGroupBean;
    }

    public JSONObject getAllProperties() 
    {
        JSONObject workflowGroupJSON = new JSONObject();
        // The flag and the criteria text are copied independently, and nothing here ties one to
        // the other.
        workflowGroupJSON.put("has_criteria", appWorkflowGroupBean.getHasCriteria());
        workflowGroupJSON.put("criteria", appWorkflowGroupBean.getCriteriaString());

        JSONArray actionsJSON = new JSONArray();
        List<AppWorkflowActionBean> actionsBean = appWorkflowGroupBean.getActionList();
        for (AppWorkflowActionBean actionBean : actionsBean) {
            actionsJSON.put(new WorkflowActionJSONResponse(actionBean).getAllProperties());
        }
        workflowGroupJSON.put("action_list", actionsJSON);
        return workflowGroupJSON;
    }
}
