/*
 * Holds one blueprint transition that is not a parallel group. It keeps the transition's texts,
 * optional criteria with its symbol table, extra source stages, owners stored as JSON text and an
 * action bean. When the transition takes part in a parallel group, it also holds a link back to
 * that group. The confirmation message and owners are stored as strings and parsed into JSON
 * objects on each read.
 */
package com.zoho.creator.edit.blueprint.bean;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Set;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class SingleTransitionBean extends TransitionBean{

	/**
	 * The empty defaults keep getConfirmationMessageJson from parsing, so an unset message yields
	 * null rather than an object.
	 */
	private String description = "";
	private String confirmationMessage = "";
	private Long criteriaId;
	private Long workflowId;
	/**
	 * Null means no extra source stages, and hasOtherSourceStages checks only for null, so an
	 * empty set still counts. The chart marks a type 3 transition with an empty set as global.
	 */
	private Set<String> otherStages;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable transitionCriteriaSymTable;
	private TransitionActionBean transitionActionBean;
	private AppWorkflowBean transitionWfBean;
	private GroupTransitionBean parentBean;
	private PromptActionBean promptActionBean;
	/**
	 * Owners are held as JSON object text and reparsed by getTransitionOwnersJson.
	 */
	private String transitionOwners ="{}";
	private JSONObject transitionOwnersJson = new JSONObject();
	
	/**
	 * Replaces any earlier action bean with a fresh one that points back to this transition.
	 */
	public TransitionActionBean addTransitionActionBean(){
		transitionActionBean = new TransitionActionBean();
		transitionActionBean.setTransitionBean(this);
		return transitionActionBean;
	}
	
	public TransitionActionBean getTransitionActionBean(){
		return transitionActionBean;
	}
	
	public void setTransitionActionBean(TransitionActionBean transitionActionBean){
		this.transitionActionBean = transitionActionBean;
	}
	// The workflow of a transition written by the script population, kept apart from the action bean.
	public AppWorkflowBean getTransitionWfBean() {
		return transitionWfBean;
	}
	public void setTransitionWfBean(AppWorkflowBean transitionWfBean) {
		this.transitionWfBean = transitionWfBean;
	}
	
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
	public JSONObject getConfirmationMessageJson() {
		// Parses on every call; text that is not a JSON object makes the org.json constructor
		// throw JSONException.
		return (!getConfirmationMessage().isEmpty())?new JSONObject(getConfirmationMessage()):null;
	}
	public Long getCriteriaId() {
		return criteriaId;
	}
	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	public JSONObject getTransitionOwnersJson(){
		 // Rebuilt from the owners string on each call, overwriting whatever
		 // setTransitionOwnersJson stored, so the string is what counts.
		 transitionOwnersJson = new JSONObject(getTransitionOwners());
		 return transitionOwnersJson;
	}
	public void setTransitionOwnersJson(JSONObject transitionOwners){
		this.transitionOwnersJson = transitionOwners;
	}
		
	public String getTransitionOwners(){
		return transitionOwners;
	}
	
	public void setTransitionOwners(String transitionOwners){
		this.transitionOwners = transitionOwners;
	}
	
	public Set<String> getOtherStages(){
		return otherStages;
	}
	
	public boolean hasOtherSourceStages(){
		return getOtherStages() != null;
	}
	public void setOtherStages(Set<String> otherStages){
		this.otherStages = otherStages;
	}
	
	public CommonTree getCriteriaTree(){
		return criteriaTree;
	}
	
	public void setCriteriaTree(CommonTree criteriaTree){
		this.criteriaTree=criteriaTree;
	}
	
	public boolean hasCriteria(){
		return getCriteriaTree()!=null;
	}
	
	public boolean hasTransitionOwners(){
		// True only when the owners string parses to an object with at least one entry; the "{}"
		// default gives false.
		return getTransitionOwnersJson().length() > 0;
	}
	

	public PromptActionBean getPromptActionBean() {
		return promptActionBean;
	}
	
	public void setPromptActionBean(PromptActionBean promptActionBean) {
		this.promptActionBean = promptActionBean;
	}
	
	public GroupTransitionBean getParentBean() {
		return parentBean;
	}
	/**
	 * Set on participants of a parallel group; the blueprint chart reads it to emit
	 * parallelGroup_Id.
	 */
	public void setParentBean(GroupTransitionBean parentBean) {
		this.parentBean = parentBean;
	}
	
	public WorkFlowSymbolTable getTransitionCriteriaSymTable() {
		return transitionCriteriaSymTable;
	}
	
	public void setTransitionCriteriaSymTable(WorkFlowSymbolTable bpBaseCriteriaSymTable) {
		this.transitionCriteriaSymTable = bpBaseCriteriaSymTable;
	}
	
	
	
	/**
	 * Inner, non-static class, so each instance belongs to an enclosing SingleTransitionBean; it
	 * adds a reference to a transition on top of the workflow bean.
	 */
	public class TransitionActionBean extends AppWorkflowBean{
		TransitionBean transitionBean;

		public TransitionBean getTransitionBean() {
			return transitionBean;
		}

		public void setTransitionBean(TransitionBean transitionBean) {
			this.transitionBean = transitionBean;
		}
	}

}
