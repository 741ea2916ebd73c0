// Stand-in for the AI service client library's AppWorkflowGroupBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

import java.util.ArrayList;
import java.util.List;

public class AppWorkflowGroupBean {

	private String criteriaString;
	private boolean hasCriteria;
	private List<AppWorkflowActionBean> actionList = new ArrayList<>();
	private AppWorkflowBean appWorkflowBean;

	public String getCriteriaString() {
		return criteriaString;
	}

	public void setCriteriaString(String criteriaString) {
		this.criteriaString = criteriaString;
	}

	public boolean getHasCriteria() {
		return hasCriteria;
	}

	public void setHasCriteria(boolean hasCriteria) {
		this.hasCriteria = hasCriteria;
	}

	public List<AppWorkflowActionBean> getActionList() {
		return actionList;
	}

	public void setActionList(List<AppWorkflowActionBean> actionList) {
		this.actionList = actionList;
	}

	public AppWorkflowBean getAppWorkflowBean() {
		return appWorkflowBean;
	}

	public void setAppWorkflowBean(AppWorkflowBean appWorkflowBean) {
		this.appWorkflowBean = appWorkflowBean;
	}

	public void addAction(AppWorkflowActionBean action) {
		actionList.add(action);
	}

}
