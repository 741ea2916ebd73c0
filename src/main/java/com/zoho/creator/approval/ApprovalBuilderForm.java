/*
 * Holds one approval definition as a mutable bean: its names, status, criteria as a string and as
 * an ANTLR CommonTree, description, recall label and tasks, and its list of ApprovalBuilderStep
 * objects. Every member is a plain getter or setter apart from toString.
 */
package com.zoho.creator.approval;

import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBuilderForm {
	
	private String name;
	private String linkName;
	private Boolean approvalStatus;
	/**
	 * Starts at 0, while approvalStatus and every other field start null.
	 */
	private Integer recordStatu = 0;
	private CommonTree criteriaTree;
	private String description;
	private String criteria;
	private String recall_BName;
	private String[] recallTask;
	private List<ApprovalBuilderStep> approvalStep;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public Boolean getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(Boolean approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public Integer getRecordStatu() {
		return recordStatu;
	}
	public void setRecordStatu(Integer recordStatu) {
		this.recordStatu = recordStatu;
	}
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	public String getRecall_BName() {
		return recall_BName;
	}
	public void setRecall_BName(String recall_BName) {
		this.recall_BName = recall_BName;
	}
	public String[] getRecallTask() {
		return recallTask;
	}
	public void setRecallTask(String[] recallTask) {
		this.recallTask = recallTask;
	}
	public List<ApprovalBuilderStep> getApprovalStep() {
		return approvalStep;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getApprovalStep.
	 */
	public void setApprovalStep(List<ApprovalBuilderStep> approvalStep) {
		this.approvalStep = approvalStep;
	}
	/**
	 * Prints only the names, approval status, criteria text, recall label and record status; the
	 * criteria tree, description, recall tasks and steps are left out.
	 */
	@Override
	public String toString() {
		return "WFName\t\t\t\t= " + name + "\nLinkName\t\t\t= " + linkName +
				"\nApprovalStatus \t= " + approvalStatus +
				"\nCriteria \t\t\t= " + criteria +
				"\nRecall_BName\t\t= " + recall_BName +
				"\n Record Status \t= " + recordStatu;
	}
	
	
}
