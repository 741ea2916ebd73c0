/*
 * Converts one schedule workflow bean, either a custom schedule or a form schedule, into a
 * JSONObject of its properties. Which constructor builds the instance decides which of the two
 * getters works; the other getter throws IllegalStateException. Both getters write the shared
 * workflow fields, then their own schedule fields under keys from
 * ScheduleWorkflowPropertyConstants. They then turn each workflow group into JSON through
 * WorkflowGroupJSONResponse and collect the results under group_list.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.response;

import com.zoho.creator.edit.workflow.aiservice.formworkflow.response.WorkflowGroupJSONResponse;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property.ScheduleWorkflowPropertyConstants;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.CustomScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleWorkflowJSONResponse {
	/**
	 * Each constructor sets one bean and nulls the other, so exactly one of these two fields is
	 * non-null.
	 */
	private final CustomScheduleBean customScheduleBean;
	private final FormScheduleBean formScheduleBean;
	public ScheduleWorkflowJSONResponse(CustomScheduleBean customScheduleBean) {
		this.customScheduleBean = customScheduleBean;
		this.formScheduleBean = null;
	}

	public ScheduleWorkflowJSONResponse(FormScheduleBean formScheduleBean) {
		this.formScheduleBean = formScheduleBean;
		this.customScheduleBean = null;
	}

	/**
	 * Works only on an instance built from a CustomScheduleBean.
	 */
	public JSONObject getAllCustomEventProperties() throws Exception {
		if(customScheduleBean == null) {
			throw new IllegalStateException("customScheduleBean is null; cannot return custom schedule properties");
		}
		JSONObject properties = new JSONObject();
		
		properties.put("link_name", customScheduleBean.getWorkflowLinkName());
		properties.put("display_name", customScheduleBean.getWorkflowDisplayName());
		// status 1 means enabled
		properties.put("status", customScheduleBean.getStatus() == 1);
		properties.put("description", customScheduleBean.getDescription());
		WorkflowConstants.WorkflowType wfType = customScheduleBean.getWorkflowType();
		properties.put("workflow_type", wfType.getStringValue());
		// These values go in without a JSONObject.NULL fallback; org.json's put with a null value
		// drops the key, so a missing date, time, frequency or timezone leaves its key out of the
		// result.
		properties.put(ScheduleWorkflowPropertyConstants.EVENT_DATE, customScheduleBean.getStartDate());
		properties.put(ScheduleWorkflowPropertyConstants.EVENT_TIME, customScheduleBean.getStartTimeString());
		properties.put(ScheduleWorkflowPropertyConstants.FREQUENCY, customScheduleBean.getFrequency());
		properties.put(ScheduleWorkflowPropertyConstants.TIMEZONE, customScheduleBean.getTimezone());
		
		// Handle workflow groups and their components
		JSONArray workflowGroupsJSON = new JSONArray();
		List<AppWorkflowGroupBean> workflowGroups = customScheduleBean.getWorkflowGroupList();
		
		// Groups are added in list order, so group_list keeps the bean's ordering.
		for (AppWorkflowGroupBean workflowGroupBean : workflowGroups) {
			// Process each group
			JSONObject groupJSON = new WorkflowGroupJSONResponse(workflowGroupBean).getAllProperties();
			workflowGroupsJSON.put(groupJSON);
		}
		
		properties.put("group_list", workflowGroupsJSON);
		
		return properties;
	}

	/**
	 * Works only on an instance built from a FormScheduleBean.
	 */
	public JSONObject getAllFormEventProperties() throws Exception {
		if(formScheduleBean == null) {
			throw new IllegalStateException("formScheduleBean is null; cannot return form schedule properties");
		}
		JSONObject properties = new JSONObject();
		
		properties.put("link_name", formScheduleBean.getWorkflowLinkName());
		properties.put("display_name", formScheduleBean.getWorkflowDisplayName());
		properties.put("form_link_name", formScheduleBean.getFormLinkName());
		// Unlike the custom variant, the status goes in as the bean returns it, not turned into a
		// boolean.
		properties.put("status", formScheduleBean.getStatus());
		properties.put("description", formScheduleBean.getDescription());
		WorkflowConstants.WorkflowType wfType = formScheduleBean.getWorkflowType();
		properties.put("workflow_type", wfType.getStringValue());
		properties.put(ScheduleWorkflowPropertyConstants.STARTDATE_FIELD_LINKNAME, formScheduleBean.getStartDate());
		// The JSONObject.NULL fallback keeps the key present with a JSON null when the bean value
		// is null, so the optional offset and end fields always appear in the output.
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTE_ON, formScheduleBean.getExecuteOn() != null ? formScheduleBean.getExecuteOn() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTEBY_COUNT, formScheduleBean.getExecuteByCount() != null ? formScheduleBean.getExecuteByCount() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTEON_UNIT, formScheduleBean.getExecuteOnUnit() != null ? formScheduleBean.getExecuteOnUnit() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.AT_TIME, formScheduleBean.getAtTime() != null ? formScheduleBean.getAtTime() : JSONObject.NULL);
		// Frequency and timezone have no fallback, so a null value drops the key, as in the custom
		// variant.
		properties.put(ScheduleWorkflowPropertyConstants.FREQUENCY, formScheduleBean.getFrequency());
		properties.put(ScheduleWorkflowPropertyConstants.TIMEZONE, formScheduleBean.getTimezone());
		properties.put(ScheduleWorkflowPropertyConstants.ENDDATE_FIELD_LINKNAME, formScheduleBean.getEndDate() != null ? formScheduleBean.getEndDate() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTETILL, formScheduleBean.getExecuteTill() != null ? formScheduleBean.getExecuteTill() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTETILL_COUNT, formScheduleBean.getExecuteTillCount() != null ? formScheduleBean.getExecuteTillCount() : JSONObject.NULL);
		properties.put(ScheduleWorkflowPropertyConstants.EXECUTETILL_UNIT, formScheduleBean.getExecuteTillUnit() != null ? formScheduleBean.getExecuteTillUnit() : JSONObject.NULL);
		
		// Handle workflow groups and their components
		JSONArray workflowGroupsJSON = new JSONArray();
		List<AppWorkflowGroupBean> workflowGroups = formScheduleBean.getWorkflowGroupList();
		
		// Same group conversion as the custom variant, with each group's JSON added in list order.
		for (AppWorkflowGroupBean workflowGroupBean : workflowGroups) {
			// Process each group
			JSONObject groupJSON = new WorkflowGroupJSONResponse(workflowGroupBean).getAllProperties();
			workflowGroupsJSON.put(groupJSON);
		}
		
		properties.put("group_list", workflowGroupsJSON);
		
		return properties;
	}

}
