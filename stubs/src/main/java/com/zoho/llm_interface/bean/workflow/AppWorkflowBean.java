// Stand-in for the AI service client library's AppWorkflowBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

import java.util.ArrayList;
import java.util.List;

public class AppWorkflowBean {

	private String workflowLinkName;
	private String workflowDisplayName;
	private String description;
	private String formLinkName;
	private String formName;
	private int status;
	private WorkflowConstants.WorkflowType workflowType;
	private List<AppWorkflowGroupBean> workflowGroupList = new ArrayList<>();

	public String getWorkflowLinkName() {
		return workflowLinkName;
	}

	public void setWorkflowLinkName(String workflowLinkName) {
		this.workflowLinkName = workflowLinkName;
	}

	public String getWorkflowDisplayName() {
		return workflowDisplayName;
	}

	public void setWorkflowDisplayName(String workflowDisplayName) {
		this.workflowDisplayName = workflowDisplayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public WorkflowConstants.WorkflowType getWorkflowType() {
		return workflowType;
	}

	public void setWorkflowType(WorkflowConstants.WorkflowType workflowType) {
		this.workflowType = workflowType;
	}

	public List<AppWorkflowGroupBean> getWorkflowGroupList() {
		return workflowGroupList;
	}

	public void setWorkflowGroupList(List<AppWorkflowGroupBean> workflowGroupList) {
		this.workflowGroupList = workflowGroupList;
	}

	public void addGroup(AppWorkflowGroupBean group) {
		workflowGroupList.add(group);
	}

}
