/*
 * Holds the settings of one blueprint transition so it can be built up and read back through
 * getters and setters. The confirmation message and the owners are stored as JSON text and parsed
 * into JSONObject on request. The criteria are kept both as an id and as a parsed tree with its
 * symbol table. The bean can also link to a parent group bean, a workflow bean and a prompt
 * action.
 */
package com.zoho.creator.edit.blueprint.bean;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Set;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class SingleTransitionBean extends TransitionBean
{
	private String description="";
	private String confirmationMessage="";
	private Long criteriaId;
	private Long workflowId;
	private Set<String> otherStages;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable transitionCriteriaSymTable;
	private AppWorkflowBean transitionWfBean;
	private GroupTransitionBean parentBean;
	private PromptActionBean promptActionBean;
	/**
	 * Defaults to an empty JSON object, so parsing works and hasTransitionOwners is false until
	 * owners are set.
	 */
	private String transitionOwners="{}";
	private JSONObject transitionOwnersJson=new JSONObject();

	public Long getWorkflowId()
	{
		return workflowId;
	}
	
	public void setWorkflowId(Long workflowId)
	{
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
	
	/**
	 * Returns null for an empty message rather than an empty object; non-empty text that is not a
	 * JSON object makes the org.json constructor throw JSONException.
	 */
	public JSONObject getConfirmationMessageJson()
	{
		JSONObject confirmationMessageJson = null;
		if(!getConfirmationMessage().isEmpty())
		{
			confirmationMessageJson = new JSONObject(getConfirmationMessage());
		}
		return confirmationMessageJson;
	}

	public Long getCriteriaId() {
		return criteriaId;
	}

	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	
	
	/**
	 * Re-parses the owners string on every call and stores the result in the field, replacing
	 * whatever was held there before.
	 */
	public JSONObject getTransitionOwnersJson()
	{
		transitionOwnersJson = new JSONObject(getTransitionOwners());
		return transitionOwnersJson;
	}
	
	public void setTransitionOwnersJson(JSONObject transitionOwners)
	{
		this.transitionOwnersJson = transitionOwners;
	}
	
	public String getTransitionOwners() {
		return transitionOwners;
	}

	public void setTransitionOwners(String transitionOwners) {
		this.transitionOwners = transitionOwners;
	}

	public Set<String> getOtherStages()
	{
		return otherStages;
	}
	
	public void setOtherStages(Set<String> otherStages)
	{
		this.otherStages = otherStages;
	}
	
	public CommonTree getCriteriaTree()
	{
		return criteriaTree;
	}

	public void setCriteriaTree(CommonTree criteriaTree)
	{
		this.criteriaTree = criteriaTree;
	}
	
	/**
	 * Depends only on the parsed tree being set; a criteriaId alone does not count.
	 */
	public boolean hasCriteria()
	{
		return getCriteriaTree()!=null;
	}
	
	/**
	 * Parses the owners string twice; for example "{}" gives length 0 and false, while {"u1":1}
	 * gives length 1 and true.
	 */
	public boolean hasTransitionOwners()
	{
		return getTransitionOwnersJson()!=null && getTransitionOwnersJson().length()>0;
	}

	public AppWorkflowBean getTransitionWfBean()
	{
		return transitionWfBean;
	}

	public void setTransitionWfBean(AppWorkflowBean transitionWfBean)
	{
		this.transitionWfBean = transitionWfBean;
	}

	public PromptActionBean getPromptActionBean()
	{
		return promptActionBean;
	}

	public void setPromptActionBean(PromptActionBean promptActionBean) 
	{
		this.promptActionBean = promptActionBean;
	}
	
	public GroupTransitionBean getParentBean()
	{
		return parentBean;
	}

	public void setParentBean(GroupTransitionBean parentBean)
	{
		this.parentBean = parentBean;
	}

	public WorkFlowSymbolTable getTransitionCriteriaSymTable()
	{
		return transitionCriteriaSymTable;
	}

	public void setTransitionCriteriaSymTable(WorkFlowSymbolTable bpBaseCriteriaSymTable)
	{
		this.transitionCriteriaSymTable = bpBaseCriteriaSymTable;
	}
}
