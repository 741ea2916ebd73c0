// Stand-in for the AI service client library's Workflow (suggested workflow).
package com.zoho.llm_interface.bean;

import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import org.json.JSONArray;
import org.json.JSONObject;

public class Workflow {

	private String workflowTitle;
	private String workflowDescription;
	private String workflowType;
	private String formName;
	private String fieldName;
	private String formWorkFlowEvent;
	private String formWorkFlowSubEvent;
	private String action;
	private String workflowScript;

	public String getWorkflowTitle() {
		return workflowTitle;
	}

	public void setWorkflowTitle(String workflowTitle) {
		this.workflowTitle = workflowTitle;
	}

	public String getWorkflowDescription() {
		return workflowDescription;
	}

	public void setWorkflowDescription(String workflowDescription) {
		this.workflowDescription = workflowDescription;
	}

	public String getWorkflowType() {
		return workflowType;
	}

	public void setWorkflowType(String workflowType) {
		this.workflowType = workflowType;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFormWorkFlowEvent() {
		return formWorkFlowEvent;
	}

	public void setFormWorkFlowEvent(String formWorkFlowEvent) {
		this.formWorkFlowEvent = formWorkFlowEvent;
	}

	public String getFormWorkFlowSubEvent() {
		return formWorkFlowSubEvent;
	}

	public void setFormWorkFlowSubEvent(String formWorkFlowSubEvent) {
		this.formWorkFlowSubEvent = formWorkFlowSubEvent;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getWorkflowScript() {
		return workflowScript;
	}

	public void setWorkflowScript(String workflowScript) {
		this.workflowScript = workflowScript;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		json.put("title", workflowTitle);
		json.put("description", workflowDescription);
		json.put("workflow_type", workflowType);
		json.put("form_name", formName);
		json.put("field_name", fieldName);
		json.put("event", formWorkFlowEvent);
		json.put("sub_event", formWorkFlowSubEvent);
		json.put("action", action);
		json.put("script", workflowScript);
		return json;
	}

	public JSONObject toJSON() {
		return toJSONObject();
	}

	public JSONArray toJSONArray() {
		return new JSONArray().put(toJSONObject());
	}

	public static Workflow fromJSON(JSONObject json) {
		Workflow workflow = new Workflow();
		workflow.setWorkflowTitle(json.optString("title", null));
		workflow.setWorkflowDescription(json.optString("description", null));
		workflow.setWorkflowType(json.optString("workflow_type", null));
		workflow.setFormName(json.optString("form_name", null));
		workflow.setFieldName(json.optString("field_name", null));
		workflow.setFormWorkFlowEvent(json.optString("event", null));
		workflow.setFormWorkFlowSubEvent(json.optString("sub_event", null));
		workflow.setAction(json.optString("action", null));
		workflow.setWorkflowScript(json.optString("script", null));
		return workflow;
	}

	/** Reads the first workflow of the array; null when the array is empty. */
	public static Workflow fromJSONArray(JSONArray array) {
		return array == null || array.isEmpty() ? null : fromJSON(array.getJSONObject(0));
	}

	/** Builds the form workflow bean that carries this workflow's script as a single action. */
	public FormWorkflowBean getWorkflowBean() {
		FormWorkflowBean bean = new FormWorkflowBean();
		String linkName = workflowTitle == null ? null : workflowTitle.trim().replaceAll("[^A-Za-z0-9]+", "_");
		bean.setWorkflowLinkName(linkName);
		bean.setWorkflowDisplayName(workflowTitle);
		bean.setDescription(workflowDescription);
		bean.setFormLinkName(formName);
		bean.setStatus(1);
		if (formWorkFlowEvent != null) {
			for (WorkflowConstants.RecordEventType type : WorkflowConstants.RecordEventType.values()) {
				if (type.getStringValue().equalsIgnoreCase(formWorkFlowEvent.trim().replace(' ', '_'))) {
					bean.setRecordEvent(type);
				}
			}
		}
		if (formWorkFlowSubEvent != null) {
			for (WorkflowConstants.WorkflowSubEventType type : WorkflowConstants.WorkflowSubEventType.values()) {
				if (type.getStringValue().equalsIgnoreCase(formWorkFlowSubEvent.trim().replace(' ', '_'))) {
					bean.setSubEventType(type);
				}
			}
		}
		AppWorkflowGroupBean group = new AppWorkflowGroupBean();
		group.setAppWorkflowBean(bean);
		AppWorkflowActionBean actionBean = new AppWorkflowActionBean();
		actionBean.setActionType(WorkflowConstants.WorkflowActionType.DELUGE_SCRIPT);
		actionBean.setDelugeScript(workflowScript);
		actionBean.setAppWorkflowGroupBean(group);
		group.addAction(actionBean);
		bean.addGroup(group);
		return bean;
	}

}
