// Stand-in for the AI service client library's TransitionBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class TransitionBean {

	private String transitionLinkName;
	private String transitionDisplayName;
	private WorkflowConstants.TransitionType transitionType;
	private String fromStage;
	private String toStage;
	private boolean hasCriteria;
	private String transitionCriteria;
	private boolean hasConfirmationData;
	private JSONObject confirmationData;
	private boolean hasDuringAction;
	private PromptActionBean duringActionData;
	private boolean hasPostTransitionAction;
	private boolean hasTooltipMessage;
	private String tooltipMessage;
	private Map<String,Object> transitionChartData = new LinkedHashMap<>();
	private Map<String,List> transitionOwnerData = new LinkedHashMap<>();
	private List<AppWorkflowGroupBean> workflowGroupList = new ArrayList<>();

	public String getTransitionLinkName() {
		return transitionLinkName;
	}

	public void setTransitionLinkName(String transitionLinkName) {
		this.transitionLinkName = transitionLinkName;
	}

	public String getTransitionDisplayName() {
		return transitionDisplayName;
	}

	public void setTransitionDisplayName(String transitionDisplayName) {
		this.transitionDisplayName = transitionDisplayName;
	}

	public WorkflowConstants.TransitionType getTransitionType() {
		return transitionType;
	}

	public void setTransitionType(WorkflowConstants.TransitionType transitionType) {
		this.transitionType = transitionType;
	}

	public String getFromStage() {
		return fromStage;
	}

	public void setFromStage(String fromStage) {
		this.fromStage = fromStage;
	}

	public String getToStage() {
		return toStage;
	}

	public void setToStage(String toStage) {
		this.toStage = toStage;
	}

	public boolean getHasCriteria() {
		return hasCriteria;
	}

	public void setHasCriteria(boolean hasCriteria) {
		this.hasCriteria = hasCriteria;
	}

	public String getTransitionCriteria() {
		return transitionCriteria;
	}

	public void setTransitionCriteria(String transitionCriteria) {
		this.transitionCriteria = transitionCriteria;
	}

	public boolean getHasConfirmationData() {
		return hasConfirmationData;
	}

	public void setHasConfirmationData(boolean hasConfirmationData) {
		this.hasConfirmationData = hasConfirmationData;
	}

	public JSONObject getConfirmationData() {
		return confirmationData;
	}

	public void setConfirmationData(JSONObject confirmationData) {
		this.confirmationData = confirmationData;
	}

	public boolean getHasDuringAction() {
		return hasDuringAction;
	}

	public void setHasDuringAction(boolean hasDuringAction) {
		this.hasDuringAction = hasDuringAction;
	}

	public PromptActionBean getDuringActionData() {
		return duringActionData;
	}

	public void setDuringActionData(PromptActionBean duringActionData) {
		this.duringActionData = duringActionData;
	}

	public boolean getHasPostTransitionAction() {
		return hasPostTransitionAction;
	}

	public void setHasPostTransitionAction(boolean hasPostTransitionAction) {
		this.hasPostTransitionAction = hasPostTransitionAction;
	}

	public boolean getHasTooltipMessage() {
		return hasTooltipMessage;
	}

	public void setHasTooltipMessage(boolean hasTooltipMessage) {
		this.hasTooltipMessage = hasTooltipMessage;
	}

	public String getTooltipMessage() {
		return tooltipMessage;
	}

	public void setTooltipMessage(String tooltipMessage) {
		this.tooltipMessage = tooltipMessage;
	}

	public Map<String,Object> getTransitionChartData() {
		return transitionChartData;
	}

	public void setTransitionChartData(Map<String,Object> transitionChartData) {
		this.transitionChartData = transitionChartData;
	}

	public Map<String,List> getTransitionOwnerData() {
		return transitionOwnerData;
	}

	public void setTransitionOwnerData(Map<String,List> transitionOwnerData) {
		this.transitionOwnerData = transitionOwnerData;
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
