/*
 * Turns one FormWorkflowBean into the JSON shape the form-workflow AI service reads and writes.
 * Each workflow group is handed to WorkflowGroupJSONResponse, which hands each action to
 * WorkflowActionJSONResponse, so the result nests workflow, groups and actions.
 * FormWorkflowService uses this output both to answer property requests and as the base it
 * overlays an agent's changes onto.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.response;

import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowJSONResponse 
{
    private final FormWorkflowBean formWorkflowBean;

    public FormWorkflowJSONResponse(FormWorkflowBean formWorkflowBean) {
        this.formWorkflowBean = formWorkflowBean;
    }
    
    public JSONObject getAllProperties()
    {
        JSONObject jsonObject = new JSONObject();
        // These five values go in unguarded, and org.json drops a key whose put value is null, so
        // a null name, status or description leaves that key out.
        jsonObject.put("link_name", formWorkflowBean.getWorkflowLinkName());
        jsonObject.put("display_name", formWorkflowBean.getWorkflowDisplayName());
        jsonObject.put("form_link_name", formWorkflowBean.getFormLinkName());
        jsonObject.put("status", formWorkflowBean.getStatus());
        jsonObject.put("description", formWorkflowBean.getDescription());

        WorkflowConstants.RecordEventType recordEvent = formWorkflowBean.getRecordEvent();
        // Enum fields are written through getStringValue, and a missing enum is stored as
        // JSONObject.NULL so the key stays present with an explicit null.
        jsonObject.put("record_event", recordEvent != null ? recordEvent.getStringValue() : JSONObject.NULL);

        WorkflowConstants.WorkflowSubEventType subEventType = formWorkflowBean.getSubEventType();
        jsonObject.put("sub_event_type", subEventType != null ? subEventType.getStringValue() : JSONObject.NULL);

        WorkflowConstants.WorkflowType workflowType = formWorkflowBean.getWorkflowType();
        jsonObject.put("workflow_type", workflowType != null ? workflowType.getStringValue() : JSONObject.NULL);

        jsonObject.put("formcomp_link_name", formWorkflowBean.getFormComponentLinkName() != null ? formWorkflowBean.getFormComponentLinkName() : JSONObject.NULL);
        jsonObject.put("formcomp_name", formWorkflowBean.getFormComponentName() != null ? formWorkflowBean.getFormComponentName() : JSONObject.NULL);
        jsonObject.put("subformcomp_link_name", formWorkflowBean.getSubformComponentLinkName() != null ? formWorkflowBean.getSubformComponentLinkName() : JSONObject.NULL);
        jsonObject.put("subformcomp_name", formWorkflowBean.getSubformComponentName() != null ? formWorkflowBean.getSubformComponentName() : JSONObject.NULL);

        JSONArray workflowGroupsJSON = new JSONArray();
        List<AppWorkflowGroupBean> workflowGroups = formWorkflowBean.getWorkflowGroupList();
        // group_list keeps the bean's group order, and an empty list gives an empty array.
        for (AppWorkflowGroupBean workflowGroupBean : workflowGroups)
        {
            workflowGroupsJSON.put(new WorkflowGroupJSONResponse(workflowGroupBean).getAllProperties());
        }
        jsonObject.put("group_list", workflowGroupsJSON);

        return jsonObject;
    }
}
