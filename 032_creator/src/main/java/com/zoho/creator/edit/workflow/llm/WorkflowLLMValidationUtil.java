/*
 * Maps workflow data to WorkflowConstants values. getSubEventTypeName reads a sub-event name from
 * a workflow bean, and getActionType turns a numeric action id back into its WorkflowActionType
 * constant. The two methods share no state.
 */
package com.zoho.creator.edit.workflow.llm;

import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowActionType;

public class WorkflowLLMValidationUtil {
	/**
	 * Every workflow type other than FORM_WORKFLOW yields the DEFAULT sub-event name. The cast at
	 * the form branch needs form workflows to be FormWorkflowBean instances, or it throws
	 * ClassCastException. A null workflow type throws NullPointerException.
	 */
	public static String getSubEventTypeName(AppWorkflowBean workflowBean){
		String subEventTypeName = WorkflowConstants.WorkflowSubEventType.DEFAULT.getStringValue();
		if (WorkflowConstants.WorkflowType.FORM_WORKFLOW.getIntValue() == workflowBean.getWorkflowType().getIntValue()) {
			subEventTypeName=((FormWorkflowBean)workflowBean).getSubEventType().getStringValue();
		}
		return subEventTypeName;
	}
	/**
	 * Compares the id with each listed constant's int value in order and returns the first match.
	 * Ids that match none of the eleven constants return null, so callers must check for null.
	 */
	public static WorkflowActionType getActionType(int actionTypeId) {
		if (actionTypeId == WorkflowActionType.EMAIL_NOTIFICATION.getIntValue()) {
			return WorkflowActionType.EMAIL_NOTIFICATION;
		}else if (actionTypeId == WorkflowActionType.SMS_NOTIFICATION.getIntValue()) {
			return WorkflowActionType.SMS_NOTIFICATION;
		}else if (actionTypeId == WorkflowActionType.PUSH_NOTIFICATION.getIntValue()) {
			return WorkflowActionType.PUSH_NOTIFICATION;
		}else if (actionTypeId == WorkflowActionType.SUCCESS_MESSAGE_NOTIFICATION.getIntValue()) {
			return WorkflowActionType.SUCCESS_MESSAGE_NOTIFICATION;
		}else if (actionTypeId == WorkflowActionType.URL_REDIRECTION.getIntValue()) {
			return WorkflowActionType.URL_REDIRECTION;
		}else if  (actionTypeId == WorkflowActionType.ADD_RECORD.getIntValue()) {
			return WorkflowActionType.ADD_RECORD;
		}else if (actionTypeId == WorkflowActionType.UPDATE_RECORD.getIntValue()) {
			return WorkflowActionType.UPDATE_RECORD;
		}else if (actionTypeId == WorkflowActionType.DELETE_RECORD.getIntValue()) {
			return WorkflowActionType.DELETE_RECORD;
		}else if (actionTypeId == WorkflowActionType.INTEGRATION_TASK.getIntValue()) {
			return WorkflowActionType.INTEGRATION_TASK;
		}else if (actionTypeId == WorkflowActionType.DELUGE_SCRIPT.getIntValue()) {
			return WorkflowActionType.DELUGE_SCRIPT;
		}else if (actionTypeId == WorkflowActionType.SCHEDULE_DELUGE_SCRIPT.getIntValue()) {
			return WorkflowActionType.SCHEDULE_DELUGE_SCRIPT;
		}
		return null;
	}
}
