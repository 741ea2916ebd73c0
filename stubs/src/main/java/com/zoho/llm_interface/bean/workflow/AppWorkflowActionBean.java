// Stand-in for the AI service client library's AppWorkflowActionBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

public class AppWorkflowActionBean {

	private WorkflowConstants.WorkflowActionType actionType;
	private String delugeScript;
	private String actionCriteriaString;
	private boolean hasCriteria;
	private AppWorkflowGroupBean appWorkflowGroupBean;

	public WorkflowConstants.WorkflowActionType getActionType() {
		return actionType;
	}

	public void setActionType(WorkflowConstants.WorkflowActionType actionType) {
		this.actionType = actionType;
	}

	public String getDelugeScript() {
		return delugeScript;
	}

	public void setDelugeScript(String delugeScript) {
		this.delugeScript = delugeScript;
	}

	public String getActionCriteriaString() {
		return actionCriteriaString;
	}

	public void setActionCriteriaString(String actionCriteriaString) {
		this.actionCriteriaString = actionCriteriaString;
	}

	public boolean getHasCriteria() {
		return hasCriteria;
	}

	public void setHasCriteria(boolean hasCriteria) {
		this.hasCriteria = hasCriteria;
	}

	public AppWorkflowGroupBean getAppWorkflowGroupBean() {
		return appWorkflowGroupBean;
	}

	public void setAppWorkflowGroupBean(AppWorkflowGroupBean appWorkflowGroupBean) {
		this.appWorkflowGroupBean = appWorkflowGroupBean;
	}

}
