/*
 * Converts one ReportWorkflowBean into the JSON object returned for a report workflow. It copies
 * the names, status and description, turns the workflow type and record event into their string
 * values, and builds group_list by handing each group bean to WorkflowGroupJSONResponse. The bean
 * is fixed at construction, and each getAllProperties call builds a new JSONObject.
 */
package com.zoho.creator.edit.workflow.aiservice.reportworkflow.response;

import com.zoho.creator.edit.workflow.aiservice.formworkflow.response.WorkflowGroupJSONResponse;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportWorkflowJSONResponse {
    
    private final ReportWorkflowBean reportWorkflowBean;

    public ReportWorkflowJSONResponse(ReportWorkflowBean reportWorkflowBean) {
        this.reportWorkflowBean = reportWorkflowBean;
    }

    public JSONObject getAllProperties(){
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("link_name", reportWorkflowBean.getWorkflowLinkName());
        jsonObject.put("display_name", reportWorkflowBean.getWorkflowDisplayName());
        jsonObject.put("form_link_name", reportWorkflowBean.getFormLinkName());
        jsonObject.put("status", reportWorkflowBean.getStatus());
      
        // org.json removes a key when put receives null, so description is left out when the bean
        // has none; record_event is instead written as JSONObject.NULL so that its key is always
        // present.
        jsonObject.put("description", reportWorkflowBean.getDescription());
        
        WorkflowConstants.WorkflowType workflowType = reportWorkflowBean.getWorkflowType();
        jsonObject.put("workflow_type", workflowType.getStringValue());
        
        WorkflowConstants.RecordEventType recordEvent = reportWorkflowBean.getRecordEvent();
        jsonObject.put("record_event", recordEvent != null ? recordEvent.getStringValue() : JSONObject.NULL);
        
        JSONArray workflowGroupsJSON = new JSONArray();
        List<AppWorkflowGroupBean> workflowGroups = reportWorkflowBean.getWorkflowGroupList();
        // Groups keep the bean list's order, and an empty list still produces an empty group_list
        // array.
        for (AppWorkflowGroupBean workflowGroupBean : workflowGroups) {
            workflowGroupsJSON.put(new WorkflowGroupJSONResponse(workflowGroupBean).getAllProperties());
        }
        
        jsonObject.put("group_list", workflowGroupsJSON);
        
        return jsonObject;
    }
   
}
