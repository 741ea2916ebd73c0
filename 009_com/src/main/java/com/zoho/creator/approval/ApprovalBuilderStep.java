/*
 * Builds one approval step from a parsed ANTLR CommonTree by looking up child nodes of fixed
 * types. It reads the step number, an approver type, the approver names, and an approve and a
 * denial label that each carry an optional task list. Approver texts pass through
 * removeQuotesAndEscapeChars, while label and task texts are kept as the tree gives them.
 */
package com.zoho.creator.approval;

import java.util.Arrays;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBuilderStep {
	private Integer stepNumber;
	private Integer approverType;
	private String approve_BName;
	private String[] approvers;
	private String[] approve_Tasks;
	private String[] denial_Tasks;
	private String denial_BName;
	
	/**
	 * Expects the first child's text to be parseable by Integer.parseInt. Every looked-up child
	 * node must be present, because each lookup result is dereferenced directly.
	 */
	public ApprovalBuilderStep(CommonTree apStepTree){
		stepNumber = Integer.parseInt(apStepTree.getChild(0).getText());
		
		// ApproverType (token types are the parser's node types)
		String approverType = removeQuotesAndEscapeChars(apStepTree.getFirstChildWithType(347).getChild(0).getText());
		
		// Maps the unquoted text to a code: "FORM_FIELD" gives 6, "ROLE" gives 2, and any other
		// text, including "USER", falls back to 4.
		this.approverType = approverType.equals(ApprovalConstants.APPROVER_TYPE.FIELD.getDisplayValue()) ? ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue() : approverType.equals(ApprovalConstants.APPROVER_TYPE.ROLE.getDisplayValue()) ? ApprovalConstants.APPROVER_TYPE.ROLE.getIntValue() : ApprovalConstants.APPROVER_TYPE.USERS.getIntValue();
		
			// ApproverList
			CommonTree approvers = (CommonTree) apStepTree.getFirstChildWithType(348);
			this.approvers = new String[approvers.getChildCount()];
			for(int i=0; i<approvers.getChildCount(); i++) {
				this.approvers[i] = removeQuotesAndEscapeChars(approvers.getChild(i).getText());	
			}
		// ApproverLabel
		CommonTree approve = (CommonTree) apStepTree.getFirstChildWithType(336);
		this.approve_BName = approve.getText();
			// TaskList
			CommonTree approveTasks = (CommonTree) approve.getFirstChildWithType(188);
			// An empty task list leaves the array null rather than zero-length, so
			// getApprove_Tasks returns null for a step without tasks; the denial list below does
			// the same.
			if(approveTasks.getChildCount()>0) {
				approve_Tasks = new String[approveTasks.getChildCount()];
				for(int i=0; i<approveTasks.getChildCount(); i++)
					this.approve_Tasks[i] = approveTasks.getChild(i).getText();
			}

		// DenialLabel
		CommonTree denial = (CommonTree) apStepTree.getFirstChildWithType(337);
		this.denial_BName = denial.getText();
			// TaskList
			CommonTree denialTasks = (CommonTree) denial.getFirstChildWithType(188);
			if(denialTasks.getChildCount()>0) {
				this.denial_Tasks = new String[denialTasks.getChildCount()];
				for(int i=0; i<denialTasks.getChildCount(); i++)
					this.denial_Tasks[i] = denialTasks.getChild(i).getText();
			}
	}
	
	public Integer getStepNumber() {
		return stepNumber;
	}
	public void setStepNumber(Integer stepNumber) {
		this.stepNumber = stepNumber;
	}
	public Integer getApproverType() {
		return approverType;
	}
	public void setApproverType(Integer approverType) {
		this.approverType = approverType;
	}
	public String getApprove_BName() {
		return approve_BName;
	}
	public void setApprove_BName(String approve_BName) {
		this.approve_BName = approve_BName;
	}
	public String[] getApprovers() {
		return approvers;
	}
	public void setApprovers(String[] approvers) {
		this.approvers = approvers;
	}
	public String[] getApprove_Tasks() {
		return approve_Tasks;
	}
	public void setApprove_Tasks(String[] approve_Tasks) {
		this.approve_Tasks = approve_Tasks;
	}
	public String[] getDenial_Tasks() {
		return denial_Tasks;
	}
	public void setDenial_Tasks(String[] denial_Tasks) {
		this.denial_Tasks = denial_Tasks;
	}
	public String getDenial_BName() {
		return denial_BName;
	}
	public void setDenial_BName(String denial_BName) {
		this.denial_BName = denial_BName;
	}

	/**
	 * Null task arrays print as "null" through Arrays.toString; the approver type and approvers
	 * are not printed.
	 */
	@Override
	public String toString() {
		return "StepNo \t\t\t\t= " + stepNumber +
				"\napprove_BName\t\t= " + approve_BName +
				"\napprove_Task \t\t= " + Arrays.toString(approve_Tasks)+
				"\ndenial_BName\t\t\t= " + denial_BName +
				"\ndenial_Task\t\t\t= " + Arrays.toString(denial_Tasks);
	}
	
	/**
	 * Drops the first and last characters whenever the text starts with a double or single quote,
	 * without checking the closing character, then turns each \" into ". For example 'it\"s'
	 * becomes it"s. Escaped single quotes are left unchanged.
	 */
	public static String removeQuotesAndEscapeChars(String str) {
		if(str.startsWith("\"") || str.startsWith("'")) {
			str = str.substring(1, str.length()-1);
		}
		if(str.contains("\\\"")) {
			str = str.replace("\\\"", "\"");
		}
		return str;
	}
}
