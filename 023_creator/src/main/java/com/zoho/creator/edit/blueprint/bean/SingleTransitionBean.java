/*
 * Holds the data for one transition: workflow and criteria ids, text fields, owners, the parsed
 * criteria tree with its symbol table, a workflow bean and the enclosing group. Owners are stored
 * as JSON text that defaults to "{}" and is parsed again on each read, so the text setter decides
 * what later reads return. Whether criteria exist is judged from the parsed tree alone.
 */
package com.zoho.creator.edit.blueprint.bean;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Set;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class SingleTransitionBean extends TransitionBean{
	private Long workflowId;
	private String description = "";
	private String confirmationMessage = "";
	private Long criteriaId;
	/**
	 * Defaults to empty JSON object text, so reading the owners parses without error before any
	 * are set.
	 */
	private String transitionOwners = "{}";
	/**
	 * Every getTransitionOwnersJson call overwrites this field, so a value passed to its setter
	 * lasts only until the next read.
	 */
	private JSONObject transitionOwnersJson = new JSONObject();
	private Set<String> otherStages;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable transitionCriteriaSymTable;
	private AppWorkflowBean transitionWfBean;
	private GroupTransitionBean parentBean;
	
	public Long getWorkflowId() {
		return workflowId;
	}
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getConfirmationMessage() {
		return confirmationMessage;
	}
	public void setConfirmationMessage(String confirmationMessage) {
		this.confirmationMessage = confirmationMessage;
	}
	public JSONObject getConfirmationMessageJson(){
		// Empty text gives null rather than an empty object; any other text must be a JSON object,
		// or the JSONObject constructor throws JSONException.
		return (!getConfirmationMessage().isEmpty())?new JSONObject(getConfirmationMessage()):null;
	}
	public Long getCriteriaId() {
		return criteriaId;
	}
	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	public JSONObject getTransitionOwnersJson() {
		// Parsed fresh on each call, so edits to a returned object never reach the stored text.
		transitionOwnersJson = new JSONObject(getTransitionOwners());
		return transitionOwnersJson;
	}
	public void setTransitionOwnersJson(JSONObject transitionOwners) {
		this.transitionOwnersJson = transitionOwners;
	}
	public String getTransitionOwners() {
		return transitionOwners;
	}
	public void setTransitionOwners(String transitionOwners) {
		this.transitionOwners = transitionOwners;
	}
	public Set<String> getOtherStages() {
		return otherStages;
	}
	public void setOtherStages(Set<String> otherStages) {
		this.otherStages = otherStages;
	}
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	public boolean hasCriteria(){
		// Checks only the tree, so a criteria id set without a tree still counts as no criteria.
		return getCriteriaTree() == null ? false : true;
	}
	public boolean hasTransitionOwners(){
		// True only when the owners text parses to an object with at least one entry; the
		// default "{}" gives false.
		return getTransitionOwnersJson().length() > 0;
	}
	public AppWorkflowBean getTransitionWfBean() {
		return transitionWfBean;
	}
	public void setTransitionWfBean(AppWorkflowBean transitionWfBean) {
		this.transitionWfBean = transitionWfBean;
	}
	public GroupTransitionBean getParentBean() {
		return parentBean;
	}
	public void setParentBean(GroupTransitionBean parentBean) {
		this.parentBean = parentBean;
	}
	public WorkFlowSymbolTable getTransitionCriteriaSymTable() {
		return transitionCriteriaSymTable;
	}
	public void setTransitionCriteriaSymTable(WorkFlowSymbolTable bpBaseCriteriaSymTable) {
		this.transitionCriteriaSymTable = bpBaseCriteriaSymTable;
	}
}
